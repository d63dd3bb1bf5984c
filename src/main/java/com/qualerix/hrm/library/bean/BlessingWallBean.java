/*
 * An empty class with no fields, methods or interfaces.
 */
package com.qualerix.hrm.library.bean;

public class BlessingWallBean {
}
