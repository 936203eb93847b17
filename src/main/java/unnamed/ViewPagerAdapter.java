/*
 * Pager adapter over a list of prepared page views. Each page view is added to the ViewPager when
 * it is created and removed when it is destroyed, and the view itself serves as the page's key.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends BasePagerAdapter {
    private ArrayList pages = null;

    public ViewPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        // Returning the view itself as the key lets isViewFromObject match pages by identity.
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * The page to remove is looked up by its position in the list, not taken from the object
     * argument.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }
}
