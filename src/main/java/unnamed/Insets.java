package unnamed;

/**
 * Space kept free at the left, the right and the top of a grid, in pixels.
 */
public final class Insets {
    public int left;
    public int right;
    public int top;
}
