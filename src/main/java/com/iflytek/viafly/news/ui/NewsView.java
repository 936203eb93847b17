/*
 * Builds a news-reading dialog on top of DialogView. Both constructors store the context and then
 * call initView4, which restyles the inherited title, buttons and foot bars. It also inflates the
 * news_body layout into the inherited body container. The inflated layout supplies a scroll area,
 * a title, position and source text views and a progress panel; these are kept in fields and
 * handed out through getters so other code can fill them. The foot bar becomes three icon-only
 * buttons, with the middle one spaced evenly from its neighbours.
 */
package com.iflytek.viafly.news.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.view.DialogView;

import unnamed.DensityUtil;
import unnamed.Logger;

public class NewsView extends DialogView {

    public ScrollView bodyScroll;
    /**
     * Kept by the constructors because initView4 needs it for LayoutInflater and for every
     * DensityUtil.dip2px call.
     */
    private Context context2;
    private TextView currentPositionView, sourceView, titleView;
    private LinearLayout progressPanel;

    public NewsView(Context context) {
        super(context);
        context2 = context;
        // initView4 reads fields inherited from DialogView, such as mainTitle, body and footBar,
        // so it must run after the superclass constructor.
        initView4();
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;
        initView4();
    }

    /**
     * Meant to run once per instance; calling it again would inflate and add a second news body to
     * body.
     */
    private void initView4() {
        Logger.d("NewsView", "------------->>> setView()");

        mainTitle.setTextSize(22);
        mainTitle.setText(R.string.news_title);
        exitButton.setVisibility(View.VISIBLE);
        singleCancelButton.setVisibility(View.GONE);
        level2FootBar.setVisibility(View.VISIBLE);
        level2FootBar.setPadding(0, 0, 0, DensityUtil.dip2px(context2, 4));
        LinearLayout.LayoutParams leftP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftButton.setLayoutParams(leftP);
        LinearLayout.LayoutParams rightP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rightButton.setLayoutParams(rightP);

        LayoutInflater inflater = LayoutInflater.from(context2);
        // Inflated with a null parent, so the next lines set the layout params by hand before the
        // view is added to body.
        View newsBody = inflater.inflate(R.layout.news_body, null);
        LinearLayout.LayoutParams bodyParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        bodyParam.gravity = Gravity.CENTER;
        newsBody.setLayoutParams(bodyParam);

        body.setGravity(Gravity.CENTER);
        // The extra body padding applies only when Build.MODEL equals XT800, ignoring case; other
        // devices keep the body's existing padding.
        if (android.os.Build.MODEL.equalsIgnoreCase("XT800")) {
            body.setPadding(0, DensityUtil.dip2px(context2, 5), DensityUtil.dip2px(context2, 35),
                    DensityUtil.dip2px(context2, 5));
        }
        body.addView(newsBody);

        // The scroll area fills the width but has a fixed height taken from DensityUtil.dip2px for
        // 140, so long text scrolls inside it instead of growing the dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(context2, 140));
        layoutParams.gravity = Gravity.CENTER;
        // These lookups search newsBody, so the IDs must exist in news_body; a missing ID leaves a
        // null field, and the setter calls that follow would throw NullPointerException.
        bodyScroll = (ScrollView) newsBody.findViewById(R.id.news_body_scroll);
        bodyScroll.setVisibility(View.VISIBLE);
        bodyScroll.setLayoutParams(layoutParams);
        bodyScroll.setVerticalScrollBarEnabled(true);

        titleView = (TextView) newsBody.findViewById(R.id.news_title_tv);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        currentPositionView = (TextView) newsBody
                .findViewById(R.id.news_current_position_tv);
        sourceView = (TextView) newsBody.findViewById(R.id.news_source_tv);

        progressPanel = (LinearLayout) newsBody
                .findViewById(R.id.news_progress_panel);

        // This uses the same device check as the body padding: only on that model, the progress
        // panel gets 65 on the left and 35 on the right before scaling.
        if (android.os.Build.MODEL.equalsIgnoreCase("XT800")) {
            progressPanel.setPadding(DensityUtil.dip2px(context2, 65),
                    DensityUtil.dip2px(context2, 5), DensityUtil.dip2px(context2, 35),
                    DensityUtil.dip2px(context2, 5));

        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context2, 50));
        footBar.setLayoutParams(param);
        footBar.setPadding(DensityUtil.dip2px(context2, 5), 0,
                DensityUtil.dip2px(context2, 5), DensityUtil.dip2px(context2, 6));
        leftButton.setCustomBackgound("stateList.news_pre_btn_state", 0);

        // Each of the three buttons is a 47 by 47 square. The left button has a right margin of 50
        // and the right button a left margin of 50, so the middle button sits 50 from each
        // neighbour before scaling.
        LinearLayout.LayoutParams preparam = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context2, 47), DensityUtil.dip2px(context2, 47));
        preparam.rightMargin = DensityUtil.dip2px(context2, 50);
        leftButton.setLayoutParams(preparam);
        // The text is cleared so only the state-list background shows as the button face.
        leftButton.setText("");

        middleButton.setCustomBackgound("stateList.news_pause_btn_state", 0);
        middleButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context2, 47), DensityUtil.dip2px(context2, 47));
        middleButton.setLayoutParams(param2);
        middleButton.setText("");

        rightButton.setCustomBackgound("stateList.news_next_btn_state", 0);
        LinearLayout.LayoutParams nextparam = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context2, 47), DensityUtil.dip2px(context2, 47));
        nextparam.leftMargin = DensityUtil.dip2px(context2, 50);
        rightButton.setLayoutParams(nextparam);
        rightButton.setText("");
    }

    /**
     * The returned views belong to the inflated news body, and callers change their text directly.
     */
    public TextView getCurrentPositionView() {
        return currentPositionView;
    }

    public TextView getSourceView() {
        return sourceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getProgressPanel() {
        return progressPanel;
    }

}
