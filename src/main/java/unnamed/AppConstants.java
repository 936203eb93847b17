package unnamed;

/**
 * Constants shared by the SMS parts of the app.
 */
public class AppConstants
{
    /**
     * Returned in place of a stored message's Uri when an incoming text was filtered out (an order
     * reply). No provider serves it, so a query on it finds no message and nothing is read aloud.
     */
    public static final String FILTERED_SMS_URI = "content://com.iflytek.android.viafly.news.sms/filtered";
}
