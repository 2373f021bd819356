package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Base class of a screen panel with a scrollable content area between a
 * header and a footer.
 */
public abstract class PageInfo
{

	// header data
	public String title = "";
	public String hint = "";
	public String footer = "";
	public String caption = "";
	public String status = "";

	public String name;

	public String[] panelNames = null;
	public String[] panelIds;
	public Object[] extras = null;
	public int contentOriginY;

	public boolean			enabled = true;

	public static GekkoMIDlet midlet;

	public PageInfo parent = null;

	public BoxStyle layout = new BoxStyle(ComponentContainer.defaultLayout);

	public int itemHeight = 20;
	public int scrollOffset = 0;

	public CommandWithIndex[]		getItems()
	{   
		return new CommandWithIndex[0];
	}


	/** Screen state: 1 idle, 2 open, 3 ready or busy, 4 done. */
	private int state = 1;

	/**
	 * Initializes the screen.
	 */
	public PageInfo()
	{
	}

	/**
	 * Initializes the screen.
	 * @param midlet The MIDlet this screen belongs to.
	 * @param id The ID of the screen.
	 */
	public PageInfo(GekkoMIDlet midlet, int id)
	{
		// The midlet field is static, so every constructor that takes a MIDlet replaces it for all
		// pages. The id argument is not kept.
		PageInfo.midlet = midlet;
	}


	public PageInfo(GekkoMIDlet midlet)
	{
		PageInfo.midlet = midlet;
	}


	/**
	 * Indicates if the screen is currently interactively used (e.g. key or pointer
	 * event handling).
	 * @return <b>true</b> if the screen is currently interactively used.
	 */
	public final boolean isActive()
	{
		// Only the idle state 1 is inactive. Open, ready, busy and done all count as active.
		return (state == 3 || state == 4 || state == 2);
	}


	/**
	 * Set the state to be ready.
	 */
	public void setStateReady()
	{
		state = 3;
	}

	/**
	 * Set the state to be done.
	 */
	public void setStateDone()
	{
		state = 4;
	}

	/**
	 * Marks the screen as done.
	 */
	public final void complete()
	{
		setStateDone();
	}


	/**
	 * Sets the state to be busy.
	 */
	public void setStateBusy()
	{
		// Busy reuses the ready value 3, so the two states cannot be told apart.
		state = 3;
	}

	/**
	 * Sets the state to be active.
	 */
	public final void setStateOpen()
	{
		state = 2;
	}


	/**
	 * Sets the state to idle.
	 */
	public void setStateIdle()
	{
		state = 1;
	}

	/**
	 * Performs the show operation. Does nothing by default.
	 */
	public void onShow() {
	}
	
	
	/**
	 * Gets the layout for this screen.
	 * @return The layout.
	 */
	public BoxStyle getLayout()
	{
		return layout;
	}


	/**
	 * Returns the inner border size of the given side.
	 * @param flag the side of the border.
	 * @return int border size
	 */
	public final int getInnerBorder(int flag)
	{
		return getLayout().getMargin(flag);
	}
	
	public final int getOuterBorder(int flag)
	{
		return getLayout().getPadding(flag);
	}

	/**
	 * Sets the width of the border in pixels.
	 * @param a The left border
	 * @param b The top border
	 * @param c The right border
	 * @param d The bottom border
	 */
	public final void setPadding(int a, int b, int c, int d)
	{
		getLayout().setMargins(a, b, c, d);
	}
	
	/**
	 * Sets the width of the border in pixels.
	 * @param a The left border
	 * @param b The top border
	 * @param c The right border
	 * @param d The bottom border
	 */
	public final void setMargins(int a, int b, int c, int d)
	{
		getLayout().setPaddings(a, b, c, d);
	}

	/**
	 * Sets the border width of one side in pixels.
	 * @param side The side, a Graphics constant (TOP, BOTTOM, LEFT or RIGHT).
	 * @param value The border width.
	 */
	public final void setPadding(int side, int value)
	{
		getLayout().setMargin(side, value);
	}
	

	
	public final void setPanelNames(String[] labels, String[] values)
	{
		// A second call only prints a warning and still replaces both arrays.
		if( panelNames != null )
		{
		  System.err.println("Warning: don't initialize twice - ContentPanel.setPanelNames: " + labels[0]);
		}
		
		// Names and ids are matched by index, hence the length check. Both arrays are kept by
		// reference, not copied.
		if( labels.length != values.length )
		{
			throw new IllegalArgumentException("There must be exactly one panel name per panel id");
		}
		this.panelIds = values; 
		this.panelNames = labels; 
	}
	
	
	public final int getContentHeight()
	{
		// This is the screen height less the measured header and footer: 320 less 40 and 30 gives
		// 250.
		return GekkoMIDlet.getHeight() - (getTopHeight() + getBottomHeight());
	}	
	

