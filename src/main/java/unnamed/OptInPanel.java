package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

/**
 * Asks the user to opt in for messaging, lets them enter a phone number and
 * sends the opt-in request. Afterwards the calling panel is shown again.
 */
public final class OptInPanel extends ComponentContainer implements NavigationListener, ActionListener {
    // The java.lang.Class object for TextBoxScreen
    public static Class textBoxClass;

    // The java.lang.Class object for TextInputScreen
    public static Class textInputClass;

    // Panels
    private TextBoxScreen textPanel = (TextBoxScreen) createAndAddComponent(OptInPanel.textBoxClass == null ? (OptInPanel.textBoxClass = TextBoxScreen.class) : OptInPanel.textBoxClass, MIDlet.headerStyle);
    private TextInputScreen inputPanel = (TextInputScreen) createAndAddComponent(OptInPanel.textInputClass == null ? (OptInPanel.textInputClass = TextInputScreen.class) : OptInPanel.textInputClass, MIDlet.menuStyle);

    // Calling page
    private MenuItem pageTarget;

    private ShareInfo pageArgs;

    // The calling panel id
    private String panelId;

    // The parent midlet
    private MIDlet midlet;

    public OptInPanel(MIDlet midlet) {
	super(midlet);

	/* Soft keys */
	title = Labels.yes;
	hint = Labels.no;

	this.midlet = midlet;

	/* Load the layouts */
	setPanelNames(new String[] { "opt_message", "tellafella" }, new String[] { "opt", "tf" });
    }

    /**
     * Reads the calling panel id and its page data.
     */
    public final void open(String id, Object page, Object data) {
	// A reporter page's button hands on the number typed on the page: the page's message to it
	if (id.equals("tellafella")) {
	    PageScreen screen = (PageScreen) ((GekkoMIDlet) midlet).game.findPanel("page");
	    data = screen.shareArguments("page", (String) data, screen.shareText());
	}
	Object[] panelArguments = (Object[]) data;
	
	if (panelArguments.length >= 1 && panelArguments[0] instanceof String) {
	    panelId = (String) panelArguments[0];
	}

	if (panelId.equals("sendFriendPanel")) {
	    pageTarget = (MenuItem) panelArguments[1];
	    pageArgs = (ShareInfo) panelArguments[2];
	}
	if (panelId.equals("page")) {
	    pageTarget = (MenuItem) panelArguments[1];
	    pageArgs = (ShareInfo) panelArguments[2];
	} 
    }

    /**
     * Do some late page initialization.
     */
    public final void setStateReady() {
	super.setStateReady();
	
	setUpPanels();

	/* Soft keys */
	title = Labels.yes;
	hint = Labels.no;
    }

    /**
     * Sets up the message and the phone number input.
     */
    private void setUpPanels() {

	((Widget) this.textPanel).focusable = false;
	((Widget) this.textPanel).setText("Do you want to opt in for messaging? if yes, please input the phone number below.");

	this.inputPanel.setLabels(Labels.back, Labels.ok);

	focusComponent(this.inputPanel);	
    }

    private void sendSms() {
	System.out.println(Thread.currentThread().getName());
	    
	SmsSender sender = PlatformFactory.createMessagingHandler();

	if (sender != null) {
	    sender.send(this, pageArgs.locale, pageArgs.carrier);
	} else {
	    onCancel();
	} 
    }

    private void startOptIn() {    
	new OptMessagingTask(midlet.getSyncSlot(), pageArgs);
	new MessageDispatchThread(midlet.getSyncSlot(), this);
    }
      
    public final void onKeyPressed(int action, int command) {
	if (action != -7 && action != -6) {
	    super.onKeyPressed(action, command);
	    return;
	}
	if (command == -6) {
	    if (this.inputPanel.text != null && !"".equals(this.inputPanel.text)) {
		startOptIn();
		return;
	    }
	    PageInfo.sendMessage(Labels.enterAtLeastOneCharacter, Labels.ok, "", null, "");
	    ((GekkoMIDlet)midlet).updateCurrent();
	    return;
	}
	sendSms();
    }
    
    public final void messageRemoved(int id) {
	System.out.println(" messageRemoved() " + System.currentTimeMillis());
	if (id == 1) {
	    Thread thread = new Thread() {
		    public final void run() {
			try {
			    Thread.sleep(1000);
			    
			    if (getPanelId(OptInPanel.this).equals("page")) {
				
				((GekkoMIDlet)getMidlet(OptInPanel.this)).game.showPanel(getPanelId(OptInPanel.this), getTarget(OptInPanel.this));
				
			    } else if (getPanelId(OptInPanel.this).equals("sendFriendPanel")) {
				((GekkoMIDlet)getMidlet(OptInPanel.this)).game.showPanel(getPanelId(OptInPanel.this), getTarget(OptInPanel.this));
			    }

			} catch (InterruptedException e) {
			    return;
			}

		    }
		};

	    thread.start();
	}

    }

    public final void onCancel() {
	PageInfo.sendMessage(Labels.sendingFailed, Labels.ok, "", this, "error");
    }

    public final void onDone() {
  	PageInfo.sendMessage(Labels.sent, Labels.ok, "", this, "success");
    }

    /**
     * Called after the SMS async task has returned.
     */
    public final void onEvent(int handlerId, Object obj) {
	if (handlerId == 1) {
	    if (((Integer) obj).intValue() != 200) {
		sendMessageWithId("sending failed, please try again...", Labels.ok, "", GekkoMIDlet.itemSpacing);
		((GekkoMIDlet)midlet).updateCurrent();
		return;
	    }
	}   

	sendSms();
    }

    private static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    public static String getPanelId(OptInPanel panel) {
	return panel.panelId;
    }

    public static MenuItem getTarget(OptInPanel panel) {
	return panel.pageTarget;
    }

    public static MIDlet getMidlet(OptInPanel panel) {
	return panel.midlet;
    }
}
