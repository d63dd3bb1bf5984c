package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 RequestModel
 */
public class RequestModel extends com.my.baselibrary.manage.datamanage.beans.RequestModel {
}
