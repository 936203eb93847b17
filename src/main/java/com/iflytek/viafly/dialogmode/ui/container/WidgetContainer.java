/*
 * A scroll view that stacks dialog widgets in one vertical layout, slides each new widget up from
 * below and fades out removable ones. setView appends a view and records it as the current one.
 * hide and handleClick share pendingRemovalView so the same child is not removed twice. For touch,
 * onInterceptTouchEvent lets the first TouchInterceptor child that accepts a gesture claim it, and
 * onTouchEvent hands later events to that child before normal scrolling. Each animation listener
 * is built with this container, and static getters expose its layout, current view and pending
 * removal view.
 */
package com.iflytek.viafly.dialogmode.ui.container;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.app.WidgetAppLocalSearchView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.dialogmode.ui.remind.WidgetRemindView;

import unnamed.TouchInterceptor;
import unnamed.ContainerScrollAnimationListener;
import unnamed.ContainerRemoveAnimationListener;
import unnamed.ContainerHideAnimationListener;
import unnamed.ContentController;
import unnamed.Logger;
import unnamed.ConfigManager2;

/**
 * <ul>
 * <b>WidgetContainer</b>
 * <li>description: 继承自系统的ScrollView
 * </ul>
 */
public class WidgetContainer extends ScrollView implements ContentController {
    private static final String TAG = WidgetContainer.class.getSimpleName();

    //容器中的线性布局
    private LinearLayout contentLayout;
    //当前一个正在显示的view
    private View currentView;
    //动画：滑动的滑出
    private TranslateAnimation slideUpAnimation;
    //动画：滑动的移除
    private TranslateAnimation slideLeftAnimation;
    //动画：渐变的隐藏
    private AlphaAnimation fadeOutAnimation;
    //待移除的View
    private View pendingRemovalView;
    //手势作用的目标View
    private View currentTouchTarget;
    //模式切换按钮
    private ImageButton modeSwitchButton;
    public WidgetContainer(Context context) {
        super(context);
        // Both constructors call initViews, so the inner layout, the switch button and the
        // animations exist however the view is built.
        initViews(context);
    }

