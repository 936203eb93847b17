/*
 * Holds one SMS as a serializable value. The constructors read it from a cursor by column name,
 * from a cursor through the precomputed indices of SmsColumnsMap, or from a plain body and
 * address. Each resolves a display name through ContactManager and falls back to the address when
 * none is found. getMode turns the raw SIM mode columns, whose values differ by phone model, into
 * the shared CDMA_MODE and GSM_MODE, and the static helpers format mDate as a day or a clock time.
 */
package com.iflytek.viafly.sms.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;
import com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ContactManager;
import unnamed.StringUtils;
import unnamed.TimeFormatter;

public class MessageItem implements Serializable
{
    private static final long serialVersionUID = 5139018495437836544L;
    /**
     * Transient, so it is null after deserialization. Only the SmsColumnsMap constructor sets it,
     * from the SMS content URI and mMsgId.
     */
    public transient Uri mMessageUri;
    public long mMsgId;
    public long mThreadId;
    public String mAddress;
    public String mContact;
    public String mContactId;
    public String mBody;
    public String mMode;
    /**
     * Second mode column; getMode reads it instead of mMode for one phone model.
     */
    public String mMode_I909;
    public long mDate;
    public boolean mReadReport;
    public boolean mIsOutgoing;
    public String mTextContentType;
    String mType;
    public boolean mLocked;
    public int  mErrorCode;

    int mMessageType;

    /**
     * Normalized values returned by getMode and compared by the list row to pick the SIM icon.
     */
    public static final String CDMA_MODE = "1";

    public static final String GSM_MODE = "2";

    public static final  String SMS_TYPE = "sms";
    
    /**
     * Raw mode values per phone model, paired as CDMA and GSM. The same string means different
     * things across pairs: "2" is a CDMA value in some pairs and a GSM value in others, so each
     * pair is only compared inside getMode's branch for its own model.
     */
    public static final String MOTO_XT806_CDMA = "2";
    
    public static final String MOTO_XT806_GSM = "1";
    
    public static final String MOTO_XT882_CDMA = "2";
    
    public static final String MOTO_XT882_GSM = "1";
    
    public static final String MOTO_XT928_CDMA = "2";
    
    public static final String MOTO_XT928_GSM = "1";
    
    public static final String ZTE_CDMA = "1";
    
    public static final String ZTE_GSM = "2";
    
    public static final String KUPAI_5880_CDMA = "1";
    
    public static final String KUPAI_5880_GSM = "2";
    
    public static final String I909_CDMA = "0";
    
    public static final String I909_GSM = "1";
    
    public static final String MOTO_XT800PLUS_CDMA = "2";
    
    public static final String MOTO_XT800PLUS_GSM = "1";
    
    public static final String MOTO_XT800_CDMA = "CDMA";
    
    public static final String MOTO_XT800_GSM = "GSM";
    
    /**
     * True when the previous cursor row has the same yyyy-MM-dd day; set only by the SmsColumnsMap
     * constructor.
     */
    boolean mIsSameGroup = false;

    /**
     * Shared static formatters using the default locale and time zone, read by DateStringFromLong
     * and TimeStringFromLong.
     */
    final public static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    final public static SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm");

    boolean mRead = false;
    /**
     * True when ContactManager returned a name, false when the display name fell back to the
     * address.
     */
    boolean mGetContact = false;

    static public enum DeliveryStatus
    {
        NONE, INFO, FAILED, PENDING, RECEIVED
    }

    public int mBoxId;
    
    /**
     * Sending state seen at the last getCachedFormattedMessage call; a change there clears
     * mCachedFormattedMessage.
     */
    public boolean mLastSendingState;
    CharSequence mCachedFormattedMessage;
    
