/*
 * Runs a news reader dialog that steps through saved headlines with prev, play and next buttons.
 * onCreate restores the headlines, the saved position, the category and the display setting into
 * one shared NewsVariableSet, attaches the speech service, view and NewsHandler to it, starts in
 * IdleState and posts message 0 to the handler. Each button handler reads the current state back
 * from the shared set and moves to singleton states by calling enter, changing the position under
 * the set's sync object. Exit, back, finish and onDestroy all lead to releaseResources, which runs
 * once because of the stopped flag.
 */
package com.iflytek.viafly.news.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.News;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.ui.model.activity.BaseDialog;

import unnamed.ErrorState;
import unnamed.IdleState;
import unnamed.InterruptState;
import unnamed.Logger;
import unnamed.MediaPlayerWrapper;
import unnamed.FlySetting;
import unnamed.NewsHandler;
import unnamed.NewsInterruptReceiver;
import unnamed.NewsBusiness;
import unnamed.NewsState;
import unnamed.NewsVariableSet;
import unnamed.PauseState;
import unnamed.PlayingState;
import unnamed.WaitState;

/**
 * 新闻
 */
public class NewsActivity extends BaseDialog implements SpeechServiceUtil.ISpeechInitListener {
    /**
     * 新闻当前状态
     */
    private NewsState state;
    /**
     * 消息处理
     */
    private NewsHandler handler;
    /**
     * 新闻共享变量
     */
    private NewsVariableSet newsModel;
    /**
     * TTS变量
     */
    private SpeechServiceUtil speechService;
    /**
     * 服务否停止变量
     */
    private boolean stopped = false;
    private long lastTimestamp = 0;
    /**
     * 注册广播接收者,监听某些事件去结束本Activity
     */
    private BroadcastReceiver newsReceiver = new NewsInterruptReceiver(NewsActivity.this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlySetting.getInstance().putBoolean("IFLY_NEWS_IF_FIRST", true);

        newsModel = new NewsVariableSet();

        // 获取新闻信息
        News allNews = (News) FlySetting.getInstance().loadObject(
                "/data/data/com.iflytek.android.viafly.news/NEWS");
        // The loaded object may be null when nothing was saved; it is stored as is, and the button
        // handlers check getAllNews() for null before playing.
        newsModel.setAllNews(allNews);

        int savePos = FlySetting.getInstance().getInt("IFLY_LAST_NEWS_POSITION");
        // The saved position is reset when it points past the list. For example, with 5 titles the
        // last index is 4, so a saved 7 becomes 0 and 0 is written back. A null list also resets
        // to 0.
        if (allNews == null || savePos > (allNews.mTitleList.size() - 1)) {// 保存的位置超出新闻列表时从头开始
            savePos = 0;
            FlySetting.getInstance().putInt("IFLY_LAST_NEWS_POSITION",
                    savePos);
        }
        newsModel.setPosition(savePos);

        String categoryId = null;
        String mCategorySource = FlySetting.getInstance().getString("IFLY_NEWS_CATEIDS");
        Logger.d("ViaFly_NewsActivity", "get from settings categoryIds = " + mCategorySource);

        // A null or empty setting falls back to the default category string "1001".
        if (mCategorySource != null && !"".equals(mCategorySource)) {
            categoryId = mCategorySource;
        } else {
            categoryId = "1001";
            Logger.d("ViaFly_NewsActivity", "default categoryIds = " + categoryId);
        }
        newsModel.setCategoryIds(categoryId);

        // The boolean setting is stored in the shared set as the int 1 or 0.
        int mShowContent = FlySetting.getInstance().getBoolean("IFLY_NEWS_SHOW_CONTENT") ? 1 : 0;
        Logger.d("ViaFly_NewsActivity", "showContent = " + mShowContent);
        newsModel.setShowContent(mShowContent);
        newsModel.setLeftCnt(1);
        // 当前为启动或播放
        newsModel.setPreFlag(true);


        speechService = new SpeechServiceUtil(this, this);
        newsModel.setSpeechService(speechService);
        // The cast only holds if setView has already put a NewsView into mDialogView before this
        // line runs.
        newsModel.setNewsView((NewsView) mDialogView);
        handler = new NewsHandler(this);
        newsModel.setNewsHandler(handler);
        // 初始化播放器状态
        state = IdleState.getInstance(NewsActivity.this);

        // The state, the handler and NewsBusiness all get the same NewsVariableSet, so a change
        // made by any one of them is seen by the others.
        state.setSharedState(newsModel);

        // The button handlers read the state back from here with getCurrentState, not from the
        // field, so the set has to hold the starting state.
        newsModel.setCurrentState(state);
        handler.setState(newsModel);
        NewsBusiness.getInstance(this).setVariableSet(newsModel);

        // The receiver is registered once here and unregistered only in releaseResources.
        registerReceivers();

        // 发送消息进行新闻界面初始化
        handler.sendEmptyMessage(0);
    }

