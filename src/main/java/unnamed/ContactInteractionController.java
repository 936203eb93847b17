/*
 * Turns a list of matched contact records into a spoken choice step. It rebuilds a map from each
 * phrase a user might say to the contact item that phrase selects, speaks or queues a prompt
 * listing the choices, and starts recognition with the map's keys as keywords. promptContactChoice
 * calls buildContactKeys first, so getContactItemMap reflects the latest prompt. The label and
 * prefix helpers inspect a record's extras, which map each phone number to its label, and its
 * number prefixes to decide whether a choice is read by label, by three-character prefix or by
 * full number. speakContactPrompt and DelayedSpeakTask speak through the controller's own speech
 * service, whose playback events reach the result listener through ttsListener, and
 * stopInteraction stops and destroys that service.
 */
package unnamed;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.contacts.entities.ContactItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class ContactInteractionController extends InteractionController
{
    /**
     * Rebuilt by each buildContactKeys call; every insert checks containsKey first, so the first
     * item stored under a phrase keeps it.
     */
    protected HashMap contactItemMap = new HashMap();

    protected HashMap itemMap = new HashMap();

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * initListener and ttsListener already exist when the constructor builds the speech service.
     */
    protected SpeechServiceUtil.ISpeechInitListener initListener = new SpeechInitCallback(this);

    protected ITtsListener ttsListener = new TtsCallbackListener(this);

    /**
     * Created in the constructor and destroyed by stopInteraction; speakContactPrompt and
     * DelayedSpeakTask speak through it with ttsListener.
     */
    protected SpeechServiceUtil speechService;

    public ContactInteractionController(Context context, SpeechHandler speechHandler)
    {
        super(context, speechHandler);
        this.speechService = new SpeechServiceUtil(context, this.initListener);
    }

    // Maps every phrase the user may say to pick a number to the matching contact item
    // and returns those phrases as recognition keywords.
    protected String[] buildContactKeys(List contacts)
    {
        int index = 0;
        // Clearing first means phrases from an earlier contact list never match the new one.
        if (this.contactItemMap.size() > 0)
            this.contactItemMap.clear();
        // With one contact, phrases need not carry the name: the label and the prefix are keys on
        // their own as well as combined with the name.
        if ((contacts != null) && (contacts.size() == 1))
        {
            String name = ((ContactRecord)contacts.get(0)).getName();
            HashMap extras = ((ContactRecord)contacts.get(0)).getExtras();
            for (String number : (ArrayList<String>)((ContactRecord)contacts.get(0)).getPhoneNumbers())
            {
                ContactItem item = new ContactItem();
                item.setName(name);
                item.setNumber(number);
                if ((extras != null) && (extras.size() > 0))
                {
                    // The label is looked up in extras by the phone number, and four phrasings of
                    // it are added, all pointing at this number's item.
                    String label = (String)extras.get(number);
                    if (!this.contactItemMap.containsKey(label))
                        this.contactItemMap.put(label, item);
                    String labelKey = label + this.context.getString(R.string.voice_interation_number_end);
                    if (!this.contactItemMap.containsKey(labelKey))
                        this.contactItemMap.put(labelKey, item);
                    String nameLabelKey = name + this.context.getString(R.string.voice_interation_tmp) + label + this.context.getString(R.string.voice_interation_number_end);
                    if (!this.contactItemMap.containsKey(nameLabelKey))
                        this.contactItemMap.put(nameLabelKey, item);
                    String nameLabelNumberKey = name + label + this.context.getString(R.string.voice_interation_contact_number);
                    if (!this.contactItemMap.containsKey(nameLabelNumberKey))
                        this.contactItemMap.put(nameLabelNumberKey, item);
                }
                // The prefix is the first three characters only for numbers longer than three;
                // shorter numbers leave it empty here, while prefixKey uses the whole number.
                // Example: 13800001111 and 13899992222 both give prefix 138, and because puts skip
                // existing keys, saying 138 selects the first number.
                String prefix = "";
                if (number.length() > 3)
                    prefix = number.substring(0, 3);
                if (!this.contactItemMap.containsKey(prefix))
                    this.contactItemMap.put(prefix, item);
                String prefixKey;
                if (number.length() > 3)
                    prefixKey = number.substring(0, 3) + this.context.getResources().getString(R.string.voice_interation_contact_number);
                else
                    prefixKey = number + this.context.getResources().getString(R.string.voice_interation_contact_number);
                if (!this.contactItemMap.containsKey(prefixKey))
                    this.contactItemMap.put(prefixKey, item);
                // nameNumberKey doesn't depend on the number, so for a contact with several
                // numbers it keeps the first number's item.
                String nameNumberKey = name + this.context.getResources().getString(R.string.voice_interation_contact_number);
                if (!this.contactItemMap.containsKey(nameNumberKey))
                    this.contactItemMap.put(nameNumberKey, item);
                String namePrefixKey = name + this.context.getString(R.string.voice_interation_tmp) + prefix + this.context.getResources().getString(R.string.voice_interation_number_end);
                if (!this.contactItemMap.containsKey(namePrefixKey))
                    this.contactItemMap.put(namePrefixKey, item);
                String namePrefixNumberKey = name + prefix + this.context.getResources().getString(R.string.voice_interation_contact_number);
                if (!this.contactItemMap.containsKey(namePrefixNumberKey))
                    this.contactItemMap.put(namePrefixNumberKey, item);
            }
        }
        else if ((contacts != null) && (contacts.size() > 0))
        {
            // With several contacts every phrase includes the name, so a bare label or prefix
            // selects nothing; the name alone maps to the contact's first listed number.
            for (int i = 0; i < contacts.size(); i++)
            {
                String name = ((ContactRecord)contacts.get(i)).getName();
                ContactItem item = new ContactItem();
                item.setName(name);
                item.setNumber((String)((ContactRecord)contacts.get(i)).getPhoneNumbers().get(0));
                if (!this.contactItemMap.containsKey(name))
                    this.contactItemMap.put(name, item);
                HashMap extras = ((ContactRecord)contacts.get(i)).getExtras();
                for (String number : (ArrayList<String>)((ContactRecord)contacts.get(i)).getPhoneNumbers())
                {
                    ContactItem numberItem = new ContactItem();
                    numberItem.setName(name);
                    numberItem.setNumber(number);
                    if ((extras != null) && (extras.size() > 0))
                    {
                        String label = (String)extras.get(number);
                        String nameLabelKey = name + this.context.getString(R.string.voice_interation_tmp) + label + this.context.getString(R.string.voice_interation_number_end);
                        if (!this.contactItemMap.containsKey(nameLabelKey))
                            this.contactItemMap.put(nameLabelKey, numberItem);
                        String nameLabelNumberKey = name + label + this.context.getString(R.string.voice_interation_contact_number);
                        if (!this.contactItemMap.containsKey(nameLabelNumberKey))
                            this.contactItemMap.put(nameLabelNumberKey, numberItem);
                        String nameTmpLabelKey = name + this.context.getString(R.string.voice_interation_tmp) + label;
                        if (!this.contactItemMap.containsKey(nameTmpLabelKey))
                            this.contactItemMap.put(nameTmpLabelKey, numberItem);
                    }
                    // Same three-character rule as the single-contact branch: numbers of three or
                    // fewer characters are used whole.
                    String nameTmpPrefixKey;
                    if (number.length() > 3)
                        nameTmpPrefixKey = name + this.context.getString(R.string.voice_interation_tmp) + number.substring(0, 3) + this.context.getResources().getString(R.string.voice_interation_contact_number);
                    else
                        nameTmpPrefixKey = name + this.context.getString(R.string.voice_interation_tmp) + number + this.context.getResources().getString(R.string.voice_interation_contact_number);
                    if (!this.contactItemMap.containsKey(nameTmpPrefixKey))
                        this.contactItemMap.put(nameTmpPrefixKey, numberItem);
                    String namePrefixKey;
                    if (number.length() > 3)
                        namePrefixKey = name + number.substring(0, 3) + this.context.getResources().getString(R.string.voice_interation_contact_number);
                    else
                        namePrefixKey = name + number + this.context.getResources().getString(R.string.voice_interation_contact_number);
                    if (!this.contactItemMap.containsKey(namePrefixKey))
                        this.contactItemMap.put(namePrefixKey, numberItem);
                }
            }
        }
        // The array length equals the number of distinct phrases, and the keys come out in HashMap
        // iteration order, which has no defined sequence.
        String[] keys = new String[this.contactItemMap.size()];
        Iterator iterator = this.contactItemMap.keySet().iterator();
        while (iterator.hasNext())
        {
            keys[index] = (String)iterator.next();
            index++;
        }
        return keys;
    }

    /**
     * Compares the labels in extras, not the numbers: returns false at the first label seen twice
     * and true otherwise, including for a null record. Example: labels home, work, home give
     * false.
     */
    protected boolean hasUniqueNumbers(ContactRecord record)
    {
        if (record != null)
        {
            ArrayList seen = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>)record.getExtras().entrySet())
            {
                String value = (String)entry.getValue();
                if (seen.contains(value))
                    return false;
                seen.add(value);
            }
            return true;
        }
        return true;
    }

    /**
     * Returns true for a null or empty list, and a record whose number list is null is skipped
     * rather than failing the check; returns false at the first record with zero or several
     * numbers.
     */
    protected boolean allContactsHaveSingleNumber(List contacts)
    {
        if ((contacts != null) && (contacts.size() != 0))
        {
            Iterator iterator = contacts.iterator();
            while (iterator.hasNext())
            {
                ContactRecord record = (ContactRecord)iterator.next();
                if ((record.getPhoneNumbers() != null) && (record.getPhoneNumbers().size() != 1))
                    return false;
            }
        }
        return true;
    }

    /**
     * Phrase spoken before the suggested choice in speakContactPrompt; SmsInteractController
     * overrides it with its own string.
     */
    protected String getDefaultPrompt()
    {
        return this.context.getResources().getString(R.string.voice_interation_default_call);
    }

    /**
     * Also checks labels rather than numbers and returns true at the first repeat, but a null
     * label is never reported as a repeat, so for two null labels both this and hasUniqueNumbers
     * return false.
     */
    protected boolean hasDuplicateNumbers(ContactRecord record)
    {
        if (record != null)
        {
            HashMap extras = record.getExtras();
            List seen = new ArrayList();
            for (String label : (Collection<String>)extras.values())
            {
                if ((label != null) && (seen.contains(label)))
                    return true;
                seen.add(label);
            }
            return false;
        }
        return false;
    }

    /**
     * Compares the first three characters of each number and returns true at the first repeat. A
     * null number or one shorter than three characters ends the scan with false, even if later
     * numbers would repeat a prefix. Example: 13800001111 then 13899992222 gives true.
     */
    protected boolean hasDuplicatePrefixes(ContactRecord record)
    {
        if (record != null)
        {
            ArrayList numbers = record.getPhoneNumbers();
            List prefixes = new ArrayList();
            for (String number : (ArrayList<String>)numbers)
            {
                if ((number == null) || (number.length() < 3))
                    return false;
                String prefix = number.substring(0, 3);
                if (prefixes.contains(prefix))
                    return true;
                prefixes.add(prefix);
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the field itself, so a caller holding it sees the contents change on the next
     * buildContactKeys call.
     */
    public HashMap getContactItemMap()
    {
        return this.contactItemMap;
    }

    /**
     * Announces the matches and asks the user to choose, then starts recognition with the phrases
     * from buildContactKeys as keywords for the given scene. Each choice list puts the
     * voice_interation_more string before its last entry.
     */
    public void promptContactChoice(String scene, List contacts)
    {
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        StringBuilder prompt = new StringBuilder();
        StringBuilder summary = new StringBuilder();
        StringBuilder choices = new StringBuilder();
        prompt.append(this.context.getResources().getString(R.string.voice_interation_find_new));
        // Keys are built before any branch, so the map is refreshed even when the method returns
        // early without starting recognition; the wake lock is also already taken on that path.
        String[] keys = buildContactKeys(contacts);
        if ((contacts != null) && (contacts.size() == 1))
        {
            String name = ((ContactRecord)contacts.get(0)).getName();
            summary.append("[r1]");
            summary.append(name);
            summary.append("[r0]");
            HashMap extras = ((ContactRecord)contacts.get(0)).getExtras();
            ArrayList numbers = ((ContactRecord)contacts.get(0)).getPhoneNumbers();
            // A lone contact with one number offers no choice: a query prompt is spoken after 500
            // ms on a Timer thread through DelayedSpeakTask, and recognition is not started.
            if (numbers.size() == 1)
            {
                StringBuilder queryPrompt = new StringBuilder()
                        .append(this.context.getResources().getString(R.string.voice_interaction_query_contact)).append(name)
                        .append(this.context.getResources().getString(R.string.voice_interation_tmp)).append(numbers.size())
                        .append(this.context.getResources().getString(R.string.voice_interation_numbers));
                new Timer().schedule(new DelayedSpeakTask(this, queryPrompt), 500L);
                return;
            }
            // Distinct labels are read as the choices; otherwise numbers are read by their
            // three-character prefix. Example: labels home, work, mobile give home, work, then the
            // more string and mobile, each followed by the number_end string.
            if (hasUniqueNumbers((ContactRecord)contacts.get(0)))
            {
                for (int i = 0; i < numbers.size(); i++)
                {
                    if ((extras != null) && (extras.size() > 0))
                    {
                        String label = (String)extras.get(numbers.get(i));
                        if (i == numbers.size() - 1)
                            choices.append(this.context.getResources().getString(R.string.voice_interation_more));
                        choices.append(label);
                        choices.append(this.context.getResources().getString(R.string.voice_interation_number_end));
                    }
                }
            }
            else if ((numbers != null) && (numbers.size() > 0))
            {
                for (int i = 0; i < numbers.size(); i++)
                {
                    if (i == numbers.size() - 1)
                        choices.append(this.context.getResources().getString(R.string.voice_interation_more));
                    // Numbers of three or fewer characters are not read at all, though the more
                    // string is still added at the last position.
                    if (((String)numbers.get(i)).length() > 3)
                    {
                        choices.append("[n1]");
                        choices.append(((String)numbers.get(i)).substring(0, 3));
                        choices.append(this.context.getResources().getString(R.string.voice_interation_contact_number));
                        choices.append("[p300]");
                    }
                }
            }
            if (numbers.size() == 1)
            {
                StringBuilder countPrompt = prompt.append(summary.toString()).append(numbers.size())
                        .append(this.context.getResources().getString(R.string.voice_interation_numbers));
                SpeechToast.peekInstance().speak(countPrompt.toString());
                return;
            }
            prompt.append(summary.toString());
            // Exactly two uses the voice_two_to string instead of the digit; other counts are
            // appended as digits.
            if (numbers.size() == 2)
                prompt.append(this.context.getResources().getString(R.string.voice_two_to));
            else
                prompt.append(numbers.size());
            prompt.append(this.context.getResources().getString(R.string.voice_interation_numbers));
            prompt.append("[p300]");
            prompt.append(this.context.getResources().getString(R.string.voice_interation_choose));
            prompt.append(choices.toString());
        }
        else if ((contacts != null) && (contacts.size() > 0))
        {
            // When each contact has one number the choices are just the names; otherwise each
            // labelled number is read as name plus label.
            if (allContactsHaveSingleNumber(contacts))
            {
                int size = contacts.size();
                if (size == 2)
                    summary.append(this.context.getResources().getString(R.string.voice_two_to));
                else
                    summary.append(size);
                StringBuilder contactsSummary = summary.append(this.context.getResources().getString(R.string.voice_interation_contacts))
                        .append("[p300]");
                for (int i = 0; i < contacts.size(); i++)
                {
                    String name = ((ContactRecord)contacts.get(i)).getName();
                    if (i == contacts.size() - 1)
                        choices.append(this.context.getResources().getString(R.string.voice_interation_more));
                    choices.append(name);
                    choices.append("[p300]");
                }
                prompt.append(contactsSummary.toString());
                prompt.append(this.context.getResources().getString(R.string.voice_interation_choose));
                prompt.append(choices.toString());
            }
            else
            {
                // numberCount includes numbers of contacts without extras, but only contacts with
                // non-empty extras add choices. Example: contacts with 2 and 1 numbers give a
                // count of 3, appended as a digit.
                int numberCount = 0;
                for (int i = 0; i < contacts.size(); i++)
                {
                    String name = ((ContactRecord)contacts.get(i)).getName();
                    ArrayList numbers = ((ContactRecord)contacts.get(i)).getPhoneNumbers();
                    numberCount += numbers.size();
                    HashMap extras = ((ContactRecord)contacts.get(i)).getExtras();
                    for (int j = 0; j < numbers.size(); j++)
                    {
                        if ((extras != null) && (extras.size() > 0))
                        {
                            // The more string precedes only the last number of the last contact,
                            // and only if that contact has extras.
                            if ((i == contacts.size() - 1) && (j == numbers.size() - 1))
                                choices.append(this.context.getResources().getString(R.string.voice_interation_more));
                            String label = (String)extras.get(numbers.get(j));
                            choices.append(name);
                            choices.append(this.context.getResources().getString(R.string.voice_interation_tmp));
                            choices.append(label);
                            choices.append(this.context.getResources().getString(R.string.voice_interation_number_end));
                            choices.append(",");
                        }
                    }
                }
                if (numberCount == 2)
                    summary.append(this.context.getResources().getString(R.string.voice_two_to));
                else
                    summary.append(numberCount);
                prompt.append(summary.append(this.context.getResources().getString(R.string.voice_interation_contact_num))
                        .toString());
                prompt.append("[p300]");
                prompt.append(this.context.getResources().getString(R.string.voice_interation_choose));
                prompt.append(choices.toString());
            }
        }
        // The scene and keywords go to putRecognitionExtras, then the prompt is stored in
        // speechResultCache and handed with this.intent to startRecognize.
        putRecognitionExtras(scene, keys);
        this.speechResultCache.text = prompt.toString();
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
    }

    /**
     * Speaks, without starting recognition, a summary of the matches and a suggested number for
     * the first contact; nothing is spoken for a null or empty list or when the cache has no
     * number for that name.
     */
    public void speakContactPrompt(List contacts)
    {
        if ((contacts != null) && (contacts.size() != 0))
        {
            ContactRecord record = (ContactRecord)contacts.get(0);
            String name = record.getName();
            // The number comes from ContactInfoCache by name, not from the record's list, and its
            // label is looked up in the record's extras, so label is null when that number has no
            // entry there.
            String number = ContactInfoCache.getContactInfo(name).value;
            String label = (String)record.getExtras().get(number);
            if (number != null)
            {
                StringBuilder prompt = new StringBuilder();
                prompt.append(this.context.getResources().getString(R.string.voice_interation_find));
                if (contacts.size() > 1)
                {
                    prompt.append(contacts.size());
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_contacts));
                }
                else
                {
                    prompt.append(name);
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_tmp));
                    prompt.append(((ContactRecord)contacts.get(0)).getPhoneNumbers().size());
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_numbers));
                }
                prompt.append("[p300]");
                prompt.append(getDefaultPrompt());
                if (contacts.size() > 1)
                {
                    prompt.append(name);
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_tmp));
                }
                // The choice is read by label when labels are distinct, by three-character prefix
                // when labels repeat but prefixes don't, and by label plus full number otherwise.
                // Example: both numbers labelled mobile, 13800001111 and 15900002222, with the
                // cached number the first, reads 138 followed by the contact_number string.
                if (!hasDuplicateNumbers(record))
                {
                    if (label != null)
                        prompt.append(label);
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_number_end));
                }
                else if (!hasDuplicatePrefixes(record))
                {
                    String prefix = number.length() > 3 ? number.substring(0, 3) : number;
                    prompt.append("[n1]");
                    prompt.append(prefix);
                    prompt.append("[d]");
                    prompt.append(this.context.getResources().getString(R.string.voice_interation_contact_number));
                }
                else
                {
                    if (label != null)
                        prompt.append(label);
                    prompt.append("[p300]");
                    prompt.append("[n1]");
                    prompt.append(number);
                    prompt.append("[d]");
                }
                // Speech rate comes from the stored speed setting at call time; playback events go
                // to ttsListener.
                if (this.speechService != null)
                {
                    String[] speedParams = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
                    this.speechService.speak(prompt.toString(), speedParams, this.ttsListener);
                }
            }
        }
    }

    /**
     * Runs the base stop first, then stops any speech this controller started on ttsListener and
     * destroys the service.
     */
    @Override
    public void stopInteraction()
    {
        Logger.d("ViaFly_InteractionController", "cancelSpeechInteract");
        super.stopInteraction();
        if ((this.speechService != null) && (this.speechService.isSpeaking(this.ttsListener)))
            this.speechService.stopSpeak(this.ttsListener);
        if (this.speechService != null)
            this.speechService.destroy();
    }
}
