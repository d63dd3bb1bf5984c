package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * A picture attached to a blessing: the full-size and the thumbnail address.
 */
public class FileListBean implements Serializable {
    private String url;
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
