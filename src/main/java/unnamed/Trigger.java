package unnamed;

/**
 * An event trigger that can be armed and disarmed. Firing an armed trigger
 * disarms it again.
 */
public abstract class Trigger {

	// Are we currently armed or not
	public boolean armed;

	private Handler[] handlers;

	public Trigger() {
		// Not yet armed
		armed = false;

		// An empty list of handler
		handlers = new Handler[0];
	}

	/** Removes all registered handlers. */
	public final void clearHandlers() {
		handlers = new Handler[0];
	}

	/** Disarm the trigger so that fire does nothing. */
	public final void disarm() {
		armed = false;
	}

	public final void arm() {
		armed = true;
	}

	/** Does something only if the trigger is armed. */
	public final void fireIfArmed(Object eventArguments) {
		if (!armed)
			return;

		disarm(); // Disarm when we fire.
	}
	
	/** Fire the event without an argument. */
	public final void fire() {
		fireIfArmed(null);
	}

}
