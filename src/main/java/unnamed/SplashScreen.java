/*
 * Full-screen loading page. Each paint fills the screen and draws either a wait message or the
 * midlet's splash image, then an optional trial banner and icon chosen by setupGame() flags, then
 * a progress bar. Any key sets the midlet's ready flag. Zero top and bottom heights with a
 * screen-sized body give the content the whole display.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends PageInfo {
    private MIDlet brochureMidlet;

    public SplashScreen(MIDlet midlet) {
        super(midlet);
        this.brochureMidlet = midlet;
        setPanelNames(new String[]{
                "splash"
        }, new String[]{
                "spl"
        });
    }

    public final void onKeyPressed(int key, int action) {
        // The key and action are not examined.
        this.brochureMidlet.ready = true;
    }

    public final void paintContent(Graphics g, int x, int y, Bounds clip) {
        g.setColor(16777215);
        g.fillRect(0, 0, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight());
        if (this.brochureMidlet.splashImage == null) {
            g.setColor(0);
            g.drawString(Texts.waitMessage, GekkoMIDlet.getWidth() / 2, GekkoMIDlet.getHeight() / 2, 33);
        } else {
            // The scaled image replaces the stored one and is sized to the screen width less one
            // scaled line height. Anchor 3 centres it on the screen's middle.
            this.brochureMidlet.splashImage = ScaledImage.scale(this.brochureMidlet.splashImage, GekkoMIDlet.getWidth() - GekkoMIDlet.getScaledLineHeight(), GekkoMIDlet.getHeight(), 0);
            g.drawImage(this.brochureMidlet.splashImage, GekkoMIDlet.getWidth() / 2, GekkoMIDlet.getHeight() / 2, 3);
        }
        Image img;
        TextRenderer textStyle;
        int width;
        int barTop;
        int percent;
        int barLeft;
        if (MIDlet.setupGame().disabled) {
            textStyle = ((GekkoMIDlet) this.brochureMidlet).style.getRenderer(GekkoMIDlet.getWidth() / 2, -65536, 1);
            g.setColor(16777215);
            // A band as tall as the renderer's key value plus 4 is cleared before the text is
            // drawn at y 2.
            g.fillRect(0, 0, GekkoMIDlet.getWidth(), textStyle.key + 4);
            textStyle.drawText(g, Texts.trialMessage, GekkoMIDlet.getWidth() / 2, 2, 17);
        }
        // The icon is loaded on every paint and drawn only when the hidden flag is set and the
        // load returns an image.
        if ((MIDlet.setupGame().hidden)
                && (img = GekkoMIDlet.loadImage("/" + MIDlet.setupGame().iconName)) != null) {
            g.drawImage(img, GekkoMIDlet.getWidth() / 2, GekkoMIDlet.getHeight() / 4, 3);
        }
        // Modulo 101 keeps a non-negative progress within 0 to 100. On a 240-pixel-wide screen,
        // progress 250 gives 48: the 5-pixel bar starts at x 24 and spans 192, of which 92 is
        // filled.
        percent = this.brochureMidlet.progress % 101;
        barLeft = GekkoMIDlet.getWidth() / 10;
        barTop = GekkoMIDlet.getHeight() * 95 / 100;
        width = GekkoMIDlet.getWidth() * 8 / 10;
        g.setColor(16777215);
        g.fillRect(barLeft, barTop, width, 5);
        g.setColor(MIDlet.setupGame().highlightStyle);
        g.fillRect(barLeft, barTop, width * percent / 100, 5);
    }

    /**
     * Status lines are not drawn on this page.
     */
    public final void drawStatus(Graphics g, int type, int style, String valueLeft,
                                 String valueRight) {
        // not implemented here
    }

    public final int getBottomHeight() {
        return 0;
    }

    public final int getTopHeight() {
        return 0;
    }

    public final int getBodyHeight() {
        return GekkoMIDlet.getHeight();
    }

    public final int getBodyWidth() {
        return GekkoMIDlet.getWidth();
    }
}
