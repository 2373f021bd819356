package unnamed;

/**
 * One cell of an IconGrid: the icon's resource path, its caption and the link it opens. The
 * bounds are where the icon was last painted, for hit-testing taps.
 */
public final class GridItem {
    public String key;
    public String caption;
    public String link;
    /** Set by paint when the cell is not wholly inside the clip. */
    public boolean hidden;
    public int x;
    public int y;
    public int width;
    public int height;
}
