package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 UserInfoModel
 */
public class UserInfoModel extends com.my.baselibrary.manage.datamanage.beans.UserInfoModel {
}
