package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import java.util.Stack;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Implements the panel stack and displaying, finding, navigating and restoring panels.
 * When a listener is set, the display of a panel is handed to it and further display
 * requests are queued until it reports that the panel is done.
 */
public final class PanelNavigator {
	// The main midlet
	private GekkoMIDlet midlet;

	// List of registered panels
	private PageInfo[] panels = null;

	// Stack of stacks
	private Stack[] stacks;

	// Status of the stack
	private boolean[] keepOnBack;

	// Currently selected stack index
	private int currentStack = 0;

	// Requested panel id and data
	private String rootPanelId = "";
	private Object rootData = null;

	// The current navigation listener
	private ViewportController listener;
	private boolean waitingForListener = false;
	private boolean queuedMode = false;

	// True if display request is being processed
	private boolean displaying;

	// Navigation history
	private PageTimer history;

	// Dispatched panels pending display
	private Object[] displayQueue = new Object[6];
	private int queueTail = 0;
	private int queueHead = 0;

	private int displayDepth = 0;

	/**
	 * Create a new panel navigator
	 * 
	 * @param midlet The host midlet.
	 */
	public PanelNavigator(GekkoMIDlet midlet) {
		// Default to first stack
		currentStack = 0;

		// Remember the midlet
		this.midlet = midlet;

		// Create a single stack
		initStacks(1, "", null);

		history = new PageTimer();
	}

	/**
	 * Initialize the specified number of stacks
	 * 
	 * @param size The number of stacks to create in a new group
	 * @param panelId A default panel id indicating where the stack would logically end at its lowest level.
	 * @param dataObject An object which serves as a default command for the default panel.
	 */
	private void initStacks(int size, String panelId, Object dataObject) {
		stacks = new Stack[size];
		keepOnBack = new boolean[size];
		for (int i = 0; i < size; i++) {
			stacks[i] = new Stack();
			keepOnBack[i] = false;
		}
		this.rootPanelId = panelId;
		this.rootData = dataObject;
	}

	/**
	 * Register a panel. Duplicate panel ids generate a warning.
	 * 
	 * @param panelInfo The panel information object.
	 */
	public final void registerPanel(PageInfo panelInfo) {

		if (this.panels != null) {
			PageInfo[] backup = new PageInfo[this.panels.length + 1];
			System.arraycopy(this.panels, 0, backup, 0, this.panels.length);
			this.panels = backup;
		} else {
			this.panels = new PageInfo[1];
		}

		int count = this.panels.length - 1;

		this.panels[count] = panelInfo;

		for (int i = 0; i < this.panels.length; i++) {
			for (int j = 0; j < this.panels[i].panelIds.length; j++) {
				for (int k = 0; k < panelInfo.panelIds.length; k++) {
					if (panelInfo != this.panels[i] && panelInfo.panelIds[k].equals(this.panels[i].panelIds[j])) {
						System.err.println("Found duplicate panel id: " + panelInfo.panelIds[k] + " for panel " + panelInfo.panelNames[k]);
					}
				}
			}
		}
	}

	/**
	 * Show a panel with an id and no additional data.
	 * 
	 * @param panelId The id of the panel.
	 */
	public final void showPanel(String panelId) {
		showPanel(panelId, null);
	}

	/**
	 * Show a panel with an id and additional data. 
	 * 
	 * @param panelId The id of the panel.
	 * @param dataObject Matching data for the panel.
	 */
	public final void showPanel(String panelId, Object dataObject) {
		showPanel(panelId, dataObject, true);
	}

	/**
	 * Show a panel with an id and a flag specifying whether the panel
	 * should be added onto the stack.
	 * 
	 * @param panelId The id of the panel.
	 * @param extraData Matching data for the panel.
	 * @param stackable If true the panel will appear stacked on previous panels.
	 */
	private void showPanel(String panelId, Object extraData, boolean stackable) {
		// Find the panel
		PageInfo panelInstance = findPanel(panelId);
		
		// Get the cached data
		Object cachedData = PageInfo.getCachedData();

		// Save current panel's data
		saveCurrentData();
		
		// Show the panel
		this.displayPanel(panelId, cachedData, extraData, stackable, panelInstance, null);
	}

