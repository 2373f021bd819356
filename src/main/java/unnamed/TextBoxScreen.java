package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A block of markup text, wrapped to the widget's width.
 */
public class TextBoxScreen extends Widget {
    /** Whether a second text follows this one (the send-a-friend page's lower text). */
    public boolean hasSubtitle;

    public int getContentHeight() {
        if (text == null) {
            return 0;
        }
        return TextPainter.measureText(text, getWidth(), getDefaultStyle());
    }

    public void paintContent(Graphics g, int x, int y, int width, int height) {
        if (text != null) {
            TextPainter.drawText(g, text, x, y, width, height, getDefaultStyle(), isFocused());
        }
    }
}
