package unnamed;

/**
 * Reads incoming texts for the order service. Only texts from the service's number (10660359,
 * with or without a +86 prefix or a sub-number) are order texts; the others give null.
 */
public class SmsProcessor
{
    static final String ORDER_NUMBER = "10660359";

    public Object process(String address, String content)
    {
        if (address == null || content == null)
        {
            return null;
        }
        // "+8610660359" and "10660359" both match. Other country prefixes such as "0086" do not.
        String number = address.startsWith("+86") ? address.substring(3) : address;
        if (!number.startsWith(ORDER_NUMBER))
        {
            return null;
        }
        // The order of checks decides the code. A text asking for a Y reply is 1001, even if it
        // also says 已订购 or 失败.
        if (content.contains("回复") && (content.contains("Y") || content.contains("y")))
        {
            return new SmsResult(1001);
        }
        if (content.contains("已订购") || content.contains("已经订购"))
        {
            return new SmsResult(1005);
        }
        if (content.contains("订购成功"))
        {
            return new SmsResult(1002);
        }
        if (content.contains("失败"))
        {
            return new SmsResult(1003);
        }
        // Any other text from the number is 1004, never null.
        return new SmsResult(1004);
    }
}
