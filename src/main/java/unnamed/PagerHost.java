package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Wraps a ViewPager; the owner argument is accepted but not stored. A data change puts the
 * adapter back, so the pager builds its pages again.
 */
public class PagerHost implements PagerBridge {
	final ViewPager pager;

	private PagerHost(ViewPager pager) {
		this.pager = pager;
	}

	public PagerHost(ViewPager pager, PagerOwner owner) {
		this(pager);
	}

	@Override
	public void onDataSetChanged() {
		pager.setAdapter(pager.getAdapter());
	}
}
