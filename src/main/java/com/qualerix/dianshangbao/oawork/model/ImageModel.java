package com.qualerix.dianshangbao.oawork.model;

/**
 * 同 baselibrary 的 ImageModel
 */
public class ImageModel extends com.my.baselibrary.manage.datamanage.beans.ImageModel {
}
