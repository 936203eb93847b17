package unnamed;

import java.util.Iterator;
import java.util.List;

public class OrderMessageFilter
		implements MessageFilter
{
	private static int ONE_HOUR_MS = 3600000;

	/**
	 * 3600000 / 3600 = 1000 ms.
	 */
	private static int DEFAULT_INTERVAL = ONE_HOUR_MS / 3600;

	private int type;

	private int life;

	private long createdTime = System.currentTimeMillis();

	private String spNumber;

	private List keyWords;

	private String replyContent;

	public int getType()
	{
		return this.type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setSpNumber(String spNumber)
	{
		this.spNumber = spNumber;
	}

	public void setKeyWords(List keyWords)
	{
		this.keyWords = keyWords;
	}

	/**
	 * Returns false for a null or blank address or message, and for an address that does not
	 * contain spNumber as a substring. An empty keyword list also gives false.
	 */
	public boolean matches(String address, String message)
	{
		boolean match = false;

		if ((address == null) || (address.trim().length() == 0) ||
				(message == null) || (message.trim().length() == 0) ||
				(!address.contains(this.spNumber))){
			return match;
		}

		// every keyword has to appear in the message
		Iterator iter = this.keyWords.iterator();
		while (iter.hasNext())
		{
			String str = (String)iter.next();
			if (message.contains(str)){
				match = true;
			}else{
				match = false;
			}
			// Stops at the first missing keyword.
			if (!match)
				break;
		}

		return match;
	}

	public void setReplyContent(String replyContent)
	{
		this.replyContent = replyContent;
	}

	public String toString()
	{
		return "OrderMessageFilter [type=" + this.type + ", life="
				+ this.life + ", spNumber=" + this.spNumber
				+ ", keyWords=" + this.keyWords + ", replyContent="
				+ this.replyContent + "]";
	}
}
