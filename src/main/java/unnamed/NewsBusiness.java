/*
 * Fetches news from a server, caches it on disk and reads it aloud item by item with speech and
 * optional background music, steering a NewsHandler with numeric messages. startQueryNews sends a
 * request through NewsRequestManager, and the reply comes back via NewsOperationListener to
 * onNewsReceived. That method drops an outdated cache, appends the new items, saves them and tells
 * the handler the outcome. speakNews reads at the shared position, which NewsTtsCallback moves
 * after each utterance. All reading state lives in the NewsVariableSet from setVariableSet, which
 * must be set before these methods run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.news.ui.NewsView;

import java.util.ArrayList;
import java.util.Date;

public class NewsBusiness {
    
    /**
     * Shared reading state (position, sentence index, cached news, handler, locks), also read and
     * changed by the listener classes through their business reference.
     */
    NewsVariableSet mVariableSet;

    Context mContext;
    public NewsRequestManager mClient;
    RawResultInfo mOperationInfo;

    /**
     * Request parameters used by startQueryNews; NewsOperationListener replaces this with each
     * reply's filter result, so the next request is built from that reply.
     */
    public NewsFilterResult mFilterResult;

    ConfigManager2 mConfig;

    private static NewsBusiness instance = null;

    /**
     * Static, so the no-network warning in speakNews is shown once per process; nothing here sets
     * it back to false.
     */
    public static boolean isWarnNet = false;

    private MediaPlayerCallback mMediaListener = new NewsPlayerListener(this);
    private ITtsListener mTmsListener = new NewsTtsCallback(this);
    private HttpContext mHttpContext = new NewsHttpContext(this);

    private boolean isRequestNews = false;
    
    private OnOperationResultListener mOnGetViaFlyWSAnswerListener = new NewsOperationListener(
            this);

    private NewsBusiness(Context context) {
        mContext = context;
        mConfig = ConfigManager2.getInstance(mContext.getApplicationContext());
        mFilterResult = new NewsFilterResult();
        // Empty news id and remains start the first request fresh, and the true status below lets
        // startQueryNews send it.
        mFilterResult.getSourceOrCategory().mNewsId = "";
        mFilterResult.getSourceOrCategory().mRemains = "";
        mFilterResult.getNews().mStatus = true;

        mClient = new NewsRequestManager(mOnGetViaFlyWSAnswerListener,
                mHttpContext, ServerUrls.getNewsUrl());
        if (mClient != null) {
            mClient.setUrl(ServerUrls.getNewsUrl());
        }
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static NewsBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new NewsBusiness(context);
        }
        return instance;
    }

    private void startPlayBackgroundMusic() {
        Logger.d("NewsBusiness", "startPlayBackgroundMusic called ...");
        final boolean isOpenBackgroundMusic = FlySetting.getInstance().getBoolean("IFLY_NEWS_BGMUSIC_CHECK");
        if (isOpenBackgroundMusic) {
            // Music is prepared and started only when the setting is on and nothing is playing, so
            // each utterance does not restart the track.
            if (!MediaPlayerWrapper.getInstance().isPlaying()) {
                Logger.d("NewsBusiness", "startPlayBackgroundMusic");
                playBackgroundMusic();
                MediaPlayerWrapper.getInstance().start();
            }
            else {
                Logger.d("NewsBusiness", "startPlayBackgroundMusic not working...");
            }
        }
    }

    public void speakNews() {
        Logger.d("NewsBusiness", "--------------->>> Begin TTS");
        try {
            News tempNews = mVariableSet.getAllNews();
            ArrayList<String> marktitleList = tempNews.mMarkTitleList;
            ArrayList<String> markcontentList = tempNews.mMarkContentList;

            if (tempNews != null && marktitleList != null && markcontentList != null) {

                // Warns only when offline and on the last item that has content, which is when
                // more news would have to be fetched.
                if (!isWarnNet && !NetworkUtil.isNetworkConnected(mContext)
                        && mVariableSet.getPosition() + 1 == markcontentList.size()) {
                    SpeechToast.peekInstance().showText(
                            "网络未连接，请连接网络后获取更多新闻");
                    isWarnNet = true;
                }

                // Title-only reading is used when content reading is off, when there is no
                // content, or when the position is past the content list.
                if (mVariableSet.getShowContent() == 0 || (markcontentList.size() <= 0)
                        || (mVariableSet.getPosition() >= markcontentList.size())) {

                    String[] speed = SpeedSettingDialog
                            .buildSpeedParams(FlySetting.getInstance().getInt(
                                    "com.iflytek.viafly.IFLY_SPEECH_SPEED"));
                    Logger.d("NewsBusiness", "----------->> only title!");
                    
                    String ttsContent = marktitleList
                            .get(mVariableSet.getPosition());
                    TextMarkup.prefixXk0Tag(ttsContent);
                    // The wrapped title is what gets spoken, with speed parameters built from the
                    // stored speech speed setting.
                    ttsContent = TextMarkup.wrapZTag(ttsContent);
                    mVariableSet.getSpeechService().speak(ttsContent, speed, mTmsListener);
                }
                else {
                    // Sentences are rebuilt only at the start of an item; later calls for the same
                    // item read the stored array at the inner position NewsTtsCallback advanced.
                    if (mVariableSet.getInnerPosition() == 0) {
                        String content = marktitleList
                                .get(mVariableSet.getPosition())
                                + ","
                                + markcontentList.get(mVariableSet
                                        .getPosition());

                        Logger.d("NewsBusiness", "content = " + content);
                        // split into sentences at Chinese and ASCII punctuation
                        String[] array = content
                                .split("[，,。！？?!]");
                        // The split breaks at each listed comma, full stop, exclamation or
                        // question mark; e.g. "T,A。B!" gives ["T","A","B"]. Trailing empty pieces
                        // are dropped, but two marks in a row leave an empty piece between them.
                        mVariableSet.setInnerContents(array);
                        Logger.d("NewsBusiness",
                                "mInnerContents size = "
                                        + mVariableSet.getInnerContents().length);
                    }
                    String inner = mVariableSet.getInnerContents()[mVariableSet
                            .getInnerPosition()];
                    Logger.d("NewsBusiness", "inner = " + inner);

                    if (mVariableSet.getPosition() != 0
                            && mVariableSet.getInnerPosition() == 0) {
                    }
                    String[] speed = SpeedSettingDialog
                            .buildSpeedParams(FlySetting.getInstance().getInt(
                                    "com.iflytek.viafly.IFLY_SPEECH_SPEED"));
                    TextMarkup.prefixXk0Tag(inner);
                    inner = TextMarkup.wrapZTag(inner);
                    mVariableSet.getSpeechService().speak(inner, speed, mTmsListener);
                }
            }

            // Background music follows the speak request in both modes.
            startPlayBackgroundMusic();
        }
        catch (Exception e) {
            Logger.d("NewsBusiness", "--------------->>> ttsPlay error");
            // Any failure above enters the error state, with the tip chosen by whether the network
            // is available.
            Bundle bundle = new Bundle();
            boolean hasNet = FlySetting.getInstance().isNetworkAvailable();
            if (hasNet) {
                bundle.putInt("news_title",
                        R.string.tip_network_exception);
                ErrorState.getInstance(mContext).enter(bundle);
            }
            else {
                bundle.putInt("news_title",
                        R.string.tip_no_network);
                ErrorState.getInstance(mContext).enter(bundle);
            }
        }
    }

    public void onNewsReceived(News news) {
        // The handler may be null; each message below is sent only when it is present.
        NewsHandler newsHandler = mVariableSet.getNewsHandler();

        // network&server normal and news is ok
        if (news != null && news.mStatus) {
            Log.d("NewsBusiness", "-----*******------->>> Get News success!!");
            // Holding the shared lock keeps NewsTtsCallback from moving the position while the
            // cache is cleared and extended.
            synchronized (mVariableSet.getSynObject()) {
                // Clearing first means a reply for a new day, channel or content mode replaces the
                // cache instead of being appended to it.
                clearOldNews();
                // set the news from blc
                if (mVariableSet.getAllNews() == null) {
                    // A missing cache is recreated empty with the position one before it; after
                    // clearOldNews resets it to 0 this gives -1, which the check below treats as
                    // being on the last old item.
                    mVariableSet.setAllNews(new News());
                    mVariableSet.setPosition(mVariableSet.getPosition() - 1);
                }
                // first is the old item count; e.g. 5 cached and 10 received give first 5 and,
                // after the loop, newSize 15.
                int first = mVariableSet.getAllNews().mTitleList.size();
                int add = news.mTitleList.size();
                Logger.d("NewsBusiness", "oldSize = " + first + ", newSize = " + add);
                try {
                    for (int i = 0; i < add; i++) {
                        Logger.d("NewsBusiness", "query result----------->> news.mChannelIds" + news.mChannelIds);
                        Logger.d("NewsBusiness", "query result----------->> news.mShowContent" + news.mShowContent);
                        // Each pass stamps the cache with the content mode and categories
                        // startQueryNews recorded (in retry count and news keyword), which
                        // isNewsNeedReget and isChannelChanged compare with current settings; a
                        // reply with no items stamps nothing.
                        mVariableSet.getAllNews().mShowContent = mVariableSet.getRetryCount();
                        mVariableSet.getAllNews().mStatus = news.mStatus;
                        mVariableSet.getAllNews().mChannelIds = mVariableSet.getNewsKeyword();
                        // The reply's parallel lists are read at the same index i; if one is
                        // shorter, get throws and the catch skips the save.
                        mVariableSet.getAllNews().mTitleList.add(news.mTitleList.get(i));
                        mVariableSet.getAllNews().mMarkTitleList
                                .add(news.mMarkTitleList.get(i));
                        Logger.d("NewsBusiness", "----------->>mVariableSet.getAllNews().mShowContent:"
                                        + mVariableSet.getAllNews().mShowContent);
                        Logger.d("NewsBusiness", "----------->>mVariableSet.getAllNews().mChannelIds:"
                                        + mVariableSet.getAllNews().mChannelIds);
                        mVariableSet.getAllNews().mContentList.add(news.mContentList.get(i));
                        mVariableSet.getAllNews().mMarkContentList.add(news.mMarkContentList.get(i));
                        mVariableSet.getAllNews().mSourceList.add(news.mSourceList.get(i));
                    }
                    // The merged cache is written to disk and the day stored right after, so
                    // isDayChanged measures from the last save.
                    FlySetting.getInstance().saveObject("/data/data/com.iflytek.android.viafly.news/NEWS", mVariableSet.getAllNews());
                    Logger.d("NewsBusiness", "------------------------------------------ Save Success");
                    saveSystemTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newsHandler != null) {
                    int newSize = mVariableSet.getAllNews().mTitleList.size();
                    Logger.d("NewsBusiness", "startQueryNews| mPosition = " + mVariableSet.getPosition() + ", allSize = " + newSize);
                    // Moves on only when the reader was on the last old item and new items exist;
                    // e.g. position 4, first 5, newSize 15. Title-only mode steps to item 5, the
                    // first new one; content mode keeps the position and restarts the sentence
                    // index.
                    if ((mVariableSet.getPosition() == first - 1) && (mVariableSet.getPosition() < newSize - 1)) {
                        if (mVariableSet.getShowContent() == 0) {
                            Logger.d("NewsBusiness", "------------>>> not include content");
                            mVariableSet.setPosition(mVariableSet.getPosition() + 1);
                        }
                        mVariableSet.setInnerPosition(0);
                    }
                    // With nothing to read this is no result; a reply without news otherwise leaves the reading
                    // going, as restarting it would ask again at once.
                    if (newSize == 0) {
                        newsHandler.sendEmptyMessage(10);
                    } else if (add > 0 || !(mVariableSet.getCurrentState() instanceof PlayingState)) {
                        newsHandler.sendEmptyMessage(13);
                    }
                }
            }
            
        } else if ((news != null) && !news.mStatus) {

            // A failed or missing reply picks its message by whether cached items remain: 16 or 12
            // for a false status, 17 or 10 for null.
            if ((mVariableSet.getAllNews() != null)
                    && (mVariableSet.getAllNews().mTitleList.size() > 0) && (newsHandler != null)) {
                newsHandler.sendEmptyMessage(16);
            } else if (newsHandler != null) {
                newsHandler.sendEmptyMessage(12);
            }
        } else {
            Logger.d("NewsBusiness", "tmpNews = " + news);

            if ((mVariableSet.getAllNews() != null)
                    && (mVariableSet.getAllNews().mTitleList.size() > 0) && (newsHandler != null)) {
                newsHandler.sendEmptyMessage(17);
            } else if (newsHandler != null) {
                newsHandler.sendEmptyMessage(10);
            }
        }

        // The querying flag is cleared on every path here and message 18 follows, which lets the
        // next startQueryNews call through.
        mVariableSet.setQuerying(false);
        if (newsHandler != null) {
            newsHandler.sendEmptyMessage(18);
        }

    }

    public void setVariableSet(NewsVariableSet variableSet) {
        this.mVariableSet = variableSet;
    }

    public void playBackgroundMusic() {
        MediaPlayerWrapper.initialize(mContext);
        MediaPlayerWrapper.getInstance().setCallback(mMediaListener);
        // The track is a packaged resource addressed by package name and numeric id; looping keeps
        // it going under successive utterances until stopBackgroundMusicIfPlaying pauses it.
        String path = "android.resource://" + mContext.getPackageName()
                + "/2131034112";
        MediaPlayerWrapper.getInstance().prepareFromPath(path);
        MediaPlayerWrapper.getInstance().setLooping(true);

    }

    public void stopSpeaking() {

        // Speech is stopped through the same listener object it was started with, then the music
        // is paused.
        mVariableSet.getSpeechService().stopSpeak(mTmsListener);
        stopBackgroundMusicIfPlaying();
    }
    
    public void stopBackgroundMusicIfPlaying() {
        final boolean isOpenBackgroundMusic = FlySetting.getInstance().getBoolean("IFLY_NEWS_BGMUSIC_CHECK");
        // Pausing is skipped while the setting is off, even if music is playing.
        if (isOpenBackgroundMusic && MediaPlayerWrapper.getInstance().isPlaying()) {
            MediaPlayerWrapper.getInstance().pause();
        }
    }

    /**
     * check whether news need reget
     * @return true if cached news exists and is outdated
     */
    public boolean isNewsNeedReget() {
        News allNews = mVariableSet.getAllNews();
        Logger.d("NewsBusiness","--------->>> checkNewsNeedReGet()");
        Logger.d("NewsBusiness","--------->>> allNews: "+ allNews);
        if (allNews != null) {
            Logger.d("NewsBusiness","--------->>> allNews.mChannelIds: "+ allNews.mChannelIds);
            Logger.d("NewsBusiness","--------->>> mVariableSet.getCategoryIds(): "+ mVariableSet.getCategoryIds());
            Logger.d("NewsBusiness","--------->>> allNews.mShowContent: "+ allNews.mShowContent);
            Logger.d("NewsBusiness","--------->>> mVariableSet.getShowContent(): "+ mVariableSet.getShowContent());
        }
        boolean needReget = true;
        // news exists and the day, channel or content mode has changed
        if ((allNews != null)
                && (allNews.mChannelIds != null)
                && (isDayChanged() || !allNews.mChannelIds.equals(mVariableSet.getCategoryIds()) ||
                        (allNews.mShowContent != mVariableSet.getShowContent()))) {
            Logger.d("NewsBusiness", "----------------------- news need reget");
            needReget = true;
        }
        else {
            Logger.d("NewsBusiness", "----------------------- news not need reget");
            needReget = false;
        }
        return needReget;
    }

    public boolean isDayChanged() {
        String lastSystemTime = FlySetting.getInstance().getString("IFLY_SYSTEM_TIME");
        // When no date is stored yet, today is stored first, so the first call returns false.
        if (lastSystemTime == null) {
            Date date = new Date();
            lastSystemTime = mVariableSet.getSimpleDateFormat().format(date);
            FlySetting.getInstance().putString("IFLY_SYSTEM_TIME", lastSystemTime);
        }
        Date date = new Date();
        String currentTime = mVariableSet.getSimpleDateFormat().format(date);
        // Days are compared as formatted strings, so the granularity is whatever the shared date
        // format prints.
        if (!currentTime.equals(lastSystemTime)) {
            return true;
        }
        return false;
    }
    public void saveSystemTime() {
        Date date = new Date();
        String currentTime = mVariableSet.getSimpleDateFormat().format(date);
        FlySetting.getInstance().putString("IFLY_SYSTEM_TIME", currentTime);
    }
    // is the current position near the last news?
    public boolean isNearLastNews() {
        // True when the items from the position to the end number no more than the left count;
        // e.g. 20 items, position 17, count 3 gives 3, so true.
        if (mVariableSet.getAllNews() != null &&
                mVariableSet.getAllNews().mTitleList.size() - mVariableSet.getPosition() <= mVariableSet.getLeftCnt()) {
            Logger.d("NewsBusiness","mAllNews.mTitleList.size() = " + mVariableSet.getAllNews().mTitleList.size());
            Logger.d("NewsBusiness","mPosition = " + mVariableSet.getPosition());
            return true;
        }
        return false;
    }

    public boolean isChannelChanged() {
        // False without a cache or cached channel ids; otherwise true if the channels or the
        // content mode differ.
        return mVariableSet.getAllNews() != null && mVariableSet.getAllNews().mChannelIds != null &&
               (!mVariableSet.getAllNews().mChannelIds.equals(mVariableSet.getCategoryIds())
               || mVariableSet.getAllNews().mShowContent != mVariableSet.getShowContent());
    }

    public void startQueryNews() {
        Logger.d("NewsBusiness","------------>>> startQueryNews");
        // if querying, do return
        if (mVariableSet.isQuerying()) {
            Logger.d("NewsBusiness","Is Querying news and return");
            return;
        }

        NewsHandler newsHandler = mVariableSet.getNewsHandler();
        if (mClient != null) {
            mVariableSet.setQuerying(true);
            mVariableSet.setNewsId(FlySetting.getInstance().getString("IFLY_NEWS_ID"));
            // The stored news id is used unless it is absent or the channel or content mode
            // changed, in which case it becomes empty.
            if (mVariableSet.getNewsId() == null || isChannelChanged()) {
                mVariableSet.setNewsId("");
            }
            // A channel change also empties the filter's news id and remains, so the request
            // starts fresh.
            if (isChannelChanged()) {
                mFilterResult.getSourceOrCategory().mNewsId = mVariableSet.getNewsId();
                mFilterResult.getSourceOrCategory().mRemains = "";
            }
            Logger.d("NewsBusiness","run and getNews| mNewsId = " + mVariableSet.getNewsId());
            Logger.d("NewsBusiness","run and getNews| mCateIds = " + mVariableSet.getCategoryIds());
            
            // Records the categories and content mode this request is for; onNewsReceived stamps
            // them onto the cache.
            mVariableSet.setNewsKeyword(mVariableSet.getCategoryIds());
            mVariableSet.setRetryCount(mVariableSet.getShowContent());
            mFilterResult.setCategoryId(mVariableSet.getCategoryIds());
            // The request goes out only while the filter's news status is true; the constructor
            // sets it, and each reply's filter result replaces it.
            if (mFilterResult.getNews().mStatus) {
                mClient.requestNews(mFilterResult);
            }
            Logger.d("NewsBusiness","-------------->>> Begin Get News From BLC");

        }
        else {

            if (FlySetting.getInstance().isNetworkAvailable()) {
                if (newsHandler != null) {
                    newsHandler.sendEmptyMessage(12);
                }
            } else {
                if (newsHandler != null) {
                    newsHandler.sendEmptyMessage(10);
                }
            }
            newsHandler.sendEmptyMessage(18);
        }

    }
    
    public void clearOldNews() {
        // drop the cached news when it is outdated
        boolean needReget = isNewsNeedReget();
        // isNewsNeedReget returns true only for a non-null cache, so the lists exist here; the
        // position returns to 0 for the fresh cache.
        if (needReget) {
            Logger.d("NewsBusiness","------------->>> oldNews cleared!");
            mVariableSet.getAllNews().mTitleList.clear();
            mVariableSet.getAllNews().mSourceList.clear();
            mVariableSet.getAllNews().mNewsIdList.clear();
            mVariableSet.getAllNews().mContentList.clear();
            mVariableSet.setAllNews(null);
            mVariableSet.setPosition(0);
        }
    }

    public void showNewsCacheUI() {
        Logger.d("NewsBusiness","-------------->>> showNewsCacheUI");
        // Scrolls to the top only at the start of an item, so moving between sentences keeps the
        // scroll position.
        if (mVariableSet.getInnerPosition() == 0) {
            mVariableSet.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);
            mVariableSet.getNewsView().bodyScroll.fullScroll(ScrollView.FOCUS_UP);
        }
        NewsView view = mVariableSet.getNewsView();

        // maintitle
        view.getMainTitle().setText(R.string.news_title);
        view.getMainTitle().setTextColor(mContext.getResources().getColor(R.drawable.white));
        view.getTitleView().setTextColor(mContext.getResources().getColor(R.drawable.white));
        // A position of -1 left by onNewsReceived is shown as the first item.
        if (mVariableSet.getPosition() < 0) {
            mVariableSet.setPosition(0);
        }
        if ((mVariableSet.getAllNews() != null) 
                && (mVariableSet.getPosition() < mVariableSet.getAllNews().mTitleList.size())) {
            // Title and content are shown joined; the count below is 1-based, e.g. position 0
            // shows 1.
            view.getTitleView().setText((String) mVariableSet.getAllNews().mTitleList.get(mVariableSet.getPosition())
                    + (String) mVariableSet.getAllNews().mContentList.get(mVariableSet.getPosition()));
            view.getTitleView().setVisibility(View.VISIBLE);
            

            view.getCurrentPositionView().setTextColor(mContext.getResources().getColor(R.drawable.white));
            view.getCurrentPositionView().setText(
                    mContext.getString(R.string.news_dialog_news_count,
                            mVariableSet.getPosition() + 1));
            view.getCurrentPositionView().setVisibility(View.VISIBLE);


            view.getSourceView().setTextColor(mContext.getResources().getColor(R.drawable.white));
            view.getSourceView().setVisibility(View.VISIBLE);
            // A missing source entry for this position leaves the source text unchanged.
            try {
                view.getSourceView().setText(
                        mContext.getString(R.string.news_dialog_news_source,
                                mVariableSet.getAllNews().mSourceList.get(mVariableSet.getPosition())));
            } catch (Exception e) {  
            }


            view.bodyScroll.setVisibility(View.VISIBLE);
            view.getProgressPanel().setVisibility(View.GONE);
            

            view.getLeftButton().setClickable(true);
            view.getLeftButton().setEnabled(true);
            view.getRightButton().setClickable(true);
            view.getRightButton().setEnabled(true);
            view.getMiddleButton().setClickable(true);
            view.getMiddleButton().setEnabled(true);
        }
    }

    public ITtsListener getTtsListener() {
        return mTmsListener;
    }
}
