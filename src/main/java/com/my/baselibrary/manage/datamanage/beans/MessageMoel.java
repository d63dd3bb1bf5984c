package com.my.baselibrary.manage.datamanage.beans;

/**
 * 消息，同应用的MessageMoel
 */
public class MessageMoel extends com.qualerix.ecbao.core.model.MessageMoel {
}
