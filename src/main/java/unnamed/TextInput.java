/*
 * A text field edited with phone keys by multi-tap. Each key maps through KeyMap to a KeyChar.
 * Repeated presses of the same key within 750 ms cycle the character just before the cursor. A new
 * key, or a pause, inserts a new character. When the keyboard is locked, or on FIRE, it opens a
 * native TextBox instead. nextDelay is polled while the field has focus. It blinks the cursor and
 * calls onTextChanged once after a typing run or a deletion ends. Date and time modes wrap the raw
 * digits in a TextMatcher mask for display and cursor placement.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public abstract class TextInput extends Widget implements Animated {
    private int inputMode = 1;
    private KeyMap keyMap;
    /**
     * Time of the last press in a multi-tap run. 0 ends the run, because isTyping then reports
     * false.
     */
    private long lastKeyTime = 0;
    private char[] text = new char[0];
    /**
     * Key codes pressed in the current run. Its length picks which of the key's characters is
     * shown.
     */
    private int[] keyHistory = new int[0];
    private int cursor = 0;
    public boolean enabled = true;
    public boolean cursorVisible = false;
    private boolean caps = false;
    private boolean capsChanged = false;
    private TextBox textBox = null;
    private TextMatcher dateMask;
    private String title = "";
    /**
     * The current* copies go to the next TextBox. reset restores them from the base values.
     */
    private String currentTitle = title;
    private String leftLabel = Labels.back;
    private String currentLeftLabel = leftLabel;
    private String rightLabel = Labels.ok;
    private String currentRightLabel = rightLabel;
    private int maxLength = 255;
    private int currentMaxLength = maxLength;
    private String defaultText = "";
    private int constraints = 0;
    private int currentConstraints = constraints;
    /**
     * Set while a change awaits the onTextChanged notice from nextDelay.
     */
    private boolean pendingCommit = false;

    public TextInput() {
        this.setInputMode(1);
    }

    public final void setInputMode(int mode) {
        this.inputMode = mode;
        // The KeyMap is kept when its mode already matches.
        if (this.keyMap == null || this.keyMap.mode != mode) {
            this.keyMap = new KeyMap(mode);
        }
        dateMask = null;
        if (mode == 2) {
            dateMask = new TextMatcher("DD/MM/YYYY", new String[] {"DD", "MM", "YYYY"});
        } else if (mode == 4) {
            dateMask = new TextMatcher("HH:MM", new String[] {"HH", "MM"});
        }
        // Modes whose bits all lie within 224 start empty, and modes whose bits all lie within 414
        // start as "0". Mode 1 matches neither, so its text is kept. Example: 2 & 414 == 2 gives
        // "0".
        if ((mode & 224) == mode) {
            this.setText("");
        } else if ((mode & 414) == mode) {
            this.setText("0");
        }
    }

    public void reset() {
        super.reset();
        this.caps = false;
        this.capsChanged = false;
        this.lastKeyTime = 0;
        this.cursor = 0;
        // Text returns to defaultText with no multi-tap run and the cursor at 0.
        this.text = defaultText.toCharArray();
        this.keyHistory = new int[0];
        this.enabled = true;
        this.currentTitle = this.title;
        this.currentRightLabel = this.rightLabel;
        this.currentLeftLabel = this.leftLabel;
        this.currentMaxLength = this.maxLength;
        this.currentConstraints = this.constraints;
        // Runs last, so mode-dependent text from setInputMode replaces defaultText.
        this.setInputMode(1);
    }

    public void handleKey(int keyCode, int action) {
        // While locked, only UP and DOWN that do not come from keys 2 or 8 reach the superclass;
        // everything else opens the native editor.
        if (!isKeyboardLocked()) {
            // Action -10101, or a delete key (KeyChar.deletes), deletes. Otherwise a toggle
            // key flips case and any other mapped key inserts.
            if (action == -10101 || this.keyMap.matches(keyCode, action)) {
                final KeyChar keyChar = this.keyMap.charFor(keyCode);
                if (action != -10101 && (keyChar == null || !keyChar.deletes)) {
                    if (keyChar != null && keyChar.toggleKey) {
                        this.toggleCase();
                        return;
                    }
                    if (keyChar != null) {
                        this.insertChar(keyChar, keyCode);
                        return;
                    }
                    return;
                }
                this.deleteChar();
                return;
            } else if (action == Canvas.RIGHT) {
                this.moveCursorRight();
                return;
            } else if (action == Canvas.LEFT) {
                // LEFT moves the cursor only in low-memory mode; otherwise it works as backspace.
                if (GekkoMIDlet.isLowMemory()) {
                    this.moveCursorLeft();
                    return;
                } else {
                    this.deleteChar();
                    return;
                }
            } else if (action != Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                super.handleKey(keyCode, action);
                return;
            }
        } else if (action == Canvas.UP && keyCode != Canvas.KEY_NUM2 || action == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
            super.handleKey(keyCode, action);
            return;
        }
        this.openTextBox();
    }

    public static boolean isKeyboardLocked() {
        return GekkoMIDlet.isFastMode();
    }

    private void moveCursorLeft() {
        if (this.cursor > 0) {
            --this.cursor;
        }
        this.lastKeyTime = 0;
    }

    private void moveCursorRight() {
        // The cursor cannot pass the text end or, when a mask is set, the mask's total length.
        if (this.cursor < this.text.length && (this.dateMask == null || this.dateMask.getTotalLength() == 0 || this.cursor < this.dateMask.getTotalLength())) {
            ++this.cursor;
        }
        this.lastKeyTime = 0;
    }

    private void deleteChar() {
        if (this.enabled) {
            this.lastKeyTime = 0;
            this.pendingCommit = true;
            // Removes the character before the cursor. Example: "abc" with cursor 2 becomes "ac"
            // with cursor 1. With the cursor at the end, the second copy is skipped because
            // nothing follows.
            if (this.text.length > 0 && this.cursor > 0) {
                char[] replacement = new char[this.text.length - 1];
                System.arraycopy(this.text, 0, replacement, 0, this.cursor - 1);
                if (this.cursor <= replacement.length) {
                    System.arraycopy(this.text, this.cursor, replacement, this.cursor - 1, replacement.length - this.cursor + 1);
                }
                this.text = replacement;
                --this.cursor;
            }
            // pendingCommit is set even when nothing was deleted, so nextDelay still calls
            // onTextChanged.
            this.update();
            this.refresh();
        }
    }

    private void toggleCase() {
        this.caps = !this.caps;
        this.capsChanged = true;
        this.lastKeyTime = 0;
    }

    private void insertChar(final KeyChar keyChar, final int keyCode) {
        if (this.enabled) {
            final long currentTimeMillis;
            final boolean typing;
            // a full mask accepts no new characters
            if ((!(typing = this.isTyping(currentTimeMillis = System.currentTimeMillis())) && this.dateMask != null && this.dateMask.getTotalLength() != 0 && this.text.length >= this.dateMask.getTotalLength())) {
                return;
            }
            // A new run starts after a pause or with a different key. caps takes the pending
            // toggle and the toggle is cleared, so one toggle affects only the next run.
            if (!typing || (this.keyHistory.length > 0 && this.keyHistory[this.keyHistory.length - 1] != keyCode)) {
                this.keyHistory = new int[] { keyCode };
                this.caps = this.capsChanged;
                this.capsChanged = false;
            } else {
                final int[] keyHistory = new int[this.keyHistory.length + 1];
                System.arraycopy(this.keyHistory, 0, keyHistory, 0, this.keyHistory.length);
                keyHistory[keyHistory.length - 1] = keyCode;
                this.keyHistory = keyHistory;
            }
            // Only the first press of a run inserts a slot; later presses rewrite the character
            // before the cursor.
            if (this.keyHistory.length == 1) {
                final char[] text = new char[this.text.length + 1];
                System.arraycopy(this.text, 0, text, 0, this.cursor);
                if (this.cursor < this.text.length) {
                    System.arraycopy(this.text, this.cursor, text, this.cursor + 1, this.text.length - this.cursor);
                }
                this.text = text;
                ++this.cursor;
            }
            // Example: the same key pressed three times within 750 ms gives select(2, caps).
            this.text[this.cursor - 1] = keyChar.select(this.keyHistory.length - 1, this.caps);
            // A final character ends the run at once, so the next press inserts rather than
            // cycles.
            if (keyChar.isFinal()) {
                this.lastKeyTime = 0;
                this.pendingCommit = true;
            } else {
                this.lastKeyTime = currentTimeMillis;
            }
            this.update();
            this.refresh();
        }
    }

    public void setText(final String s) {
        // null is stored as empty text. The cursor goes to the end or the start depending on
        // whether the field has focus.
        this.text = ((s == null) ? "" : s).toCharArray();
        this.lastKeyTime = 0;
        if (this.isFocused()) {
            this.cursor = this.text.length;
        } else {
            this.cursor = 0;
        }
        // Clearing the history makes the next press start a new run.
        this.keyHistory = new int[0];
        this.update();
        this.refresh();
    }

    public final int getInputMode() {
        return inputMode;
    }

    public final int getMaxLength() {
        return maxLength;
    }

    /** Sets the length limit, also for the next native editor this field opens. */
    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.currentMaxLength = maxLength;
    }

    public final String getText() {
        return new String(this.text);
    }

    public final String getDisplayText() {
        String s = "";
        // Modes 128 and 32, and mode 64 while unfocused, show stars. During a run the last
        // character stays visible. Example: "abc" while typing shows "**c".
        if (this.inputMode == 128 || this.inputMode == 32 || (this.inputMode == 64 && !this.isFocused())) {
            int length;
            if (this.isTyping(System.currentTimeMillis())) {
                length = this.text.length - 1;
            } else {
                length = this.text.length;
            }
            for (int i = 0; i < length; ++i) {
                s += "*";
            }
            if (length < this.text.length && this.text.length > 0) {
                s += this.text[this.text.length - 1];
            }
        } else if (this.dateMask != null) {
            s = this.dateMask.expandTemplate(this.getText());
        } else {
            s = this.getText();
        }
        return s;
    }

    public final void onFocus(final int direction) {
        super.onFocus(direction);
        // Focus puts the cursor at the end and adds the field to the view's refreshers.
        if (this.isFocused() && !isKeyboardLocked()) {
            this.cursor = this.text.length;
            GekkoMIDlet.getCurrentView().addRefresher(this);
        }
    }

    public final void onBlur() {
        super.onBlur();
        // Blur removes the field from the refreshers and hides the cursor, so blinking stops.
        GekkoMIDlet.getCurrentView().removeRefresher(this);
        this.cursor = 0;
        this.cursorVisible = false;
        this.lastKeyTime = 0;
    }

    public final long nextDelay() {
        final long currentTimeMillis;
        final boolean typing;
        // onTextChanged fires once, on the first poll after a run or a deletion ends.
        // pendingCommit then follows typing.
        if (!(typing = this.isTyping(currentTimeMillis = System.currentTimeMillis())) && typing != this.pendingCommit) {
            this.onTextChanged();
        }
        this.pendingCommit = typing;
        // The cursor shows for the first 650 ms of every second, and not while typing or disabled.
        // The view repaints only when visibility changes.
        final boolean b = this.enabled && currentTimeMillis % 1000L < 650L && !typing;
        if (this.cursorVisible != b) {
            this.cursorVisible = b;
            GekkoMIDlet.getCurrentView().midlet.updateCurrent();
        }
        // Returns an absolute time, so the next poll is 100 ms later.
        return currentTimeMillis + 100L;
    }

    public void onTextChanged() {
    }

    public final boolean isTyping(final long time) {
        if (time - this.lastKeyTime < 750L) {
            return true;
        }
        return false;
    }

    public final int getCursorPosition() {
        int position = this.cursor;
        if (this.dateMask != null) {
            // With a mask, the raw cursor maps to a position inside the expanded display text.
            position = this.dateMask.countPrefix(this.cursor, this.getText());
        }
        return position;
    }

    public final void openTextBox() {
        // The native editor uses the current* values. setConstraints then replaces the
        // TextField.ANY passed to the constructor.
        textBox = new TextBox(currentTitle, getText(), currentMaxLength, TextField.ANY);
        textBox.setConstraints(currentConstraints);
        textBox.addCommand(new Command(currentLeftLabel, Command.BACK, 1));
        textBox.addCommand(new Command(currentRightLabel, Command.OK, 1));
        textBox.setCommandListener(new CommandListener() {
            private final TextInput input = TextInput.this;

            public final void commandAction(Command command, Displayable nextDisplayable) {
                // Only OK copies the editor's string back, puts the cursor at the end and calls
                // onTextChanged. Both commands return the display to the current view.
                if (command.getCommandType() == Command.OK) {
                    input.setText(TextInput.getTextBox(input) != null ? TextInput.getTextBox(input).getString() : "");
                    TextInput.setCursorPosition(input, input.getText().length());
                    input.onTextChanged();
                }
                Display.getDisplay(PageInfo.midlet).setCurrent(GekkoMIDlet.getCurrentView());
                PageInfo.midlet.updateCurrent();
            }
        });
        Display.getDisplay(PageInfo.midlet).setCurrent(textBox);
    }

    /**
     * Static accessors that the anonymous command listener uses to reach the text box and the
     * cursor.
     */
    public static TextBox getTextBox(TextInput textInput) {
        return textInput.textBox;
    }

    public static int setCursorPosition(TextInput textInput, int cursor) {
        textInput.cursor = cursor;
        return cursor;
    }
}
