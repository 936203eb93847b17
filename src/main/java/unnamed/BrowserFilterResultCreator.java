/*
 * Rebuilds BrowserFilterResult objects from a Parcel; createFromParcel and newArray forward to the
 * typed createData and createDataArray.
 */
package unnamed;

import android.os.Parcel;

import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.util.result.impl.StockResultData;

public final class BrowserFilterResultCreator
        implements
        android.os.Parcelable.Creator
{

    public BrowserFilterResultCreator()
    {
    }

    public BrowserFilterResult createData(Parcel parcel)
    {
        BrowserFilterResult browserfilterresult = new BrowserFilterResult();
        // Eight strings are read in this fixed order (search URL, search name, focus, operation,
        // raw text, channel, tip, speech text), then one Parcelable, and the writer must use the
        // same order.
        browserfilterresult.setSearchUrl(parcel.readString());
        browserfilterresult.setSearchName(parcel.readString());
        browserfilterresult.setFocus(parcel.readString());
        browserfilterresult.setOperation(parcel.readString());
        browserfilterresult.setRawText(parcel.readString());
        browserfilterresult.setChannel(parcel.readString());
        browserfilterresult.setTip(parcel.readString());
        browserfilterresult.setSpeechText(parcel.readString());
        // StockResultData's class loader is passed so the nested Parcelable class can be found;
        // readParcelable gives null when null was written.
        browserfilterresult.setStockResult((StockResultData) parcel.readParcelable(com.iflytek.viafly.util.result.impl.StockResultData.class
                .getClassLoader()));
        return browserfilterresult;
    }

    public BrowserFilterResult[] createDataArray(int i)
    {
        return new BrowserFilterResult[i];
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
