package unnamed;

/**
 * 列表项的标记接口：BaseListAdapter 的列表里放的都是它.
 */
public interface ListItem {
}
