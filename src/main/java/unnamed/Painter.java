package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws small symbols.
 */
public final class Painter {

	/**
	 * Draws a square check box of the given size, centred on centreX with its
	 * top at top. State 1 draws it ticked, 4 empty.
	 */
	public static void drawCheck(Graphics g, int colour, int centreX, int top,
			int size, int state) {
		int left = centreX - size / 2;
		g.setColor(colour);
		g.drawRect(left, top, size - 1, size - 1);
		if (state == 1) {
			// The tick runs down from the left middle to the lower centre, then up to the
			// upper right, drawn twice for a two pixel stroke.
			int x1 = left + size / 4;
			int y1 = top + size / 2;
			int x2 = left + size * 2 / 5;
			int y2 = top + size * 3 / 4 - 1;
			int x3 = left + size * 3 / 4;
			int y3 = top + size / 4;
			for (int d = 0; d < 2; d++) {
				g.drawLine(x1, y1 + d, x2, y2 + d);
				g.drawLine(x2, y2 + d, x3, y3 + d);
			}
		}
	}
}
