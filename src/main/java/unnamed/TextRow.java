/*
 * One-line text row backed by a PersistentValue under the given key. Activation forwards a fire
 * key to the value, and the row paints the value's text inside a box one line plus 4 pixels high.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

import javax.microedition.lcdui.Graphics;

public final class TextRow extends ContentItem {

	private PersistentValue view = null;
	private String key;
	private boolean persist = false;

	public TextRow(PageScreen owner, String key, boolean persist, int flags) {
		view = new PersistentValue(key, persist);
		view.parent = owner;
		this.key = key;
		this.persist = persist;
		// A cached value wins. Otherwise the row starts empty, and only a persisting row records
		// that empty value in the cache.
		if(MIDlet.cache.get(this.key) != null) {
			view.setText((String)MIDlet.cache.get(this.key));
		}else{
			if(this.persist){
				MIDlet.cache.put(this.key, "");
			}
			view.setText("");
		}

	}
	public final void onActivate(){
		// Firing the row goes through the value holder's key handling, where FIRE opens the text box.
		view.handleKey(-5, 8);
	}

	
	public final void paint(LayoutBox style, Graphics g, boolean focus, int x,int areaWidth,
			int y, int height) {
		g.setColor(22, 11, 22);
		// The box spans the content width of the owner's grandparent, less x and the row's
		// padding.
		int w = owner.parent.parent.getContentWidth() - x - paddingStart - paddingEnd;

		g.drawRect(x, y-5, w, height);
		Device.drawBox(g, x, y-5, w-3, height);

		g.drawString(view.getText(), x+3, y-3, Graphics.LEFT
				| Graphics.TOP);

		Device.resetClip(g);
		
	}

	public final int getHeight() {
		return ComponentContainer.defaultLayout.normalOrSelected(true).key+4;
	}


	public final int getPreferredHeight() {
		return ComponentContainer.defaultLayout.getWidth();
	}
	
}
