/*
 * Keeps English message strings and sets the shared Labels fields to English text. Screens read
 * Labels directly; for example MainScreen uses ok, back and quit. So loadLabels must run before
 * they are built.
 */
package unnamed;

public final class Texts extends Labels {
	
    public static String waitMessage = "Wait for it!";
    public static String trialMessage = "TRIAL VERSION";
    public static String retryMessage = "Please try again";
    public static String submittedMessage = "Your answer is submitted";
    public static String noNetworkMessage = "You are not allowed to use network connection for this session." +
            "If you want to use it,please restart the application again.";

    /**
     * Initializes the static strings with English labels.
     */
    public static void loadLabels() {
        // Only the Labels fields are assigned here. The Texts strings above get their values when
        // the class is initialised, whether or not this method runs.
        Labels.ok = "OK";
        Labels.back = "Back";
        Labels.quitQuestion = "Are you sure you want to quit?";
        Labels.yes = "Yes";
        Labels.no = "No";
        Labels.quit = "Quit";
        Labels.menu = "Menu";
        Labels.readMore = "Read More";
        Labels.loading = "Please wait.......information loading";
        Labels.noRssContent = "No RSS content";
        Labels.messageSent = "Message sent";
        Labels.sendingFailed = "Sending failed";
        Labels.sent = "Sent";
        Labels.enterAtLeastOneCharacter = "Enter at least one character";
        Labels.smsNotSupported = "Your device doesn't support sms";
        Labels.send = "Send";
        Labels.select = "Select";
        Labels.loadFailed = "Loading failed";
    }
}
