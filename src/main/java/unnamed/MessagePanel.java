/*
 * Popup that shows one message with up to two answer options and reports the chosen option to an
 * OptInPanel callback. open() reads an argument array into static label fields and the callback,
 * so it must run before setStateReady(), whose layout code reads those labels. The soft keys -6
 * and -7 stand for options one and two. An enabled key closes the panel through the navigator's
 * goBackTo, and setStateIdle() then passes selectedOption to the callback. The static labels are
 * shared by every instance, so the latest open() wins.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/** A popup showing a message with up to two options. */
public final class MessagePanel extends ComponentContainer implements NavigationListener {
    // Panels
    public TextBoxScreen textPanel;
    public OptionsPanel firstButton;
    public OptionsPanel secondButton;

    // Panel data
    public int halfWidth;
    public BoxStyle borderStyle;

    // Information about current state
    private OptInPanel callback;
    private Object extraData;
    private int selectedOption;

    // Parameters
    public static String messageText;
    public static String optionOneLabel;
    public static String optionTwoLabel;

    /**
     * The message box gets centeredLayout, and both buttons share the options layout; the soft-key
     * labels stay empty until setUpPanels() fills them.
     */
    public MessagePanel(GekkoMIDlet midlet, BoxStyle centeredLayout, BoxStyle options) {
	super(midlet);
	setPanelNames(new String[]{"gekkoMessagePanel"}, new String[]{"gmp"});

	textPanel = (TextBoxScreen) this.addComponentWithLayout(new TextBoxScreen(), centeredLayout);
	this.firstButton = (OptionsPanel) this.addComponentWithLayout(new OptionsPanel(), options);
	this.secondButton = (OptionsPanel) this.addComponentWithLayout(new OptionsPanel(), options);

	title = "";
    }

    public final void setStateReady() {
	super.setStateReady();
	this.halfWidth = ComponentContainer.defaultLayout.getWidth() / 2;
	this.setUpPanels();
	// On BlackBerry the second button takes focus when it has a label; in every other case the
	// first button does.
	if (GekkoMIDlet.isBlackBerry() && !MessagePanel.optionTwoLabel.equals("")) focusComponent(this.secondButton);
	else if (!GekkoMIDlet.isBlackBerry()) focusComponent(this.firstButton);
	else focusComponent(this.firstButton);
	// Cleared here and filled from the current options on each setStateReady().
	alignToPageValue = 2;
    }

    public final void onSelect() {
	// Selecting a button acts like pressing the soft key of the same option.
	if (focusedComponent == this.firstButton) onKeyPressed(-6, -6);
	else if (focusedComponent == this.secondButton) onKeyPressed(-7, -7);
    }

    private void setUpPanels() {
	// The option labels double as this panel's title and hint, so the soft keys show them.
	this.title = MessagePanel.optionOneLabel;
	this.hint = MessagePanel.optionTwoLabel;

	((Widget) this.textPanel).alignment = 1;
	((Widget) this.textPanel).setPadding(4, halfWidth * 3 / 2);
	((Widget) this.textPanel).setPadding(8, halfWidth * 3 / 2);
	((Widget) this.textPanel).setText("<p center>" + MessagePanel.messageText + "</p>");
	((Widget) this.textPanel).setPadding(16, ComponentContainer.defaultLayout.getWidth() / 3);
	((Widget) this.textPanel).setPadding(32, ComponentContainer.defaultLayout.getWidth() / 3);
	((Widget) this.textPanel).focusable = false;

	// The buttons start hidden and only become visible and focusable on BlackBerry, and only for a
	// non-empty label; elsewhere the options are offered only through title and hint.
	this.firstButton.visible = false;
	this.secondButton.visible = false;
	this.firstButton.setPadding(4, ComponentContainer.defaultLayout.getWidth());
	this.firstButton.setPadding(8, ComponentContainer.defaultLayout.getWidth());
	this.secondButton.setPadding(4, ComponentContainer.defaultLayout.getWidth());
	this.secondButton.setPadding(8, ComponentContainer.defaultLayout.getWidth());
	this.secondButton.setMargin(16, ComponentContainer.defaultLayout.getWidth() / 2);

	if (GekkoMIDlet.isBlackBerry()) {
	    if (!MessagePanel.optionOneLabel.equals("")) {
		this.firstButton.visible = true;
		this.firstButton.alignment = 1;
		this.firstButton.text = MessagePanel.optionOneLabel;
		this.firstButton.focusable = true;
	    }
	    if (!MessagePanel.optionTwoLabel.equals("")) {
		this.secondButton.visible = true;
		this.secondButton.alignment = 1;
		this.secondButton.text = MessagePanel.optionTwoLabel;
		this.secondButton.focusable = true;
	    }
	}
    }

