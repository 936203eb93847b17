/*
 * Dual-SIM call action for the KUPAI_5880 model. Both paths place an immediate ACTION_CALL and
 * select the card with a "netmode" string extra: "nettype1" for GSM and "nettype2" for CDMA. A
 * null context or number does nothing. Exceptions from startActivity are not caught here and reach
 * dialNumber's catch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KupaiCallAction extends CallAction
{
    @Override
    public void callGsm(Context context, String number)
    {
        Logger.logDebug("ViaFly_CallActionKUPAI5880","call number =" + number);
        if ( (context != null) && (number != null) ) 
        {
            Uri uri = Uri.fromParts("tel", number, null);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                    Intent.FLAG_ACTIVITY_SINGLE_TOP 
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This extra is the only difference from callCdma.
            intent.putExtra("netmode", "nettype1");
            context.startActivity(intent);
        }       
    }

    @Override
    public void callCdma(Context context, String number)
    {
        Logger.logDebug("ViaFly_CallActionKUPAI5880","call number =" + number);
        if ( (context != null) && (number != null) ) 
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                    Intent.FLAG_ACTIVITY_SINGLE_TOP 
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("netmode", "nettype2");
            context.startActivity(intent);
        }        
    }   
}
