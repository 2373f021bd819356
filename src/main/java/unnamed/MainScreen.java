/*
 * A screen that holds a content widget and a menu list, and builds the menu from the rows of a
 * page configuration plus a final Quit entry. open builds the items; setStateReady later puts them
 * in the menu, focuses it and clears the shared MIDlet cache, so open must run first. Select keys
 * and taps on the already selected item lead to onKeyPressed, which opens a page panel or runs an
 * action (update check, send to a friend, quit). The update check ends in onEvent, which either
 * reports that no version is available or hands a download URL to the platform and then destroys
 * the MIDlet.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class MainScreen extends ComponentContainer implements ActionListener {

    private MenuList menuList;
    
    private LayoutBox[] menuItems;

    private ComponentConfig pageData;

    private MIDlet midlet;

    /**
     * Class hooks read at construction. If one is null it is set to its default (BlankPanel,
     * MenuList) and stays set for later screens.
     */
    public static Class contentClass;
    public static Class menuClass;

    public MainScreen(final MIDlet midlet, ComponentConfig pageData) {
        super(midlet);
        this.pageData = pageData;
        this.midlet = midlet;

        try {
            // The content widget is added first, then the menu with the MIDlet's resources. The
            // menu is cast to MenuList, so any class put in menuClass must be a MenuList.
            Class contentCls = contentClass == null ? contentClass = BlankPanel.class : contentClass;
            addComponent((Widget) contentCls.newInstance());
            Class menuCls = menuClass == null ? menuClass = MenuList.class : menuClass;
            this.menuList = (MenuList)
                addComponentWithLayout((Widget) menuCls.newInstance(),
                ((GekkoMIDlet) midlet).resources);
        } catch(InstantiationException ex) {
        } catch(IllegalAccessException ex) { }
        setPadding(0, 0, 0, 0);
        title = Labels.ok;
        hint = Labels.back;

        setPanelNames(new String[] {"popup"}, new String[] {"pop"});
    }
    
    public final void open(String id, Object page, Object data) {
    	 super.open(id, page, data);
         // Items are rebuilt on every open, and setStateReady reads this array. Calling it before
         // any open would pass null to the menu.
         menuItems = buildMenuItems();
    }

    public final void setStateReady() {
        super.setStateReady();
        setMargins(0, 0, 0, 0);
        // The focused menu receives the items built by the last open.
        alignToPageValue = 32;
        setScrollPos(0);

        menuList.setItems(menuItems);
        focusComponent(menuList);
        
        // Clears the MIDlet-wide cache each time the screen becomes ready.
        if(MIDlet.cache.size() > 0) {
            MIDlet.cache.clear();
        }
    }

    public final boolean handleScrollDrag(int x, int y) {
        int totalWidth = GekkoMIDlet.getWidth();
        boolean result = false;

        // Right edge of the active strip. For a width of 240 it is 120 + 40 + 5 = 165.
        int threshold = (totalWidth / 2) + (totalWidth / 6) + 5;

        // Only drags that start in the bottom strip, between the screen height minus the bottom
        // height and the screen height, and left of the threshold are handled.
        int barRegion = getScreenHeight() - getBottomHeight();
        int firstSelected = menuList.selectedIndex;
        if(x >= 0 && x <= threshold && y >= barRegion &&
                y <= this.getScreenHeight()) {
            result = super.handleScrollDrag(x, y);
            int newSelectedItem = menuList.selectedIndex;
            // If the drag did not move the selection, it counts as pressing select on the current
            // item (action 8).
            if(newSelectedItem == firstSelected) {
                this.onKeyPressed(8, 8);
            }
        }
        return result;
    }

    public final void onKeyPressed(int key, int action) {
        switch (action) {
        // Action -7 only navigates back.
        case -7:
            ((GekkoMIDlet) this.midlet).game.goBack();
            break;
        case -6:
        // Actions -6 and 8 go back and then act on the selected menu entry, but only while the
        // menu has focus. Page entries open the "page" panel with the config item of the same
        // name. Action entries are matched by id.
        case 8:
            ((GekkoMIDlet) this.midlet).game.goBack();
            if(focusedComponent instanceof MenuList) {
                MenuEntry clickedItem =
                    (MenuEntry) menuList.getSelectedItem();
                if(clickedItem.isPage()) {
                    ((GekkoMIDlet) midlet).game.showPanel(
                            "page", pageData.findItemByName(clickedItem.id));
                }
                if(clickedItem.isAction()) {
                    if(clickedItem.id.equals("checkUpdate")) {
                        checkForUpdate();
                    }
                    if(clickedItem.id.equals("sendAFriend")) {
                        ((GekkoMIDlet) midlet).game.showPanel(
                                "sendFriendPanel", this.pageData.getFocusedItem());
                    }
                    if(clickedItem.id.equals("Quit")) {
                        this.midlet.requestExit();
                    }
                }
            }
            break;
        default:
            super.onKeyPressed(key, action);
            break;
        }
    }

    /**
     * Builds one more slot than there are config rows, and the last slot holds Quit. For three
     * rows, items 0 to 2 come from the rows and Quit is at index 3. Row columns 1, 0 and 2 fill
     * the same argument positions as the Quit entry's label, "action" and id.
     */
    private LayoutBox[] buildMenuItems() {
        LayoutBox[] items =
            new LayoutBox[pageData.entries.length + 1];

        for(int i = 0; i < items.length - 1; i++) {
                items[i] = new MenuEntry(
                        pageData.entries[i][1], pageData.entries[i][0],
                        pageData.entries[i][2], pageData, false);
        }

        items[items.length - 1] = new MenuEntry(
                Labels.quit, "action", "Quit", pageData, true);

        return items;
    }

    public final void paintBackground(Graphics g, int x, int y, int width, int height) {
        // Do nothing
    }

    public final void paintForeground(Graphics g, int left, int top) {
        // Do nothing
    }

    /**
     * Shows a wait message, then starts a fetcher for the configured target and a sender that is
     * given this screen.
     */
    private void checkForUpdate() {
        sendMessage("Please wait while checking for latest version...", "", "");
        new UpdateFetcher(midlet.getSyncSlot(), pageData.targetId, pageData.maxValue);
        new UpdateSender(midlet.getSyncSlot(), this);
    }

    public final void onEvent(int eventCode, Object data) {
        ((GekkoMIDlet) midlet).game.goBack();
        if(eventCode == 2) {
            UpdateInfo result = (UpdateInfo) data;
            // A null or empty jad name or build id means there is no update to install.
            if(result.jadName == null || "".equals(result.jadName) || result.buildId == null
                    || "".equals(result.buildId)) {
                sendMessage("There is no new version available.",
                        Labels.ok, "");
            } else {
                // For build "42" and jad "app.jad" this gives server + "/download/o/42/app.jad".
                String installUrl =
                    MIDlet.server + "/download/o/" +
                    result.buildId + "/" + result.jadName;
                try {
                    this.midlet.platformRequest(installUrl.trim());
                    // The MIDlet is destroyed only when the platform accepted the request; a
                    // ConnectionNotFoundException keeps it running.
                    this.midlet.notifyDestroyed();
                } catch(ConnectionNotFoundException cnfe) {
                    cnfe.printStackTrace();
                }
            }
        }

    }

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
     * block.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
