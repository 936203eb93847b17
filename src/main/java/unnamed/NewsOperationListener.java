/*
 * Receives the result of a news request. On success it parses the reply text into a
 * NewsFilterResult and passes its news to NewsBusiness.onNewsReceived. On error it ends the query
 * itself and tells the handler whether cached news remains.
 */
package unnamed;

import android.util.Log;

import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.impl.NewsRecognizeFilter;

class NewsOperationListener implements
        OnOperationResultListener {

    final NewsBusiness business;

    NewsOperationListener(NewsBusiness newsBusiness) {
        super();
        business = newsBusiness;
    }

    @Override
    public void onResult(int errCode, OperationInfo operationInfo,
            long operationCode, int resultOffset) {
        Logger.d("NewsBusiness", "---------------------->> OnOperationResultListener.onResult()");
        NewsHandler newsHandler = business.mVariableSet.getNewsHandler();
        // A nonzero code clears the querying flag here because onNewsReceived will not run; 17 is
        // sent if cached items remain, else 10.
        if (errCode != 0) {
            Log.d("NewsBusiness", "----------------->>> request error!!");
            business.mVariableSet.setQuerying(false);
            if ((business.mVariableSet.getAllNews() != null)
                    && (business.mVariableSet.getAllNews().mTitleList.size() > 0)
                    && (newsHandler != null)) {
                Logger.d("NewsBusiness", "------>>> mVariableSet.getAllNews():"
                                + business.mVariableSet.getAllNews());
                Logger.d("NewsBusiness", "------>>> mVariableSet.getAllNews().mTitleList.size():"
                                + business.mVariableSet.getAllNews().mTitleList.size());
                Logger.d("NewsBusiness", "------>>> newsHandler:" + newsHandler);
                newsHandler.sendEmptyMessage(17);
            } else if (newsHandler != null) {
                newsHandler.sendEmptyMessage(10);
            }
        } else {
            FlySetting.getInstance().putBoolean("IFLY_NEWS_IF_FIRST", false);
            // The reply text is wrapped as a news recognizer result so NewsRecognizeFilter can
            // parse it into news fields.
            business.mOperationInfo = (RawResultInfo) operationInfo;
            RecognizerResult result = new RecognizerResult("1.0", 0,
                    1, "news", "", business.mOperationInfo.getText());

            NewsRecognizeFilter newsFilter = new NewsRecognizeFilter();
            // Replacing mFilterResult means the next startQueryNews request is built from this
            // reply.
            business.mFilterResult = (NewsFilterResult) newsFilter
                    .filterRecognizeResult(result);
            Logger.d("NewsBusiness", "---------->> categotyId from blc:"
                            + business.mFilterResult.getNews().mChannelIds);
            business.onNewsReceived(business.mFilterResult.getNews());
        }
    }
}
