package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a ComponentContainer stacks. The container gives each widget its parent and
 * style when it becomes ready. A widget's box is its margins, then its paddings, then the content;
 * side codes follow the Graphics anchors: LEFT 4, RIGHT 8, TOP 16, BOTTOM 32.
 */
public abstract class Widget {
    public ComponentContainer parent;
    public BoxStyle layout;
    public boolean visible = true;
    public boolean focusable = true;
    public boolean ready;
    /** Where the widget was last painted; the container hit-tests on top. */
    public int top;
    public int left;
    /** Horizontal placement in the container; 0 is not painted at all. */
    public int anchor = Graphics.LEFT;
    /** When focused, painted a second time above the other widgets. */
    public boolean paintOnTop;
    /** 1 takes the container's tallest height instead of its own. */
    public int sizePolicy;
    public int assignedHeight;
    public int minWidth;
    public String text = "";
    public int alignment = Graphics.LEFT;

    /** Own side insets, in the order left, right, top, bottom; -1 reads the style's. */
    private int[] margins = {-1, -1, -1, -1};
    private int[] paddings = {-1, -1, -1, -1};

    public Widget() {
    }

    public void reset() {
    }

    /** Called when the panel holding the widget is shown. */
    public void show() {
    }

    public void hide() {
    }

    public void onFocus(int direction) {
    }

    public void onBlur() {
    }

    /**
     * Whether focus may move into the widget now; false makes the container scroll instead.
     */
    public boolean isAtEdge(int direction) {
        return true;
    }

    public boolean hasSelectable() {
        return focusable && visible;
    }

    public boolean isAttached() {
        return parent != null;
    }

    public boolean isFocused() {
        return parent != null && parent.focusedComponent == this;
    }

    /**
     * Style given by the container, or the default style while there is none.
     */
    public BoxStyle getDefaultStyle() {
        if (layout == null) {
            return ComponentContainer.defaultLayout;
        }
        return layout;
    }

    public TextRenderer getTextStyle() {
        return getDefaultStyle().normalOrSelected(isFocused());
    }

    public void setText(String text) {
        this.text = text;
    }

    // ---- insets

    private static int sideIndex(int side) {
        switch (side) {
        case Graphics.LEFT:
            return 0;
        case Graphics.RIGHT:
            return 1;
        case Graphics.TOP:
            return 2;
        case Graphics.BOTTOM:
            return 3;
        default:
            throw new IllegalArgumentException("Must be one of Graphics.TOP, RIGHT, BOTTOM, LEFT");
        }
    }

    /** Sets every side named in the side mask. */
    private static void setSides(int[] sides, int side, int value) {
        int[] codes = {Graphics.LEFT, Graphics.RIGHT, Graphics.TOP, Graphics.BOTTOM};
        for (int i = 0; i < codes.length; i++) {
            if ((side & codes[i]) == codes[i]) {
                sides[i] = value;
            }
        }
    }

    public void setMargin(int side, int value) {
        setSides(margins, side, value);
    }

    public void setPadding(int side, int value) {
        setSides(paddings, side, value);
    }

    public void setPaddings(int top, int right, int bottom, int left) {
        paddings[0] = left;
        paddings[1] = right;
        paddings[2] = top;
        paddings[3] = bottom;
    }

    public int getMargin(int side) {
        int value = margins[sideIndex(side)];
        return value >= 0 ? value : getDefaultStyle().getMargin(side);
    }

    public int getPadding(int side) {
        int value = paddings[sideIndex(side)];
        return value >= 0 ? value : getDefaultStyle().getPadding(side);
    }

    /** As on a page: the inner border is the margin, the outer border the padding. */
    public int getInnerBorder(int side) {
        return getMargin(side);
    }

    public int getOuterBorder(int side) {
        return getPadding(side);
    }

    private int getInsetsWidth() {
        return getMargin(Graphics.LEFT) + getMargin(Graphics.RIGHT)
                + getPadding(Graphics.LEFT) + getPadding(Graphics.RIGHT);
    }

