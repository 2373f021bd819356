package unnamed;

/**
 * Keypad layout of a TextInput mode. Mode 1 and the masked text modes 32 and 64 type ITU-T
 * multi-tap letters, '#' toggling case; the number, date and time modes (2, 4, 8, 16, 256) and
 * the masked mode 128 type digits only. '*' deletes in every mode.
 */
public final class KeyMap {
    private static final String[] LETTERS = {
        " 0", ".,?!1'\"-()@/:", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
    };

    public int mode;
    private KeyChar[] digitKeys = new KeyChar[10];
    private KeyChar star;
    private KeyChar hash;

    public KeyMap(int mode) {
        this.mode = mode;
        boolean letters = mode == 1 || mode == 32 || mode == 64;
        for (int i = 0; i < 10; i++) {
            digitKeys[i] = new KeyChar(letters ? LETTERS[i] : String.valueOf((char) ('0' + i)), false, false);
        }
        star = new KeyChar(" ", true, false);
        if (letters) {
            hash = new KeyChar(" ", false, true);
        }
    }

    /**
     * True for the key codes this mode types with; the game action is not looked at, so FIRE from
     * key 5 still types. Negative key codes (soft and arrow keys) never match.
     */
    public boolean matches(int keyCode, int action) {
        return charFor(keyCode) != null;
    }

    /** The key's entry, or null for a key this mode does not use. */
    public KeyChar charFor(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return digitKeys[keyCode - '0'];
        } else if (keyCode == '*') {
            return star;
        } else if (keyCode == '#') {
            return hash;
        }
        return null;
    }
}
