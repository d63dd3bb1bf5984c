package unnamed;

import android.view.View;

/**
 * Scales the items of a DiscreteScrollView by their distance from the centre: the centred item at
 * full size, an item one width away or more at the minimum scale.
 */
public class ScaleItemTransformer {
    private float minScale = 0.8f;
    private float maxScale = 1f;

    /**
     * position: the item's distance from the centre in item widths, from -1 to 1.
     */
    public void transformItem(View item, float position) {
        float closeness = 1 - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleItemTransformer transformer = new ScaleItemTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleItemTransformer build() {
            return transformer;
        }
    }
}
