/*
 * Callback that receives the deduplicated contact names and whether they differ from the cached
 * copy.
 */
package unnamed;

/**
 * 联系人名字变化监听接口
 */
public interface ContactNameListener
{
    public void onNamesChanged(String[] newNames, boolean contactChanged);
}
