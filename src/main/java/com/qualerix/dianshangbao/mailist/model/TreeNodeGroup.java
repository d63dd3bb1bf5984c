package com.qualerix.dianshangbao.mailist.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for fields to apply divide treeListView to different group
 *
 * For example :
 *
 *    @TreeNodeGroup
 *    private String fileCatalog;
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeGroup {
}
