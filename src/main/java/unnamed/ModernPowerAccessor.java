/*
 * A PowerAccessor that asks PowerManager whether the screen is on, and reports true when no
 * PowerManager was obtained.
 */
package unnamed;

import android.content.Context;

public class ModernPowerAccessor extends PowerAccessor
{
  public ModernPowerAccessor(Context context)
  {
    super(context);
  }

  @Override
  public boolean isScreenOn()
  {
    return this.powerManager != null ? this.powerManager.isScreenOn() : true;
  }
}
