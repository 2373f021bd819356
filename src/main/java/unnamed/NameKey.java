package unnamed;

/**
 * One option of a ComboBoxField, shown by its name.
 */
public final class NameKey {
    public String name;

    /**
     * Whether the platform shows the options itself; it never does here, so selecting an option
     * copies its name into the field.
     */
    public static boolean isSupported() {
        return false;
    }
}