	/**
	 * Returns the screen width.
	 * @return The screen width.
	 */
	public static int getScreenHeight()
	{
		return GekkoMIDlet.getWidth();
	}
	

	/**
	 * Gets the total height of the content including its top and bottom borders.
	 * @return The total content height.
	 */
	public int getTotalHeight()
	{
		int borderh = getOuterBorder(Graphics.TOP) + getOuterBorder(Graphics.BOTTOM);
		borderh += getInnerBorder(Graphics.TOP) + getInnerBorder(Graphics.BOTTOM);
		return getBodyHeight() + borderh; 
	}

	/**
	 * Gets the total width of the content including its left and right borders.
	 * @return The total content width.
	 */
	public final int getOuterWidth()
	{
		int borderh = getOuterBorder(Graphics.LEFT) + getOuterBorder(Graphics.RIGHT);
		borderh += getInnerBorder(Graphics.LEFT) + getInnerBorder(Graphics.RIGHT);
		return getBodyWidth() + borderh; 
	}

	
	/**
	 * Determines if the contents of the screen can be scrolled to see all
	 * items, that is the content is larger than the internal screen height.
	 * @return true if scrolling should be used, false otherwise.
	 */
	public final boolean isScrollable()
	{
		// Compares body plus vertical borders with the content area: a 300 pixel total in a 250
		// pixel area scrolls.
		if (getTotalHeight() > getContentHeight())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Gets the top offset of the content area, relative to the top of the
	 * screen: the header height plus the top borders.
	 * @return The top offset for the content.
	 */
	public final int getHeightTop()
	{
		return getTopHeight() + getOuterBorder(Graphics.TOP) + getInnerBorder(Graphics.TOP);
	}
	
	/**
	 * Gets the bottom offset of the content area, relative to the top of the
	 * screen: the screen height minus the footer height and the bottom borders.
	 * @return The bottom offset for the content.
	 */
	public final int getHeightBottom()
	{
		return GekkoMIDlet.getHeight() - (getBottomHeight() 
				+ getOuterBorder(Graphics.BOTTOM) + getInnerBorder(Graphics.BOTTOM));
	}
	
	

	/**
	 * Handles a key event. Can be overloaded in the specific screens if desired.
	 * @param keyCode The key code.
	 * @param action The game action of the key.
	 */
	public void onKeyPressed(int keyCode, int action)
	{
	}


	/**
	 * Handles a pointer drag on the scrollbar.
	 * @return if the event was handled
	 */
	public boolean handleScrollDrag(int x, int y) {
		int borderRight = getOuterWidth() - getOuterBorder(Graphics.RIGHT);
		// The hit strip is the scrollbar width just left of borderRight, exclusive at both ends.
		// With no scrollbar it is empty and nothing is handled.
		if ((x > (borderRight - getScrollbarWidth())) && (x < borderRight)) {
			// y is taken from the content top, less half of scrollOffset, and scaled from content
			// height to total height: 100 pixels into 200 with 400 total gives 200.
			setScrollPos(((y - scrollOffset / 2 - getHeightTop()) * getTotalHeight()) / getContentHeight());
			return true;
		}								
		return false;		
	}

	public void onPointerDragged(int x, int y)
	{
		
	}
	
	
	public void onPointerReleased(int x, int y)
	{
		
	}


	/**
	 * -1 means no saved position.
	 */
	private int savedScrollPos = -1;	
	
	public final void restoreScroll() { 
		if( savedScrollPos >= 0)
		{
			// The value is assigned directly, so the clamping in setScrollPos is not applied. The
			// saved value is cleared either way.
			scrollPos = savedScrollPos;
		}
		savedScrollPos = -1;
	}
	
	
	
	public final void scrollBy( int delta)
	{
		setScrollPos(scrollPos+delta);
	}
	

	public void drawStatus(Graphics g, int x, int y, String title, String hint)
	{
		if( !GekkoMIDlet.isBlackBerry() )
		{
			midlet.drawFooter(g, title, hint);
		}
	}
	
	public void paintContent(Graphics g, int x, int y, Bounds clip)
	{
	}

	
	public void drawHeader(Graphics g, int x, int y)
	{
		midlet.drawHeader(g, this);
	}


	public void paintBody(Graphics g, int x, int y, int w, int h)
	{
		getLayout().paintBackground(g, x, y, w, h, true, null, null);
	}

	public HitArea paintScrollTrack(Graphics g, int x, int y, int w, int h)
	{
		return getLayout().fillBox(g, x, y, w, h);
	}

	public void paintScrollThumb(Graphics g, int x, int y, int w, int h)
	{
		getLayout().fillBlack(g, x, y, w, h);
	}


	public final void sendMessage( String type, String id, String content)
	{
		sendMessage(type, id, content, null, null);
	}
	
	public final void sendMessageWithId( String type, String id, String content, int objectId)
	{
		sendMessage(type, id, content, null, new Integer(objectId));
	}

	
	
	public static void sendMessage( String type, String id, String content, OptInPanel parent, Object source)
	{
        midlet.game.showPanelNoStack("gekkoMessagePanel", new Object[]{type, id, content, parent, source});
	}
	

	
	public void open( String panelId, Object currentData, Object extraData)
	{
		name = panelId;
		// Opening records the name, sets state 2 and scrolls to the top. The data arguments are not
		// used here.
		state = 2;
		scrollPos = 0;
	}
	
	public final boolean isNamed( String screenName)
	{
		// Returns false while name is still null. A null screenName throws NullPointerException.
		return screenName.equals(name);
	}
	

	public int getFooterHeight()
	{
		return 0;
	}
	
	/** Horizontal offset of the page body while a page slides in (SlideTransition). */
	public static int contentOffset = 0;

	public static int getHeaderOffset()
	{
		return contentOffset;
	}
	
	
	public int		scrollPos = 0;
	public int		alignToPageValue = 0;

	public final void setScrollPos( int p)
	{
		// Clamps to the range 0 through body height less visible height: body 500, visible 200 and
		// p 400 give 300. Content shorter than the view gives 0.
		if (p  + getVisibleHeight() > getBodyHeight())
		{
			p = getBodyHeight() - getVisibleHeight();
		}
		if (p<0)
		{
			p = 0;
		}
		scrollPos = p;
	}

	public int getBottomHeight()
	{
		int bottom = 0;

		if( !GekkoMIDlet.isBlackBerry())
		{
			// The footer height is drawFooter's return value, drawn under a 0 by 0 clip that is
			// reset afterwards. The lock on GameView.graphics is held for the whole sequence.
			synchronized (GameView.graphics)
			{
				Graphics g = GameView.graphics;
				Device.setClip(g, 0, 0,  0, 0);
				bottom = midlet.drawFooter(g, "", "");
				Device.resetClip(g);
			}
		}		
		
		return bottom;
	}

	public int getTopHeight()
	{
		int top = 0;

		synchronized (GameView.graphics)
		{
			Graphics g = GameView.graphics;

			Device.setClip(g, 0, 0,  0, 0);
			
			top = midlet.drawHeader(g, this);

			Device.resetClip(g);
		}	
		return top;

	}
	
	
	public final int getVisibleHeight()
	{
		// Content height less the top and bottom outer and inner borders. setScrollPos uses it as
		// the window size.
		return getContentHeight() - (getOuterBorder(Graphics.TOP) + getOuterBorder(Graphics.BOTTOM)
				+ getInnerBorder(Graphics.TOP) + getInnerBorder(Graphics.BOTTOM));
	}
	
	
	public final int getAvailableHeight()
	{
		int borderh = getOuterBorder(Graphics.LEFT) + getOuterBorder(Graphics.RIGHT);
		borderh += getInnerBorder(Graphics.LEFT) + getInnerBorder(Graphics.RIGHT);
		borderh += scrollbarVisible ? getScrollbarHeight() : 0;
		return getScreenHeight() - borderh; 
	}


	public abstract int getBodyHeight();


	public abstract int getBodyWidth();



	public boolean	scrollbarVisible = false;

	public int getScrollbarWidth()
	{
		if( scrollbarVisible )
		{
			return BoxStyle.getScreenWidth();
		}
		else
		{
			return 0;
		}
	}

	public int getScrollbarHeight()
	{
		if( scrollbarVisible )
		{
			return BoxStyle.getScreenHeight();
		}
		else
		{
			return 0;
		}
	}
	
	public static Object getPendingData()
	{
		return null;
	}
	
	public static Object getCachedData()
	{
		return null;
	}
	
	
}
