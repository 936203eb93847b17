/*
 * Receives the outcome of the news category request and posts to the activity's result handler. A
 * nonzero operation ID logs an error and posts 0. A reply with request number 20 is stored on the
 * activity, saved to a file keyed by the source ID, and then 1 is posted so the categories are
 * shown. Other request numbers are ignored.
 */
package unnamed;

import android.util.Log;

import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsCategory;

public class NewsCategoryResultListener implements OnOperationResultListener
{
    final SubSettingActivityNewsCategory category;

    public NewsCategoryResultListener(SubSettingActivityNewsCategory category)
    {
        this.category = category;
    }



    @Override
    public void onResult(int operationID, OperationInfo result, long uniqueKey, int reqnumber)
    {
        // Any nonzero operationID counts as failure, whatever the request number.
        if (operationID != 0)
        {
            Log.d("ViaFly_SubSettingActivityNewsChannel", "----------------->>> request error!!");
            SubSettingActivityNewsCategory.getResultHandler(category).sendEmptyMessage(0);
            return;
        }

        switch (reqnumber)
        {
            case 20:
                NewsSourceOrCategory saveInfo = null;
                // A null result passes the cast, so the null check below still runs; a non-null
                // result of another type throws ClassCastException here.
                saveInfo = (NewsSourceOrCategory) result;
                // A null reply returns without posting, so the handler gets neither 0 nor 1 for
                // this response.
                if (saveInfo == null)
                {
                    return;

                }

                Logger.d("ViaFly_SubSettingActivityNewsChannel", "Get News Category Success");
                SubSettingActivityNewsCategory.setSourceCategory(category, saveInfo);

                // The source ID is appended to the base path, so each source keeps its own saved
                // categories; source ID 7, for example, ends the path in 7.
                FlySetting.getInstance().saveObject(
                        "/data/data/com.iflytek.android.viafly.news/INFORMATION_CATEGORY_SAVE_FILE_PATH"
                                + SubSettingActivityNewsCategory.getSourceId(category),
                        SubSettingActivityNewsCategory.getSourceCategory(category));

                // 获取成功后，显示新闻类型
                SubSettingActivityNewsCategory.getResultHandler(category).sendEmptyMessage(1);


                break;
        }
    }
}
