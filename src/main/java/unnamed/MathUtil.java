package unnamed;

/**
 * Integer math helpers.
 */
public final class MathUtil {

	/**
	 * Sine of an angle in degrees, scaled by 1000: sin(30) gives 500, sin(90) gives 1000.
	 * Any angle is accepted, so 120 gives 866.
	 * @param degrees The angle in degrees.
	 * @return 1000 times the sine, rounded.
	 */
	public static int sin(int degrees) {
		return (int) Math.floor(Math.sin(Math.toRadians(degrees)) * 1000 + 0.5);
	}
}
