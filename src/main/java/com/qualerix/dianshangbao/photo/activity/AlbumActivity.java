package com.qualerix.dianshangbao.photo.activity;

public class AlbumActivity {
}
