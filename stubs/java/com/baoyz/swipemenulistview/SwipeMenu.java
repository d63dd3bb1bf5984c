/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview; not served by any
 * registry): the buttons revealed when a row is swiped.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
