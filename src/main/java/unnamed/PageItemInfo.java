/*
 * Plain holder for a page's position, its scrolling flag and its object.
 */
package unnamed;

public class PageItemInfo {
	public int position;
	public boolean scrolling;
	public Object object;
}
