package unnamed;

/**
 * This is an interface we implement with our visual animated items.
 * 
 */
public interface Animated {
	/**
	 * Animate this item.
	 * @return The time at which we expect to be called next.
	 */
	public long nextDelay();

}
