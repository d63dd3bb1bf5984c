/*
 * Turns chat text with bracket markup, such as [url href=page]here[/url], into a Spannable whose
 * tag labels can be clicked. parse walks each match of opening bracket, label and closing bracket.
 * It builds a URLTag, ActivityTag or AppTag from the opening bracket's space-separated words and
 * cuts the text into an ordered list of plain strings and tag objects. buildSpanString appends
 * that list in order and lays a TagSpan over each label. A click opens a web page, starts an
 * exported activity with typed extras, or hands the tag's advertisement to the banner jump helper.
 */
package com.qualerix.dianshangbao.chat.chattools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qualerix.dianshangbao.baseentity.AdvertisementEntity;
import com.qualerix.dianshangbao.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BannerJumpHelper;

public class CustomTag 
{
	/**
	 * Holds the label text between the opening and closing brackets; parse fills it in after the
	 * tag's attributes are read.
	 */
	static class TagBase
	{
		String content;
	}
	
	public static class ActivityTag extends TagBase
	{
		public String activity = "";
		public HashMap<String, Object> att = new HashMap<String, Object>();
		private void parse(String tag)
		{
			// Each word is name=value: activity sets the target class, and any other name is a
			// typed extra written type>value, so count=int>5 stores Integer 5 under count. An
			// unknown type adds nothing, and only the text up to a second '=' survives the split.
			String[] parts = tag.split("=");
			if(parts[0].equals("activity"))
			{
				activity = parts[1];
			}
			else
			{
				String key = parts[0];
				String[] ts = parts[1].split(">");
				if(ts[0].equals("String"))
				{
					att.put(key, ts[1]);
				}
				else if(ts[0].equals("int"))
				{
					att.put(key, Integer.parseInt(ts[1]));
				}
				else if(ts[0].equals("boolean"))
				{
					att.put(key, ts[1].equals("true"));
				}
				else if(ts[0].equals("long"))
				{
					att.put(key, Long.parseLong(ts[1]));
				}
				else if(ts[0].equals("float"))
				{
					att.put(key, Float.parseFloat(ts[1]));
				}
				else if(ts[0].equals("double"))
				{
					att.put(key, Double.parseDouble(ts[1]));
				}
			}
		}
		
		public String toString()
		{
			return "activity tag :activity=" + activity + "  ,att:" + att.toString();
		}
	}
	
	public static class URLTag extends TagBase
	{
		public String href = "";
		public String toString()
		{
			return "url tag :url=" + href + "  ,content:" + content;
		}
	}
	
	public static class AppTag extends TagBase{
		public AdvertisementEntity ad = new AdvertisementEntity();
		public HashMap<String, Object> att = new HashMap<String, Object>();
		
		private void parse(String tag)
		{
			// Only packet, downloadUrl, activity, title and apptype are copied onto the
			// advertisement; apptype must parse as an int, and any other name is ignored.
			String[] parts = tag.split("=");
			if(parts[0].equals("packet"))
			{
				ad.setPacket(parts[1]);
			}else if(parts[0].equals("downloadUrl")){
				ad.setDownloadUrl(parts[1]);
			}else if(parts[0].equals("activity")){
				ad.setActivity(parts[1]);
			}else if(parts[0].equals("title")){
				ad.setTitle(parts[1]);
			}else if(parts[0].equals("apptype")){
				ad.setApptype(Integer.parseInt(parts[1]));
			}
		}
		
		public AppTag() {
			ad.setJumpType(2);
		}
		
		public String toString()
		{
			return "AppTag tag : " + att.toString();
		}
	}
	
	/**
	 * Placeholder written in place of each matched tag so that the text before the tag can be
	 * split off.
	 */
	private static final String CODE_TAG = "{codeTag}";	
	
