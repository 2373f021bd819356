package unnamed;

/**
 * One page of the configuration. The pages of a brochure are subclasses that fill these fields in
 * their constructors; ComponentConfig keeps them in paging order.
 */
public class MenuItem {
    // Page id, found by ComponentConfig.findItemByName and by "page:" links
    public String id;

    // Caption shown in the header; null when the page has none
    public String title;

    // The rows of the page, one TableSpec each
    public TableSpec[] items;

    // Header banner image and page background image, resource names without the leading slash
    public String imageName;
    public String backgroundImage;

    // Name of the header animation (a table in ComponentConfig.attributes), "" for none
    public String animationName;

    // Target of the header link
    public String link;

    // Page view: 11 carousel, 15 icon list, 20 text list, 22 grid, 23 image gallery, else cell list
    public int type;

    // Header height scale, 12 being 1
    public int height;

    // A send-a-friend page, opened as "sendFriendPanel"
    public boolean sendFriend;

    // The SMS goes out at once instead of asking for the opt-in first
    public boolean dialogRequired;

    // The page's buttons hand the typed value on as "tellafella" instead of sending the quiz answers
    public boolean useReporter;

    // The page paints no gradient of its own behind its rows
    public boolean hasBackdrop;

    // No page follows this one
    public boolean isEnd;

    // The page asks for a header preloader
    public boolean preload;

    // RSS settings of the page, null for none
    public Settings info;

    public MenuItem() {
    }

    /**
     * Sets the rows of the page.
     */
    public final void setRows(TableSpec[] rows) {
        this.items = rows;
    }
}
