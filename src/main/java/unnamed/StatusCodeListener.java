package unnamed;

/**
 * Receives a status code from the order backend.
 */
public abstract interface StatusCodeListener
{
	public abstract void onStatusCode(int code);
}
