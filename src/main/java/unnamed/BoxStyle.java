/*
 * Holds the margins, paddings, colours and text settings of a box, and hands out text renderers
 * for five text states: normal, selected, plain, hover and focus. Each renderer is fetched lazily
 * from fontLoader, keyed by the font size key in style together with that state's colour and
 * flags, and kept until a setter clears it. Setters clear only the caches their values affect. The
 * next resolveCache call then fetches just those renderers again. fontLoader must be assigned
 * before any method that resolves renderers is called. The paint helpers treat a colour of 0 as
 * "paint nothing".
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Container for styling information (margins, paddings, colours) that
 * resolves and caches the text metrics for its normal, selected, plain,
 * hover and focus states.
 */

public class BoxStyle {
    /**
     * Text colour and flag pairs for the four text states; each pair, combined with style, picks
     * one cached renderer, and the setter that changes a pair clears that pair's caches.
     */
    private int normalColor = 0;
    private int selectedColor = 0;
    private int normalBorder;
    private int selectedFlags;
    private int normalFlags;
    /**
     * Background and border colours read by paintBackground and paintBorder, where 0 means that
     * part is not drawn for that state.
     */
    private int selectedBack = 0;

    private int plainColor = 0;
    private int hoverColor = 0;
    private int plainFlags;

    private int hoverFlags;

    private int normalBack = 0;

    private int selectedBorder = 0;

    public int backColor = 0;
    private int focusColor = 0;
    /**
     * Font size key sent with every renderer request; changing it through setStyle clears all five
     * caches.
     */
    private int style;
    /**
     * Margins start at 2 on every side.
     */
    private int marginLeft = 2;
    private int marginBottom = 2;
    private int marginTop = 2;
    private int marginRight = 2;

    /**
     * Paddings start at 0 on every side except the bottom, which starts at 2.
     */
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 2;
    private int paddingLeft = 0;

    /**
     * Must be set before resolveCache runs, since every cache fill calls it without a null check.
     */
    public Loader fontLoader;
    public int borderColor = 0;

    public int fillColor = 0;

    /**
     * -1 means no limit; the getters turn any negative value into Integer.MAX_VALUE.
     */
    private int maxHeight = -1;

    private int maxWidth = -1;

    /**
     * Lazily filled renderers; null means not yet fetched, or cleared because a setting it depends
     * on changed.
     */
    private TextRenderer normalCache;

    private TextRenderer selectedCache;

    private TextRenderer focusCache;

    private TextRenderer plainCache;

    private TextRenderer hoverCache;

    
    public BoxStyle() {
    
    }

    /**
     * Copies the given BoxStyle. Paddings are not copied.
     * 
     * @param original The BoxStyle that is to be cloned.
     */
    public BoxStyle(BoxStyle original) {
        // The renderer caches and maximum sizes are not copied, so the copy fetches its own
        // renderers from the shared loader the first time they are needed.
        normalColor = original.normalColor;
        selectedColor = original.selectedColor;
        normalBorder = original.normalBorder;
        selectedFlags = original.selectedFlags;
        normalFlags = original.normalFlags;
        selectedBack = original.selectedBack;
        plainColor = original.plainColor;
        hoverColor = original.hoverColor;
        plainFlags = original.plainFlags;
        hoverFlags = original.hoverFlags;
        normalBack = original.normalBack;
        selectedBorder = original.selectedBorder;
        backColor = original.backColor;
        focusColor = original.focusColor;
        style = original.style;
        fontLoader = original.fontLoader;
        marginLeft = original.marginLeft;
        marginBottom = original.marginBottom;
        marginTop = original.marginTop;
        marginRight = original.marginRight;
    }

    /**
     * Fills every missing cache first, then returns the key of the normal-state renderer.
     */
    public final int getWidth() {
        resolveCache();
        return normalCache.key;
    }

    public final void setStyle(int style) {
        // Setting the same key again keeps the existing renderers instead of refetching all five.
        if(style == this.style) {
            return;
        }
        plainCache = null;
        hoverCache = null;
        normalCache = null;
        selectedCache = null;
        focusCache = null;
        this.style = style;
    }

