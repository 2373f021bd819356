package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Focus stop for the page header's link: it takes no space and paints nothing. While it has
 * focus the page handles the keys and the header is drawn highlighted.
 */
public class Preloader extends Widget {

    public int getHeight() {
        return 0;
    }

    public void paintBackground(Graphics g, int x, int y, int width, int height, Bounds clip) {
    }

    public void paintForeground(Graphics g, int x, int y, int width, int height, Bounds clip) {
    }
}
