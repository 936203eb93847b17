package unnamed;

/**
 * What an incoming text from the order service means, as a code: 1001 asks to confirm the bound
 * number, 1002 order done, 1003 order failed, 1004 other service notice, 1005 already ordered.
 */
public class SmsResult
{
    private final int code;

    /**
     * Stored as given. Values outside 1001 to 1005 are not rejected.
     */
    public SmsResult(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
