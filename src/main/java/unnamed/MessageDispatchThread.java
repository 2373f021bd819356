/*
 * Starts its own thread at construction, which takes one value from the SyncSlot, hands it to the
 * listener as event 1 and ends.
 */
package unnamed;

public final class MessageDispatchThread implements Runnable {
  private SyncSlot queue;
  private ActionListener consumer;

  public MessageDispatchThread(SyncSlot q, ActionListener c) {
    this.queue = q;
    this.consumer = c;
    new Thread(this, "OptMessagingConsumer").start();
  }

  public final void run() {
    this.consumer.onEvent(1, this.queue.take());
  }
}
