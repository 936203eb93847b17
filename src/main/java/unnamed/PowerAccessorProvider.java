/*
 * Creates one PowerAccessor per provider on the first request and returns that same object on
 * later requests.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class PowerAccessorProvider
{
  private Context context;
  private PowerAccessor powerAccessor;
  private int sdkVersion = 0;

  public PowerAccessorProvider(Context context)
  {
    this.context = context;
  }

  private int getSdkVersion()
  {
    // Zero marks the version as not yet read; Build.VERSION.SDK is a string, so it is parsed once
    // and cached.
    if (this.sdkVersion == 0)
      this.sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    return this.sdkVersion;
  }

  public PowerAccessor getPowerAccessor()
  {
    if (this.powerAccessor == null)
    {
      // SDK 8 gives 8 > 4 and a ModernPowerAccessor, while SDK 4 gives a LegacyPowerAccessor.
      if (getSdkVersion() > 4)
        this.powerAccessor = new ModernPowerAccessor(this.context);
      else
        this.powerAccessor = new LegacyPowerAccessor(this.context);
    }
    return this.powerAccessor;
  }
}
