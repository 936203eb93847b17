/*
 * Rebuilds StockResultData objects from a Parcel and makes typed arrays for them, as
 * Parcelable.Creator requires; the untyped interface methods delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.util.result.impl.StockResultData;

public final class StockResultDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readStockResultData(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return createStockResultDataArray(size);
  }

  public StockResultData[] createStockResultDataArray(int size)
  {
    // Returns an array of the given size with every slot null, for the caller to fill.
    return new StockResultData[size];
  }

  public StockResultData readStockResultData(Parcel parcel)
  {
    // Reads fourteen strings in a fixed order, each into one field. A Parcel holds no field names,
    // so this order must match the order in which the strings were written, or values land in the
    // wrong fields.
    StockResultData data = new StockResultData();
    StockResultData.assignLatestPrice(data, parcel.readString());
    StockResultData.assignStockName(data, parcel.readString());
    StockResultData.assignStockCode(data, parcel.readString());
    StockResultData.assignChangeRate(data, parcel.readString());
    StockResultData.assignChangeAmount(data, parcel.readString());
    StockResultData.assignDateTime(data, parcel.readString());
    StockResultData.assignMarketCap(data, parcel.readString());
    StockResultData.assignPeRatio(data, parcel.readString());
    StockResultData.assignPrevClose(data, parcel.readString());
    StockResultData.assignOpenPrice(data, parcel.readString());
    StockResultData.assignHighPrice(data, parcel.readString());
    StockResultData.assignLowPrice(data, parcel.readString());
    StockResultData.assignVolume(data, parcel.readString());
    StockResultData.assignTurnover(data, parcel.readString());
    return data;
  }
}