    /** The font size key set by setStyle, as passed to the loader. */
    public final int getFontSize() {
        return style;
    }

    /**
     * Fetches only the renderers that are null, so after setNormalBox only the normal and selected
     * ones are requested again. The focus renderer is built from focusColor with the selected
     * flags.
     */
    public final void resolveCache() {
        if(plainCache == null) {
            plainCache = fontLoader.getRenderer(style, plainColor, plainFlags);
        }
        if(hoverCache == null) {
            hoverCache = fontLoader.getRenderer(style, hoverColor, hoverFlags);
        }
        if(normalCache == null) {
            normalCache = fontLoader.getRenderer(style, normalColor, normalFlags);
        }
        if(selectedCache == null) {
            selectedCache = fontLoader.getRenderer(style, selectedColor, selectedFlags);
        }
        if(focusCache == null) {
            focusCache = fontLoader.getRenderer(style, focusColor, selectedFlags);
        }
    }

    /**
     * The selected pair comes before the normal pair. Only the normal and selected caches are
     * cleared.
     */
    public final void setNormalBox(int selectedColor, int selectedFlags, int normalColor, int normalFlags) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selectedFlags = selectedFlags;
        this.normalFlags = normalFlags;
        normalCache = null;
        selectedCache = null;
    }

    public final int getTextColor(boolean selected) {
        return selected ? selectedColor : normalColor;
    }

    /**
     * The selected colour is the first argument. These colours are read at paint time, so no cache
     * is cleared.
     */
    public final void setBackColors(int selectedBack, int normalBack) {
        this.normalBack = normalBack;
        this.selectedBack = selectedBack;
    }

    public final int getBackColor(boolean selected) {
        return selected ? selectedBack : normalBack;
    }

    /**
     * Only the focus renderer depends on this colour, so only its cache is dropped.
     */
    public final void setFocusColor(int focusColor) {
        this.focusCache = null;
        this.focusColor = focusColor;
    }

    public final int getBorderColor(boolean selected) {
        return selected ? selectedBorder : normalBorder;
    }

    public final void setBorderColors(int selectedBorder, int normalBorder) {
        this.normalBorder = normalBorder;
        this.selectedBorder = selectedBorder;
    }

    /**
     * The hover pair comes before the plain pair; both of their caches are cleared.
     */
    public final void setPlainBox(int hoverColor, int hoverFlags, int plainColor, int plainFlags) {
        this.plainColor = plainColor;
        this.plainFlags = plainFlags;
        this.hoverColor = hoverColor;
        this.hoverFlags = hoverFlags;
        plainCache = null;
        hoverCache = null;
    }

    public final void setMargins(int top, int right, int bottom, int left) {
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        marginLeft = left;
    }

    public final void setPaddings(int top, int right, int bottom, int left) {
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        paddingLeft = left;
    }

    /**
     * Takes exactly one of the four Graphics side constants. A combination such as LEFT | TOP
     * matches no case and throws.
     */
    public final int getMargin(int dir) {
        switch (dir) {
        case Graphics.LEFT:
            return marginLeft;
        case Graphics.RIGHT:
            return marginRight;
        case Graphics.TOP:
            return marginTop;
        case Graphics.BOTTOM:
            return marginBottom;
        default:
            throw new IllegalArgumentException(
                    "Must be one of Graphics.TOP, RIGHT, BOTTOM, LEFT");
        }

    }

    public final int getPadding(int direction) {
        switch (direction) {
        case Graphics.LEFT:
            return paddingLeft;
        case Graphics.RIGHT:
            return paddingRight;
        case Graphics.TOP:
            return paddingTop;
        case Graphics.BOTTOM:
            return paddingBottom;
        default:
            throw new IllegalArgumentException(
                    "Must be one of Graphics.TOP, RIGHT, BOTTOM, LEFT");
        }
    }

    /**
     * Takes a bitmask of Graphics sides, and each side whose bit is present is set. For example,
     * LEFT | RIGHT sets both horizontal margins to value in one call.
     */
    public final void setMargin(int direction, int value) {
        boolean anySet = false;

        if(       (direction & Graphics.BOTTOM) == Graphics.BOTTOM) {
            marginBottom = value;
            anySet = true;
        }
        if(       (direction & Graphics.LEFT) == Graphics.LEFT) {
            marginLeft = value;
            anySet = true;
        }
        if(       (direction & Graphics.TOP) == Graphics.TOP) {
            marginTop = value;
            anySet = true;
        }
        if ((direction & Graphics.RIGHT) == Graphics.RIGHT) {
            marginRight = value;
            anySet = true;
        }

        // A direction with none of the four bits, such as 0 or Graphics.HCENTER, changes nothing
        // and throws.
        if(!anySet) {
            throw new IllegalArgumentException(
                    "Direction must a combination of Graphics.TOP, RIGHT, BOTTOM, LEFT");
        }
    }

    /**
     * Uses the same bitmask rule as setMargin, but applies it to the paddings.
     */
    public final void setPadding(int direction, int value) {
        boolean anySet = false;

        if ((direction & Graphics.BOTTOM) == Graphics.BOTTOM) {
            paddingBottom = value;
            anySet = true;
        }
        if ((direction & Graphics.LEFT) == Graphics.LEFT) {
            paddingLeft = value;
            anySet = true;
        }
        if ((direction & Graphics.TOP) == Graphics.TOP) {
            paddingTop = value;
            anySet = true;
        }
        if ((direction & Graphics.RIGHT) == Graphics.RIGHT) {
            paddingRight = value;
            anySet = true;
        }
        if(!anySet) {
            throw new IllegalArgumentException(
                    "Direction must a combination of Graphics.TOP, RIGHT, BOTTOM, LEFT");
        }
    }

    public void paintBackground(Graphics g, int x1, int y1, int width,
            int height, boolean isSelected, Bounds outerBox, Widget source) {
        // A colour of 0 means no fill, so a background whose value is exactly 0 is never painted.
        int color = getBackColor(isSelected);
        if (color != 0) {
            g.setColor(color);
            g.fillRect(x1, y1, width, height);
        }
    }

    public void paintBorder(Graphics g, int x1, int y1, int width, int height,
            boolean isSelected) {
        int color = getBorderColor(isSelected);
        if(color != 0) {
            g.setColor(color);
            // MIDP drawRect covers width + 1 by height + 1 pixels. So a 10-wide box is drawn with
            // width 9 to stay within its 10 pixels.
            g.drawRect(x1, y1, width - 1, height - 1);
        }
    }

    /**
     * Fills the rectangle with a fixed colour and returns a HitArea with the same bounds.
     */
    public HitArea fillBox(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(0xEE7722);
        graphics.fillRect(x, y, width, height);
        return new HitArea(x, y, width, height);
    }

    public void fillBlack(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(0xFF000000);
        graphics.fillRect(x, y, width, height);
    }

    public static int getScreenWidth() {
        return GekkoMIDlet.getScaledLineHeight();
    }

    public static int getScreenHeight() {
        return GekkoMIDlet.getScaledLineHeight();
    }

    /**
     * With the default of -1 this returns Integer.MAX_VALUE, meaning unbounded.
     */
    public final int getMaxHeight() {
        return maxHeight > -1 ? maxHeight : Integer.MAX_VALUE;
    }

    public final int getMaxWidth() {
        return maxWidth > -1 ? maxWidth : Integer.MAX_VALUE;
    }

    /**
     * Fills all five caches, then picks the selected renderer when the flag is true.
     */
    public final TextRenderer normalOrSelected(boolean isSelected) {
        resolveCache();
        return isSelected ? selectedCache : normalCache;
    }

    /**
     * Returns the hover renderer for true and the plain renderer for false.
     */
    public final TextRenderer plainOrHover(boolean isSelected) {
        resolveCache();
        return isSelected ? hoverCache : plainCache;
    }

    /**
     * Not cached: each call asks the loader again with the current style and the given colour and
     * flags.
     */
    public TextRenderer createMetrics(int color, int flags) {
        return fontLoader.getRenderer(style, color, flags);
    }
}
