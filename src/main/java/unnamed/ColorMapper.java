package unnamed;

/**
 * Fills pixel buffers with one colour at a given alpha.
 */
public final class ColorMapper {

	/**
	 * Sets the first n pixels of argb, or all of them when n is -1, to rgb with
	 * the given alpha (0 to 255) in the top byte.
	 */
	public static void applyColorAlpha(int[] argb, int alpha, int rgb, int n) {
		int colour = (alpha << 24) | (rgb & 0xFFFFFF);
		int count = n < 0 ? argb.length : n;
		for (int i = 0; i < count; i++) {
			argb[i] = colour;
		}
	}
}
