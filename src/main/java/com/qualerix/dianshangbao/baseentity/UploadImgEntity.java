/*
 * Declares an entity class that has no fields or methods.
 */
package com.qualerix.dianshangbao.baseentity;

public class UploadImgEntity {
}
