package unnamed;

/**
 * One option of a ComboBoxField, shown by its name.
 */
public final class NameKey {
    public String name;

    public NameKey(String name) {
        this.name = name;
    }

    /**
     * Whether the platform shows the options itself; it never does here, so selecting an option
     * copies its name into the field.
     */
    public static boolean isSupported() {
        return false;
    }
}
