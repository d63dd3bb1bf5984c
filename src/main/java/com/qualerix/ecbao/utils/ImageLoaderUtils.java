package com.qualerix.ecbao.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for universal-image-loader; the ware icon options cache in memory and on disk.
 */
public class ImageLoaderUtils {

	public static final DisplayImageOptions WARE_ICON_OPTIONSWARE_ICON_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}
