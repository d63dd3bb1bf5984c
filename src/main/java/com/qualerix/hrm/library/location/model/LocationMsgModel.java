package com.qualerix.hrm.library.location.model;

/**
 * 选中的位置（以 JSON 交回调用方），同聊天的位置消息
 */
public class LocationMsgModel extends com.qualerix.dianshangbao.map.model.LocationMsgModel {
}
