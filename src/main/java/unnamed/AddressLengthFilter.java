/*
 * Length filter for the address field that shows a tip on the panel when an insertion would take
 * the text past 256 characters, and leaves the actual trimming to the LengthFilter limit passed
 * in.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.view.AddressPanelView;

public class AddressLengthFilter extends InputFilter.LengthFilter
{
    private AddressPanelView addressPanel;

    public AddressLengthFilter(AddressPanelView addressPanel, int max)
    {
        super(max);
        this.addressPanel = addressPanel;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend)
    {
        // Deletions arrive with an empty source, so only insertions can raise the tip. The check
        // adds the whole source to the whole current text, so 250 existing characters plus 10
        // pasted gives 260, which is over 256, and the tip shows even if the replaced range would
        // make the result shorter.
        if (source.length() > 0)
        {
            if (source.length() + dest.length() > 256)
            {
                Context context = AddressPanelView
                        .getViewContext(addressPanel);
                Resources res = context.getResources();
                String str = res.getString(R.string.r_remind_content_limit);
                AddressPanelView.showTip(addressPanel, str);
            }
        }
        // The tip and the trimming are independent: the tip uses the fixed 256, while the returned
        // text is governed by max.
        return super.filter(source, start, end, dest, dstart, dend);
    }

}
