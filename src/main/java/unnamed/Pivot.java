/*
 * Sets a view's pivot point on one axis. A Pivot stores an axis (0 for X, 1 for Y) and an offset
 * in pixels, where -1 means the centre and -2 means the far edge; these are resolved against the
 * view's size each time setOn runs. The nested enums build the left, centre and right pivots and
 * the top, centre and bottom pivots.
 */
package unnamed;

import android.view.View;

public class Pivot {
    private int axis;

    private int offset;

    public Pivot(int axis, int offset) {
        this.axis = axis;
        this.offset = offset;
    }

    public int getAxis() {
        return this.axis;
    }

    /**
     * The size is read on every call, so call this after layout, because before layout getWidth is
     * 0 and both -1 and -2 give a pivot of 0. Example: offset -1 on a 200 px wide view sets pivotX
     * to 100. An axis other than 0 or 1 leaves the view unchanged.
     */
    public void setOn(View target) {
        if (this.axis == 0) {
            switch (this.offset) {
                case -2:
                    target.setPivotX((float) target.getWidth());
                    return;
                case -1:
                    target.setPivotX(((float) target.getWidth()) * 0.5f);
                    return;
                default:
                    target.setPivotX((float) this.offset);
                    return;
            }
        } else if (this.axis == 1) {
            switch (this.offset) {
                case -2:
                    target.setPivotY((float) target.getHeight());
                    return;
                case -1:
                    target.setPivotY(((float) target.getHeight()) * 0.5f);
                    return;
                default:
                    target.setPivotY((float) this.offset);
                    return;
            }
        }
    }

    public enum HorizontalPosition {
        LEFT {
            @Override
            public Pivot create() {
                return new Pivot(0, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(0, -1);
            }
        },
        RIGHT {
            @Override
            public Pivot create() {
                return new Pivot(0, -2);
            }
        };

        public abstract Pivot create();
    }

    public enum VerticalPosition {
        TOP {
            @Override
            public Pivot create() {
                return new Pivot(1, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(1, -1);
            }
        },
        BOTTOM {
            @Override
            public Pivot create() {
                return new Pivot(1, -2);
            }
        };

        public abstract Pivot create();
    }
}
