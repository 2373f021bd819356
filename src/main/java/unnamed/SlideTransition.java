/*
 * Animates a page change by moving GameView offsets and view sizes along a sine curve. It runs as
 * a refresher once startDisplay registers it, and each nextDelay call draws one frame. While
 * active, applyEnter moves the current page's parts away until holdDuration elapses. Then the
 * scene's panel is replaced, startTime restarts, and applyExit brings the new page's parts from
 * off-screen offsets back to zero. After a further holdDuration the offsets are reset, the
 * refresher is removed and the scene is told the panel is done. startTime is static and shared by
 * all instances.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

public final class SlideTransition
	implements Animated, ViewportController
{
	/**
	 * Length of each phase; both phase-end checks compare elapsed time against it.
	 */
	public static int holdDuration = 500;
	/**
	 * Scales only the enter progress. With both durations at 500, progress reaches 100 just as the
	 * enter phase ends.
	 */
	public static int slideDuration = 500;
	/**
	 * -1 means not yet chosen; chooseRandomModes fills any mode field still at -1, and setModes
	 * can replace the choices later.
	 */
	private int horizontalMode;
	private int horizontalAlt;
	private int verticalMode;
	private int verticalAlt;
	private PanelNavigator scene;
	private PageInfo callback;
	private boolean active;
	public static long startTime;
	private final GameView owner;

	public SlideTransition(GameView owner)
	{
		this.owner = owner;
		horizontalMode = -1;
		horizontalAlt = -1;
		verticalAlt = -1;
		verticalMode = -1;
		chooseRandomModes();
	}

	/**
	 * Returns the current time plus 50 ms, not an interval.
	 */
	public final long nextDelay()
	{
		long stamp = System.currentTimeMillis();
		if(active)
		{
			animateIn();
		}
		else
		{
			animateOut();
		}
		return stamp+50;
	}

	public final void startDisplay(PanelNavigator scene, PageInfo callback)
	{
		this.scene = scene;
		this.callback = callback;
		// animateIn disables input again when it replaces the panel.
		GameView.disableInput();
		active = true;
		SlideTransition.startTime = System.currentTimeMillis();
		GekkoMIDlet.getCurrentView().addRefresher(this);
	}

	public final void setModes(int horizontalMode, int horizontalAlt, int verticalMode, int verticalAlt)
	{
		this.horizontalMode = horizontalMode;
		this.horizontalAlt = horizontalAlt;
		this.verticalMode = verticalMode;
		this.verticalAlt = verticalAlt;
	}

	private void chooseRandomModes()
	{
		if(horizontalMode == -1)
		{
			// randomInt(100) % 3 picks one of three modes: horizontal from 6, 2 and 5, vertical
			// from 1, 2 and 5. The alternates pick 5 or 2. Mode 0 is never picked here, only
			// through setModes.
			switch(GekkoMIDlet.randomInt(100)%3)
			{
				case 0:
					horizontalMode = 6;
					break;
				case 1:
					horizontalMode = 2;
					break;
				case 2:
					horizontalMode = 5;
					break;
			}

		}
		if(horizontalAlt == -1)
		{
			switch(GekkoMIDlet.randomInt(100)%2)
			{
				case 0:
					horizontalAlt = 5;
					break;
				case 1:
					horizontalAlt = 2;
					break;
			}
		}
		if(verticalAlt == -1)
		{
			switch(GekkoMIDlet.randomInt(100)%2)
			{
				case 0:
					verticalAlt = 5;
					break;
				case 1:
					verticalAlt = 2;
					break;
			}
		}
		if(verticalMode == -1)
		{
			switch(GekkoMIDlet.randomInt(100)%3)
			{
				case 0:
					verticalMode = 1;
					break;
				case 1:
					verticalMode = 2;
					break;
				case 2:
					verticalMode = 5;
					break;
			}
		}
	}

	private void animateIn()
	{
		long curtime = System.currentTimeMillis();
		// The enter phase also ends early when there is no current page. startTime restarts so
		// that exit progress counts from the switch.
		if(curtime <= startTime + holdDuration && GameView.currentPage != null)
		{
			applyEnter();
			owner.midlet.updateCurrent();
		}
		else
		{
			active = false;
			startTime = System.currentTimeMillis();
			scene.replacePanel(callback);
			GameView.disableInput();
		}
	}

	private void animateOut()
	{
		// The frame is applied before the time check, so the last frame runs past progress 100;
		// resetOffsets then sets every offset to zero.
		applyExit();
		long curtime = System.currentTimeMillis();
		if(curtime > startTime + holdDuration)
		{
			resetOffsets();
			owner.removeRefresher(this);
			scene.panelDoneWith(callback);
		}
		owner.midlet.updateCurrent();
	}

	private static void resetOffsets() {
		GameView.setOffsetX(0);
		GameView.setOffsetY(0);
		GameView.setViewWidth(0);
		GameView.setViewHeight(0);
		PageInfo.contentOffset = 0;
	}

	// progress is in percent and is mapped onto 0..90 degrees of the scaled sine
	private static int scaledOffset(int size, int progress) {
		// Integer division truncates the angle: progress 33 gives 90*33/100, which is 29 degrees.
		return (size * MathUtil.sin((90 * progress) / 100)) / 1000;
	}

	/**
	 * scaledOffset minus size, capped at 0. It starts at -size when progress is 0 and rises toward
	 * 0, so the exit phase brings each part back from one size away.
	 */
	private static int clampedOffset(int size, int progress) {
		return Math.min(0, ((size * MathUtil.sin((90 * progress) / 100)) / 1000) - size);
	}

	private void applyEnter() {
		// Percent of slideDuration elapsed: 250 ms of 500 gives 50. Progress is not capped at 100.
		int offset = (int)(100L*(System.currentTimeMillis() - startTime)/slideDuration);

		// All offsets change while the view's lock is held, so code synchronizing on the same view
		// sees them change together.
		synchronized(GekkoMIDlet.getCurrentView())
		{
			// Mode 2 moves offsetX negative and mode 5 positive, by up to the screen width. Mode 6
			// moves offsetY negative by up to the page's top height, and mode 0 holds both at
			// zero.
			switch (horizontalMode)
			{
				case 0:
					GameView.setOffsetX(0);
					GameView.setOffsetY(0);
					break;
				case 2:
					GameView.setOffsetX(-scaledOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setOffsetY(0);
					break;
				case 5:
					GameView.setOffsetX(scaledOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setOffsetY(0);
					break;
				case 6:
					GameView.setOffsetX(0);
					GameView.setOffsetY(-scaledOffset(GameView.currentPage.getTopHeight(), offset));
					break;
			}
			// The view width follows the same width-based curve for modes 2 and 5, and mode 1
			// grows the view height by up to the page's bottom height.
			switch(verticalMode)
			{
				case 0:
					GameView.setViewWidth(0);
					GameView.setViewHeight(0);
					break;
				case 1:
					GameView.setViewWidth(0);
					GameView.setViewHeight(scaledOffset(GameView.currentPage.getBottomHeight(), offset));
					break;
				case 2:
					GameView.setViewWidth(-scaledOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setViewHeight(0);
					break;
				case 5:
					GameView.setViewWidth(scaledOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setViewHeight(0);
					break;
			}
		}
	}

	private void applyExit()
	{
		// Exit progress is a percent of holdDuration, not slideDuration.
		int offset = (int)(100L*(System.currentTimeMillis() - startTime)/holdDuration);

		synchronized(GekkoMIDlet.getCurrentView())
		{
			// Signs mirror applyEnter: under mode 2 the x offset returns from minus the width, and
			// under mode 5 from plus the width, to 0.
			switch (horizontalMode)
			{
				case 0:
					GameView.setOffsetX(0);
					GameView.setOffsetY(0);
					break;
				case 2:
					GameView.setOffsetX(clampedOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setOffsetY(0);
					break;
				case 5:
					GameView.setOffsetX(-clampedOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setOffsetY(0);
					break;
				case 6:
					GameView.setOffsetX(0);
					GameView.setOffsetY(clampedOffset(GameView.currentPage.getTopHeight(), offset));
					break;
			}
			// The new page's body slides in from the left (2) or the right (5).
			switch (verticalAlt)
			{
				case 2:
					PageInfo.contentOffset = clampedOffset(GekkoMIDlet.getWidth(), offset);
					break;
				case 5:
					PageInfo.contentOffset = -clampedOffset(GekkoMIDlet.getWidth(), offset);
					break;
			}
			switch(verticalMode)
			{
				case 0:
					GameView.setViewWidth(0);
					GameView.setViewHeight(0);
					break;
				case 1:
					GameView.setViewWidth(0);
					GameView.setViewHeight(-clampedOffset(GameView.currentPage.getBottomHeight(), offset));
					break;
				case 2:
					GameView.setViewWidth(clampedOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setViewHeight(0);
					break;
				case 5:
					GameView.setViewWidth(-clampedOffset(GekkoMIDlet.getWidth(), offset));
					GameView.setViewHeight(0);
					break;
			}
		}
	}

	/**
	 * Navigation is allowed unless a panel is sliding in; the slide out runs on the new panel.
	 */
	public final boolean canNavigate() {
		return !active;
	}

	public final boolean isPersistent() {
		return true;
	}
}
