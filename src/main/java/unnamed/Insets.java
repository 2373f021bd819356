package unnamed;

/**
 * Space kept free on each side of a grid, in pixels.
 */
public final class Insets {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
