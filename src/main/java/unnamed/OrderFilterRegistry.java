package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a fixed, ordered list of filters. findFilter returns the first one that matches.
 */
public class OrderFilterRegistry
{
	private List<MessageFilter> filters = new ArrayList();

	public OrderFilterRegistry()
	{
		initFilters();
	}

	/**
	 * Order decides ties. Address matching is by substring, and "100018880" contains "10001888",
	 * so filter1 is checked first. A text with both "成功" and "已定制" yields type 1002.
	 */
	private void initFilters()
	{

		OrderMessageFilter filter1 = new OrderMessageFilter();
		filter1.setType(1001);
		filter1.setSpNumber("100018880");
		List keywords = new ArrayList();
		keywords.add("定制");
		keywords.add("科大讯飞");
		keywords.add("语音助理");
		filter1.setKeyWords(keywords);
		// Only filter1 carries reply content.
		filter1.setReplyContent("y");
		this.filters.add(filter1);

		OrderMessageFilter filter2 = new OrderMessageFilter();
		filter2.setType(1002);
		filter2.setSpNumber("10001888");
		List keywords2 = new ArrayList();
		keywords2.add("成功");
		keywords2.add("科大讯飞");
		keywords2.add("语音助理");
		filter2.setKeyWords(keywords2);
		this.filters.add(filter2);

		OrderMessageFilter filter5 = new OrderMessageFilter();
		filter5.setType(1005);
		filter5.setSpNumber("10001888");
		List keywords5 = new ArrayList();
		keywords5.add("已定制");
		keywords5.add("科大讯飞");
		keywords5.add("语音助理");
		filter5.setKeyWords(keywords5);
		this.filters.add(filter5);

		OrderMessageFilter filter3 = new OrderMessageFilter();
		filter3.setType(1003);
		filter3.setSpNumber("10001888");
		List keywords3 = new ArrayList();
		keywords3.add("失败");
		keywords3.add("科大讯飞");
		keywords3.add("语音助理");
		filter3.setKeyWords(keywords3);
		this.filters.add(filter3);

		OrderMessageFilter filter4 = new OrderMessageFilter();
		filter4.setType(1004);
		filter4.setSpNumber("10001888");
		List keywords4 = new ArrayList();
		keywords4.add("无回复");
		keywords4.add("不定制");
		keywords4.add("中国电信");
		filter4.setKeyWords(keywords4);
		this.filters.add(filter4);
	}

	/**
	 * Returns null when the list is empty or no filter matches.
	 */
	public MessageFilter findFilter(String address,String message)
	{
		if (this.filters != null)
		{
			if (this.filters.size() == 0)
			{
				return null;
			}
			for (MessageFilter filter : this.filters) {
				if (filter.matches(address, message))
					return filter;
			}
		}
		return null;
	}
}
