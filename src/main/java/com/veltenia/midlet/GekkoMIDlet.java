/*
 * Base MIDlet that boots a game UI on a background thread and adapts input and layout to the
 * device it runs on. startApp runs initialize once, which builds the shared style objects and the
 * GameView, then starts a thread that runs runGame. That thread waits on a shared lock until
 * finishLoading has sized the layout from the screen width and set initialized. It then registers
 * the standard panels and hands control to the subclass through initGame and showFirstPage. Static
 * fields hold the screen size, spacing, device flags and current view for the whole program.
 */
package com.veltenia.midlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.TextRenderer;
import unnamed.RedBox;
import unnamed.PlatformFactory;
import unnamed.PageInfo;
import unnamed.CommandMenuPanel;
import unnamed.ComboBoxPanel;
import unnamed.Device;
import unnamed.BoxStyle;
import unnamed.Environment;
import unnamed.GameView;
import unnamed.ComponentContainer;
import unnamed.DeviceQuirks;
import unnamed.PanelNavigator;

public abstract class GekkoMIDlet extends MIDlet {
    /**
     * Number of earlier sessions folded into averageMinutes; both are static, so the average spans
     * instances within one VM.
     */
    private static int sessionCount = 0;
    /**
     * Start of the current session in epoch milliseconds; -1 means no session has started yet, so
     * setupGame records no duration.
     */
    public static long lastStartTime = -1;
    private static int averageMinutes = 0;
    public static String title = "";
    /* Fields */
    private static boolean lowMemory = false;
    public PanelNavigator game;
    public CommandMenuPanel commandMenu;
    /**
     * Provides the font loader and the style choice for the current screen size in finishLoading.
     */
    public Environment style;
    /**
     * Set in initialize to the same BoxStyle object as titleBarTheme and
     * ComponentContainer.defaultLayout, so a change through any one of them affects all three.
     */
    public BoxStyle softKeyBarTheme;
    public BoxStyle titleBarTheme;
    public RedBox resources;
    /**
     * Set once by finishLoading; runGame waits until it is true before building panels.
     */
    private boolean initialized;
    public static Display display;
    public static int itemSpacing = 4;
    public static boolean fastMode = false;
    private static boolean inGame = false;
    private static int height = 0;
    private static int width = 0;
    private static Random random;
    private static int lineHeight = 6;
    private static int softKeyHeight = 10;
    private static int padding = 4;
    private static GameView currentView;
    public static long lastSeen;

    /**
     * Destroy the application
     * 
     */
    public void requestExit() {
        // Same path as exit: destroyApp then notifyDestroyed.
        exit();
    }

    /**
     * Exit
     */
    public final void exit() {
        destroyApp(true);
    }

