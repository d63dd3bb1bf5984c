/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): the header's current and previous offset, in pixels below its rest position.
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }
}
