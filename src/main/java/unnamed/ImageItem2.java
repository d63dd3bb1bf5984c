package unnamed;

import java.io.Serializable;

/**
 * An uploaded picture as the upload reply lists it in "result".
 */
public class ImageItem2 implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