    /**
     * Application Pause Logic
     */
    public void pauseApp() {
        // After a successful startApp the page is marked busy while paused; before that, a pause
        // ends the MIDlet.
        if (this.started) {
            try {
                GameView.currentPage.setStateBusy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.exit();
        }
    }

    /**
     * Application Destroy Logic.
     * 
     * @param unconditional Unused
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();

    }

    /**
     * Translate a platform specific keycode into a GameCanvas constant.
     * 
     * @param keyCode The keyCode
     * @return The translated keycode
     * @param canvas The GameCanvas for which to translate.
     */
    public static int translateKey(GameCanvas canvas, int keyCode) {

        int canvasKey;

        // On platforms named SONY the soft keys -6 and -7 pass through unchanged, ahead of every
        // other rule.
        if ((keyCode == -6 || keyCode == -7) && getPlatform().toUpperCase().indexOf("SONY") >= 0) {
            canvasKey = keyCode;
        } else {
            // This is for compatibilty with different devices!
            if (getPlatform().toUpperCase().indexOf("NOKIA") >= 0
                    || (getPlatform().toUpperCase().indexOf("PANASONIC") >= 0 && getPlatform().toUpperCase().indexOf("X70") >= 0)) {

                // Fixed code table for Nokia and the Panasonic X70: -1 to -4 map to the arrows, -5
                // or 10 to FIRE, and -8 or 8 to the special code -10101, which also sets the
                // low-memory flag.
                if (keyCode == -1) {
                    canvasKey = GameCanvas.UP;
                } else if (keyCode == -2) {
                    canvasKey = GameCanvas.DOWN;
                } else if (keyCode == -3) {
                    canvasKey = GameCanvas.LEFT;
                } else if (keyCode == -4) {
                    canvasKey = GameCanvas.RIGHT;
                } else if (keyCode == -5 || keyCode == 10) {
                    canvasKey = GameCanvas.FIRE;
                } else if (keyCode == -8 || keyCode == 8) {
                    canvasKey = -10101;
                    setLowMemory(true);
                } else {
                    canvasKey = keyCode;
                }

                // These two models are flagged low-memory on any key press, whatever the key.
                if (getPlatform().toUpperCase().indexOf("NOKIAE71") > -1 || getPlatform().toUpperCase().indexOf("NOKIAE61") > -1) {
                    setLowMemory(true);
                }
            }

            else {
                canvasKey = 0;

                // Other devices are matched by key name, so any name containing FIRE or SEL, such
                // as SELECT, becomes FIRE.
                if (canvasKey == 0 && ((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("FIRE") >= 0) {
                    canvasKey = GameCanvas.FIRE;
                } else if (canvasKey == 0 && ((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("SEL") >= 0) {
                    canvasKey = GameCanvas.FIRE;
                }

                // A soft key is identified by its name: one containing 1 or LEFT becomes -6 and
                // one containing 2, 4 or RIGHT becomes -7. The right test runs second, so a name
                // matching both ends as -7; for example SOFT1 gives -6.
                if (((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0 || ((Canvas) canvas).getKeyName(
                        keyCode).toUpperCase().indexOf("SELECTION") >= 0) {

                    if (((Canvas) canvas).getKeyName(keyCode).indexOf("1") >= 0
                            || ((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("LEFT") >= 0) {
                        canvasKey = -6;
                    }

                    if (((Canvas) canvas).getKeyName(keyCode).indexOf("2") >= 0
                            || ((Canvas) canvas).getKeyName(keyCode).indexOf("4") >= 0
                            || ((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("RIGHT") >= 0) {
                        canvasKey = -7;
                    }
                } else if (((Canvas) canvas).getKeyName(keyCode).toUpperCase().equals("SK2(LEFT)")) {
                    canvasKey = -6;
                } else if (((Canvas) canvas).getKeyName(keyCode).toUpperCase().equals("SK1(RIGHT)")) {
                    canvasKey = -7;
                }

                // A CLEAR or C key that nothing above mapped becomes -10101 and sets the
                // low-memory flag.
                if (canvasKey == 0 && (((Canvas) canvas).getKeyName(keyCode).toUpperCase().indexOf("CLEAR") >= 0 ||
                ((Canvas) canvas).getKeyName(keyCode).toUpperCase().equals("C"))) {
                    canvasKey = -10101;
                    setLowMemory(true);
                }

                // BlackBerry codes override the name rules: 8 acts as clear, 10 and -8 as FIRE,
                // the listed character codes all as 9, 131 or 2 as LEFT, 132 or 5 as RIGHT, and 35
                // passes through.
                if (isBlackBerry()) {
                    if (keyCode == 8) {
                        canvasKey = -10101;
                        setLowMemory(true);
                    } else if (keyCode == 10) {
                        canvasKey = GameCanvas.FIRE;
                    } else if (keyCode == -8) {
                        canvasKey = GameCanvas.FIRE;
                    } else if (keyCode == 114 || keyCode == 117 || keyCode == 97 || keyCode == 115 || keyCode == 100 || keyCode == 102
                            || keyCode == 101 || keyCode == 120 || keyCode == 69 || keyCode == 103 || keyCode == 114 || keyCode == 104
                            || keyCode == 106 || keyCode == 107 || keyCode == 108 || keyCode == 99 || keyCode == 98 || keyCode == 110
                            || keyCode == 109 || keyCode == 32 || keyCode == 48 || keyCode == 82 || keyCode == 89 || keyCode == 65
                            || keyCode == 83 || keyCode == 68 || keyCode == 70 || keyCode == 71 || keyCode == 72 || keyCode == 74
                            || keyCode == 75 || keyCode == 76 || keyCode == 88 || keyCode == 78 || keyCode == 77 || keyCode == 67
                            || keyCode == 85 || keyCode == 95 || keyCode == 36 || keyCode == 165) {
                        canvasKey = 9;
                    } else if (keyCode == 131 || keyCode == 2) {
                        canvasKey = GameCanvas.LEFT;
                    } else if (keyCode == 132 || keyCode == 5) {
                        canvasKey = GameCanvas.RIGHT;
                    } else if (keyCode == 35) {
                        canvasKey = 35;
                    }
                }

                // Only when no rule produced a key does the canvas's standard game action decide
                // the result.
                canvasKey = canvasKey == 0 ? ((Canvas) canvas).getGameAction(keyCode) : canvasKey;
            }
        }

        return canvasKey;
    }

    /**
     * Applies the default style settings once the screen size is known and
     * releases the game thread waiting in runGame().
     */
    public final void finishLoading() {

        // Guards against repeated calls, so the style defaults are applied and the lock notified
        // once.
        if (this.initialized) {
            return;
        }

        // Style Default Information
        //
        ComponentContainer.defaultLayout.setNormalBox(0xffff0000, 1, 0xff000000, 0);
        ComponentContainer.defaultLayout.setBackColors(0x000000ff, 0xffffffff);
        ComponentContainer.defaultLayout.setBorderColors(0xffff0000, 0xff000000);
        ComponentContainer.defaultLayout.setPlainBox(0xff000000, 1, 0xff000000, 0);
        ComponentContainer.defaultLayout.backColor = 0xff000000;
        ComponentContainer.defaultLayout.setFocusColor(0xffffffff);
        ComponentContainer.defaultLayout.fontLoader = this.style;
        // getWidth() must already hold the screen width. For a 240-pixel width, the soft-key
        // height is 12, the padding 12 and the line height 6; at the initial width of 0 all three
        // are 0.
        setSoftKeyHeight(getWidth() / 20);
        setPadding(getSoftKeyHeight());
       
        
        setLineHeight(getPadding()/2);
       

        // The style is chosen from the screen size after the spacing above is set, and onReady
        // runs only after the style is in place.
        int selStyle = this.style.selectStyle(getWidth(), getHeight());
        ComponentContainer.defaultLayout.setStyle(selStyle);
        onReady();

        // initialized is set before the notify so that runGame, on waking, sees true and leaves
        // its wait loop.
        this.initialized = true;

        try {
            synchronized (lock) {
                lock.notify();
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        } catch (Error ie) {
            ie.printStackTrace();
        }

    }

    /**
     * Called once the default style is set up; subclasses may override.
     */
    public void onReady() {

    }

    /**
     * Tells startApp whether to initialize or to resume, and tells pauseApp whether to pause or
     * exit.
     */
    private boolean started = false;

    public void startApp() throws MIDletStateChangeException {

        try {
            // The platform calls startApp again after a pause, and that path only restores the
            // display instead of building everything again.
            if (this.started) {
                resume();
                return;
            }

            this.initialize();
            this.started = true;
        } catch (Error e) {
            e.printStackTrace();
            // Errors are rethrown after logging; ordinary exceptions are logged and swallowed,
            // leaving started false.
            throw e;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * runGame waits in one-second steps while this is false before showing the first page.
     */
    private volatile boolean finished = true;
    private Object lock;

    /**
     * Subclasses return a panel name here to show a panel before initGame runs; null shows none.
     */
    public String getStartupText() {
        return null;
    }

    public final void initialize() {

        // The lock must exist before the game thread starts, because runGame and finishLoading
        // both synchronize on it.
        this.lock = new Object();

        Device.init();
        GekkoMIDlet.display = Display.getDisplay(this);

        display.numColors();
        GekkoMIDlet.random = new Random(System.currentTimeMillis());

        // Style stuff
        this.style = new Environment();
        // One BoxStyle becomes the default layout and both bar themes, and the resource object is
        // built from that same instance.
        ComponentContainer.defaultLayout = new BoxStyle();
        this.softKeyBarTheme = ComponentContainer.defaultLayout;
        this.titleBarTheme = ComponentContainer.defaultLayout;

        this.resources = new RedBox(ComponentContainer.defaultLayout);

        // Canvas stuff
        setCurrentView(new GameView(this));
        display.setCurrent(getCurrentView());

        try {
            // Any failure while applying device quirks is ignored so startup continues.
            DeviceQuirks.applyDeviceQuirks(this, getCurrentView());
        } catch (Throwable t) {

        }

        // The game runs on its own thread so startApp returns at once while runGame waits for
        // finishLoading.
        Thread t = new Thread() {
            public final void run() {
                GekkoMIDlet.this.runGame();
            }
        };
        t.start();
    }

    private void runGame() {
        // Device detection runs before the wait, so it sees whatever width and height are set at
        // that moment.
        detectDevice();

        // Waits in one-second slices; the timeout also covers a notify sent before this thread
        // reached wait. The flag is checked again inside the lock for the same reason.
        while (!this.initialized) {

            synchronized (this.lock) {
                if (!this.initialized) {
                    try {
                        this.lock.wait(1000);

                    } catch (InterruptedException ie) {
                    }
                }
            }
        }

        // The navigator is created only after layout is known, since the panels registered next
        // depend on it.
        this.game = new PanelNavigator(this);

        setupGame();

        try {
            String startupText = getStartupText();
            if (startupText != null) {
                game.showPanel(startupText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        try {
            initGame();
            // After the subclass's initGame the navigator's stack is cleared, before the first
            // page is shown.
            this.game.clearStack();
            // Polls once a second until finished is true, then runs showFirstPage().
            while (!this.finished) {
                synchronized (this) {
                    this.wait(1000);
                }
            }

            PlatformFactory.initBlackberryKeys();
            this.showFirstPage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void showFirstPage();

    public abstract void initGame();

    public static void detectDevice() {

        if (GekkoMIDlet.getPlatform().toUpperCase().indexOf("NOKIAE90") > -1) {

            // On the E90 a portrait or square screen (width no greater than height) clears the
            // low-memory flag, and a wider one sets it.
            if (GekkoMIDlet.getWidth() <= GekkoMIDlet.getHeight()) {
                GekkoMIDlet.setLowMemory(false);
                return;
            }
            GekkoMIDlet.setLowMemory(true);
        }

        else if (GekkoMIDlet.getPlatform().toUpperCase().indexOf("NOKIAE71") > -1 || GekkoMIDlet.getPlatform().toUpperCase().indexOf("NOKIAE61") > -1) {
            GekkoMIDlet.setLowMemory(true);
        }

    }

    /**
     * Setup Game
     */
    private void setupGame() {

        this.commandMenu = new CommandMenuPanel(this, this.resources);
        this.game.registerPanel(this.commandMenu);

        ComboBoxPanel comboPanel = new ComboBoxPanel(this);
        this.game.registerPanel(comboPanel);

        // Keeps a running average of session length in whole minutes. For example, an average of
        // 10 over 2 sessions and a new gap of 16 minutes gives (20 + 16) / 3 = 12; integer
        // division truncates, and a negative gap from a clock change is skipped.
        if (lastStartTime != -1) {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - lastStartTime;
            long minutes = time / 60000;
            if (minutes >= 0) {
                averageMinutes = (averageMinutes * sessionCount + (int) minutes) / (sessionCount + 1);
                sessionCount++;
            }
        }

        // The current start time is stored for the next setupGame call, the first of which only
        // records it.
        lastStartTime = System.currentTimeMillis();
    }

    public static void repaintCurrent() {
        if (getCurrentView() == null) {
            return;
        }

        getCurrentView().requestRepaint();
    }

    public final void updateCurrent() {
        // Holds the view's monitor so the viewport update and the repaint request run together
        // relative to other code locking the same view.
        synchronized (getCurrentView()) {
            getCurrentView().updateViewports();
            repaintCurrent();
        }
    }

    public void goBack() {
        this.game.popPanel();
    }

    public static void log(String message) {
        // An empty name makes the two-argument log print the message with no bracketed prefix.
        log("", message);
    }

    private void resume() {

        // Puts the game view back on screen and marks the current page done, reversing the busy
        // state set in pauseApp.
        GekkoMIDlet.display.setCurrent(getCurrentView());

        try {
            GameView.currentPage.setStateDone();
        } catch (Throwable t) {
            // Do nothing.
        }
    }

    /**
     * Log
     * 
     * @param name The name
     * @param message The message.
     */
    public static void log(String name, String message) {
        // Output is printed only when the platform string contains SUNMICROSYSTEMS or
        // SONYERICSSON; on other devices log prints nothing. getPlatform returns uppercase text,
        // which these uppercase tests rely on.
        if ((getPlatform().indexOf("SUNMICROSYSTEMS") > -1) || (getPlatform().indexOf("SONYERICSSON") > -1)) {
            if (name.length() > 0) {
                System.out.println("[" + name + "]: " + message);
            } else {
                System.out.println(message);

            }
        }
    }

    public static Image loadImage(String path) {
        // Returns null when the image cannot be created; the failure is only logged.
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Error e) {
            log("GekkoMIDlet.loadImage", "ERROR ON LOAD: " + path);
        } catch (Exception e) {
            log("GekkoMIDlet.loadImage", "EXCEPTION ON LOAD: " + path);
        }
        return image;
    }

    /**
     * Draw Header
     * 
     * @param g The graphics
     * @param title The title
     * @return The header height
     */
    public int drawHeader(Graphics g, PageInfo title) {
        TextRenderer font = this.titleBarTheme.normalOrSelected(false);
        // The font's key field serves as the bar height here and in drawFooter.
        int fontHeight = font.key;
        g.setColor(this.titleBarTheme.getBackColor(true));
        g.fillRect(0, 0, getWidth(), fontHeight);
        // The caption is cut to the screen width with a ".." suffix and centred, and the bar
        // height is returned so callers can lay out content below it.
        String txt = font.truncateText(title.caption, getWidth(), "..");
        font.drawText(g, txt, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
        return fontHeight;
    }

    /**
     * Draw footer.
     * 
     * @param g The graphics
     * @param leftLabel The left label
     * @param rightLabel The right label
     * @return The footer height.
     */

    public int drawFooter(Graphics g, String leftLabel, String rightLabel) {
        // No soft-key bar is drawn on BlackBerry, and the returned height of 0 leaves the full
        // screen to content.
        if (isBlackBerry()) {
            return 0;
        }
        g.setColor(this.softKeyBarTheme.getBackColor(true));
        TextRenderer font = this.softKeyBarTheme.normalOrSelected(false);
        int fontHeight = font.key;
        g.fillRect(0, getHeight() - fontHeight, getWidth(), fontHeight);
        String[] parts = fitLabels(leftLabel, rightLabel, font);
        // Labels are inset 4 pixels from each edge, the left one left-aligned and the right one
        // right-aligned.
        font.drawText(g, parts[0], 4, getHeight() - fontHeight, Graphics.TOP | Graphics.LEFT);
        font.drawText(g, parts[1], getWidth() - 4, getHeight() - fontHeight, Graphics.TOP | Graphics.RIGHT);
        return fontHeight;
    }

    public static String[] fitLabels(String left, String right, TextRenderer font) {
        int leftWidth = font.measureText(left);
        int rightWidth = font.measureText(right);
        // Each label gets half of the width left after the soft-key height and padding. For width
        // 240, soft-key height 12 and padding 12, gap is 108.
        int gap = (getWidth() - getSoftKeyHeight() - getPadding()) / 2;
        if (leftWidth > gap && rightWidth > gap) {
            return new String[] { font.truncateText(left, gap, "…"), font.truncateText(right, gap, "…")};
        }
        // With gap 108, labels of widths 150 and 40 fit together within 216 and are returned as
        // they are. Widths 200 and 40 do not fit, so maxShort is 240 - 40 = 200 and the wider left
        // label is cut to 188.
        if (leftWidth + rightWidth > 2 * gap) {
            int maxShort = getWidth() - Math.min(leftWidth, rightWidth);
            if (leftWidth > gap) {
                return new String[] { font.truncateText(left, maxShort - getSoftKeyHeight(), "…"), right};
            } else {
                return new String[] { left, font.truncateText(right, maxShort - getPadding(), "…")};
            }
        } else {
            return new String[] { left, right};
        }
    }

    /**
     * Draw the background
     * 
     * @param g The Graphics
     * @param topPos The top
     * @param height The height
     */
    public void drawBackground(Graphics g, int topPos, int height) {
        g.setColor(ComponentContainer.defaultLayout.getBackColor(false));
        g.fillRect(0, topPos, getWidth(), height);
    }

    public static int randomInt(int max) {

        // Returns a value from 0 to max - 1. For max 5, the remainder falls in 0 to 59 and
        // dividing by 12 gives 0 to 4. max must be positive, since max * 12 is the divisor.
        return Math.abs(GekkoMIDlet.random.nextInt()) % (max * 12) / 12;
    }

    public static boolean isDemo() {
        return false;
    }

    public static void setCurrentView(GameView canvas) {
        GekkoMIDlet.currentView = canvas;
    }

    public static GameView getCurrentView() {
        return GekkoMIDlet.currentView;
    }

    public static void setWidth(int width) {
        GekkoMIDlet.width = width;
    }

    public static int getWidth() {
        return GekkoMIDlet.width;
    }

    public static void setHeight(int height) {
        GekkoMIDlet.height = height;
    }

    public static int getHeight() {
        return GekkoMIDlet.height;
    }

    public static void setLineHeight(int lineHeight) {
        GekkoMIDlet.lineHeight = lineHeight;
    }

    public static int getScaledLineHeight() {
        if (GekkoMIDlet.isFastMode()) {
            // In fast mode the line step doubles, for example from 6 to 12 pixels.
            return lineHeight * 2;
        } else {
            return GekkoMIDlet.lineHeight;
        }
    }

    public static void setSoftKeyHeight(int softKeyHeight) {
        GekkoMIDlet.softKeyHeight = softKeyHeight;
    }

    public static int getSoftKeyHeight() {
        return softKeyHeight;
    }

    public static void setPadding(int padding) {
        GekkoMIDlet.padding = padding;
    }

    public static int getPadding() {
        return padding;
    }

    public static String getPlatform() {
        String platform;
        try {
            // When the property is absent, calling toUpperCase on the null value throws, and the
            // fallback text SYSTEMEX is returned.
            platform = System.getProperty("microedition.platform").toUpperCase();
        } catch (Exception e) {
            platform = "SYSTEMEX";
        }

        return platform;
    }

    /**
     * Is android.
     * 
     * @return true when running on Android.
     */

    public static boolean isAndroid() {
        String platform;
        // Unlike getPlatform, this checks the raw property for an exact, case-sensitive match with
        // android.
        if ((platform = System.getProperty("microedition.platform")) != null && "android".equals(platform)) {
            return true;
        }
        return false;
    }

    public static boolean isBlackBerry() {
        // Either RIM WIRELESS or BLACKBERRY in the platform string counts as a BlackBerry, which
        // changes key mapping and footer drawing.
        if (getPlatform().toUpperCase().indexOf("RIM WIRELESS") > -1 || getPlatform().toUpperCase().indexOf("BLACKBERRY") > -1) {
            return true;
        }

        return false;
    }

    public static void setLowMemory(boolean lowMemory) {
        GekkoMIDlet.lowMemory = lowMemory;
    }

    public static boolean isLowMemory() {
        return GekkoMIDlet.lowMemory;
    }

    public static void setInGame(boolean inGame) {
        GekkoMIDlet.inGame = inGame;
    }

    public static boolean isInGame() {
        return GekkoMIDlet.inGame;
    }

    public static boolean isFastMode() {
        return fastMode;
    }

    public static void runGameThread(GekkoMIDlet gekkoMIDlet) {
        // Runs runGame on the caller's thread instead of the one started by initialize.
        gekkoMIDlet.runGame();
    }

}
