package unnamed;

/**
 * Contract for an order backend. OrderStateImpl implements it with fixed answers.
 */
public abstract interface OrderService
{
	public abstract void setCallback(StatusCodeListener callback);

	public abstract void setAutoRenew(boolean flag);

	public abstract void setResultListener(SpeechViewCallback2 dialogCallback);

	public abstract void setStatus(int status);

	public abstract boolean matchesMessage(String address, String body);

	public abstract String getOrderText(int orderStatus);

	public abstract void release();

	public abstract void refreshCutoff();

	public abstract void promptOrder();

	public abstract int getOrderType();

	public abstract boolean isOrderAvailable();
}
