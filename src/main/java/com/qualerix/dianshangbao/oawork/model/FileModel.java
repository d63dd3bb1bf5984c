package com.qualerix.dianshangbao.oawork.model;

/**
 * 公告附件：地址、文件名与大小（同 baselibrary 的 ImageModel）
 */
public class FileModel extends com.my.baselibrary.manage.datamanage.beans.ImageModel {
}
