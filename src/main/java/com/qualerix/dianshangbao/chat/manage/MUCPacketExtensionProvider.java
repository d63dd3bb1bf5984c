/*
 * Smack IQ provider that reads a list of group chat rooms and joins them. It walks the XML events,
 * turning each room element's account attribute and text into a MUCInfo. When the closing muc tag
 * arrives, it starts one background thread that joins every collected room through SmackManager.
 * Both return paths yield null, so no IQ object reaches the caller; the joining is the only
 * effect.
 */
package com.qualerix.dianshangbao.chat.manage;

import com.qualerix.dianshangbao.chat.model.MUCInfo;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import unnamed.LogUtil;

public class MUCPacketExtensionProvider extends IQProvider {

    @Override
    public IQ parse(XmlPullParser parser, int initialDepth) {
        try {
            LogUtil.w("provier", "12222222222222222222");
            // The loop starts from the parser's current event and advances one event per pass
            // until the closing muc tag returns.
            int eventType = parser.getEventType();
            final List<MUCInfo> list = new ArrayList<>();
            while (true) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("room".equals(parser.getName())) {
                        // The account is read before nextText because nextText moves the parser
                        // past the start tag and its attributes.
                        String roomAccount = parser.getAttributeValue("", "account");
                        // nextText consumes the element's text and leaves the parser on the room
                        // end tag. The account also serves as the nickname.
                        String room = parser.nextText();
                        MUCInfo mucInfo = new MUCInfo();
                        mucInfo.setAccount(roomAccount);
                        mucInfo.setRoom(room);
                        mucInfo.setNickname(roomAccount);
                        LogUtil.w("provier", mucInfo.getAccount() + "----" + mucInfo.getRoom());
                        list.add(mucInfo);

                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("muc".equals(parser.getName())) {
                        // 收到完整的群列表后，在后台线程逐个加入群聊
                        new Thread() {
                            @Override
                            public void run () {
                                for (int i = 0; i < list.size(); i++) {
                                    LogUtil.w("provier", list.get(i).getRoom() + "---" + list.get(i).getAccount());
                                    // Each room is joined by its text value with its account, one
                                    // after another on this same thread.
                                    SmackManager.getInstance().joinChatRoom(list.get(i).getRoom(), list.get(i).getAccount(),"ROOM_PASSWORD");
                                }
                            }
                        }.start();
                        return null;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
