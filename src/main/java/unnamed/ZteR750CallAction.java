package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * ZTE R750 dual-mode calling: the card is picked through a "subscription" extra, numbered as the
 * model numbers its SMS modes (1 CDMA, 2 GSM). callDirect and dialNumber are inherited.
 */
public class ZteR750CallAction extends CallAction
{
    @Override
    public void callGsm(Context context, String number)
    {
        call(context, number, 2);
    }

    @Override
    public void callCdma(Context context, String number)
    {
        call(context, number, 1);
    }

    /**
     * Does nothing when context or number is null; the number goes into a tel: URI exactly as
     * given.
     */
    private void call(Context context, String number, int subscription)
    {
        Logger.logDebug("ViaFly_CallActionZTER750", "call number =" + number + " sub = " + subscription);
        if ((context != null) && (number != null))
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            // ACTION_CALL dials at once. NEW_TASK lets a non-activity context start it, and
            // CLEAR_TOP with SINGLE_TOP reuses an open call screen in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("subscription", subscription);
            context.startActivity(intent);
        }
    }
}
