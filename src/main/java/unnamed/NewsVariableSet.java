/*
 * Shared mutable data for the news player. It holds the speech service, handler, view, current
 * state, loaded news, reading positions and flags for querying, pause and other modes. States and
 * NewsHandler read and write it through plain getters and setters that add no synchronization.
 * mSynObject and mLockObject are exposed as shared monitors for callers. NewsState.setSharedState
 * and NewsHandler.setState take the instance that the states and the handler share.
 */
package unnamed;

import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.news.ui.NewsView;

import java.text.SimpleDateFormat;
import java.util.Arrays;

public final class NewsVariableSet {
	private SpeechServiceUtil mSpeechService; // 语音合成组件

	private NewsHandler mNewsHandler;

	/**
	 * Written by each state's enter and read by NewsHandler at the start of every message.
	 */
	private NewsState mCurrentState;

	private NewsView mNewsView;

	/**
	 * Read by NewsHandler code 17, which skips refreshing the cached UI while a query runs.
	 */
	private boolean mIsQuerying;

	private boolean mIsPause;

	private boolean mIsIsrMode;

	/**
	 * One of the three conditions PlayingState checks before querying more news.
	 */
	private boolean mPreFlag;

	private int mShowContent;

	/**
	 * Null until news is loaded; IdleState fetches when it is null and NewsHandler code 18 checks
	 * it.
	 */
	private News mAllNews;

	/**
	 * Index into mAllNews.mTitleList; NewsHandler treats size minus position equal to 1 as the
	 * last title.
	 */
	private int mPosition;

	/**
	 * PlayingState starts a new query only when this is 0, together with the near-last and pre
	 * flags.
	 */
	private int mInnerPosition;

	private int mLeftCnt;

	private String[] mInnerContents;

	private String mNewsId;

	private String mCategoryIds;
	
	private String mNewsKeyword;
	
	private int mRetryCount;
	
    /**
     * Plain monitor handed out by getSynObject.
     */
    private Object mSynObject = new Object();
    
    /**
     * Built with this set; its wakeAll wakes threads waiting on the holder.
     */
    private NewsLockHolder mLockObject = new NewsLockHolder(this); 

    /**
     * Date-only formatter shared through getSimpleDateFormat.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
    
    /**
     * Created by PlayingState when null; PauseState stamps its end time.
     */
    private UserLog mUserLog;

	
	public SpeechServiceUtil getSpeechService() {
		return mSpeechService;
	}

	public void setShowContent(int showContent) {
		mShowContent = showContent;
	}

	public void setAllNews(News allNews) {
		this.mAllNews = allNews;
	}

	public void setUserLog(UserLog userLog) {
		this.mUserLog = userLog;
	}

	public void setSpeechService(SpeechServiceUtil speechService) {
		this.mSpeechService = speechService;
	}

	public void setNewsView(NewsView newsView) {
		this.mNewsView = newsView;
	}

	public void setNewsId(String newsId) {
		this.mNewsId = newsId;
	}

	public void setCurrentState(NewsState currentState) {
		this.mCurrentState = currentState;
	}

	public void setNewsHandler(NewsHandler newsHandler) {
		this.mNewsHandler = newsHandler;
	}

	public void setQuerying(boolean isQuerying) {
		this.mIsQuerying = isQuerying;
	}

	public void setInnerContents(String[] innerContents) {
		this.mInnerContents = innerContents;
	}

	public NewsHandler getNewsHandler() {
		return mNewsHandler;
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}

	public void setCategoryIds(String categoryIds) {
		this.mCategoryIds = categoryIds;
	}

	public void setPause(boolean isPause) {
		this.mIsPause = isPause;
	}

	public NewsView getNewsView() {
		return mNewsView;
	}

	public void setInnerPosition(int innerPosition) {
		this.mInnerPosition = innerPosition;
	}

	public void setNewsKeyword(String keywords) {
		this.mNewsKeyword = keywords;
	}

	public void setIsrMode(boolean isIsrMode) {
		this.mIsIsrMode = isIsrMode;
	}

	public int getShowContent() {
		return mShowContent;
	}

	public void setPreFlag(boolean preFlag) {
		this.mPreFlag = preFlag;
	}

	public void setLeftCnt(int leftCnt) {
		this.mLeftCnt = leftCnt;
	}

	public void setRetryCount(int retryCount) {
		this.mRetryCount = retryCount;
	}

	public boolean isQuerying() {
		return mIsQuerying;
	}

	public boolean isPause() {
		return mIsPause;
	}

	public boolean isIsrMode() {
		return mIsIsrMode;
	}

	public boolean isPreFlag() {
		return mPreFlag;
	}

	public News getAllNews() {
		return mAllNews;
	}

	public int getPosition() {
		return mPosition;
	}

	public int getInnerPosition() {
		return mInnerPosition;
	}

	public String[] getInnerContents() {
		return mInnerContents;
	}

	public int getLeftCnt() {
		return mLeftCnt;
	}

	public String getNewsId() {
		return mNewsId;
	}

	public String getCategoryIds() {
		return mCategoryIds;
	}

	public String getNewsKeyword() {
		return mNewsKeyword;
	}

	public Object getSynObject() {
		return mSynObject;
	}

	public SimpleDateFormat getSimpleDateFormat() {
		return mSimpleDateFormat;
	}

	public UserLog getUserLog() {
		return mUserLog;
	}

	public NewsState getCurrentState() {
		return mCurrentState;
	}

	@Override
	public String toString() {
		return "VariableSet [mSpeechService=" + mSpeechService
				+ ", mNewsHandler=" + mNewsHandler + ", mCurrentState="
				+ mCurrentState + ", mNewsView=" + mNewsView + ", mIsQuerying="
				+ mIsQuerying + ", mIsPause=" + mIsPause + ", mIsIsrMode="
				+ mIsIsrMode + ", mPreFlag=" + mPreFlag + ", mShowContent="
				+ mShowContent + ", mAllNews=" + mAllNews + ", mPosition="
				+ mPosition + ", mInnerPosition=" + mInnerPosition
				+ ", mLeftCnt=" + mLeftCnt + ", mInnerContents="
				+ Arrays.toString(mInnerContents) + ", mNewsId=" + mNewsId
				+ ", mCategoryIds=" + mCategoryIds + ", mSynObject="
				+ mSynObject + ", mLockObject=" + mLockObject
				+ ", mSimpleDateFormat=" + mSimpleDateFormat + ", mUserLog="
				+ mUserLog + "]";
	}

	public NewsLockHolder getLockObject() {
		return mLockObject;
	}

	public int getRetryCount() {
		return mRetryCount;
	}
    
}
