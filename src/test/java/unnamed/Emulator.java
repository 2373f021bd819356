package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import server.BrochureServer;

/**
 * Test helper: starts the brochure in MicroEmulator headless as the README does (the project's
 * classes on the system class path), presses the device's keys and waits for panels and output.
 * Each test class runs in its own JVM (see pom.xml), so every class starts the MIDlet afresh.
 * Every start points the MIDlet (JAD attribute Server-URL) at the stand-in server on 127.0.0.1.
 */
public final class Emulator {
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** Condition polled by waitFor. */
    public interface Condition {
        boolean holds();
    }

    private Emulator() {
    }

    /** The stand-in server the MIDlet is pointed at. */
    public static HttpServer server;

    /** Starts the MIDlet, its server working from an empty folder, and waits for the first page. */
    public static void start() {
        start(folder());
    }

    /** Starts the stand-in server on a free port working from data, then the MIDlet pointed at it. */
    public static void start(File data) {
        try {
            server = BrochureServer.start(0, data);
            File jad = File.createTempFile("brochure", ".jad");
            FileWriter out = new FileWriter(jad);
            out.write("Server-URL: " + serverUrl() + "\n");
            out.close();
            start(new String[] {"--propertiesjad", jad.getPath()});
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String serverUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A new empty folder. */
    public static File folder() {
        try {
            File folder = File.createTempFile("brochure", "");
            folder.delete();
            folder.mkdir();
            return folder;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void start(String[] extra) {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                synchronized (output) {
                    output.write(b);
                }
                console.write(b);
            }
        }, true));
        String[] args = new String[5 + extra.length];
        args[0] = "--rms";
        args[1] = "memory";
        args[2] = "--appclassloader";
        args[3] = "system";
        System.arraycopy(extra, 0, args, 4, extra.length);
        args[args.length - 1] = "com.veltenia.brochure.MIDlet";
        Headless.main(args);
        waitForPanel("page");
    }

    /** Everything printed since the start. */
    public static String output() {
        synchronized (output) {
            return output.toString();
        }
    }

    /** Presses and releases a key through the emulator's display, then lets the page settle. */
    public static void press(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        pause(350);
    }

    /** Taps the screen at x, y. */
    public static void tap(int x, int y) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        pause(350);
    }

    /** Types text into the native TextBox on the display and presses its OK command, as a user would. */
    public static void type(String text) {
        pause(500);
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox)
                javax.microedition.lcdui.Display.getDisplay(PageInfo.midlet).getCurrent();
        box.setString(text);
        try {
            java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            java.util.Vector v = (java.util.Vector) commands.invoke(box);
            for (int i = 0; i < v.size(); i++) {
                javax.microedition.lcdui.Command command = (javax.microedition.lcdui.Command) v.elementAt(i);
                if (command.getCommandType() == javax.microedition.lcdui.Command.OK) {
                    MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, box);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        pause(500);
    }

    public static PageInfo current() {
        return GameView.currentPage;
    }

    /** The markup of the text items in row i of a cell-list page. */
    public static String rowText(PageScreen page, int i) {
        LayoutBox row = ((MenuList) page.focusedComponent).items[i];
        StringBuffer text = new StringBuffer();
        for (int j = 0; j < row.children.length; j++) {
            if (row.children[j] instanceof TextItem) {
                text.append(((TextItem) row.children[j]).getText());
            }
        }
        return text.toString();
    }

    public static void waitForPanel(final String name) {
        waitFor("panel " + name, new Condition() {
            public boolean holds() {
                return current() != null && name.equals(current().name) && current().isActive();
            }
        });
        pause(200);
    }

    public static void waitForOutput(final String text) {
        waitFor("output " + text, new Condition() {
            public boolean holds() {
                return output().indexOf(text) >= 0;
            }
        });
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; current panel "
                        + (current() == null ? null : current().name));
            }
            pause(50);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
