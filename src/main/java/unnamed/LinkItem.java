package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A label that shows an underlined link text and fires an action when
 * activated.
 */
public final class LinkItem extends ContentItem
{
	/** The label to show on the link. */
	private String label = "";
	/** Listener to fire when the link is activated. */
	private Action action;

	/**
	 * Generate a link item 
	 * @param itemLabel - the text shown on the link
	 * @param a - action, which fires when item is activated
	 */
	public LinkItem( String itemLabel, Action a)
	{
		// A null label is kept as is and paints as the text "null", through string concatenation.
		label = itemLabel;
		this.action = a;
		
	}


	/**
	 * Calls the listener, if there is one.
	 */
	public final void onActivate()
	{
		// Without a listener, activation does nothing. The listener always receives null.
		if (action != null)
		{
			action.perform(null);
		}
	}

	/**
	 * Paints the item left, top justified inside the currently set box.
	 * @param ps the current ParagraphStyle
	 * @param g The Graphics object to paint on.
	 * @param selected Indicates if the item is selected.
	 * @param x the X coordinate for the box.
	 * @param w The width of the box.
	 * @param y the Y coordinate for the box.
	 * @param h The height of the box.
	 */
	public final void paint( LayoutBox ps, Graphics g, boolean selected, int x, int w, int y, int h )
	{
		getStyle().normalOrSelected(selected);

		// The label is wrapped in bold and underline tags with a space on each side, and drawn 5
		// pixels above y.
		TextPainter.drawText( g, " <b><u>" + label+"</u></b> ", x, y-5,  w, h, this.getStyle(),  selected );
	}

	/**
	 * get the height of the label
	 */
	public final int getHeight()
	{
		TextRenderer s = getStyle().normalOrSelected(true);
		return s.key;
	}

	/**
	 * get the width of the button text
	 */
	public final int getWidth()
	{
		TextRenderer s = getStyle().normalOrSelected(true);
		return s.measureText(" " + label + " ");
	}

}