    /**
     * Only keys passed by isActionEnabled close the panel; all others go to the container. In game
     * mode, -6 also exits the midlet. Otherwise selectedOption becomes 1 for -6, 2 for -7 and 0
     * for command 8, to be reported when the panel goes idle.
     */
    public final void onKeyPressed(int action, int command) {
	if (isActionEnabled(action, command)) {
	    if (GekkoMIDlet.isInGame()) {
		PageInfo.midlet.game.goBackTo("gekkoMessagePanel");
		if (command == -6) PageInfo.midlet.exit();
	    } else {
		if (command == -6) 
		    selectedOption = 1;
		else if (command == -7)
		    selectedOption = 2;
		else
		    selectedOption = 0;
		
		if (callback == null) midlet.updateCurrent();
		PageInfo.midlet.game.goBackTo("gekkoMessagePanel");
	    }
	    GekkoMIDlet.setInGame(false);
	    return;
	} else {
	    super.onKeyPressed(action, command);
	}
    }

    /**
     * -6 and -7 count only when their option has a non-empty label; command 8 counts only off
     * BlackBerry and with an action other than 53.
     */
    private static boolean isActionEnabled(int action, int command) {
	if (command == -6 && !MessagePanel.optionOneLabel.equals("")) return true;
	if (command == -7 && !MessagePanel.optionTwoLabel.equals("")) return true;
	if (command == 8 && !GekkoMIDlet.isBlackBerry() && action != 53) return true;
	return false;
    }

    private static void setLabels(String message, String option1, String option2) {
	MessagePanel.messageText = message;
	MessagePanel.optionOneLabel = option1;
	MessagePanel.optionTwoLabel = option2;
    }

    /**
     * Reports selectedOption to the callback, if there is one; 0 means the panel closed without
     * choosing an option.
     */
    public final void setStateIdle() {
	super.setStateIdle();
	if (callback != null) callback.messageRemoved(selectedOption);
    }

    /**
     * data must be an Object[] of at least five entries: message, first label, second label,
     * OptInPanel callback or null, and extra data. selectedOption is reset so an earlier answer is
     * not reported again.
     */
    public final void open(String id, Object page, Object data) {
	super.open(id, page, data);
	Object[] args = (Object[])data;
	MessagePanel.setLabels((String) args[0], (String) args[1], (String) args[2]);
	this.callback = (OptInPanel) args[3];
	this.extraData = args[4];
	this.selectedOption = 0;
    }

    public final void onCancel() {
	if (this.parent != null && this.parent instanceof NavigationListener) ((NavigationListener) this.parent).onCancel();
    }

    public final void onDone() {
	if (this.parent != null && this.parent instanceof NavigationListener) ((NavigationListener) this.parent).onDone();
    }

    public final void drawHeader(Graphics g, int x, int y) {}

    public final int getTopHeight() {
	return 0;
    }

    /**
     * Status drawing and bottom height come from the parent, so a parent must be set before the
     * panel is drawn.
     */
    public final void drawStatus(Graphics g, int x, int y, String title, String hint) {
	this.parent.drawStatus(g, x, y, title, hint);
    }

    public final int getBottomHeight() {
	return this.parent.getBottomHeight();
    }
}
