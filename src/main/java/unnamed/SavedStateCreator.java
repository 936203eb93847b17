package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;

/**
 * Parcel creator for ViewPager.SavedState, passing the class loader through so nested state can be
 * restored.
 */
public final class SavedStateCreator implements ParcelHolder {
	@Override
	public Object createFromParcel(Parcel source, ClassLoader cl) {
		return createState(source, cl);
	}

	@Override
	public Object[] newArray(int size) {
		return newArray2(size);
	}

	public ViewPager.SavedState createState(Parcel source, ClassLoader loader) {
		// The (Parcel, ClassLoader) constructor is package-private; the support library's own
		// creator takes the loader when it is a ClassLoaderCreator.
		Parcelable.Creator<ViewPager.SavedState> creator = ViewPager.SavedState.CREATOR;
		return creator instanceof Parcelable.ClassLoaderCreator
				? ((Parcelable.ClassLoaderCreator<ViewPager.SavedState>) creator).createFromParcel(source, loader)
				: creator.createFromParcel(source);
	}

	/**
	 * Returns an array of nulls of the requested size, as parcel array creation expects.
	 */
	public ViewPager.SavedState[] newArray2(int size) {
		return (new ViewPager.SavedState[size]);
	}
}
