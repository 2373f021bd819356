package unnamed;

/**
 * The user-visible labels. They stay null until Texts.loadLabels() sets them; MIDlet pads some of
 * them on BlackBerry afterwards, so they are not final.
 */
public class Labels {

    // Soft keys and buttons
    public static String ok;
    public static String back;
    public static String yes;
    public static String no;
    public static String quit;
    public static String menu;
    public static String select;
    public static String send;

    // Questions and notices
    public static String quitQuestion;
    public static String messageSent;
    public static String sendingFailed;
    public static String sent;
    public static String enterAtLeastOneCharacter;
    public static String smsNotSupported;

    // RSS rows
    public static String readMore;
    public static String loading;
    public static String loadFailed;
    public static String noRssContent;
}
