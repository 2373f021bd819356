package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The configuration of a brochure: application ids, colours, the popup menu entries and the pages
 * in paging order.
 */
public class ComponentConfig {
    // Application
    public String label;
    public String description;
    public String targetId;
    public String minValue;
    public String maxValue;

    // Resources, names without the leading slash
    public String resourceName;
    public String iconName;
    public String soundName;

    // Colours
    public int actionCode;
    public int textColor;
    public int highlightColor;
    public int borderColor;
    public int backColor;
    public int focusColor;
    public int shadowColor;
    public int selectedColor;
    public int offset;
    public int gradientEnd;
    public int spacing;
    public int headerStyle;
    public int footerStyle;
    public int highlightStyle;
    public int widthPercent;
    public int heightPercent;

    public int columns;

    // Splash: disabled shows the trial band, hidden the logo; either keeps the splash up
    public boolean disabled;
    public boolean hidden;

    // -7 does nothing on the special item
    public boolean wrapText;

    // Popup menu entries, each {type, label, id}; type is "page" or "action"
    public String[][] entries;

    // The pages (MenuItem), in paging order
    public Vector items;

    // Named tables (StringTable), such as the frames of an animation
    public Hashtable attributes;

    public ComponentConfig() {
        items = new Vector();
        attributes = new Hashtable();
    }

    /**
     * Appends a page; pages are paged through in the order they are added.
     */
    public final void addItem(MenuItem item) {
        items.addElement(item);
    }

    /**
     * @return The page with the given id, or null if there is none.
     */
    public final MenuItem findItemByName(String id) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.id != null && item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The special item is a page shown before the regular ones. No page of this configuration is
     * marked as one, so there is none.
     * @return null.
     */
    public final MenuItem getSpecialItem() {
        return null;
    }

    /**
     * @return The first page that is not the special item, or null if there is none.
     */
    public final MenuItem getFirstRegularItem() {
        MenuItem special = getSpecialItem();
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) != special) {
                return (MenuItem) items.elementAt(i);
            }
        }
        return null;
    }

    /**
     * @return The last page that is not the special item, or null if there is none.
     */
    public final MenuItem getLastItem() {
        MenuItem special = getSpecialItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.elementAt(i) != special) {
                return (MenuItem) items.elementAt(i);
            }
        }
        return null;
    }

    /**
     * @return The page after the given one, or null at the end or for an unknown page.
     */
    public final MenuItem getNextItem(MenuItem item) {
        int index = items.indexOf(item);
        if (index < 0 || index + 1 >= items.size()) {
            return null;
        }
        return (MenuItem) items.elementAt(index + 1);
    }

    /**
     * @return The page before the given one, or null at the start or for an unknown page.
     */
    public final MenuItem getPreviousItem(MenuItem item) {
        int index = items.indexOf(item);
        if (index <= 0) {
            return null;
        }
        return (MenuItem) items.elementAt(index - 1);
    }

    /**
     * @return The first send-a-friend page, or null if there is none.
     */
    public final MenuItem getFocusedItem() {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.sendFriend) {
                return item;
            }
        }
        return null;
    }

    /**
     * A page entry of the menu names its page: a page without a title takes the entry's label.
     */
    public final void applyEntries() {
        for (int i = 0; i < entries.length; i++) {
            if ("page".equals(entries[i][0])) {
                MenuItem item = findItemByName(entries[i][2]);
                if (item != null && item.title == null) {
                    item.title = entries[i][1];
                }
            }
        }
    }

    /**
     * Moves the special item, if any, behind the regular pages, so paging never reaches it
     * before them.
     */
    public final void moveSpecialItemsToEnd() {
        MenuItem special = getSpecialItem();
        if (special != null && items.removeElement(special)) {
            items.addElement(special);
        }
    }

    /**
     * @return The splash image path, "/" when there is none.
     */
    public final String getResourcePath() {
        return "/" + (resourceName == null ? "" : resourceName);
    }
}
