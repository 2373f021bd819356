/*
 * A content item that draws a fixed message across the full screen width, placed in its box by the
 * vertical alignment bits in flags.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * A label that displays a text vertically centered, at the top or at the
 * bottom of its box.
 * */
public class ValueBox extends ContentItem
{
	private String text;


	public ValueBox( String msg)
	{
		this.text = msg;
	}

	/**
	 * Width is always the screen width, whatever the text length.
	 */
	public final int getWidth()
	{
		return GekkoMIDlet.getWidth();
	}

	public final void onActivate()
	{
	}

	public void paint(LayoutBox ps, Graphics g, boolean selected, int x, int w, int y, int h)
	{
		if ( getText() == null )
		{
			return;
		}


		// A zero or negative box size skips painting.
		if (w > 0 && h > 0)
		{
			// th is the wrapped text height at width w; for example, with h=100 and th=30,
			// centring draws at y+35 and bottom alignment at y+70.
			int th = TextPainter.measureText(getText(), w, getStyle());
			// VCENTER is checked first, so it wins when several bits are set; if none of VCENTER,
			// TOP or BOTTOM is set, nothing is drawn.
			if ((flags & Graphics.VCENTER) > 0)
			{
				TextPainter.drawText(g, getText(), x, y + (h - th) / 2,  w, h, ps.getStyle(), ps.isActive());
			}
			else if ((flags & Graphics.TOP) > 0)
			{
				TextPainter.drawText(g, getText(), x, y,  w, h, ps.getStyle(), ps.isActive());
			}
			else if ((flags & Graphics.BOTTOM) > 0)
			{
				TextPainter.drawText(g, getText(), x, y + h - th,  w, h, ps.getStyle(), ps.isActive());
			}
		}
	}

	public int getHeight()
	{
		if( this.getText() == null )
		{
			return 0;
		}
		
		// Height is the wrapped text height at the available width less the start and end padding.
		return TextPainter.measureText( getText(), availableWidth - paddingStart - paddingEnd, ComponentContainer.defaultLayout);
	}
	

	public String getText()
	{
		return text;
	}

}
