/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview; not served by any
 * registry): fills the menu of a row the first time the row is swiped.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
