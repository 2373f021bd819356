/*
 * Hands one value at a time between threads: put waits while a value is pending, take waits until
 * one is, and each wakes the other with notifyAll. An interrupt is printed and the wait resumes.
 */
package unnamed;

public final class SyncSlot {
  private Object value = null;
  private boolean ready = false;

  public final synchronized Object take() {
    while(!this.ready) {
      try {
        this.wait();
      } catch(InterruptedException e) {
        System.out.println("InterruptedException caught");
      }
    }

    this.ready = false;
    this.notifyAll();
    return this.value;
  }

  public final synchronized void put(Object value) {
    while(this.ready) {
      try {
        this.wait();
      } catch(InterruptedException e) {
        System.out.println("InterruptedException caught");
      }
    }

    this.value = value;
    this.ready = true;
    this.notifyAll();
  }
}
