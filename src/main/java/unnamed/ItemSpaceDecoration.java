package unnamed;

/**
 * Gaps around list items, horizontal and vertical (the same as SpaceItemDecoration).
 */
public class ItemSpaceDecoration extends SpaceItemDecoration {

    public ItemSpaceDecoration(int horizontalSpacing, int verticalSpacing) {
        super(horizontalSpacing, verticalSpacing);
    }
}
