package unnamed;

/**
 * Takes over the display of a panel from the PanelNavigator, e.g. to animate the change. It
 * replaces the panel itself and reports back with PanelNavigator.panelDoneWith when done.
 */
public interface ViewportController {
	/**
	 * Starts displaying a panel.
	 * @param navigator The navigator that handed over the display.
	 * @param panel The panel to display.
	 */
	public void startDisplay(PanelNavigator navigator, PageInfo panel);

	/**
	 * @return true if navigation is currently allowed.
	 */
	public boolean canNavigate();
}
