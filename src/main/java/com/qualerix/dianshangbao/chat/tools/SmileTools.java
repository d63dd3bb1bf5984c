/*
 * Lazily created singleton that reads the "emoList" array from a JSON asset and builds one
 * SmileyParser from it for the chat code to share.
 */
package com.qualerix.dianshangbao.chat.tools;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.chattools.SmileyParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Md5Util;

public class SmileTools {
	private SmileyParser smiliesParser;
	private static SmileTools instance;
	public SmileTools() {
		JSONArray emoList = null;
		try {
			JSONObject json = new JSONObject(
					Md5Util.getFromAssets(AijuApplication.getInstance(),"aijusmilies.dat"));
			emoList = json.getJSONArray("emoList");
			smiliesParser = new SmileyParser(AijuApplication.getInstance(),emoList);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	public static SmileTools getIns() {
		if(instance==null){
			instance = new SmileTools();
		}
		return instance;
	}
	public SmileyParser getSmiliesParser() {
		return smiliesParser;
	}
	
}
