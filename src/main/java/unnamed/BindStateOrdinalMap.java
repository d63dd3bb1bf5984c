/*
 * Assigns 1, 2 and 3 to the ordinals of the unbind, binding and binded states. Any other constant
 * stays 0, and a missing constant is skipped through its NoSuchFieldError catch.
 */
package unnamed;

import com.xiaomi.push.service.n;

class BindStateOrdinalMap {
    static final int[] ordinalMap = new int[n.c.values().length];
    static {
        try {
            ordinalMap[n.c.unbind.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[n.c.binding.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[n.c.binded.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {}
    }
}
