/*
 * Empty Serializable type with no fields or methods.
 */
package com.qualerix.dianshangbao.ui.model;

import java.io.Serializable;

public class SearchFriendModel implements Serializable {
}
