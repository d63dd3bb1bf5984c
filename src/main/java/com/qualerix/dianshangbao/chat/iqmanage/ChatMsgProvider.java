/*
 * Parses an incoming custom IQ with Smack's pull parser, walking events from the current position
 * and logging the fromJID, toJID and body attributes of each message element. The walk stops at
 * the closing messages tag. Every path, including a caught exception, returns null, so no IQ
 * object is produced.
 */
package com.qualerix.dianshangbao.chat.iqmanage;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import unnamed.LogUtil;

public class ChatMsgProvider extends IQProvider {
	/** Default encoding of xml messages. */
	private static final String PREFERRED_ENCODING = "UTF-8";

	@Override
	public IQ parse(XmlPullParser parser, int initialDepth) {

		boolean done = false;
		try{
			LogUtil.w("xmpp-provier", "12222222222222222222");
			ArrayList<Broadcasts> list = new ArrayList<Broadcasts>();
		while (!done) {
			int eventType = parser.getEventType();
			if (eventType == XmlPullParser.START_TAG) {

				if ("message".equals(parser.getName())) {
					LogUtil.w("xmpp-provier", parser.getAttributeValue("","fromJID")+"--"+parser.getAttributeValue("","toJID")+"---"+parser.getAttributeValue("","body"));
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if ("messages".equals(parser.getName())) {
					return null;
				}

			}
			parser.next();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