	/**
	 * Show a panel with an id and a flag specifying whether the panel
	 * should be added onto the stack.
	 * 
	 * @param panelId The id of the panel.
	 * @param extraData Matching data for the panel.
	 * @param stackable If true the panel will appear stacked on previous panels.
	 * @param calledFrom The panel which should be marked as the parent panel.
	 */
	private void showPanelFrom(String panelId, Object extraData, boolean stackable, PageInfo calledFrom) {
		// Find the panel
		PageInfo panelInstance = findPanel(panelId);

		// Get the cached data
		Object cachedData = PageInfo.getCachedData();

		// Save current panel's data
		saveCurrentData();

		// Show the panel
		this.displayPanel(panelId, cachedData, extraData, stackable, panelInstance, calledFrom);
	}

	/**
	 * Show a panel with an id, given current data and a flag specifying whether the panel
	 * should be added onto the stack. The panel keeps its registered parent.
	 * 
	 * @param panelId The id of the panel.
	 * @param currentData The data to show the panel with.
	 * @param extraData Matching data for the panel.
	 * @param stackable If true the panel will appear stacked on previous panels.
	 */
	private void showPanelWith(String panelId, Object currentData, Object extraData, boolean stackable) {
		// Find the panel
		PageInfo panelInstance = findPanel(panelId);

		// Show the panel
		this.displayPanel(panelId, currentData, extraData, stackable, panelInstance, findPanel(panelId).parent);
	}

	/**
	 * Show a panel without adding it to the stack, with the current panel as its parent.
	 * 
	 * @param panelId The id of the panel.
	 * @param extraData Matching data for the panel.
	 */
	public final void showPanelNoStack(String panelId, Object extraData) {
		showPanelFrom(panelId, extraData, false, GameView.currentPage);
	}

	/**
	 * Navigate back if the current panel has the given id.
	 * 
	 * @param panelId The id of the panel to navigate back from.
	 */
	public final void goBackTo(String panelId) {	
		if (panelId.equals(GameView.currentPage.name)) {
			this.goBack();
		}
	}

	/**
	 * Function for processing back operations.
	 */
	public final void goBack() {
		
		this.popPanel();
	}

	/**
	 * A new panel was shown. Render it and replace the current panel.
	 */
	private void displayPanel(String panelId, Object currentData, Object extraData, boolean stacking, PageInfo panel, PageInfo parent) {
	
		System.out.println("DISPLAYING PANEL: " + panelId);
		
		if (displaying) {
			enqueueDisplay(panelId, currentData, extraData, stacking, panel, parent);
			return;
		}

		GameView currentCanvas = GekkoMIDlet.getCurrentView();
		currentCanvas.ensureGraphics();

		synchronized (currentCanvas) {
			// Switch to the next panel
			GameView.disableInput();

			PageInfo previous = GameView.currentPage;

			if (previous != null) {
				previous.setStateBusy();
			}

			displayDepth++;

			// Store the data for this panel
			panel.extras = new Object[] { panelId, currentData, extraData };

			// Keep track of this panel
			keepOnBack[currentStack] = stacking;
			if (stacking) {
				stacks[currentStack].addElement(panel.extras);				
			}

			// Set the parent
			panel.parent = parent;

			// Open this panel
			panel.open(panelId, currentData, extraData);
			
			// If we have a listener then hand the display over to it
			if (listener != null) {
				displaying = true;
				queuedMode = true;
				listener.startDisplay(this, panel);
			} else {
				if (previous != null && previous != parent) {
					previous.setStateOpen();
					previous.setStateIdle();
				}
				currentCanvas.setPage(panel);
				if (previous == null || panel != previous.parent) {
					panel.setStateReady();
				}
				currentCanvas.buildMenuItems();
				panel.setStateDone();
				GameView.enableInput();
			}

			// Record the navigation
			history.onNavigate(panel, panelId);
		}

		currentCanvas.requestRepaint();
		
		System.out.println("DISPLAYED PANEL :" + panelId);
	}

