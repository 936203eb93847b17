/*
 * Filter result holding an answer text plus up to two ResultEntry items, first and second. They
 * are stored and read through plain accessors without checks, and each stays null until set.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;

public class FilterAnswerResult extends FilterResult {
    private String text;

    private ResultEntry first;

    private ResultEntry second;

    public ResultEntry getFirst() {
        return first;
    }

    public void setFirst(ResultEntry first) {
        this.first = first;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ResultEntry getSecond() {
        return second;
    }

    public void setSecond(ResultEntry second) {
        this.second = second;
    }

    public String getText() {
        return text;
    }
}
