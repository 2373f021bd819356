/*
 * Full-screen canvas that paints the current page tree and turns keys and pointer taps into page
 * events. A private "Refresher" thread does all painting. Callers ask for a frame through
 * requestRepaint, and animated objects register in five fixed slots whose due times drive the
 * thread's wake-ups. The page, input flags, offsets and the shared Graphics are static, so they
 * are common to every instance. Slot changes and painting synchronize on the view itself, so a
 * page switch never lands in the middle of a frame.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas implements CommandListener {
    public GekkoMIDlet midlet;
    /**
     * Read by painting and every input handler without a null check, so a page must be set before
     * input is enabled.
     */
    public static PageInfo currentPage;
    public static boolean repeatEnabled = true;

    private static int offsetX = 0;
    private static int offsetY = 0;
    private static int viewWidth = 0;
    private static int viewHeight = 0;

    /**
     * Cleared by setPage and disableInput, set only by enableInput; key and tap handling ignore
     * input while it is false.
     */
    public static boolean inputEnabled;

    public static Graphics graphics;

    /**
     * Time of the last accepted select or soft-key command, used for the 250 ms debounce in
     * handleCommand.
     */
    private static long lastInputTime = 0L;
    private static boolean sizeDirty = false;

    private CommandWithIndex hintCommand;
    private CommandWithIndex titleCommand;

    /**
     * refreshers and refreshTimes are parallel arrays: slot i is active when refreshers[i] is
     * non-null, and refreshTimes[i] holds its next due time in milliseconds.
     */
    private Animated[] refreshers = new Animated[5];
    private long[] refreshTimes = new long[5];

    /**
     * viewport is reset to full screen at every paint, while backViewport holds the bounds
     * collected since the previous paint; paintPage swaps the two.
     */
    private Bounds viewport;
    private Bounds backViewport;
    private boolean layoutDirty = false;
    private RefreshThread refreshThread;
    private boolean needsReset = false;
    private CommandWithIndex[] menuItems;
    private int scrollBarHeight;
    private int scrollBarWidth;
    private int scrollBarX;
    private int scrollBarY;

    /**
     * Paint loop. While the canvas is shown it updates due animations, finds the next wake-up
     * time, paints if a refresh was requested, then sleeps until the earlier of that time or the
     * next request. While hidden it polls every 100 ms.
     */
    private final class RefreshThread
            extends Thread {
        /**
         * Both fields hold the enclosing view; owner serves as the lock shared with addRefresher
         * and removeRefresher, which synchronize on the view.
         */
        private final GameView owner;
        private boolean refreshPending;
        private final GameView canvas;

        {
            this.canvas = GameView.this;
            this.owner = GameView.this;
        }

        RefreshThread() {
            super("Refresher");
        }

        public final void requestRefresh() {
            // The flag is set before the lock is taken, so a paint loop that checks it outside the
            // lock still sees the request.
            this.refreshPending = true;
            synchronized (this) {
                notify();
            }
        }

        public final void run() {
            while (true) {
                if (this.canvas.isShown()) {
                    refreshDueRefreshers();
                    long nextTime = nextRefreshTime();
                    refreshIfPending();
                    waitUntil(nextTime);
                    continue;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        private void refreshIfPending() {
            if (this.refreshPending) {
                this.refreshPending = false;
                try {
                    // Painting runs with no lock held here; refreshScreen takes the view's lock
                    // itself.
                    this.canvas.refreshScreen();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    recoverFromError();
                }
            }
        }

        /**
         * After a paint throws, it waits 10 ms, resets the viewport to full screen and re-arms the
         * flag so the next loop iteration tries a whole frame again.
         */
        private void recoverFromError() {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try {
                this.canvas.updateViewports();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            this.refreshPending = true;
        }

        /**
         * -1 means no slot is occupied, so the thread waits until requestRefresh or addRefresher
         * notifies it. The flag is checked again under the lock, so a request that arrives just
         * before the wait is not lost. A due time within 5 ms returns at once instead of waiting a
         * tiny slice. An interrupt just ends the wait.
         */
        private void waitUntil(long time) {
            if (this.refreshPending) return;
            try {
                if (time == -1L) {
                    synchronized (this) {
                        if (!this.refreshPending) wait();
                    }
                    return;
                }
                long delay;
                if ((delay = time - System.currentTimeMillis()) <= 5L) return;
                synchronized (this) {
                    if (!this.refreshPending) wait(delay);
                }
            } catch (InterruptedException e1) {
            }
        }

        /**
         * Returns the smallest due time among occupied slots, or -1 when all five are empty.
         * Example: slots due at 500 and 300 plus three empty slots give 300.
         */
        private long nextRefreshTime() {
            long earliest = -1L;
            for (int i = 0; i < getRefreshTimes(this.canvas).length; i++) {
                if ((getRefreshers(this.canvas)[i] == null) || ((earliest != -1L) && (getRefreshTimes(this.canvas)[i] >= earliest)))
                    continue;
                earliest = getRefreshTimes(this.canvas)[i];
            }
            return earliest;
        }

        /**
         * A slot counts as due once its time is less than 5 ms away. Its new time is whatever
         * nextDelay returns, and that value is later compared with the clock as an absolute time.
         */
        private void refreshDueRefreshers() {
            for (int i = 0; i < getRefreshTimes(this.canvas).length; i++) {
                if ((getRefreshers(this.canvas)[i] == null) || (getRefreshTimes(this.canvas)[i] - 5L >= System.currentTimeMillis()))
                    continue;
                try {
                    // This is the same lock that addRefresher and removeRefresher use, so a slot
                    // is not filled or cleared while its time is being written.
                    synchronized (this.owner) {
                        getRefreshTimes(this.canvas)[i] = getRefreshers(
                                this.canvas)[i].nextDelay();
                    }
                } catch (NullPointerException e1) {
                    // An NPE is expected when removeRefresher clears the slot between the null
                    // check and the call. It is printed only if the slot is still occupied.
                    if (getRefreshers(this.canvas)[i] != null) e1.printStackTrace();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if the object was already registered or took the first free slot. Returns false
     * only when all five slots are held by other objects. A new slot is due at once, and the paint
     * thread is woken.
     */
    public final synchronized boolean addRefresher(Animated animated) {
        for (int idx = 0; idx < this.refreshers.length; idx++) {
            if (this.refreshers[idx] == animated) return true;
        }
        for (int idx = 0; idx < this.refreshers.length; idx++) {
            if (this.refreshers[idx] == null) {
                this.refreshers[idx] = animated;
                this.refreshTimes[idx] = System.currentTimeMillis();
                this.refreshThread.requestRefresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every slot holding this object. The paint thread is not woken, so it may sleep until
     * its previously computed wake-up time.
     */
    public final synchronized void removeRefresher(Animated animated) {
        for (int idx = 0; idx < this.refreshers.length; idx++) {
            if (this.refreshers[idx] == animated) this.refreshers[idx] = null;
        }
    }

    /**
     * The paint thread starts before the command listener and viewports are set, but it does
     * nothing until ensureGraphics finds the canvas shown.
     */
    public GameView(GekkoMIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        this.refreshThread = new RefreshThread();
        this.refreshThread.start();
        setCommandListener(this);
        this.viewport = new Bounds(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
        this.backViewport = new Bounds(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
    }

    /**
     * Each return to the screen marks the size dirty, so the next frame re-reads the canvas size
     * and re-runs the page's onShow.
     */
    public final void showNotify() {
        setFullScreenMode(true);
        sizeDirty = true;
        requestRepaint();
    }

    public final void setPage(PageInfo page) {
        // Stamping the time makes the 100 ms input guard in keyPressed and pointerPressed drop
        // input that arrives right after a page change.
        markInputTime();
        inputEnabled = false;
        synchronized (this) {
            currentPage = page;
        }
    }

    /**
     * Blocks the calling thread, polling every 100 ms, until the canvas is shown and a Graphics
     * has been obtained. Once one exists, later calls return at once.
     */
    public final void ensureGraphics() {
        while ((graphics == null) || (!isShown())) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            graphics = getGraphics();
        }
    }

    private static void markInputTime() {
        GekkoMIDlet.lastSeen = System.currentTimeMillis();
    }

    /**
     * Starts from the page's own items. When the platform check passes and the page is not a
     * CommandMenuPanel, the title is added as a -6 command only if the list is empty, and a
     * non-empty hint is always appended as a -7 command. Example: two items plus a hint give three
     * entries with the hint last.
     */
    public final CommandWithIndex[] buildMenuItems() {
        // Rebuilt on every call, so titleCommand and hintCommand always belong to the page most
        // recently built.
        this.menuItems = currentPage.getItems();
        if ((GekkoMIDlet.isBlackBerry()) && (!(currentPage instanceof CommandMenuPanel))) {
            if (this.menuItems == null) {
                this.menuItems = new CommandWithIndex[0];
            }
            CommandWithIndex[] grown;
            if (currentPage.title != null && currentPage.title.length() > 0 && this.menuItems.length == 0) {
                this.titleCommand = new CommandWithIndex(currentPage.title, -6);
                grown = new CommandWithIndex[this.menuItems.length + 1];
                System.arraycopy(this.menuItems, 0, grown, 0, this.menuItems.length);
                grown[this.menuItems.length] = this.titleCommand;
                this.menuItems = grown;
            }
            if (currentPage.hint != null && currentPage.hint.length() > 0) {
                this.hintCommand = new CommandWithIndex(currentPage.hint, -7);
                grown = new CommandWithIndex[this.menuItems.length + 1];
                System.arraycopy(this.menuItems, 0, grown, 0, this.menuItems.length);
                grown[this.menuItems.length] = this.hintCommand;
                this.menuItems = grown;
            }
        }
        return this.menuItems;
    }

    public final boolean hasMenuItems() {
        this.menuItems = buildMenuItems();
        if ((this.menuItems != null) && (this.menuItems.length > 0)) return true;
        return false;
    }

    /**
     * The menu panel receives the built items together with the page's status and footer, and it
     * is not pushed on the panel stack.
     */
    private void showMenu() {
        if (hasMenuItems())
            this.midlet.game.showPanelNoStack("gekkoMenuPanel",
                    new Object[]{this.menuItems, currentPage.status, currentPage.footer});
    }

    public final void sizeChanged(int width, int height) {
        sizeDirty = true;
        requestRepaint();
    }

    public final void updateViewports() {
        setViewport(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
    }

    public final void setViewport(int x, int y, int width, int height) {
        this.viewport.include(x, y, width, height);
    }

    /**
     * Runs on the paint thread. A pending size change is applied first, and the first frame after
     * it calls finishLoading once. The page is painted only when the game reports ready.
     */
    public final void refreshScreen() {
        ensureGraphics();
        synchronized (this) {
            applySizeChange();
            if (currentPage == null) {
                if (this.needsReset) {
                    this.midlet.finishLoading();
                    this.needsReset = false;
                }
            } else {
                if (this.needsReset) {
                    this.midlet.finishLoading();
                    this.needsReset = false;
                }
                if ((this.midlet.game != null) && (this.midlet.game.isReady())) {
                    paintPage(currentPage);
                    buildMenuItems();
                }
            }
        }
        flushGraphics();
        // Undoes any translation left by the page's drawing, so the next frame starts at the
        // origin.
        if ((graphics.getTranslateX() != 0) || (graphics.getTranslateY() != 0))
            graphics.translate(graphics.getTranslateX() * -1,
                    graphics.getTranslateY() * -1);
    }

    private void applySizeChange() {
        if (sizeDirty) {
            sizeDirty = false;
            layoutViewports();
        }
    }

    /**
     * Copies the canvas size into GekkoMIDlet's globals, then resets both viewports to that size.
     * needsReset makes the next refreshScreen call finishLoading.
     */
    private void layoutViewports() {
        GekkoMIDlet.setWidth(getWidth());
        GekkoMIDlet.setHeight(getHeight());
        this.needsReset = true;
        if (currentPage != null) currentPage.onShow();
        this.viewport.setOrigin(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
        this.backViewport.setOrigin(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
        updateViewports();
    }

    /**
     * The bounds that setViewport calls have been adding to since the last frame end up in
     * backViewport and go to paintContent. The other object is reset to full screen to collect the
     * next frame's bounds.
     */
    private void paintPage(PageInfo page) {
        Bounds previous = this.viewport;
        this.viewport = this.backViewport;
        this.viewport.setOrigin(0, 0, GekkoMIDlet.getWidth(),
                GekkoMIDlet.getHeight());
        this.backViewport = previous;
        Device.reset();
        this.midlet.drawBackground(graphics, 0, GekkoMIDlet.getHeight());
        paintPageNode(page);
    }

    /**
     * Parents are painted first through recursion, so each child page is drawn over its ancestors.
     * In getOuterBorder, sides 4 and 8 are subtracted from width and 16 and 32 from height.
     */
    private void paintPageNode(PageInfo page) {
        if (page.parent != null) paintPageNode(page.parent);
        Device.reset();
        int borderLeft = page.getOuterBorder(4);
        int contentTop = computeContentY(page);
        page.scrollbarVisible = page.isScrollable();
        int innerWidth = page.getOuterWidth()
                - (page.getOuterBorder(4) + page.getOuterBorder(8));
        int innerHeight = page.getContentHeight()
                - (page.getOuterBorder(16) + page.getOuterBorder(32));
        page.paintBody(
                graphics,
                borderLeft + PageInfo.getHeaderOffset(),
                contentTop + page.getFooterHeight(),
                innerWidth,
                Math.min(page.getTotalHeight() - page.getOuterBorder(16) - page.getOuterBorder(32),
                        page.getVisibleHeight() + page.getInnerBorder(16) + page.getInnerBorder(32)));
        Device.pushClip(graphics,
                borderLeft + PageInfo.getHeaderOffset(),
                contentTop + page.getFooterHeight(), innerWidth,
                innerHeight);
        // Records the screen y of the content's top edge after scrolling, i.e. the body top minus
        // the top border and scroll position.
        page.contentOriginY = contentTop + page.getFooterHeight() - (page.getOuterBorder(16) + page.scrollPos);
        page.paintContent(graphics,
                borderLeft + page.getInnerBorder(4) + PageInfo.getHeaderOffset(),
                contentTop + page.getInnerBorder(16) + page.getFooterHeight() - page.scrollPos,
                this.backViewport);
        Device.popClip(graphics);
        Device.popClip(graphics);
        // Header text always comes from currentPage, even when an ancestor page is the one being
        // painted.
        String title = currentPage.title;
        String hint = currentPage.hint;
        page.drawHeader(graphics, getOffsetX(), getOffsetY());
        page.drawStatus(graphics, getViewWidth(),
                GekkoMIDlet.getHeight() - page.getBottomHeight()
                        + getViewHeight(), title, hint);
        if (page.scrollbarVisible) {
            int scrollbarWidth = page.getScrollbarWidth();
            HitArea hitArea = page.paintScrollTrack(graphics,
                    borderLeft + innerWidth + PageInfo.getHeaderOffset(),
                    contentTop + page.getFooterHeight(), scrollbarWidth, innerHeight);
            int trackHeight = page.getContentHeight()
                    - page.getOuterBorder(16) - page.getOuterBorder(32);
            int contentHeight = page.getBodyHeight()
                    + page.getInnerBorder(16) + page.getInnerBorder(32);

            // The thumb is scaled to the visible fraction of the content. Example: track 200 and
            // content 400 give thumb 200*200/400 = 100.
            int thumbHeight = trackHeight * trackHeight / contentHeight;

            // The offset maps the scroll range onto the free track. With the example above,
            // scrollPos 100 gives (200-100)*100/(400-200) = 50.
            int thumbOffset = (trackHeight - thumbHeight) * page.scrollPos / (contentHeight - trackHeight);
            // These thumb bounds are stored so pointerPressed can tell whether a tap fell above or
            // below the thumb.
            this.scrollBarX = hitArea.left + PageInfo.getHeaderOffset();
            this.scrollBarY = hitArea.top + page.getFooterHeight()
                    + thumbOffset;
            this.scrollBarWidth = hitArea.width;
            this.scrollBarHeight = thumbHeight;
            page.paintScrollThumb(graphics, this.scrollBarX,
                    this.scrollBarY, this.scrollBarWidth, this.scrollBarHeight);
            page.scrollOffset = thumbHeight;
        }
    }

    /**
     * alignToPageValue bit 0x10 pins content to the top, bit 0x2 centres it. Otherwise content is
     * bottom-aligned, and neither case goes above the top border. Centring example: top 20, border
     * 0, content 300, total 100 gives 20+150-50 = 120.
     */
    private static int computeContentY(PageInfo page) {
        int top = page.getTopHeight() + page.getOuterBorder(16);
        if ((page.alignToPageValue & 0x10) == 16) return top;
        if ((page.alignToPageValue & 0x2) == 2)
            return Math.max(top, page.getTopHeight()
                    + page.getOuterBorder(16) + page.getContentHeight() / 2
                    - page.getTotalHeight() / 2);
        return Math.max(
                top,
                page.getTopHeight() + page.getOuterBorder(16)
                        + page.getContentHeight() - page.getTotalHeight());
    }

    public final void keyPressed(int keyCode) {
        System.currentTimeMillis();
        // Input is dropped while disabled and for 100 ms after lastSeen, which setPage and the
        // platform update.
        if ((inputEnabled)
                && (System.currentTimeMillis() - GekkoMIDlet.lastSeen > 100L)) {
            try {
                handleCommand(
                        GekkoMIDlet.translateKey(this,
                                keyCode), keyCode);
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public final void handleCommand(int code, int keyCode) {
        // -6 opens the menu only when items exist. Without items it falls through to the page, and
        // then only through the debounced branch below.
        if ((code == -6) && (hasMenuItems())) {
            showMenu();
        } else if ((code == 8) && (keyCode != 53) || (code == -6) || (code == -7)) {
            if (System.currentTimeMillis() - 250L > lastInputTime) {
                lastInputTime = System.currentTimeMillis();
                currentPage.onKeyPressed(keyCode, code);
            }
        } else {
            currentPage.onKeyPressed(keyCode, code);
        }
        if (currentPage.enabled) this.midlet.updateCurrent();
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        // Any touch switches the shared fastMode flag on, and nothing here turns it off.
        if (!GekkoMIDlet.fastMode) {
            GekkoMIDlet.fastMode = true;
        }
        System.currentTimeMillis();
        if ((System.currentTimeMillis() - GekkoMIDlet.lastSeen > 100L)
                && (inputEnabled)) {
            // A tap in the bottom bar acts as a soft key: the left half sends -6 and the right
            // half sends -7.
            if (pointerY > GekkoMIDlet.getHeight() - currentPage.getBottomHeight()) {
                if (pointerX < GekkoMIDlet.getWidth() / 2) {
                    handleCommand(-6, -6);
                } else {
                    handleCommand(-7, -7);
                }
            } else if (currentPage.scrollbarVisible) {
                // The scrollbar column is the rightmost scaled line height in pixels. Example:
                // width 240 and line height 20 make x > 220 the column. Taps above the thumb
                // scroll -20, taps below scroll +20, and taps on the thumb do nothing.
                if (pointerX <= GekkoMIDlet.getWidth()
                        - GekkoMIDlet.getScaledLineHeight()) {
                    currentPage.handleScrollDrag(pointerX, pointerY);
                } else if (pointerY < this.scrollBarY) {
                    currentPage.scrollBy(-20);
                } else if (pointerY > this.scrollBarY + this.scrollBarHeight) {
                    currentPage.scrollBy(20);
                }
            } else currentPage.handleScrollDrag(pointerX, pointerY);
            if (currentPage.enabled) this.midlet.updateCurrent();
        }
    }

    public final void pointerDragged(int pointerX, int pointerY) {
        System.currentTimeMillis();
        // Drags are forwarded only between the top and bottom bars, and never inside the scrollbar
        // column while a scrollbar shows.
        if ((pointerY > currentPage.getTopHeight())
                && (pointerY < GekkoMIDlet.getHeight() - currentPage.getBottomHeight())
                && ((!currentPage.scrollbarVisible) || (pointerX <= GekkoMIDlet.getWidth()
                - GekkoMIDlet.getScaledLineHeight())))
            currentPage.onPointerDragged(pointerX, pointerY);
    }

    public final void pointerReleased(int pointerX, int pointerY) {
        // Releases are forwarded with no bar, column or input-enabled check.
        currentPage.onPointerReleased(pointerX, pointerY);
    }

    public final void keyRepeated(int code) {
        if (repeatEnabled) keyPressed(code);
    }

    public static void disableInput() {
        inputEnabled = false;
    }

    public static void enableInput() {
        inputEnabled = true;
    }

    public final void commandAction(Command command, Displayable displayable) {
        int index;
        // The hint command or any index -7 becomes a -7 key press, and the title command or index
        // -6 becomes -6. Other commands cause no page event, but updateCurrent still runs.
        if (((index = ((CommandWithIndex) command).index) != -7) && (command != this.hintCommand)) {

            if ((index == -6) || (command == this.titleCommand)) {
                currentPage.onKeyPressed(-6, -6);
            }
        } else {
            currentPage.onKeyPressed(-7, -7);
        }
        this.midlet.updateCurrent();
    }

    public static void setOffsetX(int offset) {
        offsetX = offset;
    }

    private static int getOffsetX() {
        return offsetX;
    }

    public static void setOffsetY(int offset) {
        offsetY = offset;
    }

    private static int getOffsetY() {
        return offsetY;
    }

    public static void setViewWidth(int width) {
        viewWidth = width;
    }

    private static int getViewWidth() {
        return viewWidth;
    }

    public static void setViewHeight(int height) {
        viewHeight = height;
    }

    private static int getViewHeight() {
        return viewHeight;
    }

    /**
     * If markLayoutDirty was called, the viewport is widened to full screen before the paint
     * thread is woken.
     */
    public final void requestRepaint() {
        if (this.layoutDirty) updateViewports();
        this.refreshThread.requestRefresh();
    }

    public final void markLayoutDirty() {
        this.layoutDirty = true;
    }

    /**
     * Both static getters return the live arrays, not copies, so the paint thread's writes show up
     * in the view's own slots.
     */
    public static long[] getRefreshTimes(GameView view) {
        return view.refreshTimes;
    }

    public static Animated[] getRefreshers(GameView view) {
        return view.refreshers;
    }
}
