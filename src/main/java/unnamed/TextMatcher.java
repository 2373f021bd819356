package unnamed;

/**
 * Edit mask such as "DD/MM/YYYY" with the fields {"DD", "MM", "YYYY"}: the raw text holds only
 * the field characters (8 here), and the template's other characters are shown between them.
 */
public final class TextMatcher {
    private String template;
    /** True at each template position that a raw character fills. */
    private boolean[] slots;
    private int totalLength;

    public TextMatcher(String template, String[] fields) {
        this.template = template;
        this.slots = new boolean[template.length()];
        int from = 0;
        for (int i = 0; i < fields.length; i++) {
            int start = template.indexOf(fields[i], from);
            if (start == -1) {
                continue;
            }
            for (int j = start; j < start + fields[i].length(); j++) {
                slots[j] = true;
                totalLength++;
            }
            from = start + fields[i].length();
        }
    }

    /** The number of raw characters the mask takes. */
    public int getTotalLength() {
        return totalLength;
    }

    /**
     * Puts the raw characters into the field positions in order; positions not yet reached keep
     * the template text. Example: "0103" gives "01/03/YYYY".
     */
    public String expandTemplate(String raw) {
        StringBuffer result = new StringBuffer(template);
        int next = 0;
        for (int i = 0; i < slots.length && next < raw.length(); i++) {
            if (slots[i]) {
                result.setCharAt(i, raw.charAt(next++));
            }
        }
        return result.toString();
    }

    /**
     * Position in the expanded text just after the rawCursor-th raw character, 0 for none.
     * Example: cursor 2 in "0103" gives 2, cursor 3 gives 4.
     */
    public int countPrefix(int rawCursor, String raw) {
        int seen = 0;
        for (int i = 0; i < slots.length; i++) {
            if (seen == rawCursor) {
                return i;
            }
            if (slots[i]) {
                seen++;
            }
        }
        return slots.length;
    }
}
