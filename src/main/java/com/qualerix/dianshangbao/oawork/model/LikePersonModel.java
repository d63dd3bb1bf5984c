package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 LikePersonModel
 */
public class LikePersonModel extends com.my.baselibrary.manage.datamanage.beans.LikePersonModel {
}
