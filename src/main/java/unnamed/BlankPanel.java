/*
 * A widget that takes no space and is never selectable: both paint hooks draw nothing, getHeight
 * reports 0, and reset only runs the superclass reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BlankPanel extends Widget {

    @Override
	public final void paintBackground(Graphics g, int startX, int startY, int width, int height, Bounds bounds) {
    }

    @Override
	public final void paintForeground(Graphics g, int startX, int startY, int width, int height, Bounds bounds) {
    }

    @Override
	public final boolean hasSelectable() {
		return false;
	}

    @Override
	public final int getHeight() {
		return 0;
	}

    @Override
	public final void reset() {
		super.reset();
	}

}
