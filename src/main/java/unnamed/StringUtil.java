package unnamed;

import java.util.Vector;

/**
 * String helpers, and the laid-out form of a marked-up text: its rows, the
 * height of each row and where the text after each row starts in the markup.
 */
public final class StringUtil {
	/** The width the rows are aligned in */
	public int width;
	/** The rows (ItemRow), top to bottom */
	public Vector rows = new Vector();
	/** The height of each row */
	public int[] heights;
	/** For each row, the offset in the markup where the text after it starts */
	public int[] ends;
	/** The sum of the row heights */
	public int height;

	public StringUtil(int width) {
		this.width = width;
	}

	/**
	 * Splits s at every sep. Empty parts are kept, so n separators give n + 1
	 * parts and the parts and separators together are s.
	 */
	public static String[] split(String s, String sep) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = s.indexOf(sep, start)) >= 0) {
			parts.addElement(s.substring(start, end));
			start = end + sep.length();
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** Replaces every from in s with to; null stays null. */
	public static String replace(String s, String from, String to) {
		if (s == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		int start = 0;
		int end;
		while ((end = s.indexOf(from, start)) >= 0) {
			result.append(s.substring(start, end)).append(to);
			start = end + from.length();
		}
		result.append(s.substring(start));
		return result.toString();
	}
}
