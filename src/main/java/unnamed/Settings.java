package unnamed;

/**
 * The RSS settings of one page (MenuItem.info): how the feed rows of the page are styled. PageScreen
 * takes the record of the current page when the page becomes ready and answers the rows' questions
 * from it; colours are 0xRRGGBB ints, or hex strings without "0x".
 */
public class Settings {
    // Feed item titles: italic, bold, underlined, and their colour (null for the text colour)
    public boolean titleItalic;
    public boolean titleBold;
    public boolean titleUnderlined;
    public String titleColor;

    // Feed item descriptions: italic, bold, underlined, and their colour (null for the text colour)
    public boolean descItalic;
    public boolean descBold;
    public boolean descUnderlined;
    public String descColor;

    // The description is left out and a "[Read More...]" line follows the title instead
    public boolean readMoreOnly;
    // Colour of the read-more text, "" for none
    public String readMoreColor = "";

    // Rows are painted on a banner while not focused, from bannerTopColor to bannerBottomColor;
    // the read-more line then takes ComponentConfig.textColor and bannerBottomColor as its colours
    public boolean bannerRows;
    public int bannerTopColor;
    public int bannerBottomColor;

    // Each item ends with its timestamp
    public boolean showDate;
    // Each row gets the item's thumbnail, placed after the text when imagePlacement is "2"
    public boolean showImage;
    public String imagePlacement = "";
    // A line in the row's own colour is drawn under each row
    public boolean rowDivider;
    // What the rows show before the feed arrives: 0 "loading..." on the first row, 1 the failure text
    public int loadingMode;
}
