/*
 * A time-based interpolation between two integers. Start time is taken at construction and at each
 * reset or start. current() evaluates the chosen easing at the present moment, and isFinished
 * reports whether duration milliseconds have passed.
 */
package unnamed;

public final class Tween {
    private int easing;
    public int duration;
    private int startValue;
    private int endValue;
    public long startTime;

    public Tween(int easing, int duration, int startValue, int endValue) {
        this.easing = easing;
        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;
        start();
    }

    public Tween(int easing, int duration) {
        this(easing, duration, 0, 100);
    }

    public final void reset(int easing, int duration, int startValue, int endValue) {
        this.easing = easing;
        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;
        start();
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

    private int valueAt(long now) {
        int value = 0;
        // Elapsed time is clamped to duration, so after the end the value stays at its final
        // result.
        int elapsed = (int)Math.min(now - this.startTime, duration);
        // 0: linear, 1: sine curve, 2: constant, 3: quadratic
        switch (this.easing) {
            case 0:
                // Example: 0 to 100 over 1000 ms at 250 ms gives 25.
                value = startValue + (endValue - startValue) * elapsed / duration;
                break;
            case 1:
                // The angle goes from 0 to 90 as elapsed reaches duration. The product with sin is
                // divided by 1000.
                value = startValue + (endValue - startValue) * MathUtil.sin(90 * elapsed / duration) / 1000;
                break;
            case 2:
                // Stays at startValue for the whole duration.
                value = startValue;
                break;
            case 3:
                // Example: 0 to 100 over 1000 ms at 500 ms gives 25, reaching 100 at the end.
                value = startValue + (endValue - startValue) * elapsed * elapsed / (duration * duration);
                break;
            // Unknown easings give 0.
            default:
                break;
        }
        return value;
    }

    public final int current() {
        return valueAt(System.currentTimeMillis());
    }

    public final boolean isFinished() {
        // True from startTime + duration onward.
        if (System.currentTimeMillis() >= startTime + duration) {
            return true;
        }
        return false;
    }
}