    /**
     * The activity is the click listener for all four buttons, and onClick sends each click to its
     * handler.
     */
    @Override
    protected void registerListener() {
        Logger.d("ViaFly_NewsActivity", "------------->>> registerListener()");
        // 对界面控件注册相应事件
        mDialogView.getExitButton().setOnClickListener(this);
        mDialogView.getLeftButton().setOnClickListener(this);
        mDialogView.getMiddleButton().setOnClickListener(this);
        mDialogView.getRightButton().setOnClickListener(this);
    }

    /**
     * 对感兴趣的事件注册广播
     * <ul>
     * <li>短信</li>
     * <li>悬浮窗</li>
     * <li>来电、去电</li>
     * <li>停止新闻播报</li>
     * <li>结束新闻</li>
     * </ul>
     */
    private void registerReceivers() {
        // Each action below ends up in the same NewsInterruptReceiver, which holds a reference to
        // this activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.android.viafly.news.sms.SMS_RECEIVE");
        filter.addAction("com.iflytek.android.viafly.news.ISR_ACTION");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE_2");
        filter.addAction("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
        filter.addAction("com.iflytek.viafly.FINISH_NEWS_ACTION");
        registerReceiver(newsReceiver, filter);
    }

    /**
     * 初始化布局view
     */
    @Override
    protected void setView() {
        Logger.d("ViaFly_NewsActivity", "------------->>> setView()");
        // The view is created before setContentView, and the onCreate cast and the button getters
        // rely on it.
        mDialogView = new NewsView(this);
        setContentView(mDialogView);
    }

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        if (v == mDialogView.getLeftButton()) {//上一条
        } else if (v == mDialogView.getRightButton()) {//下一条
        }

        Logger.d("ViaFly_NewsActivity", "------------->>> onClick()");
        // Exit goes through the overridden finish, so resources are released before the activity
        // closes.
        if (v == mDialogView.getExitButton()) {
            finish();
        } else if (v == mDialogView.getLeftButton()) {
            onPrevClick();
        } else if (v == mDialogView.getMiddleButton()) {
            onPlayClick();
        } else if (v == mDialogView.getRightButton()) {
            onNextClick();
        }
    }

