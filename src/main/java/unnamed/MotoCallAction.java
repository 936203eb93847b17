/*
 * Call action shared by the three Motorola models mapped in CallDispatcher. Both paths place an
 * immediate ACTION_CALL for the number with new-task flags. Only the GSM path adds the extra
 * phone=GSM; the CDMA intent carries no card extra. A null context or number does nothing, and
 * startActivity exceptions are not caught here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MotoCallAction extends CallAction
{
    @Override
    public void callGsm(Context context, String number)
    {
        Logger.logDebug("ViaFly_CallActionMOTO","call number = " + number);
        if ( (context != null) && (number != null) ) 
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("phone", "GSM");
            context.startActivity(intent);
        }      
    }

    @Override
    public void callCdma(Context context, String number)
    {
        Logger.logDebug("ViaFly_CallActionMOTO","call number = " + number);
        if ( (context != null) && (number != null) ) 
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                    Intent.FLAG_ACTIVITY_SINGLE_TOP 
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Identical to callGsm apart from the missing "phone" extra.
            context.startActivity(intent);
        }       
    }   
}
