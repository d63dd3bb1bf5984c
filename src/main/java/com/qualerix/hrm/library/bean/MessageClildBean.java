package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * One entry of a message list.
 */
public class MessageClildBean implements Serializable {
}
