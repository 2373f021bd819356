package unnamed;

/**
 * The type of a Trigger's handler list; no member of it is called.
 */
public interface Handler {
}
