package unnamed;

/**
 * Something a row item can start, e.g. a button's submit. The argument may be null.
 */
public interface Action
{
	public void perform(String value);
}
