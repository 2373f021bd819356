package unnamed;

/**
 * One row of the popup menu: a scrolling label for a page or an action entry of the
 * configuration.
 */
public final class MenuEntry extends LayoutBox {
    // "page" or "action"
    private String type;

    // Page id or action name
    public String id;

    /**
     * @param label The text of the row.
     * @param type "page" or "action".
     * @param id The page id or the action name.
     * @param config The configuration the entry comes from.
     * @param last True for the closing row of the menu.
     */
    public MenuEntry(String label, String type, String id, ComponentConfig config, boolean last) {
        super(new ContentItem[] { new ScrollingLabel(label) });
        this.type = type;
        this.id = id;
    }

    /**
     * @return true if selecting the row opens the page named by id.
     */
    public final boolean isPage() {
        return "page".equals(type);
    }

    /**
     * @return true if selecting the row runs the action named by id.
     */
    public final boolean isAction() {
        return "action".equals(type);
    }
}
