package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * The background picture of a blessing.
 */
public class BlessPicBean implements Serializable {
}
