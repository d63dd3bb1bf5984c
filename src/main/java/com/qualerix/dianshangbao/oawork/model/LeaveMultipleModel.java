package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 LeaveMultipleModel
 */
public class LeaveMultipleModel extends com.my.baselibrary.manage.datamanage.beans.LeaveMultipleModel {
}
