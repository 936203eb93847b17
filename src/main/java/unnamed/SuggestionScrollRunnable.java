/*
 * When run, scrolls the suggestion screen's scroll view back to its top-left corner.
 */
package unnamed;

import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;

/**
 * <li>类描述：滚动线程</li>
 */
public class SuggestionScrollRunnable implements Runnable
{
    final SubSettingActivitySuggestion suggestion;

    public SuggestionScrollRunnable(SubSettingActivitySuggestion suggestion)
    {

        this.suggestion = suggestion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        // scrollTo is absolute, so running this again leaves the view at 0,0.
        SubSettingActivitySuggestion.getScrollView(suggestion).scrollTo(0, 0);
    }
}
