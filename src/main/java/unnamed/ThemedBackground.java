/*
 * A box style that fills boxes with header and footer colours from the game setup. For text styles
 * 1, 2 and 3 it uses bitmap fonts held in shared MIDlet fields, created on first use. Any other
 * style, or a font loader that is not a FrameCache, falls back to the inherited font.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

import javax.microedition.lcdui.Graphics;

public final class ThemedBackground extends BoxStyle {
    public ThemedBackground(BoxStyle parent) {
        super(parent);
    }

    public final HitArea fillBox(Graphics graphics, int x, int y, int width, int height) {
        // Fills with the game's header colour and returns the filled area as the hit area.
        graphics.setColor(MIDlet.setupGame().headerStyle);
        graphics.fillRect(x, y, width, height);
        return new HitArea(x, y, width, height);
    }

    public final void fillBlack(Graphics graphics, int x, int y, int width, int height) {
        // Fills with the game's footer colour; no hit area is returned.
        graphics.setColor(MIDlet.setupGame().footerStyle);
        graphics.fillRect(x, y, width, height);
    }

    public final TextRenderer createMetrics(int color, int style) {
        FrameCache fontCache = null;
        // Custom fonts apply only when the font loader is a FrameCache. Other styles, or other
        // loaders, use the inherited font.
        if (super.fontLoader instanceof FrameCache) {
            switch (style) {
                // Each font cache is built once from the default layout's font loader and loads
                // one resource file. The cache is stored in a static MIDlet field, so every
                // ThemedBackground shares it.
                case 1: {
                    if (MIDlet.headingFont == null) {
                        MIDlet.headingFont = new FrameCache((Environment)ComponentContainer.defaultLayout.fontLoader);
                        MIDlet.headingFont.addSource(this.getClass().getResourceAsStream("/HelveticaLTStd-Bold.res"), 1);
                    }
                    fontCache = MIDlet.headingFont;
                    break;
                }
                case 2: {
                    if (MIDlet.bodyFont == null) {
                        MIDlet.bodyFont = new FrameCache((Environment)ComponentContainer.defaultLayout.fontLoader);
                        MIDlet.bodyFont.addSource(this.getClass().getResourceAsStream("/HelveticaLTStd-Italic.res"), 2);
                    }
                    fontCache = MIDlet.bodyFont;
                    break;
                }
                case 3: {
                    if (MIDlet.captionFont == null) {
                        MIDlet.captionFont = new FrameCache((Environment)ComponentContainer.defaultLayout.fontLoader);
                        MIDlet.captionFont.addSource(this.getClass().getResourceAsStream("/HelveticaLTStd-BoldItalic.res"), 3);
                    }
                    fontCache = MIDlet.captionFont;
                    break;
                }
            }
        }
        // Style numbers outside 1 to 3 leave fontCache null and use the parent's metrics.
        if (fontCache == null) {
            return super.createMetrics(color, style);
        }
        // The renderer is fetched for this style's width, colour and style number.
        return fontCache.getRenderer(this.getWidth(), color, style);
    }

}
