/*
 * Empty class with no members or behaviour.
 */
package com.qualerix.dianshangbao.photo.zoom;

public class ZoomPlaceholder {}
