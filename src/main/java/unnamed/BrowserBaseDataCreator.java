/*
 * Rebuilds BrowserBaseData objects from a Parcel for the platform's Parcelable machinery;
 * createFromParcel and newArray only forward to the typed createData and createDataArray.
 */
package unnamed;

import android.os.Parcel;

import com.iflytek.viafly.surf_internet.entites.BrowserBaseData;

public final class BrowserBaseDataCreator
        implements
        android.os.Parcelable.Creator
{

    public BrowserBaseDataCreator()
    {
    }

    public BrowserBaseData createData(Parcel parcel)
    {
        BrowserBaseData browserbasedata = new BrowserBaseData();
        // Scene, showText and url are read in this fixed order, so the writing side must write the
        // same three strings in the same order or the fields shift.
        browserbasedata.scene = parcel.readString();
        browserbasedata.showText = parcel.readString();
        browserbasedata.url = parcel.readString();
        return browserbasedata;
    }

    public BrowserBaseData[] createDataArray(int i)
    {
        return new BrowserBaseData[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createData(parcel);
    }

    public Object[] newArray(int i)
    {
        return createDataArray(i);
    }
}
