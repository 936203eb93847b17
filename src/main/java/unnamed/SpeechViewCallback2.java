package unnamed;

/**
 * Receives the result code of an order attempt.
 */
public abstract interface SpeechViewCallback2
{
	public abstract void onOrderResult(int code);
}
