/*
 * A checkbox that mirrors its checked flag into MIDlet.cache as the string "true" or "false" under
 * key; each activation flips the flag and rewrites the entry. Its width comes from the default
 * layout's selected style, or 29 on Android. computeWidth has to run before paint, because
 * itemWidth starts at 0.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ToggleSetting extends CheckBox {
	private boolean checked;
	private int itemWidth;
	private String key;
	

	public final void paint(LayoutBox parent, Graphics g, boolean active,
			int x, int width, int y, int height) {
		// Offsets the check by half the item width from the left edge.
		int x2 = x + itemWidth / 2;
		
		
		Painter.drawCheck(g, parent.getStyle().getTextColor(active), x2, y, itemWidth,checked?1:4);
	}

	public ToggleSetting(boolean checked, String key, boolean smallFont) {
		super(checked);
		this.itemWidth = 0;
		
		this.key = key;
		this.checked = false;
		// Writes the initial state at once, so the cache holds a value for key before the first
		// toggle.
		MIDlet.cache.put(this.key, String.valueOf(this.checked));
	}

	public final int computeWidth() {
	    	itemWidth = ComponentContainer.defaultLayout.normalOrSelected(true).key;
	    	if (GekkoMIDlet.isAndroid()){
	    		itemWidth = 29;
	    	}
		return itemWidth;
	}


	public final int getWidth() {
		return itemWidth;
	}

	public final void onActivate() {
		checked = !checked;
		MIDlet.cache.put(key, String.valueOf(checked));
	}
	
}
