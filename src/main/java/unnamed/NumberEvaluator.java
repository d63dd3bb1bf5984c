/*
 * Interpolates linearly between two numbers as floats; for 10 to 20 at fraction 0.25 it returns
 * 12.5.
 */
package unnamed;

public class NumberEvaluator implements Evaluator<Number> {
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float originValue = startValue.floatValue();
        return originValue + (fraction * (endValue.floatValue() - originValue));
    }
}