    DeliveryStatus mDeliveryStatus;
    /**
     * Fills fields only for the sms type; any other type leaves everything but mType at its
     * default. Columns are looked up by name on each call.
     */
    public MessageItem(final Context context, final String type, final Cursor cursor)
    {
        mType = type;
        if (SMS_TYPE.equals(type))
        {
            mAddress = cursor.getString(cursor.getColumnIndex("address"));
            mContact = ContactManager.getInstance().getContactNameFromData(mAddress);
            if (mContact == null)
            {
                mGetContact = false;
                mContact = StringUtils.normalizePhoneNumber(mAddress);
            }
            else
            {
                mGetContact = true;
            }
            
            // An empty name, whether from the contact lookup or from normalizing, falls back to
            // the raw address.
            if (mContact.length() == 0)
            {
                mContact = mAddress;
            }

            mBody = cursor.getString(cursor.getColumnIndex("body"));
            mMsgId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
    }

    public MessageItem(final Context context, final String type, final Cursor cursor,
            final SmsColumnsMap columsMap)
    {
        // These four fields are read before the type check, so they are set for every type.
        mMsgId = cursor.getLong(columsMap.mColumnMsgId);
        mThreadId = cursor.getLong(columsMap.mColumnThreadId);
        mMode =  cursor.getString(columsMap.mColumnSmsMode);
        mMode_I909 = cursor.getString(columsMap.mColumnSmsMode2);
        mType = type;

        if (SMS_TYPE.equals(type))
        {
            mReadReport = false;
            mMessageUri = ContentUris.withAppendedId(Sms.CONTENT_URI, mMsgId);
            final long status = cursor.getLong(columsMap.mColumnSmsStatus);
            // -1 means no status; 64 and above failed; 32 and above pending
            if (status == -1L)
            {
                mDeliveryStatus = DeliveryStatus.NONE;
            }
            else if (status >= 64L)
            {
                mDeliveryStatus = DeliveryStatus.FAILED;
            }
            else if (status >= 32L)
            {
                mDeliveryStatus = DeliveryStatus.PENDING;
            }
            else
            {
                mDeliveryStatus = DeliveryStatus.RECEIVED;
            }

            mBoxId = cursor.getInt(columsMap.mColumnSmsType);
            mAddress = cursor.getString(columsMap.mColumnSmsAddress);
            // The address is normalized before the lookup, so the name search and the stored
            // address use the same form.
            mAddress = StringUtils.normalizePhoneNumber(mAddress);
            mContact = ContactManager.getInstance().getContactNameFromData(mAddress);

            if (mContact == null)
            {
                mGetContact = false;
                mContact = mAddress;
            }
            else
            {
                mGetContact = true;
                // mContactId is filled only when a name was found.
                mContactId = ContactManager.getInstance().getContactName(mAddress);
                if (mContact.length() == 0)
                {
                    mContact = mAddress;
                }
            }

            mDate = cursor.getLong(columsMap.mColumnSmsDate);
            // Peeks at the previous row's date, then moves back so the cursor ends on this row
            // again; the fields read below depend on that.
            if (cursor.moveToPrevious())
            {
                final long date = cursor.getLong(columsMap.mColumnSmsDate);
                cursor.moveToNext();
                // Two messages share a group when their dates format to the same yyyy-MM-dd
                // string, whatever their times.
                mIsSameGroup = DateStringFromLong(date).equals(DateStringFromLong(mDate));
            }
            else
            {
                // On the first row, moveToPrevious leaves the cursor before the first entry at
                // position -1, so it is moved back to row 0. A first row never joins a group.
                if (cursor.getPosition() == -1)
                    cursor.moveToNext();
                mIsSameGroup = false;
            }

            mBody = cursor.getString(columsMap.mColumnSmsBody);
            mLocked = cursor.getInt(columsMap.mColumnSmsLocked) != 0;
            mErrorCode = cursor.getInt(columsMap.mColumnSmsErrorCode);
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd through the shared formatter.
     */
    public static String DateStringFromLong(final long time)
    {
        final Date date = new Date(time);
        return date != null ? sDateFormat.format(date) : null;
    }

    /**
     * Formats epoch milliseconds as 24-hour HH:mm.
     */
    public static String TimeStringFromLong(final long time)
    {
        final Date date = new Date(time);
        return date != null ? sTimeFormat.format(date) : null;
    }

    /**
     * Builds an item from a known body and address with no cursor. The address is not normalized,
     * mGetContact stays false even when a name is found, and the id, date and mode stay unset.
     */
    public MessageItem(final Context context, final String type, final String body,
            final String address)
    {
        mType = type;
        if (SMS_TYPE.equals(type))
        {
            mAddress = address;
            mContact = ContactManager.getInstance().getContactNameFromData(mAddress);
            if (mContact == null)
            {
                mContact = mAddress;
            }
            mBody = body;
        }
    }

    /**
     * Picks what to show from how far when lies from now: another year shows the date with the
     * year, another day of this year shows the date, and the same day shows the time. Example: a
     * message from earlier today gets only the time, unless fullFormat adds both date and time.
     */
    public String formatTimeStampString(final Context context, final long when,
            final boolean fullFormat)
    {
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL
                | DateUtils.FORMAT_CAP_AMPM;

        if (fullFormat)
        {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }

        final Time then = new Time();
        then.set(when);
        final Time now = new Time();
        now.setToNow();

        formatFlags |= DateUtils.FORMAT_NO_NOON_MIDNIGHT;

        if (then.year != now.year)
        {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        }
        else if (then.yearDay != now.yearDay)
        {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
        }
        else
        {
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }


        return DateUtils.formatDateTime(context, when, formatFlags);
    }

    public String getAddress()
    {
        return mAddress;
    }

    public String getBody()
    {
        return mBody;
    }

    public int getBoxId()
    {
        return mBoxId;
    }

    /**
     * Returns null whenever isSending differs from its value at the last call, so the caller has
     * to rebuild the text and store it with setCachedFormattedMessage. Example: the first call on
     * an outgoing, not failed item sees true against the initial false, clears the cache and
     * returns null.
     */
    public CharSequence getCachedFormattedMessage()
    {
        final boolean sending = isSending();
        if (sending != mLastSendingState)
        {
            mLastSendingState = sending;
            mCachedFormattedMessage = null;
        }
        return mCachedFormattedMessage;
    }

    public String getContact()
    {
        return mContact;
    }
    
    public String getContactId()
    {
        return mContactId;
    }

    public String getDate(final Context context)
    {
        return TimeFormatter.formatDate(context, mDate);
    }

    public long getDateMillis()
    {
        return mDate;
    }
    
    public long getLongTime()
    {
        return mDate;
    }
    
    // Maps the phone model's own SIM mode values to CDMA_MODE or GSM_MODE
    public String getMode()
    {
        // The phone model is checked on each call. The result is null for a model not listed, a
        // null mode column, or a value that fits neither constant of that model's pair. Example:
        // on a model whose pair has "2" as its CDMA value, a stored "2" returns CDMA_MODE, which
        // is "1".
        if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800))
        {
            if(mMode.equals(MOTO_XT800_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(MOTO_XT800_GSM))
                return GSM_MODE;
        }
        else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800PLUS))
        {
            if(mMode.equals(MOTO_XT800PLUS_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(MOTO_XT800PLUS_GSM))
                return GSM_MODE;
        }
        else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT806))
        {
            if(mMode.equals(MOTO_XT806_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(MOTO_XT806_GSM))
                return GSM_MODE;
        }
        else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.ZTE_R750))
        {
            if(mMode.equals(ZTE_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(ZTE_GSM))
                return GSM_MODE;
        }else if (mMode_I909 != null && IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.SAMSUNGI909)) {
            if(mMode_I909.equals(I909_CDMA))
                return CDMA_MODE;
            else if(mMode_I909.equals(I909_GSM))
                return GSM_MODE;
        }else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT882))
        {
            if(mMode.equals(MOTO_XT882_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(MOTO_XT882_GSM))
                return GSM_MODE;
        }else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT928))
        {
            if(mMode.equals(MOTO_XT928_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(MOTO_XT928_GSM))
                return GSM_MODE;
        }else if(mMode!=null&&IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.KUPAI_5880))
        {
            if(mMode.equals(KUPAI_5880_CDMA))
                return CDMA_MODE;
            else if(mMode.equals(KUPAI_5880_GSM))
                return GSM_MODE;
        }

        return null;
    }

    public long getMsgId()
    {
        return mMsgId;
    }

    public long getThreadId()
    {
        return mThreadId;
    }

    public String getTime()
    {
        return TimeStringFromLong(mDate);
    }

    public Uri getUri()
    {
        return mMessageUri;
    }

    public boolean isFailedMessage()
    {
        // Only an sms whose box id is 5 counts as failed.
        return isSms() && (mBoxId == 5);
    }

    public boolean isGetContact()
    {
        return mGetContact;
    }

    public boolean isMms()
    {
        return mType.equals("mms");
    }

    public boolean isOutgoingMessage()
    {
        return mIsOutgoing;
    }

    public boolean isRead()
    {
        return mRead;
    }

    public boolean isSending()
    {
        // Outgoing and not failed; mLastSendingState tracks changes in this value.
        return !isFailedMessage() && isOutgoingMessage();
    }

    public boolean isSms()
    {
        return mType.equals("sms");
    }

    public void setCachedFormattedMessage(final CharSequence formattedMessage)
    {
        mCachedFormattedMessage = formattedMessage;
    }
    
    /**
     * Stores a raw value; getMode still maps it by phone model.
     */
    public void setMode(String mode)
    {
        this.mMode = mode;
    }

    public void setRead(final boolean read)
    {
        mRead = read;
    }

    @Override
    public String toString()
    {
        // The read value printed is mReadReport, not mRead.
        return "type: " + mType + " box: " + mBoxId + " uri: " + mMessageUri + " address: "
                + mAddress + " contact: " + mContact + " read: " + mReadReport
                + " delivery status: " + mDeliveryStatus;
    }

}
