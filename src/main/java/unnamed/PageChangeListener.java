package unnamed;

/**
 * Callbacks for page scroll, selection and scroll-state changes.
 */
public interface PageChangeListener {
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	public void onPageSelected(int position);

	public void onPageScrollStateChanged(int state);
}
