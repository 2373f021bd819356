package unnamed;

/**
 * One cell of a CellGridMenu, open between start and end (milliseconds; -1 leaves that side
 * open). It shows one of four icons: upcoming, active, expired, or opened once followed. The
 * bounds are where it was last painted, for hit-testing taps.
 */
public final class DateRange {
    /** Record key of the opened flag in the page's record store. */
    public int id;
    public long start = -1L;
    public long end = -1L;
    public boolean opened;
    /** Set by paint when the cell is not wholly inside the clip. */
    public boolean clipped;
    public int x;
    public int y;
    public int width;
    public int height;
    public String link;
    public String upcomingIcon;
    public String activeIcon;
    public String expiredIcon;
    public String openedIcon;
}
