/*
 * Marks the game view's layout dirty according to the handset, which it detects from system
 * properties, the platform string and the presence of vendor classes.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

public final class DeviceQuirks {
    public static void applyDeviceQuirks(GekkoMIDlet midlet, GameView gameView) {
        applyJ2meQuirks(midlet, gameView);
        // When the platform string contains SONYERICSSON or NOKIA, in any case, the method returns
        // early; every other platform is marked dirty whatever applyJ2meQuirks decided.
        if (GekkoMIDlet.getPlatform().toUpperCase().indexOf("SONYERICSSON") >= 0 || GekkoMIDlet.getPlatform().toUpperCase().indexOf("NOKIA") >= 0) {
            return;
        }
        gameView.markLayoutDirty();
    }

    private static void applyJ2meQuirks(GekkoMIDlet midlet, GameView gameView) {
        if ("j2me".equals(System.getProperty("microedition.platform"))) {
            try {
                // Class.forName throws instead of returning null for a missing class. A missing
                // Samsung class therefore ends in the empty catch, and a missing M3G loader ends
                // in the Throwable catch, which marks the layout dirty.
                if (Class.forName("com.samsung.util.Vibration") != null) {
                    try {
                        if (Class.forName("javax.microedition.m3g.Loader") == null) {
                            gameView.markLayoutDirty();
                        }
                    }
                    catch (Throwable throwable) {
                        gameView.markLayoutDirty();
                    }
                }
            }
            catch (ClassNotFoundException classNotFoundException) {
            }
        }
        "JP-8.3.2".equals(System.getProperty("com.sonyericsson.java.platform"));
    }

}
