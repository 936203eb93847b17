/*
 * Callback for a text result and for clear and speech click events.
 */
package unnamed;

/**
 * 结果回调
 *
 */
public interface ResultCallback
{
    public void onResult(String result);

    public void onClearClicked();

    public void onSpeechClicked();
}
