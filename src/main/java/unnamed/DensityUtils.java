package unnamed;

import android.content.Context;

public class DensityUtils extends DensityUtil2 {
  /**
   * Cached on the first call from any context; 0 means not yet read.
   */
  private static float density=0;

  public static int dip2px(Context context, float dpValue) {
      if(density==0)
          density = context.getResources().getDisplayMetrics().density;
      // Adding 0.5 rounds to nearest, e.g. 10dp at density 1.5 gives 15.5, which becomes 15.
      return (int) (dpValue * density + 0.5f);
  }

  public static int px2dip(Context context, float pxValue) {
	  if(density==0)
      	density = context.getResources().getDisplayMetrics().density;
      // For example, 15px at density 1.5 gives 10.5, which becomes 10.
      return (int) (pxValue / density + 0.5f);
  }
}
