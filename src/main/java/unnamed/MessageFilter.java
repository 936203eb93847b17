package unnamed;

/**
 * Decides whether a message with this text, from this address, is one the filter handles.
 */
public abstract interface MessageFilter
{
	public abstract boolean matches(String address, String message);
}
