/*
 * Describes one chat message (type code, text, file path, body, time, extra data and two image
 * URLs) and defines the integer codes for message and command types. The static getChatContent
 * turns a type code and text into a short preview line. For text, picture, audio and location
 * codes it prefixes the name of the user returned by DataManager. Instances carry nothing beyond
 * getters and setters.
 */
package com.qualerix.dianshangbao.chat.model;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;

import java.io.Serializable;

public class MsgStructEntity implements Serializable {
    /**
     * 普通消息类型
     */
    public static final int TYPE_TEXT_MSG = 1; //普通文本消息
    public static final int TYPE_PICTURE_MSG = 2;
    public static final int TYPE_AUDIO_MSG = 3;
    public static final int TYPE_LOCATION_MSG = 4;
    public static final int TYPE_FILE_MSG = 5;
    public static final int TYPE_GIF_MSG = 7; // 动画表情类型
    public static final int TYPE_SMALL_VIDEO = 8; // 短视频消息类型
    /**
     * The message codes skip 6, which is used below as GROUP_COMMAND.
     */
    public static final int TYPE_WORK_MSG = 9;  // 工作消息类型

    /**
     * 通用的群组消息、群组设置更新，联系人例表更新。
     */
    public static final int GROUP_COMMAND = 6; // 群消息命令
    /**
     * Shares the value 8 with TYPE_SMALL_VIDEO, and TYPE_CONTACTS_UPDATE shares 5 with
     * TYPE_FILE_MSG, so the two groups of codes can only be told apart by context, and Java
     * rejects both members of such a pair as labels in one switch.
     */
    public static final int TYPE_CHAT_GROUP_COMMAND = 8; // 群聊天框消息修改命令
    public static final int TYPE_CONTACTS_UPDATE = 5; // 联系人列表更新
    public static final int TYPE_INVITE_UPDATE = 500; // 邀请消息最新

    public static final int TYPE_APP = 101;
    public static final int TYPE_WEB = 102;
    /**
     * TYPE_APP, TYPE_WEB and the two negative codes all reach the default branch of
     * getChatContent.
     */
    public static final int TYPE_EXT_SMILY_MSG = -9;
    public static final int TYPE_SECRET_MSG = -7;
    /**
     * 消息类型
     */
    private int messageType;
    /**
     * 文本消息内容
     */
    private String messageContent;
    /**
     * 文件路径
     */
    private String messageFilePath;
    /**
     * 消息正文
     */
    private String messageBody;
    /**
     * 消息时间
     */
    private Long messageTime;
    /**
     * 消息扩展
     */
    private String messageExtra;

    private String succeedHightImageUrl;
    private String succeedTbImageUrl;

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public String getMessageFilePath() {
        return messageFilePath;
    }

    public Long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSucceedHightImageUrl() {
        return succeedHightImageUrl;
    }

    public String getSucceedTbImageUrl() {
        return succeedTbImageUrl;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }

    public void setMessageFilePath(String messageFilePath) {
        this.messageFilePath = messageFilePath;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSucceedHightImageUrl(String succeedHightImageUrl) {
        this.succeedHightImageUrl = succeedHightImageUrl;
    }

    public void setSucceedTbImageUrl(String succeedTbImageUrl) {
        this.succeedTbImageUrl = succeedTbImageUrl;
    }

    /**
     * 将消息类型所对应的消息进行转换
     */
    public static String getChatContent(int type , String message ) {
        String content = "";
        // Codes 1 to 4 look up the user's name on every call and join it to the text with a colon,
        // so type 1 with message "hi" and name "A" gives "A:hi"; codes 2 to 4 replace the message
        // with a fixed label, so the message argument is used only for code 1. File and GIF codes
        // give fixed text with no name, and every other code, including 6, 8 and 9, gives a
        // generic line.
        switch (type) {
            case TYPE_TEXT_MSG:
                content = DataManager.getInstance(AijuApplication.getInstance()).getUser().getName() + ":" + message;
                break;
            case TYPE_PICTURE_MSG:
                content = DataManager.getInstance(AijuApplication.getInstance() ).getUser().getName()  + ":" + "图片";
                break;
            case TYPE_AUDIO_MSG:
                content = DataManager.getInstance(AijuApplication.getInstance() ).getUser().getName() + ":" + "语音";
                break;
            case TYPE_LOCATION_MSG:
                content = DataManager.getInstance(AijuApplication.getInstance() ).getUser().getName()  + ":" + "位置";
                break;
            case TYPE_FILE_MSG:
                content = "你收到一条文件消息";
                break;
            case TYPE_GIF_MSG:
                content = "动画表情";
                break;
            default:
                content = "你收到一条消息";
                break;
        }
        return content;
    }
}
