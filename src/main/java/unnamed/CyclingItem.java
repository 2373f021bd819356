/*
 * Cycles through a set of animation frames, passing painting and size queries to the innermost
 * item of whichever frame is current. It registers itself as a refresher with the current view
 * when built and when shown, and unregisters when hidden. nextDelay moves to the next frame, wraps
 * at the end, asks for a repaint and returns the time of the next switch.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class CyclingItem extends AnimationFrame implements Animated
{
	private AnimationFrame[] items;
	private int currentIndex = 0;
	/**
	 * Parallel to items: durations[i] is how many milliseconds item i stays current, so both
	 * arrays need the same length.
	 */
	private int[] durations;

	public CyclingItem(AnimationFrame[] items, int[] durations)
	{
		currentIndex = 0;
		this.items = items;
		this.durations = durations;
		GekkoMIDlet.getCurrentView().addRefresher(this);
	}
	
	public CyclingItem()
	{
	}

	public final void paint(LayoutBox parent, Graphics g, boolean active,
                            int x, int width, int y, int height)
	{
		if (getCurrentItem() == null)
		{
			return;
		}

		Device.setClip(g, x, y, width, height);
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, so x,y is the item's top-left corner.
		getCurrentItem().paint(g, x, y, 20);
		Device.resetClip(g);
	}

	public final VisualItem getCurrentItem()
	{
		// Asks the current frame for its own current item, so nested frames resolve down to a
		// single VisualItem.
		return items[currentIndex].getCurrentItem();
	}

	public final int getPreferredHeight()
	{
		if (getCurrentItem() != null)
		{
			return getCurrentItem().getPreferredHeight();
		}
		else
		{
			return 0;
		}
	}

	public final int getPreferredWidth()
	{
		if (getCurrentItem() != null)
		{
			return getCurrentItem().getPreferredWidth();
		}
		else
		{
			return 0;
		}
	}

	// Moves to the next item and returns the time at which it should switch again
	public final long nextDelay()
	{
		long now = System.currentTimeMillis();
		currentIndex++;
		// Wraps around: with three items, index 2 becomes 3 and then 0.
		currentIndex %= items.length;
		GekkoMIDlet.repaintCurrent();
		// Uses the duration of the newly current item; for example, now 1000 and durations[0] 500
		// give 1500.
		return now + durations[currentIndex];
	}

	public final void onShow()
	{
		super.onShow();
		GekkoMIDlet.getCurrentView().addRefresher(this);
	}

	public final void onHide()
	{
		super.onHide();
		GekkoMIDlet.getCurrentView().removeRefresher(this);
	}

}
