/*
 * Static helpers that each return the input string with TTS bracket tags added before it or around
 * it. Every helper returns null for null input and keeps no state, so calls can be nested, e.g.
 * wrapRedTag(prefixNumberTag(s)).
 */
package unnamed;

/**
 * 各种文本加修饰类, 用于拼接要传递给TTS中的[n0-n9]等各种标签
 * 
 *
 */
public class TextMarkup {
    /**
     * 织入数字TTS标签[n1]，追加标签[n0]
     * 
     * @param rawText 源语
     * @return 修饰后的文本
     */
    public static String wrapNumberTag(String rawText) {
        // A null input yields null rather than a bare tag pair.
        if (null == rawText) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        final String NUMBER = "[n1]";
        final String END_NUMBER = "[n0]";
        builder.append(NUMBER);
        builder.append(rawText);
        // Example: "123" becomes "[n1]123[n0]", opening with n1 and closing with n0.
        builder.append(END_NUMBER);
        return builder.toString();
    }
    
    /**
     * 在原始字符前添加上[n0]标签，如[n0]000-123-456
     * 
     * @param text 原始文本
     * @return 修饰后的文本
     */
    public static String prefixNumberTag(String text) {
        if (null == text) {
            return null;
        }
        return "[n0]" + text;
    }
    
    /**
     * 用一个r1-r0标签将所有字符包起来, 如[r1]双响炮[r0]
     * 
     * @param text 原始查询关键字
     * @return 修饰后的文本
     */
    public static String wrapRedTag(String text) {
        if (null == text) {
            return null;
        }
        return "[r1]" + text + "[r0]";
    }
    
    /**
     * 用一个z1-z0标签将所有字符包起来, 如[z1]双响炮[z0]
     * 
     * @param text 原始查询关键字
     * @return 修饰后的文本
     */
    public static String wrapZTag(String text) {
        if (null == text) {
            return null;
        }
        return "[z1]" + text + "[z0]";
    }
    
    /**
     * Puts both the x1 and k2 tags in front and appends nothing after the text, e.g. "ab" becomes
     * "[x1][k2]ab".
     */
    public static String prefixXk2Tag(String text) {
        if (null == text) {
            return null;
        }
        return "[x1][k2]" + text;
    }
    
    public static String prefixXk0Tag(String text) {
        if (null == text) {
            return null;
        }
        return "[x0][k0]" + text;
    }
}
