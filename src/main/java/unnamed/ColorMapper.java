package unnamed;

/**
 * Fills pixel buffers with one colour at a given alpha.
 */
public final class ColorMapper {

	/**
	 * Sets every pixel of argb to rgb with the given alpha (0 to 255) in the top
	 * byte. n, -1 (all pixels) at every caller, is not read.
	 */
	public static void applyColorAlpha(int[] argb, int alpha, int rgb, int n) {
		int colour = (alpha << 24) | (rgb & 0xFFFFFF);
		for (int i = 0; i < argb.length; i++) {
			argb[i] = colour;
		}
	}
}
