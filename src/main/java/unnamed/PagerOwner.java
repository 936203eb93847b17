package unnamed;

/**
 * 持有翻页控件的一方（翻页控件的数据观察者 PagerHost 由它创建）.
 */
public interface PagerOwner {
}
