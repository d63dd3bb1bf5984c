/*
 * Callback that applies a visual transformation to one item view, given its float index.
 */
package unnamed;

import android.view.View;

public interface PageTransformer {

    void transformItem(View view, float index);
}
