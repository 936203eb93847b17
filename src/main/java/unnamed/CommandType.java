package unnamed;

/**
 * 服务器端指令枚举
 * 
 */
public enum CommandType {

	/** 餐厅检索 */
	restaurant_search,

	/** 餐厅点评 */
	restaurant_review,

	/** 新闻获取 */
	news_get;

}
