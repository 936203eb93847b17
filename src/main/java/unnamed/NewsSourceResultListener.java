/*
 * Handles the reply to the news source request by posting to the activity's handler. A failure
 * (nonzero operation ID) posts 0. Request number 20 with a reply stores that reply as the selected
 * source, saves it to one fixed file and posts 1 so the sources are shown. Other request numbers
 * post nothing.
 */
package unnamed;

import android.util.Log;

import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsSource;

public class NewsSourceResultListener implements OnOperationResultListener
{

    final SubSettingActivityNewsSource source;

    public NewsSourceResultListener(SubSettingActivityNewsSource source)
    {
        this.source = source;
    }

    @Override
    public void onResult(int operationID, OperationInfo result, long uniqueKey, int reqnumber)
    {
        // Any nonzero operationID counts as failure, regardless of the request number.
        if (operationID != 0)
        {
            Log.d("ViaFly_SubSettingActivityNewsSource", "----------------->>> request error!!");
            SubSettingActivityNewsSource.getHandler(source).sendEmptyMessage(0);
            return;
        }

        switch (reqnumber)
        {
            case 20:
                NewsSourceOrCategory saveInfo = null;
                // A null result passes the cast; a non-null result of another type throws
                // ClassCastException here.
                saveInfo = (NewsSourceOrCategory) result;
                // A null result sends message 0, as a request error does.
                if (saveInfo == null)
                {
                    SubSettingActivityNewsSource.getHandler(source).sendEmptyMessage(0);
                    return;

                }

                Logger.d("ViaFly_SubSettingActivityNewsSource", "Get News Source Success");
                // The selected source is set first, and the object saved below is read back
                // through getSelectedSource.
                SubSettingActivityNewsSource.setSelectedSource(source, saveInfo);

                // The path is fixed, so each successful fetch overwrites the object saved by the
                // previous one.
                FlySetting.getInstance().saveObject("/data/data/com.iflytek.android.viafly.news/INFORMATION_SAVE_FILE_PATH",
                        SubSettingActivityNewsSource.getSelectedSource(source));

                // 获取成功后，显示新闻来源
                SubSettingActivityNewsSource.getHandler(source).sendEmptyMessage(1);

                break;
        }
    }
}
