package com.qualerix.dianshangbao.mailist.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for fields to apply node description from mulTree
 *
 * For example :
 *
 *    @TreeNodeId
 *    private int id;
 *
 *    @TreeNodePid
 *    private int pid;
 *
 *    @TreeNodeLabel
 *    private String name;
 *
 *    @TreeNodePic
 *    private String url;
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeLabel {

}
