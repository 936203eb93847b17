package unnamed;

import java.io.Serializable;

/**
 * Holds a single order status code, stored as decimal text by OrderInfoProvider.
 */
public class OrderInfo
		implements Serializable
{
	private int code;

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
