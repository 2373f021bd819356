package unnamed;

/**
 * An event handler that can be registered with a Trigger.
 */
public interface Handler {
}
