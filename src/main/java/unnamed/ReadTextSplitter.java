/*
 * Two static helpers over one reminder text. The raw form is only trimmed; the spoken form also
 * drops at most one leading prefix and every trailing punctuation mark.
 */
package unnamed;

/**
 * 提醒播报时拆分提醒内容：原文(去首尾空白)与读给用户听的事项(去掉"提醒我"之类的开头和末尾标点)
 */
public class ReadTextSplitter {

    /**
     * Longer prefixes come first because the loop stops at the first match. With "提醒" first,
     * "提醒我开会" would keep "我".
     */
    private static final String[] PREFIXES = {"提醒我", "提醒一下", "提醒"};

    /** 内容原文，null时为null */
    public static String getDatedRawText(String content) {
        return content == null ? null : content.trim();
    }

    /** 要播报的事项 */
    public static String getDatedText(String content) {
        if (content == null) {
            return null;
        }
        String text = content.trim();
        for (String prefix : PREFIXES) {
            if (text.startsWith(prefix)) {
                text = text.substring(prefix.length());
                break;
            }
        }
        // Stripping repeats, so "提醒我开会。！" gives "开会". A text that is only punctuation becomes
        // empty. Spaces right after the prefix are kept.
        while (text.length() > 0 && "。！？，.!?, ".indexOf(text.charAt(text.length() - 1)) >= 0) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
