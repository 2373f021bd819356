/*
 * A text input whose text is written to the shared cache under its key on every change.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

public final class PersistentValue extends TextInput {

	private String key;
	private boolean keepEmpty = false;

	public PersistentValue(String key, boolean keepEmpty) {
		this.key = key;
		this.keepEmpty = keepEmpty;
	}

	public final void save() {
		String value = getText();
		// Null or empty text stores an empty string when keepEmpty is set, and otherwise removes
		// the key.
		if (value == null || "".equals(value)) {
			if (keepEmpty) {
				MIDlet.cache.put(key, "");
			} else {
				MIDlet.cache.remove(key);
			}
		} else {
			MIDlet.cache.put(key, value);
		}
	}

	/**
	 * Every committed edit is written to the answer cache.
	 */
	public final void onTextChanged() {
		save();
	}

}
