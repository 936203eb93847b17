/*
 * Static string helpers for the speech code: edit distance, array comparison, phone-number prefix
 * stripping and checks, joining, keyword extraction and full-width to half-width conversion. Each
 * method is independent and keeps no state.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Levenshtein distance by dynamic programming: temDist[i][j] is the cost of turning the first
     * i chars of one string into the first j of the other, e.g. "ab" vs "b" gives 1. A null
     * argument gives Integer.MAX_VALUE.
     */
    public static int editDistance(String str1, String str2) {
        if (str1 == null || str2 == null)
            return Integer.MAX_VALUE;
        char[] s1 = str2.toCharArray();
        char[] s2 = str1.toCharArray();
        int len1 = str2.length();
        int len2 = str1.length();
        int[][] temDist = new int[len1 + 1][len2 + 1];

        for (int i = 0; i <= len1; i++) {
            temDist[i][0] = i;
        }
        for (int j = 0; j <= len2; j++) {
            temDist[0][j] = j;
        }
        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                if (s1[i - 1] == s2[j - 1]) {
                    temDist[i][j] = temDist[i - 1][j - 1];
                } else {
                    int next;
                    int down;
                    int right;
                    next = temDist[i][j - 1] + 1;
                    down = temDist[i - 1][j] + 1;
                    right = temDist[i - 1][j - 1] + 1;
                    // Both sides of the comparison share down, so this picks the least of insert,
                    // delete and substitute. E.g. next 2, down 3, right 1: min(2,3)=2 >
                    // min(3,1)=1, so the result is 1.
                    temDist[i][j] = (Math.min(next, down) > Math.min(down, right)) ? Math
                            .min(down, right) : Math.min(next, down);
                }
            }
        }
        return temDist[len1][len2];
    }

    /**
     * Returns 0 when both arrays have equal length and matching entries, and 1 otherwise or when
     * either array is null. A null entry in array1 is not compared, so {null} vs {"a"} gives 0.
     */
    public static int compareArrays(String[] array1, String[] array2) {
        int result = 0;
        if (array1 == null || array2 == null) {
            result = 1;
        } else if (array1.length == array2.length) {
            for (int i = 0; i < array1.length; i++) {
                if (array1[i] != null && !array1[i].equals(array2[i])) {
                    result = 1;
                    break;
                }
            }
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Removes spaces and hyphens. For numbers longer than 5 chars it then strips one leading
     * prefix: +86, else 86, else one of four five-digit prefixes. E.g. "+86 138-0000" becomes
     * "1380000"; null is returned as is.
     */
    public static String normalizePhoneNumber(String number) {
        if (number != null) {
            number = number.replaceAll(" ", "");
            number = number.replaceAll("-", "");
            StringBuilder orginPhoneNumber = new StringBuilder(number);
            if (orginPhoneNumber.length() > 5) {
                if(orginPhoneNumber.substring(0, 3).equals("+86")) {
                    number = orginPhoneNumber.substring(3,
                            orginPhoneNumber.length());
                } else if (orginPhoneNumber.substring(0, 2).equals("86")) {
                    number = orginPhoneNumber.substring(2,
                            orginPhoneNumber.length());
                } else if (orginPhoneNumber.substring(0, 5).equals("12530")
                        || orginPhoneNumber.substring(0, 5).equals("12520")
                        || orginPhoneNumber.substring(0, 5).equals("17951")
                        || orginPhoneNumber.substring(0, 5).equals("17911")) {
                    number = orginPhoneNumber.substring(5,
                            orginPhoneNumber.length());
                }
            }

        }
        return number;
    }

    /**
     * Appends the separator after every non-null entry, including the last: {"a", null, "b"} with
     * ',' gives "a,b,". A null array gives an empty string.
     */
    public static String joinWithSeparator(String[] strs, char separator) {
        StringBuilder sb = new StringBuilder();

        if (strs != null) {
            for (String str : strs) {
                if (str != null) {
                    sb.append(str).append(separator);
                }
            }
        }

        return sb.toString();
    }

    /**
     * 智能抽取关键词列表。
     * @param text
     *        候选词组，可以理解为句子、短语或单词。
     * @param minlen
     *        有效关键词设定的最小词长，不大于0时不拆分候选词。
     * @param split
     *        抽取句子中的候选词时所依靠的分隔符。
     * @return 关键词集合，没有关键词时为null。
     */
    public static String[] extractKeywords(String[] text, int minlen, String split) {
        String[] result = null;
        if(text == null || text.length == 0){
            return result;
        }
        Pattern pattern1 = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fbf]");
        Pattern pattern2 = Pattern.compile("[a-zA-Z0-9]");
        Set<String> words = new HashSet<String>();
        String keyWord;
        for (int im = 0; im < text.length; im++) {
            if (text[im] == null || text[im].length() == 0) {
                continue;
            }

            //替换半角、全角符号；去首位空格
            Matcher matcher = pattern1.matcher(text[im]);
            // split serves both as replacement text here and as a regular expression in
            // String.split below, so regex metacharacters in it change how the text is split.
            keyWord = matcher.replaceAll(split).trim();
            if(keyWord.length() == 0){
                continue;
            }
            String cleanedText = keyWord;

            String[] temps = keyWord.split(split);
            // Each piece at least minlen long is kept, plus the same piece with ASCII letters and
            // digits removed if it is still long enough. E.g. {"ab 中文"}, minlen 2, split " " adds
            // "ab" and "中文"; "ab" stripped is empty and is dropped.
            for (int it = 0; it < temps.length; it++) {
                keyWord = temps[it].trim();
                if (minlen >0 && keyWord.length() >= minlen) {
                    words.add(keyWord);
                    matcher = pattern2.matcher(keyWord);
                    keyWord = matcher.replaceAll("");
                    if(keyWord.length() >= minlen){
                        words.add(keyWord);
                    }
                }
            }
            // The whole cleaned text is added even when minlen is 0 or less, so in that case only
            // cleaned texts come back.
            words.add(cleanedText);
        }
        int count = words.size();
        if (count == 0)
            return null;
        result = new String[count];
        int k = 0;
        // The order follows the HashSet and is unspecified; duplicates across inputs collapse into
        // one entry.
        for (String word : words) {
            result[k++] = word;
        }
        return result;
    }


    public static boolean isMobileNumber(final String input) {
        boolean result = false;
        // Null or 3 chars or fewer gives false, and any longer input starting with 00 gives true.
        // Up to 11 chars, it is true when it starts with 1. At exactly 16 chars, one of four
        // five-digit prefixes must be followed by 1, e.g. "12520" plus "13800001111". Lengths 12
        // to 15 and above 16 give false.
        if (input == null || input.length() <= 3)
            return false;
        StringBuilder noPrex = new StringBuilder(input);
        if (noPrex.length() > 2 && noPrex.toString().startsWith("00")) {
            return true;
        }
        if (noPrex.length() <= 11) {
            if (noPrex.toString().startsWith("1")) {
                result = true;
            }
        } else if (noPrex.length() == 16) {
            String extractedPrex = noPrex.substring(0, 5);
            if (extractedPrex.equals("12520") || extractedPrex.equals("12530")
                    || extractedPrex.equals("17951")
                    || extractedPrex.equals("17911")) {
                if (Character.valueOf(input.charAt(5)).toString().equals("1")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static String stripCarrierPrefix(final String input) {
        String noPrex = input;
        // Only the 12520 prefix is stripped, and only from inputs longer than 5 chars.
        if (noPrex.length() > 5) {
            String extractedPrex = noPrex.substring(0, 5);

            if (extractedPrex.equals("12520")) {
                noPrex = noPrex.substring(5, noPrex.length());
            }

        }
        return noPrex;
    }

    public static boolean isDigitsOnly(final String input) {
        try {
            // [0-9]* also matches the empty string, so "" gives true.
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(input).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static String replaceSpacesWithUnderscore(String input) {
        String output = null;
        if (input == null) {
            return null;
        }

        if (input.contains(" ")) {
            output = input.replaceAll(" ", "_");
        } else {
            output = input;
        }

        return output;
    }

    /**
     * Maps the ideographic space U+3000 to a space and shifts U+FF01..U+FF5E down by 65248
     * (0xFEE0) into ASCII, e.g. U+FF21 becomes 'A' (U+0041); all other chars stay.
     */
    public static String toHalfWidth(String QJstr){
        char [] chars = QJstr.toCharArray();
        for (int i=0; i<chars.length; i++){
            if(chars[i] == '\u3000'){
                chars[i] = ' ';
            }else if((chars[i] > '\uFF00')&&(chars[i] < '\uFF5F')){
                chars[i] = (char)(chars[i]-65248);
            }else{
                continue;
            }
        }
        return new String(chars);
    }
}
