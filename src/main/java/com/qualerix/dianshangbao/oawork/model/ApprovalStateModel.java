package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 ApprovalStateModel
 */
public class ApprovalStateModel extends com.my.baselibrary.manage.datamanage.beans.ApprovalStateModel {
}
