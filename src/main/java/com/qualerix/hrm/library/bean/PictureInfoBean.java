package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * An uploaded picture as the upload reply lists it under "fileInfo".
 */
public class PictureInfoBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
