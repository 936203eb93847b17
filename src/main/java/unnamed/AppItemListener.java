/*
 * Callback that receives each AppItem once it has been loaded.
 */
package unnamed;

public interface AppItemListener 
{
	void onItemLoaded(AppItem item);
}
