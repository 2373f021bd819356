package unnamed;

/**
 * The RSS settings of one page (MenuItem.info): how the feed rows of the page are styled. PageScreen
 * takes the record of the current page when the page becomes ready and answers the rows' questions
 * from it; colours are 0xRRGGBB ints, or hex strings without "0x".
 */
public class Settings {
    // Feed item titles: italic, bold, underlined, and their colour (null for the text colour)
    public boolean showTitle;
    public boolean showRating;
    public boolean showText;
    public String commentText;

    // Feed item descriptions: italic, bold, underlined, and their colour (null for the text colour)
    public boolean showHeader;
    public boolean showFooter;
    public boolean showIcon;
    public String iconName;

    // The description is left out and a "[Read More...]" line follows the title instead
    public boolean showShare;
    // Colour of the read-more text, "" for none
    public String shareText = "";

    // Rows are painted on a banner while not focused, with scrollOffset and timeout as its colours;
    // the read-more line then takes ComponentConfig.textColor and timeout as its colours
    public boolean hasAudio;
    public int scrollOffset;
    public int timeout;

    // Each item ends with its timestamp
    public boolean showDate;
    // Each row gets the item's thumbnail, placed after the text when titleText is "2"
    public boolean showImage;
    public String titleText = "";
    // A line in the row's own colour is drawn under each row
    public boolean showComments;
    // What the rows show before the feed arrives: 0 "loading..." on the first row, 1 the failure text
    public int textAlign;
}