    public WidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setSmoothScrollingEnabled(true);
        // The layout is inflated without a parent and then added as the single direct child of the
        // ScrollView. Every later widget goes into contentLayout, and the mode switch button lives
        // inside that scrolled content.
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_mode_linearlayout, null);
        modeSwitchButton=(ImageButton)contentLayout.findViewById(R.id.dialog_mode_title_bar_mode_switch);
        addView(contentLayout, 0);
        //创建动画Animation
        slideUpAnimation = createSlideUpAnimation();
        slideLeftAnimation = createSlideLeftAnimation();
        fadeOutAnimation = createFadeOutAnimation();
    }

    public static LinearLayout getContentLayoutOf(WidgetContainer enclosing) {
        return enclosing.contentLayout;
    }

    public static View getCurrentViewOf(WidgetContainer enclosing) {
        return enclosing.currentView;
    }

    public static View getPendingRemovalViewOf(WidgetContainer enclosing) {
        return enclosing.pendingRemovalView;
    }

    /**
     * 创建显示的动画
     * @return TranslateAnimation
     */
    private TranslateAnimation createSlideUpAnimation() {
        // Animation 属性：fromYType, fromYValue, toYType, toYValue.
        TranslateAnimation slideUpAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, ConfigManager2.getInstance(getContext()).getScreenHeight(),
                TranslateAnimation.ABSOLUTE, 0f);

        // 动画的持续时间
        slideUpAnimation.setDuration(1000);

        // 动画定义的监听器
        slideUpAnimation.setAnimationListener(new ContainerScrollAnimationListener(this));

        // The start Y offset is the full screen height and the end offset is 0, so the view rises
        // from one screen below its place into position over 1000 ms.
        return slideUpAnimation;
    }

    /**
     * 使用平移的动画来移除
     * @return TranslateAnimation
     */
    private TranslateAnimation createSlideLeftAnimation() {
        // X moves from 0 to -1000 pixels and Y from 0 to 300 pixels, so the view drifts left and
        // down over one second.
        TranslateAnimation slideLeftAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.ABSOLUTE, -1000,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.ABSOLUTE, 300);
        slideLeftAnimation.setDuration(1000);
        slideLeftAnimation.setAnimationListener(new ContainerRemoveAnimationListener(this));

        return slideLeftAnimation;
    }

    /**
     * 使用渐变的动画隐藏
     * @return AlphaAnimation
     */
    private AlphaAnimation createFadeOutAnimation() {
        // Alpha goes from fully opaque (1) to transparent (0) over 1000 ms.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setAnimationListener(new ContainerHideAnimationListener(this));
        return animation;
    }

    @Override
    public View getView() {
        return this.currentView;
    }

    @Override
    public void setView(View view) {
        Logger.i(TAG, "addView: " + view);
        // A new customer question first clears a removable current view, such as a search or
        // remind widget, so the question is appended after it has been dismissed.
        if (view instanceof WidgetCustomerQuestionView) {
            this.hide();
        }
        contentLayout.addView(view);
        this.currentView = view;
        view.startAnimation(slideUpAnimation);
    }

    @Override
    public boolean dispatchTouch(final MotionEvent event) {
        try {
            Logging.i(TAG, "onTouchEventFromChild, event action is " + event.getAction() + " ,eventX is " + event.getRawX() + " ,eventY is " + event.getRawY());
            // Calls the ScrollView's own onTouchEvent rather than this class's override, so the
            // event scrolls the container without being forwarded to the claimed child again. Any
            // exception is logged and reported as not handled.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            Logging.w(TAG, "onTouchEventFromChild error", e);
            return false;
        }
    }


    @Override
    public void hide() {
        if (this.currentView != null) {
            Logger.i(TAG, "removeCurrentAddView begin : currentAddChildView is " + this.currentView);
            //需要手动删除的View类型
            if (this.currentView instanceof WidgetAppLocalSearchView || this.currentView instanceof WidgetRemindView) {
                this.fullScroll(ScrollView.FOCUS_DOWN);
                handleClick(this.currentView);
            } else {
                Logger.i(TAG, "removeCurrentAddView end : no view need to be remove");
            }
        }
    }

    /**
     * 处理删除事件
     * @param child View
     */
    @Override
    public void handleClick(View child) {
        Logger.i(TAG, "removeChildView: " + child);
        // Only the last child passed in is tracked, so a repeat call for it returns early and does
        // not restart its fade. A different child replaces it as the pending one.
        if (pendingRemovalView == child) {
            Logger.w(TAG, "deleteChildView==child, need't remove again ");
            return;
        }
        Rect rect = new Rect();
        //获取到当前View的可见矩形，然后计算出可见View的大小
        child.getLocalVisibleRect(rect);
        // The height comes from the part of the child visible on screen. For example, a visible
        // rect from top 40 to bottom 240 gives 200, so the view fades out. A child scrolled fully
        // out of view gives 0 and is removed at once without animation.
        final int height = rect.bottom - rect.top;
        if (height == 0) {
            contentLayout.removeView(child);
        } else {
            child.startAnimation(fadeOutAnimation);
        }
        this.pendingRemovalView = child;
    }

    @Override
    public ImageButton getModeSwitchButton() {
        return modeSwitchButton;
    }

    @Override
    public void reset() {
        // Only an answer view has its skin refreshed. Other current views are left unchanged.
        if (this.currentView instanceof WidgetViaFlyAnswerView) {
            ((WidgetViaFlyAnswerView) this.currentView).freshSkin();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //获取ScrollView,ScrollView的ViewGroup中子View,判断对象是否为TouchInterceptor，是则由其处理
        //否则执行super.onInterceptTouchEvent(ev);
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // A down event starts a new gesture, so the previous claim is dropped and the children
            // are asked again.
            currentTouchTarget = null;
        }
        if(currentTouchTarget==null){
            int childCount = contentLayout.getChildCount();
            // Children are asked in layout order, and the first whose handleTouch returns true
            // claims the gesture. Until one does, every event of the gesture is offered to them
            // again.
            for(int i=0;i<childCount;i++){
                View child = contentLayout.getChildAt(i);
                if (child instanceof TouchInterceptor && //通知容器的每一个View是否能处理
                        ((TouchInterceptor)child).handleTouch(ev)) {
                    //要处理Touch事件
                    currentTouchTarget = child;
                    break;
                }
            }
        }
        //假如currentTouchTarget不为空
        boolean isIntercept = false;
        // While a child holds the gesture, its isActive result alone decides interception.
        // Otherwise the normal ScrollView drag detection applies.
        if(currentTouchTarget != null && currentTouchTarget instanceof TouchInterceptor){
            //拦截
            isIntercept = ((TouchInterceptor) currentTouchTarget).isActive();
        }else{
            isIntercept = super.onInterceptTouchEvent(ev);
        }
        Logging.w(TAG, "onInterceptTouchEvent end, action is " + ev.getAction() + " ,isIntercept: " + isIntercept + " ,currentEventTargetChildView is "+currentTouchTarget);
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logging.i(TAG, "onTouchEvent, event action is " + event.getAction() + " ,eventX is " + event.getRawX() + " ,eventY is " + event.getRawY());
        //假如当前触摸目标不为空
        if(currentTouchTarget != null && currentTouchTarget.dispatchTouchEvent(event)){
            return true;
        }
        return super.onTouchEvent(event);
    }
}
