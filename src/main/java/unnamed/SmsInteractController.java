/*
 * Drives the voice steps of sending a text: dictating the message, confirming or modifying it,
 * replying, and opening the editor with the result. It inherits the contact choice and
 * default-number prompts from ContactInteractionController but swaps in its own default phrase,
 * and registers itself as the speech handler's UI callback so results and errors reach
 * resultListener. Each prompt method stores its text in speechResultCache and starts recognition;
 * startSmsInput replaces the intent with a fresh dictation one, whereas the confirm and reply
 * prompts first register keywords under the message scene.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;

import java.util.ArrayList;
import java.util.List;

public class SmsInteractController extends ContactInteractionController
        implements SpeechUiCallback
{
    public SmsInteractController(Context context, SpeechHandler speechHandler)
    {
        super(context, speechHandler);
        // Registration is skipped when no handler is given, so results then don't reach
        // resultListener through this object.
        if (this.speechHandler != null)
            this.speechHandler.setUiCallback(this);
    }

    @Override
    public void handleLastResult(ArrayList results)
    {
        if (this.resultListener != null)
            this.resultListener.speechLastResult(results);
    }

    @Override
    public void handleParticalResult(ArrayList results)
    {
        if (this.resultListener != null)
            this.resultListener.speechParticalResult(results);
    }

    /**
     * Only the first name and first number go into the editor's recipient list, so both lists must
     * be non-empty; further entries are ignored.
     */
    public void openSmsEditor(String content, Context context, ArrayList numbers, ArrayList names)
    {
        Intent editorIntent = new Intent(context, SmsWriteActivity.class);
        // The intent flag set depends on whether a wired headset is on and the headset setting is
        // enabled.
        if (IflyAudioManager.getInstance(this.context).isWiredHeadsetOn() && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
            editorIntent.addFlags(335544320);
        else
            editorIntent.addFlags(872415232);
        editorIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_FLAG", true);
        // Without content the editor gets no content extra, while the SMS flag and speech-reply
        // extras are always set.
        if (content != null)
            editorIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", content);
        editorIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_SPEECH_REPLY", true);
        ContactItem item = new ContactItem();
        item.setName((String)names.get(0));
        item.setNumber((String)numbers.get(0));
        ArrayList items = new ArrayList();
        items.add(item);
        editorIntent.putParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS", items);
        context.startActivity(editorIntent);
    }

    /**
     * Reads back the recipients and message, asks for confirmation and returns the spoken prompt
     * text. A recipient shows by name, except that a contact named with the unknown_contact string
     * shows its number, and items with a null name are skipped.
     */
    public String promptSmsConfirm(boolean withoutModify, List contactItems, String content)
    {
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        ArrayList recipients = new ArrayList();
        StringBuilder prompt = new StringBuilder();
        if ((contactItems != null) && (contactItems.size() > 0))
        {
            for (ContactItem item : (List<ContactItem>)contactItems)
            {
                if (item.getName() != null)
                {
                    if (item.getName().equals(this.context.getResources().getString(R.string.unknown_contact)))
                    {
                        recipients.add(item.getNumber());
                        continue;
                    }
                    recipients.add(item.getName());
                }
            }
        }
        String recipientText = null;
        if ((recipients != null) && (recipients.size() > 0))
        {
            // Each recipient is followed by a comma, the last one too. Example: recipients Ann and
            // 5551234 give Ann,5551234, between the [r1] and [r0] tags. With no recipients the
            // prompt starts directly with the content.
            for (int i = 0; i < recipients.size(); i++)
            {
                if (i == 0)
                    recipientText = (String)recipients.get(i) + ",";
                else
                    recipientText = recipientText + (String)recipients.get(i) + ",";
            }
            prompt.append(this.context.getResources().getString(R.string.voice_interation_send_sms));
            prompt.append("[r1]");
            prompt.append(recipientText);
            prompt.append("[r0]");
        }
        prompt.append(content);
        prompt.append("[p300]");
        prompt.append(this.context.getResources().getString(R.string.voice_sms_interation_confirm_or_cancel));
        this.speechResultCache.text = prompt.toString();
        String[] keywords;
        // The modify keyword is offered only when withoutModify is false; both sets share confirm,
        // cancel, second confirm and send.
        if (!withoutModify)
        {
            keywords = new String[5];
            keywords[0] = this.context.getResources().getString(R.string.voice_interation_confirm);
            keywords[1] = this.context.getResources().getString(R.string.voice_interation_cancel);
            keywords[2] = this.context.getResources().getString(R.string.voice_interation_confirm2);
            keywords[3] = this.context.getResources().getString(R.string.voice_interation_send);
            keywords[4] = this.context.getResources().getString(R.string.voice_interation_modify);
        }
        else
        {
            keywords = new String[4];
            keywords[0] = this.context.getResources().getString(R.string.voice_interation_confirm);
            keywords[1] = this.context.getResources().getString(R.string.voice_interation_cancel);
            keywords[2] = this.context.getResources().getString(R.string.voice_interation_confirm2);
            keywords[3] = this.context.getResources().getString(R.string.voice_interation_send);
        }
        putRecognitionExtras("message", keywords);
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
        return prompt.toString();
    }

    /**
     * Asks whether to reply to the given text, offering confirm, cancel, second confirm and reply
     * under the message scene.
     */
    public void promptSmsReply(String text)
    {
        String prompt = text + "[p300]" + this.context.getResources().getString(R.string.voice_interation_reply_or_not);
        this.speechResultCache.text = prompt;
        String[] keywords = new String[4];
        keywords[0] = this.context.getResources().getString(R.string.voice_interation_confirm);
        keywords[1] = this.context.getResources().getString(R.string.voice_interation_cancel);
        keywords[2] = this.context.getResources().getString(R.string.voice_interation_confirm2);
        keywords[3] = this.context.getResources().getString(R.string.voice_interation_reply);
        putRecognitionExtras("message", keywords);
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
    }

    /**
     * Used by the inherited speakContactPrompt after the match summary, so SMS prompts get their
     * own default phrase.
     */
    @Override
    protected String getDefaultPrompt()
    {
        return this.context.getResources().getString(R.string.voice_interation_default_sms);
    }

    /**
     * Starts free dictation of the message body with a new intent that replaces the one earlier
     * prompts used, and returns the spoken prompt.
     */
    public String startSmsInput()
    {
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        this.intent = new Intent();
        this.intent.putExtra("engine_type", 16);
        this.intent.putExtra("web_scene", "sms");
        this.intent.putExtra("vad_front_time", 5000);
        this.intent.putExtra("vad_end_time", 1200);
        String prompt = this.context.getString(R.string.voice_interaction_sms_new);
        this.speechResultCache.text = prompt;
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
        return prompt;
    }

    @Override
    public void updateUIAfterResult()
    {
    }

    @Override
    public void updateUIInCancelState()
    {
    }

    @Override
    public void updateUIInErrorState(int error, int errorType, int errorDetail)
    {
        // Errors go to resultListener with all three codes; the remaining state callbacks are
        // empty.
        if (this.resultListener != null)
            this.resultListener.speechErrorResult(error, errorType, errorDetail);
    }

    @Override
    public void updateUIInInitState(SpeechContent content, Intent intent)
    {
    }

    @Override
    public void updateUIInRecodingState()
    {
    }

    @Override
    public void updateUIInRecodingState(Drawable drawable)
    {
    }

    @Override
    public void updateUIInSNState(SpeechContent content)
    {
    }

    @Override
    public void updateUIInWaitingResultState()
    {
    }
}
