/*
 * One static helper that calls wait and prints any exception thrown.
 */
package unnamed;

public final class NullWaiter {
  public static void blockForever() {
    try {
      Object test = null;
      test.wait();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
