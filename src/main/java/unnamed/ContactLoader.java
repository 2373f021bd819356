/*
 * Starts a thread on construction that takes one value from the slot and passes it to the handler
 * as event 5.
 */
package unnamed;

public final class ContactLoader implements Runnable
{
	private SyncSlot queue;
	private ActionListener handler;

	public ContactLoader(SyncSlot queue, ActionListener handler)
	{
		this.queue = queue;
		this.handler = handler;
		new Thread(this, "QuizzConsumer").start();
	}

	public final void run()
	{
		// Runs once with no loop, so this thread delivers only a single taken value.
		handler.onEvent(5, queue.take());
	}
}
