package unnamed;

/**
 * A rectangle on the screen, e.g. the area a scrollbar track was painted into.
 */
public final class HitArea {
	public int left;
	public int top;
	public int width;
	public int height;

	public HitArea(int x, int y, int width, int height) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
	}
}
