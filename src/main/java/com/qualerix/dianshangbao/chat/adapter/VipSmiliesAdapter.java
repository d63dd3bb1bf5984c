/*
 * Handles a tap on a smiley cell, but only when a click callback is set and the current user is
 * VIP: the view's tag is the index into the inherited JSON list, and that entry's path and name go
 * to the callback.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.view.View;

import com.qualerix.dianshangbao.user.model.UserCenter;

import org.json.JSONArray;

import unnamed.DebugLog;

public class VipSmiliesAdapter extends ExtSmiliesAdapter {

	public VipSmiliesAdapter(Context context, String smiliesFilePath, JSONArray jsonArray) {
		super(context, smiliesFilePath, jsonArray);
	}

	@Override
	public void onClick(View v) {
		DebugLog.d("adapter: onSmilyClick "+v.getTag());
		if (onSmilyClick == null ) {
			return;
		}
		if(UserCenter.getIns().getVIP()) {
			int index =  (Integer) v.getTag();
			try {
				// The folder prefix and the entry's file value are joined with no separator added.
				String smilyPath = smiliesFilePath +smiliesList.getJSONObject(index).getString("file");
				String name = smiliesList.getJSONObject(index).getString("name");
				onSmilyClick.onExtSmilyClick(smilyPath,name);
			} catch (Exception e) {
			}
		}
	}
	
}