	/**
	 * Enqueue the panel for future display
	 */
	private void enqueueDisplay(String panelId, Object currentData, Object extraData, boolean stacking, PageInfo panel, PageInfo parent) {
		this.displayQueue[this.queueTail] = new Object[] { panelId, currentData, extraData, new Boolean(stacking), panel, parent };
		this.queueTail = (this.queueTail + 1) % this.displayQueue.length;

		// Handle overrun situation
		if (this.queueTail == this.queueHead) {
			System.out.println("Overrun in display queue!");
		}
	}

	/**
	 * Retrieve and display any panels that have been previously queued.
	 */
	private void drainQueue() {
		while (this.queueTail != this.queueHead) {
			// Get data
			String panelId = (String)((Object[])this.displayQueue[this.queueHead])[0];
			Object currentData = ((Object[])this.displayQueue[this.queueHead])[1];
			Object extraData = ((Object[])this.displayQueue[this.queueHead])[2];
			boolean stackable = ((Boolean)((Object[])this.displayQueue[this.queueHead])[3]).booleanValue();
			PageInfo panelInstance = (PageInfo)((Object[])this.displayQueue[this.queueHead])[4];
			PageInfo parentInstance = (PageInfo)((Object[])this.displayQueue[this.queueHead])[5];

			// Blank the item
			this.displayQueue[this.queueHead] = null;

			// Update head index
			this.queueHead = (this.queueHead + 1) % this.displayQueue.length;

			// Display the panel
			this.displayPanel(panelId, currentData, extraData, stackable, panelInstance, parentInstance);
		}
	}

	/**
	 * Sets the navigation listener, not waiting for it.
	 * 
	 * @param l
	 */
	private void setListener(ViewportController l) {
		// Default waitingForListener to false
		this.setListener(l, false);
	}

	/**
	 * Sets the navigation listener. The boolean argument is kept and checked when a
	 * displayed panel is done: if true the listener is then removed again.
	 * 
	 * @param navigationListener
	 * @param deferred
	 */
	public final void setListener(ViewportController navigationListener, boolean deferred) {
		this.listener = navigationListener;
		this.waitingForListener = deferred;
		this.queuedMode = false;
	}

	/**
	 * Return true if navigation is currently allowed.
	 */
	public final boolean canNavigate() {
		if (this.listener != null) {
			return this.listener.canNavigate();
		}

		return true;
	}

	/**
	 * Return true once a panel has been displayed, so there is something to paint.
	 */
	public final boolean isReady() {
		return displayDepth > 0;
	}

	/**
	 * Store the current data in the current panel's stack entry.
	 */
	private void saveCurrentData() {
		if (stacks[currentStack].isEmpty() || GameView.currentPage == null || GameView.currentPage.extras == null) {
			return;
		}
		
		GameView.currentPage.extras[1] = PageInfo.getPendingData();
		return;
	}

	/**
	 * Pop the specified number of items from the panel stack.
	 * 
	 * @param size Either a positive number indicating the size to trim the stack to
	 * or a negative number indicating the desired stack size reduction.
	 */
	public final void trimStack(int size) {
		// Nothing to trim if the stack is already empty and
		// there is no new size
		if (stacks[currentStack].size() == 0 && size == -1) {
			return;
		}
		
		if (size < 0) {
			stacks[currentStack].setSize(stacks[currentStack].size() + size);
		} else if (size < stacks[currentStack].size()) {
			stacks[currentStack].setSize(size);
		}
		stacks[currentStack].trimToSize();
	}

	/**
	 * Search the registered panels for the first one with the given panel name.
	 * 
	 * @param panelId The target panel name.
	 * @return The panel, or null if none was found.
	 */
	public final PageInfo findPanel(String panelId) {
		for (int i = 0; i < this.panels.length; i++) {
			if (panels[i] == null || panels[i].panelNames == null) {
				continue;
			}
			for (int j = 0; j < this.panels[i].panelNames.length; j++) {
				if (panelId.equals(panels[i].panelNames[j])) {
					return panels[i];
				}
			}
		}

		System.err.println("Unable to find panel: " + panelId);
		System.err.println("Registered panels:");
		for (int i = 0; i < this.panels.length; i++) {
			if (panels[i] == null || panels[i].panelNames == null) {
				continue;
			}
			for (int j = 0; j < this.panels[i].panelNames.length; j++) {
				System.err.println(panels[i].panelNames[j] + " (" + panels[i].panelIds[j] + ")");
			}
		}
		return null;
	}

