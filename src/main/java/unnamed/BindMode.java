/*
 * Two modes, each with a fixed integer code: START is 0 and BIND is 1.
 */
package unnamed;

public enum BindMode {
    START(0), BIND(1);
    private final int value;

    BindMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
