/*
 * Reports a cached string to the game as the tellafella panel result: the value of whichever key
 * the cache enumeration yields last, or an empty string for an empty cache.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.util.Enumeration;

public final class TellafellaReporter implements Action {
  public final void perform(String value) {
    Enumeration e = MIDlet.cache.keys();
    String label = "";

    while(e.hasMoreElements()) {
      String key = (String)e.nextElement();
      label = (String)MIDlet.cache.get(key);
    }

    ((GekkoMIDlet)MIDlet.instance).game.panelDone("tellafella", label);
  }
}
