package unnamed;

/**
 * Where a box was painted on the screen, e.g. a scrollbar track: its left, top and width (the
 * height is not kept, no caller reads it).
 */
public final class HitArea {
	public int left;
	public int top;
	public int width;

	public HitArea(int x, int y, int width, int height) {
		this.left = x;
		this.top = y;
		this.width = width;
	}
}
