package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * @desc   BasePagerAdapter 基础分页适配器
 */
public abstract class BasePagerAdapter extends PagerAdapter
{
	/**
	 * Held for subclasses; setObserver replaces any earlier bridge.
	 */
	private PagerBridge observer;

	public void setObserver(PagerBridge observer)
	{
		this.observer = observer;
	}

	/**
	 * Redeclared abstract, so every subclass has to implement each of these PagerAdapter callbacks
	 * itself.
	 */
	public abstract Parcelable saveState();

	public abstract Object instantiateItem(View container, int position);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract int getCount();

	public abstract void destroyItem(View container, int position, Object object);

	public abstract void finishUpdate(View container);

	public abstract void restoreState(Parcelable state, ClassLoader loader);

	public abstract void startUpdate(View container);
}