	/**
	 * 解析成一个 Span String
	 */
	private static Spannable buildSpanString(Context context,ArrayList<Object> strings)
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for(Object obj : strings)
		{
			if(obj instanceof String)
			{
				// Escaped brackets become square brackets only here, after matching, so they never
				// form tags.
				ssb.append(obj.toString().replace("&lg;", "[").replace("&rg;", "]"));
			}
			else if(obj instanceof TagBase)
			{
				
				TagBase tag = (TagBase)obj;
				ssb.append(tag.content);
				int len = ssb.length();
				// The span covers exactly the label just appended, from the new length minus the
				// label length up to the new length.
				ssb.setSpan(new TagSpan(context,obj), len - tag.content.length(), len, 256);
			}
		}
		return ssb;
	}
	
	private static Context context;
	
	/**
	 * 解析内容
	 */
	public static CharSequence parse(Context context,String content)
	{
		CustomTag.context = context != null ? context.getApplicationContext() : null;
		try
		{
			ArrayList<Object> elments = new ArrayList<Object>();
			String text = content;
			// For "see [url href=page]here[/url] now", p matches "[url href=page]here[/url]" as
			// total, and p2 then finds its two bracketed pieces one at a time.
			Pattern p = Pattern.compile("\\[.*?\\](.*?)\\[/(.*?)\\]");
			Pattern p2 = Pattern.compile("\\[.*?\\]");
			Matcher m = p.matcher(text);
			while(m.find())
			{
				String total = m.group();
				Matcher m2 = p2.matcher(total);
				
				String attr = new String(total);
				TagBase t = null;
				boolean bTag = true;
				while(m2.find())
				{
					String tag = m2.group();
					
					// Removing every bracketed piece from the copy leaves just the label, "here";
					// only the first piece is read for type and attributes.
					attr = attr.replace(tag, "");
					if(bTag)
					{
						tag = tag.replace("[", "");
						tag = tag.replace("]", "");
						// Words are split on spaces, so no attribute value can hold a space. The
						// first non-empty word picks the tag type, and an unknown type leaves t
						// null, so the match stays in the text as plain text.
						String[] attrs = tag.split(" ");
						boolean bDeclare = true;
						for(String s : attrs)
						{
							if(TextUtils.isEmpty(s))
								continue;
							if(bDeclare)
							{
								bDeclare = false;
								if(s.equals("url"))
								{
									t = new URLTag();
									text = text.replaceFirst(Pattern.quote(total), CODE_TAG);
								}else if(s.equals("activity")){
									t = new ActivityTag();
									text = text.replaceFirst(Pattern.quote(total), CODE_TAG);
								}else if(s.equals("app")){
									t=new AppTag();
									text = text.replaceFirst(Pattern.quote(total), CODE_TAG);
								}
							}
							else
							{
								tagAttribute(t, s);
							}
						}
						bTag = false;
					}					
				}
				if(t != null)
				{
					t.content = attr;
					// Only one placeholder is in text at a time: subs[0] is what came before the
					// tag and subs[1] is the rest, which is scanned next. When the tag sat at the
					// very end, or was all that was left, split drops the empty pieces, hence the
					// length checks.
					String[] subs = text.split(Pattern.quote(CODE_TAG));
					if(subs.length > 0)
						elments.add(subs[0]);
					text = subs.length > 1 ? subs[1] : "";
					elments.add(t);
				}
			}
			if(!TextUtils.isEmpty(text))
				elments.add(text);
			return buildSpanString(context,elments);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Any exception during parsing returns this fixed message instead of a Spannable.
		return "解析错误";
	}
	
	/* url 只有一个href属性
	 * 格式： href=""
	 */
	private static void tagAttribute(TagBase t,String s)
	{
		if(t instanceof URLTag)
		{
			URLTag url = (URLTag)t;
			String[] ss = s.split("=");
			if(ss[0].equals("href"))
			{
				// The href is everything after the first '=', so a value containing '=' stays
				// whole and any quotes are kept as written.
				url.href = s.substring(s.indexOf('=') + 1);
			}
		}
		else if(t instanceof ActivityTag)
		{
			((ActivityTag)t).parse(s);
		}else if(t instanceof AppTag){
			((AppTag)t).parse(s);
		}
		
		
	}
	
	static class TagSpan extends ClickableSpan
	{
		Context context;
		Object tag;
		public TagSpan(Context context, Object tag) 
		{
			this.context = context;
			this.tag = tag;
		}

		@Override
		public void onClick(View widget) 
		{
			if(tag == null)
				return;
			if( tag instanceof URLTag)
			{
				URLTag url = (URLTag)tag;
				WebViewActivity.launch(context, url.href, url.content);
			}
			else if(tag instanceof ActivityTag)
			{
				ActivityTag att = (ActivityTag)tag;
				Intent intent = new Intent();
				// The class name is resolved in the context's own package, and each map value
				// becomes an extra of its boxed type.
				intent.setClassName(context, att.activity);
				for(String key : att.att.keySet())
				{
					Object o = att.att.get(key);
					if(o instanceof String)
					{
						String s = (String)o;
						intent.putExtra(key, s);
					}
					else if(o instanceof Integer)
					{
						Integer s = (Integer)o;
						intent.putExtra(key, s);
					}
					else if(o instanceof Long)
					{
						Long s = (Long)o;
						intent.putExtra(key, s);
					}
					else if(o instanceof Float)
					{
						Float s = (Float)o;
						intent.putExtra(key, s);
					}
					else if(o instanceof Double)
					{
						Double s = (Double)o;
						intent.putExtra(key, s);
					}
					else if(o instanceof Boolean)
					{
						Boolean s = (Boolean)o;
						intent.putExtra(key, s);
					}
				}
				// 只打开对外公开（exported）的界面，与 WebUrlHandler 的 activity:// 链接一样
				ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
				if(info != null && info.exported)
					context.startActivity(intent);
			}else if(tag instanceof AppTag){
				AppTag at = (AppTag)tag;
				BannerJumpHelper.bannerGoTo(at.ad, context);
			}
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(0xff901d22);
			ds.setUnderlineText(true);
		}
	}
}
