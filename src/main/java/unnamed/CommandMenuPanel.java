/*
 * Shows commands as a menu panel. open reads the commands, title and hint from initData and adds
 * the item panels. setStateReady labels them, gives them a common minimum width and focuses the
 * first. onSelect closes the menu and sends the focused command to the current view. On
 * setStateDone a tween animates the footer height while a refresher repaints the screen; the
 * refresher is removed when the tween finishes or the panel turns busy.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Command menu with one OptionsPanel per command, in the same order as the commands array.
 */
public final class CommandMenuPanel extends ComponentContainer {

	private CommandWithIndex[] commands;

	public RedBox parentPanel;

	/**
	 * Drives the footer height: setStateDone restarts it and getFooterHeight reads it.
	 */
	private Tween scrollTimer = new Tween(1, 1500, 100, 0);

	/**
	 * Each tick redraws and returns the absolute time of the next tick, 100 ms ahead.
	 */
	private Animated repaintTask = new Animated() {

            @Override
			public final long nextDelay() {
				PageInfo.midlet.updateCurrent();
				return System.currentTimeMillis() + 100L;
			}
		};

	/**
	 * Registers the name "gekkoMenuPanel", which onSelect and the close key pass to goBackTo.
	 */
	public CommandMenuPanel(GekkoMIDlet midlet, RedBox owner) {
		super(midlet);
		this.parentPanel = owner;
		setPanelNames(new String[] {
            "gekkoMenuPanel"
        }, new String[] {
            "gmenup"
        });
	}

    @Override
	public final void setStateReady() {
		super.setStateReady();
		int maxwidth = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Widget component = getComponent(i);
			component.text = commands[i].getLabel();
			component.layout = this.parentPanel;
			if (component.getPreferredWidth() > maxwidth) {
				maxwidth = component.getPreferredWidth();
			}
		}
		this.itemHeight = 32;
		focusComponent(getComponent(0));
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).minWidth = maxwidth;
		}
	}

    @Override
	public final void onSelect() {
		PageInfo.midlet.game.goBackTo("gekkoMenuPanel");
		GekkoMIDlet.getCurrentView().commandAction(selectedCommand(), null);
	}

	private CommandWithIndex selectedCommand() {
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) == this.focusedComponent) {
				return this.commands[i];
			}
		}
		return null;
	}

    @Override
	public final void open(String prevPanel, Object cache, Object initData) {
		super.open(prevPanel, cache, initData);
		Object[] objs = (Object[]) initData;
		this.commands = (CommandWithIndex[]) objs[0];
		this.title = (String) objs[1];
		this.hint = (String) objs[2];
		removeAllComponents();
		for (int i = 0; i < this.commands.length; i++) {
			OptionsPanel itemPanel = (OptionsPanel) addComponent(
                new OptionsPanel()
            );
			itemPanel.text = this.commands[i].getLabel();
		}
	}

    @Override
	public final void paintBody(Graphics g, int x, int y, int maxx, int maxy) {
		this.parentPanel.fillRedRect(g, x, y, maxx, maxy);
	}

    @Override
	public final void drawHeader(Graphics g, int x, int y) {
	}

    @Override
	public final int getTopHeight() {
		return RedBox.getDefaultValue();
	}

    @Override
	public final void drawStatus(Graphics g, int x, int y, String title,
			String hint) {
		this.parent.drawStatus(g, x, y, title, hint);
	}

    @Override
	public final int getBottomHeight() {
		return this.parent.getBottomHeight();
	}

    @Override
	public final void onKeyPressed(int key, int code) {
		if (code == -7) {// right soft key closes the menu
			PageInfo.midlet.game.goBackTo("gekkoMenuPanel");
		} else {
			super.onKeyPressed(key, code);
		}
	}

    @Override
	public final void setStateDone() {
		super.setStateDone();
		this.scrollTimer.reset(1, 750, Math.min(getContentHeight(),
				getTotalHeight()), 0);
		this.scrollTimer.start();
		GekkoMIDlet.getCurrentView().addRefresher(this.repaintTask); 
	}

    @Override
	public final void setStateBusy() {
		super.setStateBusy();
		GekkoMIDlet.getCurrentView().removeRefresher(this.repaintTask); 
	}

    @Override
	public final int getFooterHeight() {
		// Runs on each height query, so repaints stop at the first query after the tween ends.
		if (this.scrollTimer.isFinished()) {
			GekkoMIDlet.getCurrentView().removeRefresher(this.repaintTask); 
		}
		return this.scrollTimer.current();
	}

}
