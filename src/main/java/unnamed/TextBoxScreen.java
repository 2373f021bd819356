package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A block of markup text, wrapped to the widget's width. Only the text is painted, over whatever
 * lies behind: its styles (MIDlet.headerStyle) give the text the colour of their fill.
 */
public class TextBoxScreen extends Widget {
    /** Set by the send-a-friend page on its lower text when the page has one; nothing reads it. */
    public boolean hasSubtitle;

    public int getContentHeight() {
        if (text == null) {
            return 0;
        }
        return TextPainter.measureText(text, getWidth(), getDefaultStyle());
    }

    public void paintBackground(Graphics g, int x, int y, int width, int height, Bounds clip) {
    }

    public void paintContent(Graphics g, int x, int y, int width, int height) {
        if (text != null) {
            TextPainter.drawText(g, text, x, y, width, height, getDefaultStyle(), isFocused());
        }
    }
}
