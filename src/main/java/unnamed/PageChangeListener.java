/*
 * Redeclares ViewPager.OnPageChangeListener's three callbacks as a project type, which
 * ViewPagerController passes to both the standard and the legacy pager.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	public void onPageSelected(int position);

	public void onPageScrollStateChanged(int state);
}
