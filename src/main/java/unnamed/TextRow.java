package unnamed;

import com.veltenia.brochure.MIDlet;

import javax.microedition.lcdui.Graphics;

public final class TextRow extends ContentItem {

	private PersistentValue view = null;
	private String key;
	private boolean persist = false;

	/**
	 * The value comes from MIDlet.cache under key. If it is absent, persisted rows store an empty
	 * string there first.
	 */
	public TextRow(PageScreen owner, String key, boolean persist, int flags) {
		view = new PersistentValue(key, persist);
		view.owner = owner;
		this.key = key;
		this.persist = persist;
		if(MIDlet.cache.get(this.key) != null) {
			view.setValue((String)MIDlet.cache.get(this.key));
		}else{
			if(this.persist){
				MIDlet.cache.put(this.key, "");
			}
			view.setValue("");
		}

	}
	public final void onClear(){
		// Clearing goes through the value holder's key handling.
		view.handleKey(-5, 8);
	}

	
	public final void paint(LayoutBox style, Graphics g, boolean focus, int offset,int focusOffset,
			int width, int height) {
		g.setColor(22, 11, 22);
		int w = Settings.instance.metrics.getContentWidth() - offset - leftInset - rightInset;

		// The width parameter carries the y position of the box and text.
		g.drawRect(offset, width-5, w, height);
		Device.drawBox(g, offset, width-5, w-3, height);

		g.drawString(view.getText(), offset+3, width-3, Graphics.LEFT
				| Graphics.TOP);

		Device.resetClip(g);
		
	}

	public final int getPreferredWidth() {
		return ComponentContainer.defaultLayout.getMetrics(true).size+4;
	}


	public final int getPreferredHeight() {
		return ComponentContainer.defaultLayout.getWidth();
	}
	
}