    private int getInsetsHeight() {
        return getMargin(Graphics.TOP) + getMargin(Graphics.BOTTOM)
                + getPadding(Graphics.TOP) + getPadding(Graphics.BOTTOM);
    }

    // ---- size

    /** Natural height of the content, without insets. */
    public int getContentHeight() {
        return 0;
    }

    /** Natural width of the content; by default all the width there is. */
    public int getContentWidth() {
        return getAvailableWidth();
    }

    /**
     * Content width of a widget spanning the container: the container's width less the insets.
     */
    public int getAvailableWidth() {
        int width = parent != null ? parent.getAvailableHeight() : GekkoMIDlet.getWidth();
        return width - getInsetsWidth();
    }

    public int getPreferredHeight() {
        return getContentHeight() + getInsetsHeight();
    }

    public int getPreferredWidth() {
        return Math.max(minWidth, getContentWidth() + getInsetsWidth());
    }

    /** Height taken in the container, insets included. */
    public int getHeight() {
        if (sizePolicy == 1) {
            return assignedHeight;
        }
        return getPreferredHeight();
    }

    /** Width of the content box. */
    public int getWidth() {
        return Math.min(getContentWidth(), getAvailableWidth());
    }

    /** Width of the whole box, insets included, at least minWidth. */
    public int getOuterWidth() {
        return Math.max(minWidth, getWidth() + getInsetsWidth());
    }

    public int getFieldWidth() {
        return getWidth();
    }

    // ---- painting

    /**
     * Records the position, then paints background, content and foreground. Background and
     * foreground get the box inside the margins, the content the box inside the paddings.
     */
    public void paint(Graphics g, int x, int y, Bounds clip) {
        this.top = y;
        this.left = x;
        int boxX = x + getMargin(Graphics.LEFT);
        int boxY = y + getMargin(Graphics.TOP);
        int boxWidth = getOuterWidth() - (getMargin(Graphics.LEFT) + getMargin(Graphics.RIGHT));
        int boxHeight = getHeight() - (getMargin(Graphics.TOP) + getMargin(Graphics.BOTTOM));
        paintBackground(g, boxX, boxY, boxWidth, boxHeight, clip);
        paintContent(g, boxX + getPadding(Graphics.LEFT), boxY + getPadding(Graphics.TOP),
                boxWidth - (getPadding(Graphics.LEFT) + getPadding(Graphics.RIGHT)),
                boxHeight - (getPadding(Graphics.TOP) + getPadding(Graphics.BOTTOM)));
        paintForeground(g, boxX, boxY, boxWidth, boxHeight, clip);
    }

    public void paintContent(Graphics g, int x, int y, int width, int height) {
    }

    /** The style's fill, selected while focused. */
    public void paintBackground(Graphics g, int x, int y, int width, int height, Bounds clip) {
        getDefaultStyle().paintBackground(g, x, y, width, height, isFocused(), clip, this);
    }

    /** The style's border, selected while focused. */
    public void paintForeground(Graphics g, int x, int y, int width, int height, Bounds clip) {
        getDefaultStyle().paintBorder(g, x, y, width, height, isFocused());
    }

    // ---- input

    /**
     * UP and DOWN move focus in the container; FIRE, unless it came from key 5, selects.
     */
    public void handleKey(int key, int action) {
        if (parent == null) {
            return;
        }
        if (action == Canvas.UP || action == Canvas.DOWN) {
            parent.moveFocus(action);
        } else if (action == Canvas.FIRE && key != Canvas.KEY_NUM5) {
            parent.onSelect();
        }
    }

    /** A tap on the focused widget. */
    public void onTap(int x, int y) {
    }

    /** A pointer released while the widget has focus. */
    public void onPointerPressed(int x, int y) {
    }

    /** The content changed. */
    public void refresh() {
    }

    /** Asks for a repaint. */
    public void update() {
        GekkoMIDlet.repaintCurrent();
    }
}
