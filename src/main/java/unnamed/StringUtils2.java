package unnamed;

/**
 * 字符串工具类，静态方法
 * 
 */
public class StringUtils2 {

    /**
     * Null and zero length both count as empty; whitespace does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
