/*
 * Animates x, y and scale values toward their targets on a new thread with an ease-out curve, and
 * calls the redraw callback after each step. The axes bitmask picks which values are written: 1
 * for x, 2 for y, 4 for scale. A constructor sets one axis, and addX or addY add more. cancle
 * stops the loop at its next step, and then the final snap is skipped.
 */
package com.qualerix.weidiget;

class ImageAnimator {

  private ImageControl control;
  private ViewTransform target;
  private float startX;
  private float targetX;
  private float startY;
  private float targetY;
  private float startScale;
  private float targetScale;

  /**
   * Volatile because cancle is called from a thread other than the animation loop that reads it.
   */
  private volatile boolean cancelled = false;

  private int axes = 0;

  public ImageAnimator(ImageControl control, int axis, float start, float target) {
    this.control = control;
    setInitial(axis, start, target);
  }

  public ImageAnimator(ViewTransform target, int axis, float start, float end) {
    setInitial(axis, start, end);
    this.target = target;
  }

  private void applyValues(float x, float y, float scale) {

    if ((axes & 1) > 0) {
      applyAxis(x, 1);
    }

    if ((axes & 2) > 0) {
      applyAxis(y, 2);
    }

    if ((axes & 4) > 0) {
      applyAxis(scale, 4);
    }

  }

  private void applyAxis(float value, int whichAxis) {
    switch (whichAxis) {

    case 1:

      // x1 and x2 both get the same value, as do y1 and y2 below.
      target.x1 = value;
      target.x2 = this.target.x1;

      break;

    case 2:

      target.y1 = value;
      target.y2 = this.target.y1;

      break;

    case 4:

      control.scale = value;

      break;

    default:
      return;

    }

  }

  private void setInitial(int axis, float start, float end) {

    this.axes |= axis;

    // Seeds all three axes with the same start and end; a later addX or addY replaces the x or y
    // pair.
    this.startX = this.startY = this.startScale = start;
    this.targetX = this.targetY = this.targetScale = end;

  }

  public void addX(float start, float end) {
    this.axes |= 1;
    this.startX = start;
    this.targetX = end;
  }

  public void addY(float start, float end) {
    this.axes |= 2;
    this.startY = start;
    this.targetY = end;
  }

  public void cancle() {
    cancelled = true;
  }

  public void start(final ImageControl.RedrawCallback callback) {

    new Thread() {

      @Override
      public void run() {
        super.run();

        float exponent = 1;

        // 79 steps with a 10 ms sleep each, followed by a final 20 ms pause.
        for (int i = 1; i < 80; i++) {

          if (cancelled) {
            return;
          }

          exponent *= 0.93333334f;

          // parameter is 1 - 0.93333334^i: about 0.067 at step 1, 0.5 near step 10 and 0.996 at
          // step 79. So moving from 0 to 100 gives 6.7, then 12.9, and so on.
          float parameter = 1 - exponent;

          float aValue = startX - (startX - targetX) * parameter;
          float dValue = startY - (startY - targetY) * parameter;
          float scale = startScale - (startScale - targetScale) * parameter;

          applyValues(aValue, dValue, scale);

          callback.redraw();

          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

        }

        // Snaps exactly to the targets, since the curve never reaches 1; a cancelled run returns
        // before this and keeps its last intermediate values.
        applyValues(targetX, targetY, targetScale);

        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        
        
        callback.redraw();

      }
    }.start();
  }

}