	/**
	 * Navigates back to the parent or previous panel.
	 */
	public final boolean popPanel() {
		if (GameView.currentPage.parent != null) {
			restorePanel(GameView.currentPage.parent.extras);
			return true;
		} else if (stacks[currentStack].size() > 1 || (stacks[currentStack].size() == 1 && !keepOnBack[currentStack]))
		{
			restorePrevious();
			return true;

		} else {
			if (currentStack == 0) {
				midlet.requestExit();

			} else {
				clearStack();
				
				showPanel(rootPanelId, rootData);
			}
			return false;
		}
	}

	/**
	 * Pops the top of the navigation stack and restores the previous panel.
	 */
	private void restorePrevious() {
		if (keepOnBack[currentStack]) {
			stacks[currentStack].pop();
		}
		restorePanel((Object[]) stacks[currentStack].peek());
	}

	/**
	 * Restores a panel by id and data.
	 * 
	 * @param panelData The panel id, current data and extra data of the panel to restore.
	 */
	private void restorePanel(Object[] panelData) {
		// Retrieve values to restore
		String restoredPanelId = (String)panelData[0];
		Object restoredPanelCurrentData = panelData[1];
		Object restoredPanelExtraData = panelData[2];

		// Restore the previous panel without adding it to the stack (since it
		// remains on the stack)
		showPanelWith(restoredPanelId, restoredPanelCurrentData, restoredPanelExtraData, false);

		// Ensure that the current frame has the correct values
		GameView.currentPage.extras = panelData;

		// Enable keeping the panel on the stack when navigating backwards
		keepOnBack[currentStack] = true;
	}

	/**
	 * Clear the current panel stack
	 */
	public final void clearStack() {
		stacks[currentStack].removeAllElements();
		stacks[currentStack] = null;
		stacks[currentStack] = new Stack();
	}

	/**
	 * Process a "done" event.
	 * 
	 * @param panelId The target panel.
	 * @param dataObject The data to use when showing the target panel or null if no data is required.
	 */
	public final void panelDone(String panelId, Object dataObject) {

		if (GekkoMIDlet.isDemo()) {
			return;
		}

		// If the targetId is "quitnow" then quit the midlet
		if (panelId.equals("quitnow")) {
			PageInfo.midlet.requestExit();
			return;
		}

		// If the targetId is "back" then navigate backwards
		if (panelId.equals("back")) {
			popPanel();
			return;
		}
		
		// If the targetId is "request" then use the request launcher
		if (panelId.equals("request") ) {
			try {
				PageInfo.midlet.platformRequest((String)dataObject);
				return;
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}

		// Show the panel
		showPanel(panelId, dataObject);
	}

	/**
	 * Replace the current panel with the given one without changing the stack.
	 * 
	 * @param nextPage
	 */
	public final void replacePanel(PageInfo nextPage) {
		GameView currentCanvas = GekkoMIDlet.getCurrentView();
		currentCanvas.ensureGraphics();
		
		synchronized (GekkoMIDlet.getCurrentView()) {
			//Close the current panel
			PageInfo currentPage =  null;
			if (null != GameView.currentPage) {
				currentPage = GameView.currentPage;
				currentPage.setStateOpen();
				currentPage.setStateIdle();
				if(currentPage.parent != null) {
					currentPage.parent.setStateOpen();
					currentPage.parent.setStateIdle();
				
				}
			}
			
			//Render the new panel
			GekkoMIDlet.getCurrentView().setPage(nextPage);
			nextPage.setStateReady();
			GekkoMIDlet.getCurrentView().buildMenuItems();
		}
	}
	
	/**
	 * Indicates that a panel's display operation has finished and it is safe to
	 * begin a new display operation.
	 */
	public final void panelDoneWith(PageInfo page) {

		page.setStateDone();
		
		GameView.enableInput();

		if (this.waitingForListener && this.queuedMode) {
			this.setListener(null);
		}
		this.displaying = false;
		this.drainQueue();		
	}
}
