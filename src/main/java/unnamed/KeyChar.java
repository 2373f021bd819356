package unnamed;

/**
 * What one key types in a KeyMap: the characters its repeated presses cycle through, or a
 * delete or case-toggle key.
 */
public final class KeyChar {
    /** The key deletes the character before the cursor. */
    public boolean deletes;
    /** The key toggles upper case for the next character. */
    public boolean toggleKey;
    private String chars;

    public KeyChar(String chars, boolean deletes, boolean toggleKey) {
        this.chars = chars;
        this.deletes = deletes;
        this.toggleKey = toggleKey;
    }

    /**
     * The character for the given press, counted from 0 and wrapping round: with "abc2" the
     * fifth press (4) gives 'a' again.
     */
    public char select(int press, boolean caps) {
        char c = chars.charAt(press % chars.length());
        return caps ? Character.toUpperCase(c) : c;
    }

    /** A key with a single character needs no multi-tap window. */
    public boolean isFinal() {
        return chars.length() <= 1;
    }
}
