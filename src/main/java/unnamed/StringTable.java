/*
 * Holds a public two-dimensional string array, rows, with no behavior.
 */
package unnamed;

public final class StringTable {

	public String[][] rows;
}
