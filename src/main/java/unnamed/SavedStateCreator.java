package unnamed;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

/**
 * Parcel creator for ViewPager.SavedState, passing the class loader through so nested state can be
 * restored.
 */
public final class SavedStateCreator implements StateCreatorCallbacks {
	@Override
	public Object createFromParcel(Parcel source, ClassLoader cl) {
		return createState(source, cl);
	}

	@Override
	public Object[] newArray(int size) {
		return newArray2(size);
	}

	public ViewPager.SavedState createState(Parcel source, ClassLoader loader) {
		return new ViewPager.SavedState(source, loader);
	}

	/**
	 * Returns an array of nulls of the requested size, as parcel array creation expects.
	 */
	public ViewPager.SavedState[] newArray2(int size) {
		return (new ViewPager.SavedState[size]);
	}
}
