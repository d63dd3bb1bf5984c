/*
 * Turns chat text into styled text in which smiley names, gift tags and papa tags are shown as
 * images scaled to a fixed square size. The constructor first decodes a bitmap for each smiley in
 * the given JSON array from the assets, filling two maps keyed by name. It then compiles one regex
 * that matches any smiley name or any tag from ChatManager's gift and papa JSON. replace runs that
 * regex and puts an ImageSpan on each match whose bitmap it can find. getAsset gives the asset
 * path of the first match.
 */
package com.qualerix.dianshangbao.chat.chattools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.qualerix.dianshangbao.chat.manage.ChatManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageCacheUtil;
import unnamed.Md5Util;

public class SmileyParser {
	private JSONArray mSmileylist;
	
	private Context mContext;
	
	/**
	 * smileyText-->bitmap
	 */
	private HashMap<String, Bitmap> mSmileyToRes;
	
	/**
	 * 缩略文本
	 */
	private HashMap<String, String> mSmileyCode=new HashMap<String, String>();

	
	/**
	 * 表情文本的正则表达式
	 */
	private Pattern mPattern;

	public SmileyParser(Context context, JSONArray smileylist) {
		mContext = context;
		mSmileylist = smileylist;
		mSmileyToRes = buildSmileyToRes();
		mPattern = buildPattern();

	}

	public static final int DEFAULT_SMILEY_TEXTS = 49;

	/**
	 * Builds "(a|b|...)" from the smiley names first, then the gift and papa tags. Pattern.quote
	 * makes brackets and colons match literally. At any position the alternatives are tried in
	 * this order, so a smiley name wins over a tag that matches at the same spot.
	 */
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(mSmileylist.length()
				* 3);
		patternString.append('(');
		for (int i = 0; i < mSmileylist.length(); i++) {
			try {
				
				patternString.append(Pattern.quote(mSmileylist.getJSONObject(i)
						.getString("name")));
				patternString.append('|');
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			// The gift JSON holds a "gifts" array of keys, and each key names an object with "tag"
			// and "tagImg". Each tagImg is passed to loadImage2 before any replace call.
			JSONArray jsonArray = ChatManager.getIns().getGiftJson().getJSONArray("gifts");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = ChatManager.getIns().getGiftJson().getJSONObject(jsonArray.getString(i));
				patternString.append(Pattern.quote(jsonObject.getString("tag"))).append('|');
				ImageCacheUtil.loadImage2(jsonObject.getString("tagImg"));
			}
			
			JSONArray jsonArray2 = ChatManager.getIns().getPapaJson().getJSONArray("papa");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject = ChatManager.getIns().getPapaJson().getJSONObject(jsonArray2.getString(i));
				patternString.append(Pattern.quote(jsonObject.getString("tag"))).append('|');
				ImageCacheUtil.loadImage2(jsonObject.getString("tagImg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 将最后一个增加的'|' 变为 ')'，形成正确的正则表达式
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		
		
		return Pattern.compile(patternString.toString());
	}

	/**
	 * An entry whose JSON or asset read fails is left out of both maps. An opened stream is still
	 * closed in finally.
	 */
	private HashMap<String, Bitmap> buildSmileyToRes() {

		HashMap<String, Bitmap> smileyToRes;
		smileyToRes = new HashMap<String, Bitmap>(mSmileylist.length());
		for (int i = 0; i < mSmileylist.length(); i++) {
			AssetManager assetManager = mContext.getAssets();
            InputStream mIs = null;
			try {
				mIs = assetManager.open(mSmileylist.getJSONObject(i)
						.getString("meoid"));
				smileyToRes.put(mSmileylist.getJSONObject(i).getString(
						"name"), BitmapFactory.decodeStream(mIs));
				mSmileyCode.put(mSmileylist.getJSONObject(i).getString(
						"name"), mSmileylist.getJSONObject(i).getString(
						"meoid"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
	        } finally {
				if (mIs != null) {
					try {
						mIs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return smileyToRes;
	}

	/**
	 * Returns "" for null or empty text, or when nothing matches. Otherwise it returns the
	 * mSmileyCode value for the first match only, which is null when that match is a gift or papa
	 * tag.
	 */
	public String getAsset(CharSequence text) {
		String strcode = "";
		if (text == null || text.toString().equals("")) {
			return strcode;
		}
		Matcher matcher = mPattern.matcher(text);
		if (matcher.find()) {
			strcode = mSmileyCode.get(matcher.group());
		}
		return strcode;
	}

	/**
	 * 将文本中的表情符号转换成可识别的表情
	 */
	public CharSequence replace(CharSequence text) {
		SpannableStringBuilder builder = null;
		if (text == null || text.toString().equals("")) {
			return "";
		}
		builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			Bitmap decodeStream = mSmileyToRes.get(matcher.group());
			if (decodeStream == null) {
				try {
					String tagImg = null;
					if (matcher.group().startsWith("[gift:")) {
						// The key is the tag with "[gift:" and every "]" removed, so "[gift:g1]"
						// gives "g1". A gift's tag must therefore be "[gift:" + key + "]" for its
						// image to be found.
						tagImg = ChatManager.getIns().getGiftJson().getJSONObject(matcher.group().replace("[gift:", "").replace("]", "")).getString("tagImg");			
					} else if (matcher.group().startsWith("[papa:")) {
						tagImg = ChatManager.getIns().getPapaJson().getJSONObject(matcher.group().replace("[papa:", "").replace("]", "")).getString("tagImg");
					}			
					
					// If there is no readable local file, the image is requested through
					// loadImage2 and this match keeps its plain text for this call.
					try {
						decodeStream = BitmapFactory.decodeFile(ImageCacheUtil.getLocalImageFile(tagImg));
					} catch (Exception e) {
						decodeStream = null;
					}
					if (decodeStream == null) {
						ImageCacheUtil.loadImage2(tagImg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (decodeStream != null) {
				int width = decodeStream.getWidth();
				int height = decodeStream.getHeight();
				int size = Md5Util.dp2px(20.0F);
				Matrix matrix = new Matrix();
				// Width and height are scaled separately, so the aspect ratio is not kept. With a
				// size of 40, an 80x40 bitmap gets scales of 0.5 and 1.0 and comes out 40x40.
				float scaleWidth = (float) size / width;
				float scaleHeight = (float) size / height;
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap resizeBitmap = Bitmap.createBitmap(decodeStream, 0, 0,
						width, height, matrix, true);

				ImageSpan span = new ImageSpan(mContext, resizeBitmap);
				builder.setSpan(span, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
