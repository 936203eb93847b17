/*
 * A PowerAccessor whose isScreenOn reports false in every case; PowerAccessorProvider picks it for
 * SDK 4 and below.
 */
package unnamed;

import android.content.Context;

public class LegacyPowerAccessor extends PowerAccessor
{
  public LegacyPowerAccessor(Context context)
  {
    super(context);
  }

  @Override
  public boolean isScreenOn()
  {
    return false;
  }
}
