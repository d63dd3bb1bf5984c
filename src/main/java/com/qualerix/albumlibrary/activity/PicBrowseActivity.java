package com.qualerix.albumlibrary.activity;

/**
 * 图片浏览（左右翻看大图），同OA的PicBrowseActivity；launch打开的是那一个
 */
public class PicBrowseActivity extends com.qualerix.dianshangbao.oawork.PicBrowseActivity {
}
