/*
 * Screen that asks for the latest application version and offers download links. Each
 * setStateReady() starts a new check with the page store's targetId and maxValue. onEvent() then
 * either builds a two-item list of jad and jar links or reports that there is no new version.
 * Selecting a link hands its URL to the platform and destroys the midlet. The arrow and soft keys
 * move among the store's page items relative to the returnPanel and errorReturnPanel that open()
 * received.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * This screen checks to see if there is a new version of the application for
 * downloading.
 */
public final class VersionCheckPanel extends ComponentContainer implements ActionListener {
    /**
     * Filled lazily by the constructor the first time an instance is created, and reused after
     * that.
     */
    public static Class textBoxClass;
    public static Class menuListClass;

    private TextBoxScreen textPanel;
    private MenuList downloadList;
    private MenuItem returnPanel;
    /**
     * Supplies the check parameters and the page items used for previous and next navigation.
     */
    private ComponentConfig dataSource = null;
    private MenuItem errorReturnPanel;

    // History
    public CommandWithIndex[] options;

    // Page data
    private UpdateInfo versionInfo;

    // The parent midlet
    private MIDlet midlet;

    public VersionCheckPanel(MIDlet midlet, ComponentConfig pageStore) {
        super(midlet);

        this.midlet = midlet;
        dataSource = pageStore;

        textPanel = (TextBoxScreen) createAndAddComponent(textBoxClass == null ? (textBoxClass = TextBoxScreen.class) : textBoxClass, MIDlet.headerStyle);
        downloadList = (MenuList) createAndAddComponent(menuListClass == null ? (menuListClass = MenuList.class) : menuListClass, MIDlet.headerStyle);

        title = Labels.menu;
        hint = Labels.back;

        // The download list holds focus so that onSelect() acts on the chosen link.
        focusComponent(downloadList);
        setPanelNames(new String[] { "latest_version" }, new String[] { "vs" });
    }

    /**
     * panelId and dataStore are ignored. Entries that are missing or of another type keep whatever
     * value the field had before.
     */
    public final void open(String panelId, Object dataStore, Object dataObject) {
        if (dataObject instanceof Object[]) {
            Object[] panels = (Object[]) dataObject;

            if (panels.length >= 1 && panels[0] instanceof MenuItem) {
                errorReturnPanel = (MenuItem) panels[0];
            }
            if (panels.length >= 2 && panels[1] instanceof MenuItem) {
                returnPanel = (MenuItem) panels[1];
            }
        }
    }

    public final void setStateReady() {
        startCheck();
        super.setStateReady();
    }

    private void startCheck() {

        ((Widget) textPanel).setText("Please wait while checking for latest version...");

        // Both objects get the midlet's sync slot, and neither is kept in a field.
        new UpdateFetcher(midlet.getSyncSlot(), dataSource.targetId, dataSource.maxValue);
        new UpdateSender(midlet.getSyncSlot(), this);
    }

    /**
     * Handles the soft keys and the previous/next navigation keys.
     */
    public final void onKeyPressed(int action, int command) {
        // -3 and -4 step through page items; every key other than these and the soft keys goes to
        // the container.
        if (action != -7 && action != -6) {
            if (action != -3 && action != -4) {
                super.onKeyPressed(action, command);
            } else {
                // go to the previous item unless this is the first one
                if (action == -3 && returnPanel != dataSource.getFirstRegularItem()) {
                    ((GekkoMIDlet) midlet).game.showPanel("page", dataSource.getPreviousItem(this.returnPanel));
                }
                // go to the next item unless the last item is ended
                if (action == -4 && !dataSource.getLastItem().isEnd) {
                    ((GekkoMIDlet) midlet).game.showPanel("page", dataSource.getNextItem(this.returnPanel));
                    // After -3 there is no return, so control falls through to this check, which
                    // fails for -3 and leaves the method.
                    return;
                }
            }
        } else if (action == -7) {
            // Back goes to errorReturnPanel unless returnPanel is the store's first regular item,
            // in which case the key does nothing.
            if (returnPanel != dataSource.getFirstRegularItem()) {
                ((GekkoMIDlet) midlet).game.showPanel("page", this.errorReturnPanel);
                return;
            }
        } else if (action == -6) {
            // open the popup menu
            ((GekkoMIDlet) midlet).game.showPanelNoStack("popup", new Object[] { this.options, this.errorReturnPanel });
            // The popup is shown without stacking and receives the options together with
            // errorReturnPanel.
            return;
        }
    }

    public final void onSelect() {
        // The selected cell's action holds a URL built by onEvent().
        String url = ((CellItem) this.downloadList.getSelectedItem()).action;

        try {
            javax.microedition.midlet.MIDlet host = (javax.microedition.midlet.MIDlet) midlet;
            host.platformRequest(url.trim());
            host.notifyDestroyed();

        } catch (ConnectionNotFoundException e1) {
            // If the platform cannot handle the URL, the trace is printed and the midlet keeps
            // running; super.onSelect() runs either way.
            e1.printStackTrace();
        }
        super.onSelect();
    }

    public final void onEvent(int handlerId, Object data) {
        // Events with other handler ids leave versionInfo unchanged and rebuild from the previous
        // value.
        if (handlerId == 2)
            this.versionInfo = (UpdateInfo) data;

        // Links are offered only when jadName and buildId are both non-empty; jarName is not
        // checked.
        if (versionInfo.jadName != null && !"".equals(versionInfo.jadName) && versionInfo.buildId != null && !"".equals(versionInfo.buildId)) {

            LayoutBox cell0;

            // Example: buildId "42" and jadName "app.jad" give server + "/downloads/o/42/app.jad".
            cell0 = new CellItem(new ContentItem[] { new ScrollingLabel("Download jad file") });
            ((CellItem) cell0).action = new StringBuffer().append(MIDlet.server).append("/downloads/o/").append(versionInfo.buildId).append("/").append(versionInfo.jadName).toString();

            LayoutBox cell1 = new CellItem(new ContentItem[] { new ScrollingLabel("Download jar file") });
            ((CellItem) cell1).action = new StringBuffer().append(MIDlet.server).append("/downloads/o/").append(versionInfo.buildId).append("/").append(versionInfo.jarName).toString();

            // Replaces any earlier list, and the wait text is cleared once the links are shown.
            downloadList.setItems(new LayoutBox[] { cell0, cell1 });

            ((Widget) textPanel).setText("");
        } else {
            ((Widget) textPanel).setText("There is no new version available.");
        }
        ((GekkoMIDlet) midlet).updateCurrent();

    }

    /**
     * Converts a missing class into a NoClassDefFoundError that carries the same message.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
