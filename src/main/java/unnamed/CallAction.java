/*
 * Base for per-handset call strategies. Subclasses supply the GSM-card and CDMA-card calls.
 * callDirect places a call at once, while dialNumber only opens the dialer. Both build a tel: URI
 * intent that starts in a new task, and both do nothing when the context or the number is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class CallAction   
{
    public abstract void callGsm(Context context, String number);
    public abstract void callCdma(Context context, String number);
    
    /**
     * Places the call immediately with ACTION_CALL. Any exception from startActivity is caught and
     * its trace printed, so it never reaches the caller.
     */
    public void callDirect(Context context, String number)
    {        
        Logger.logDebug("ViaFly_CallAction","call number =" + number);
        if ( (context != null) && (number != null) ) 
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                        |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public void dialNumber(Context context, String number) 
    {  
        Logger.logDebug("ViaFly_CallAction","call number =" + number);
        if ( (context != null) && (number != null) ) 
        {
            // ACTION_DIAL only fills in the dialer and places no call. Unlike callDirect,
            // exceptions from startActivity are not caught here.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    
}
