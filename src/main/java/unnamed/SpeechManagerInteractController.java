/*
 * Controller that only takes the shared SpeechToast instance at construction and adds nothing else
 * to the base class.
 */
package unnamed;

import android.content.Context;

public class SpeechManagerInteractController extends InteractionController
{
    private SpeechToast speechManager = SpeechToast.peekInstance();

    public SpeechManagerInteractController(Context context, SpeechHandler speechHandler)
    {
        super(context, speechHandler);
    }
}
