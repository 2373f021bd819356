package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * A label that scrolls continuously right-to-left if the text is longer
 * than its given width. Scrolling stops on {@link #onHide()} and is
 * started again via {@link ScrollingLabel#onShow()}.
 * 
 */
public final class ScrollingLabel extends ContentItem implements Animated {

    /**
     * This string is only truncated to fit the width; never changed.
     */
    public String text;

    /**
     * If the available width is less than the string width, holds the amount
     * the text has to scroll in order to be entirely seen from right end of
     * the box to left end of the box.
     */
    private int overflow = 0;

    /**
     * Current number of pixels the text has been scrolled. Offset for drawText.
     */
    public volatile int scrollOffset = 0;

    /**
     * Holds the once truncated version of the text for painting.
     */
    public String displayText;

    /**
     * Moves the text across the overflow distance.
     */
    private Tween scrollTimer;

    private FrameTimer scrollAnimation;

    public boolean scrolling;
    
    private boolean enabled = true;

    public ScrollingLabel(String text) {
        this.text = text;

        scrollTimer = new Tween(0, -1);

        // Hold still for 800 ms, then scroll.
        this.scrollAnimation = new FrameTimer(new Tween[] {
                new Tween(2, 800, 0, 0),
                scrollTimer,
        });
    }

    public final void onHide() {
        super.onHide();
        GekkoMIDlet.getCurrentView().removeRefresher(this);
        this.scrollOffset = 0;
        this.scrolling = false;
    }

    public final void onShow() {
        super.onShow();
        if (getTextWidth() + paddingStart + paddingEnd > availableWidth &&
                this.enabled == true) {
            
            scrollAnimation.start();
            GekkoMIDlet.getCurrentView().addRefresher(this);
            scrolling = true;
        }
    }

    public final int measure(LayoutBox box, int widthHint) {
        int result = super.measure(box, widthHint);

        int textWidth = getTextWidth() + paddingStart + paddingEnd;

        // Scrolling logic
        if (textWidth > result) {
            displayText = getStyle().normalOrSelected(true)
            .truncateText(text, result - paddingStart - paddingEnd, "...");

            // Calculate overflow and restart scrollTimer.
            overflow = textWidth - result + result / 3;

            if (scrollTimer.isFinished() || 
                    scrollTimer.duration == -1) {
                scrollTimer.reset(0, overflow * 30, 0, overflow);
            }
        } else {
            displayText = text;
        }

        return result;
    }

    public final long nextDelay() {
        long now = System.currentTimeMillis();

        scrollOffset = scrollAnimation.currentDuration();
        GekkoMIDlet.repaintCurrent();
        PageInfo.midlet.updateCurrent();

        return now + 100;
    }

    public final int getTextWidth() {
        return getStyle().normalOrSelected(true).measureText(text);
    }

    public final void paint(LayoutBox box, Graphics g, boolean selected,
            int x, int width, int y, int height) {
        drawText(g, x, width, y, height, getStyle().normalOrSelected(selected));
    }

    /**
     * Painting method, used to draw the text. Support ellipsis.
     * Used internally in {@link #paint}.
     * 
     * @param g a graphics object for drawing the text
     * Note: ellipsis are enabled automatically for scrolling Labels.
     * @param left the left of the bounding box
     * @param width the width of the bounding box
     * @param top the top of the bounding box
     * @param height the height of the bounding box
     * @param metrics a TextRenderer object for accessing the text metrics
     */
    private void drawText(Graphics g, int left, int width, int top, int height,
            TextRenderer metrics) {
        if(text == null)
            return;

        Device.clip(g, left, top, width, height);

        if(scrolling == true
               && this.enabled == true) {
            metrics.drawText(g, text, left - scrollOffset, top + height / 2,
                    Graphics.LEFT | Graphics.VCENTER);
        } else {
            metrics.drawText(g, displayText, left - scrollOffset, 
                    top + height / 2, Graphics.LEFT | Graphics.VCENTER);
        }
        
        Device.restoreClip(g);
    }

    public final int getHeight() {
        return ComponentContainer.defaultLayout.normalOrSelected(true).key;
    }
}
