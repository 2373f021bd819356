/*
 * Starts a thread on construction that takes one value from the slot and passes it to the handler
 * as event 2.
 */
package unnamed;

public final class UpdateSender implements Runnable
{
	private SyncSlot queue;
	private ActionListener handler;

	public UpdateSender(SyncSlot queue, ActionListener handler)
	{
		this.queue = queue;
		this.handler = handler;
		new Thread(this, "UpdateConsumer").start();
	}

	public final void run()
	{
		// Runs once with no loop, so only a single taken value is delivered.
		handler.onEvent(2, queue.take());
	}
}