    /**
     * 处理用户点击上一条
     */
    private void onPrevClick() {

        // The body text is scrolled back to the top before the item changes.
        newsModel.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);
        newsModel.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);
        // 手动点击就初始化它
        NewsBusiness.isWarnNet = false;
        Logger.d("ViaFly_NewsActivity", "----------- >>> clickPrevBtn--mState : " + state.getClass().getName());
        // The field can lag behind the state held in the shared set, which is why it is refreshed
        // here before choosing a branch. The log line above still prints the old field value.
        state = newsModel.getCurrentState();

        if (state instanceof PlayingState) {// 如果正在播放
            // Position 0 has no earlier item, so a click there only logs.
            if (newsModel.getPosition() != 0) {

                newsModel.setPause(false);
                state = PauseState.getInstance(NewsActivity.this);

                newsModel.setPause(true);

                // The position step, the reset of the inner position and the entry into
                // PlayingState happen under the shared lock. PreFlag stays false while entering
                // and goes back to true afterwards. Example: position 3 becomes 2, inner position
                // 0, and item 2 plays.
                synchronized (newsModel.getSynObject()) {
                    newsModel.setPosition(newsModel.getPosition() - 1);

                    newsModel.setInnerPosition(0);

                    newsModel.setPreFlag(false);
                    state = PlayingState.getInstance(NewsActivity.this);
                    state.enter(null);
                    newsModel.setPreFlag(true);
                }
            } else {
                Logger.d("ViaFly_NewsActivity", "mPosition = " + newsModel.getPosition());
            }
        } else if (state instanceof PauseState) {// 点击上一条，播放前一条新闻
            // In the paused case the position check also sits inside the lock, so the read and the
            // decrement cannot be split by another holder of the lock.
            synchronized (newsModel.getSynObject()) {
                if (newsModel.getPosition() != 0) {
                    newsModel.setPosition(newsModel.getPosition() - 1);

                    newsModel.setInnerPosition(0);

                    state = PlayingState.getInstance(NewsActivity.this);
                    state.enter(null);
                }
            }
        } else if (state instanceof InterruptState) {// 如果处于中断状态
            if (newsModel.getPosition() != 0) {
                newsModel.setPosition(newsModel.getPosition() - 1);

                newsModel.setInnerPosition(0);

                newsModel.setPreFlag(false);

                state = PlayingState.getInstance(NewsActivity.this);
                state.enter(null);
                newsModel.setPreFlag(true);
            }
        } else if (state instanceof ErrorState) {// 处于错误状态

            // In an error state no item changes. Message 1 is posted with a string resource id as
            // its obj.
            Message msg = handler.obtainMessage(1,
                    R.string.news_dialog_getting_title);
            handler.sendMessage(msg);
        } else if (state instanceof WaitState) {// 处于等待启动的状态
        } else {
            // Any state not matched above, such as IdleState, posts message 1 with the news_title
            // resource.
            Message msg = handler.obtainMessage(1,
                    R.string.news_title);
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理用户点击播放的情况
     */
    private void onPlayClick() {

        state = newsModel.getCurrentState();
        Logger.d("ViaFly_NewsActivity",
                "-------------------->>> clickMiddleBtn preState:" + newsModel.getCurrentState());

        // A second press on play while playing pauses by entering the PauseState singleton.
        if (state instanceof PlayingState) {// 暂停播放
            state = PauseState.getInstance(NewsActivity.this);
            state.enter(null);

        } else if (state instanceof PauseState) {// 继续播放

            // Resuming needs headlines. Without them the user gets the "getting title" message.
            if (newsModel.getAllNews() != null) {
                state = PlayingState.getInstance(NewsActivity.this);
                state.enter(null);
            } else {
                Message msg = handler.obtainMessage(1,
                        R.string.news_dialog_getting_title);
                handler.sendMessage(msg);
            }

        } else if (state instanceof ErrorState) {// 如果处于错误状态
            Message msg = handler.obtainMessage(1,
                    R.string.news_dialog_getting_title);
            handler.sendMessage(msg);

        } else if (state instanceof InterruptState) {// 如果处于中断状态
            // While a query for newer headlines is running, resuming is held back unless the rule
            // below allows it.
            if (!newsModel.isQuerying() && newsModel.getAllNews() != null) {// 没有进行最新新闻的异步请求才允许播放
                state = PlayingState.getInstance(NewsActivity.this);
                state.enter(null);
            } else {
                // Even during a query, play resumes when the current item is the last one.
                // Example: with 10 titles, position 9 resumes, while position 4 shows the message.
                // A null list always shows the message.
                if (newsModel.getAllNews() != null
                        && newsModel.getPosition() == newsModel.getAllNews().mTitleList.size() - 1) {
                    state = PlayingState.getInstance(NewsActivity.this);
                    state.enter(null);
                } else {
                    Message msg = handler.obtainMessage(1,
                            R.string.news_dialog_getting_title);
                    handler.sendMessage(msg);
                }
            }
        } else// 如果处于初始化的阶段
        {
            Log.d("ViaFly_NewsActivity", "------------>>> " + state.getClass().getName());
            Message msg = handler.obtainMessage(1,
                    R.string.news_title);
            handler.sendMessage(msg);
        }
    }

    /**
     * 用户点击下一页
     */
    private void onNextClick() {

        newsModel.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);
        newsModel.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);

        Logger.d("ViaFly_NewsActivity", "-------------->>> clickNextBtn--mState : "
                + state.getClass().getName());
        state = newsModel.getCurrentState();
        if (state instanceof PlayingState)// 如果是在播放的时候点击下一页，仅仅播放下一条新闻
        {
            // Playback is stopped by entering PauseState, and the pause flag is true when the next
            // item is chosen.
            newsModel.setPause(false);

            state = PauseState.getInstance(NewsActivity.this);
            state.enter(null);
            newsModel.setPause(true);

            // The position moves forward only when the list is not empty and is not at its last
            // index. Example: with 10 titles, positions 0 to 8 move forward and position 9 takes
            // the else branch.
            if (newsModel.getAllNews() != null && newsModel.getAllNews().mTitleList.size() > 0
                    && newsModel.getPosition() < newsModel.getAllNews().mTitleList.size() - 1) {
                synchronized (newsModel.getSynObject()) {
                    newsModel.setPosition(newsModel.getPosition() + 1);

                    newsModel.setInnerPosition(0);


                    state = PlayingState.getInstance(NewsActivity.this);
                    state.enter(null);
                }
            } else {
                // At the last item, or with no list, nothing moves forward. PlayingState is
                // entered again with a Bundle whose view_title holds the news_title resource.
                Bundle bd = new Bundle();
                bd.putInt("view_title", R.string.news_title);
                state = PlayingState.getInstance(NewsActivity.this);
                state.enter(bd);
            }
        } else if (state instanceof PauseState || state instanceof InterruptState)// 如果是在新闻暂停播放的时候点击下一个
        {
            // Paused and interrupted states move forward the same way, with the check inside the
            // lock. At the end of the list they post the news_title message instead.
            synchronized (newsModel.getSynObject()) {
                if (newsModel.getAllNews() != null && newsModel.getAllNews().mTitleList.size() > 0 &&
                        newsModel.getPosition() < newsModel.getAllNews().mTitleList.size() - 1) {
                    newsModel.setPosition(newsModel.getPosition() + 1);

                    newsModel.setInnerPosition(0);

                    state = PlayingState.getInstance(NewsActivity.this);
                    state.enter(null);
                } else {
                    Message msg = handler.obtainMessage(1,
                            R.string.news_title);
                    handler.sendMessage(msg);
                }
            }
        } else if (state instanceof ErrorState)// 如果处于错误状态
        {
            Message msg = handler.obtainMessage(1,
                    R.string.news_dialog_getting_title);
            handler.sendMessage(msg);
        } else if (state instanceof WaitState)// 处于等待启动的状态
        {
            // IdleState matches no branch here, so a next click while idle does nothing.
            Message msg = handler.obtainMessage(1,
                    R.string.news_title);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onSpeechInit() {
        // do nothing
    }

    /**
     * 按返回键时释放资源
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("ViaFly_NewsActivity", "--------------------->>>> onKeyDown");
        // Back releases resources before the default handling. If finish then runs, it sees
        // stopped and does not release a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && !stopped) {
            releaseResources();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 资源回收
     */
    private void releaseResources() {
        Logger.d("ViaFly_NewsActivity", "stopService");

        // The flag is set first, so finish and onDestroy called during or after this method skip a
        // second release.
        stopped = true;

        // 停止所有正在播放的声音
        MediaPlayerWrapper.getInstance().stop();
        MediaPlayerWrapper.getInstance().release();
        // Pending what-13 messages are dropped so that none are handled after release.
        handler.removeMessages(13);
        // This checks the field state, not the set's current state, so it only pauses when the
        // field says PlayingState.
        if (state instanceof PlayingState) {
            state = PauseState.getInstance(NewsActivity.this);
            state.enter(null);
        }

        // The position is saved so that onCreate can resume here next time, after its range check.
        FlySetting.getInstance().putInt("IFLY_LAST_NEWS_POSITION",
                newsModel.getPosition());

        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // ignored here.
        try {
            unregisterReceiver(newsReceiver);
        } catch (Exception e) {
            // do nothing
        }

        // 记录用户操作记录
        if (newsModel.getUserLog() != null) {
            if (FlySetting.getInstance().getBoolean("IFLY_NEWS_BGMUSIC_CHECK")) {

                newsModel.getUserLog().setRecordTime(1);
            } else {
                newsModel.getUserLog().setRecordTime(0);
            }
            if (FlySetting.getInstance().getBoolean("IFLY_NEWS_SHOW_CONTENT")) {
                newsModel.getUserLog().setUserTime(1);
            } else {
                newsModel.getUserLog().setUserTime(0);
            }
            newsModel.setUserLog(null);
        }

        MediaPlayerWrapper.getInstance().stop();
        MediaPlayerWrapper.getInstance().release();

        // 停止语音播报
        speechService.stopSpeak(NewsBusiness.getInstance(NewsActivity.this).getTtsListener());
        speechService.destroy();
    }

    /**
     * 退出
     */
    @Override
    public void finish() {
        Logger.d("ViaFly_NewsActivity", "--------------------->>>> finish");
        // The stopped flag makes this a no-op when back or an earlier call has already released.
        if (!stopped) {
            releaseResources();
        }
        super.finish();
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        Logger.d("ViaFly_NewsActivity", "--------------------->>>> onDestroy()");
        // This covers the activity being destroyed without finish or back, such as when the system
        // closes it.
        if (!stopped) {
            releaseResources();
        }
        super.onDestroy();
    }

    /**
     * This gives other classes, such as states and receivers, access to the shared set without a
     * public field.
     */
    public static NewsVariableSet getNewsModel(NewsActivity activity) {
        return activity.newsModel;
    }

    public static NewsState getState(NewsActivity activity) {
        return activity.state;
    }

    /**
     * Only the field is replaced, not the set's current state. The argument is returned so a
     * caller can assign and use it in one expression.
     */
    public static NewsState setState(NewsActivity activity, NewsState state) {
        activity.state = state;
        return state;
    }
}
