/*
 * Default action for handsets without a model-specific class: both the GSM and the CDMA request
 * place a plain direct call.
 */
package unnamed;

import android.content.Context;

public class FallbackCallAction extends CallAction
{    
    @Override
    public void callGsm(Context context, String number)
    {
        callDirect(context, number);
    }

    @Override
    public void callCdma(Context context, String number)
    {
        callDirect(context, number);
    }

}
