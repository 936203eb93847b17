/*
 * Lets bridge callers submit user feedback, open a recorded-feedback screen or place a call. A
 * "submit" call stores its three arguments, shows a progress dialog and hands them to the
 * operation manager. The manager reports back through onResult, which posts a message to
 * FeedbackHandler so that onBlcResult shows a toast and cancels the dialog on the handler's
 * thread. Closing the dialog, after a result or by the user, reaches onDismiss, which cancels the
 * request. FeedbackHttpContext reads context and mEnvironment from this component to supply the
 * manager's network settings.
 */
package com.iflytek.viafly.mmp.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CallDispatcher;
import unnamed.ConfigManager2;
import unnamed.ServerUrls;
import unnamed.SpeechToast;
import unnamed.SubmitDialog;

public class FeedbackComponent extends BaseComponents implements DialogInterface.OnDismissListener,
        OnOperationResultListener
{
    /**
     * FeedbackHandler switches on the literal 0 for this code, so the two values must change
     * together.
     */
    private static final int MSG_BLC_RESULT = 0;

    SubmitDialog mDlg;

    OperationManager mBlc;

    private Handler mMsgHandler;

    private HttpContext mHttpContext;

    /**
     * Shared with FeedbackHttpContext, which reads the host and credentials from it on each call.
     */
    ConfigManager2 mEnvironment;

    // 默认建议内容文字
    String mSuggestContent = "";

    // 用户联系方式
    String mSuggestStrNumber;

    // 建议类型
    private int mSuggestTypeValue = 4;

    /**
     * The HTTP context must exist before the manager is built because it is passed in here; the
     * handler binds to the looper of the thread running this constructor, so results are delivered
     * on that thread.
     */
    public FeedbackComponent()
    {
        mEnvironment = ConfigManager2.getInstance(context);
        mMsgHandler = new FeedbackHandler(this);
        mHttpContext = new FeedbackHttpContext(this);
        mBlc = OperationManagerFactory.newInstance(this, mHttpContext,
                mEnvironment.getAppConfig(), ServerUrls.getOsspSecondaryUrl());
    }

    /**
     * UI响应建议解答
     * 
     * @param type
     *            建议类型
     * @param suggestContent
     *            描述内容
     * @param suggestStrNumber
     *            联系方式
     */
    public void OnClickedSubmit(int type, String suggestContent, String suggestStrNumber)
    {
        // The dialog has to be assigned before the request starts, since onBlcResult cancels it
        // when the result arrives.
        mDlg = new SubmitDialog(context);
        mDlg.setOnDismissListener(this);
        mDlg.show();
        mBlc.feedBack(type, suggestContent, suggestStrNumber);
    }

    public void dialog(String message)
    {
        // 统一交互
        CallDispatcher.dialNumber(context, message, null);
    }

    @Override
    public ComponentsResult exec(String action, String args)
    {
        ComponentsResult comResult = null;
        if (action.equals("dialog"))
        {
            try
            {
                JSONArray jsonarr = new JSONArray(args);
                // The first array element is handed to the dial helper as the message; malformed
                // args are only logged and an empty result is still returned.
                dialog(jsonarr.getString(0));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            comResult = new ComponentsResult();
        }
        else if (action.equals("startRecord"))
        {
            // Title and contact are fixed here; the type extra takes whatever mSuggestTypeValue
            // holds, which is 4 until a submit changes it.
            startRecordFeedBackDialog("test", "10086");
            comResult = new ComponentsResult();
        }
        else if (action.equals("submit"))
        {
            try
            {
                // Each field is written before the next element is parsed, so a short array leaves
                // earlier fields changed: args "[2]" sets the type to 2, then throws at index 1
                // and nothing is submitted.
                mSuggestTypeValue = new JSONArray(args).getInt(0);
                mSuggestContent = new JSONArray(args).getString(1);
                mSuggestStrNumber = new JSONArray(args).getString(2);
                OnClickedSubmit(mSuggestTypeValue, mSuggestContent, mSuggestStrNumber);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            comResult = new ComponentsResult();
        }
        else
        {
            // Only unknown actions get an error status; parse failures in known actions still
            // return an empty result.
            comResult = new ComponentsResult("Invalid action", "参数错误");
        }
        return comResult;
    }

    /**
     * 建议回复结果响应
     * 
     * @param errCode
     *            错误码
     * @param data
     *            结果对象
     */
    protected void onBlcResult(int errCode, Object data)
    {
        SpeechToast.getInstance(context);

        // Null data means no server response came back, so the no-network message is shown.
        if (data == null)
        {
            // 非服务器回应的结果为异常
            String errInfo = context.getString(R.string.tip_suggestion_send_no_net);
            Toast.makeText(context, errInfo, Toast.LENGTH_LONG).show();
        }
        else
        {
            BasicInfo info = (BasicInfo) data;
            if (info == null || !info.isSuccessful())
            {
                // 请求失败
                String errInfo;
                // errDesc是在服务器回应中的异常时的额外信息
                errInfo = context.getString(R.string.tip_suggestion_send_net_err);
                String errDesc = null;
                if (info != null && info.getDesc() != null)
                {
                    errDesc = info.getDesc();
                }
                // A description from the server replaces the generic failure text when present.
                if (errDesc != null)
                {
                    errInfo = errDesc;
                }
                Toast.makeText(context, errInfo, Toast.LENGTH_LONG).show();
            }
            else
            {
                // 请求成功
                String errInfo = context.getString(R.string.tip_suggestion_sendsucc);
                Toast.makeText(context, errInfo, Toast.LENGTH_LONG).show();
            }
        }
        // Cancelling the dialog also dismisses it, which runs onDismiss and cancels the request on
        // the manager.
        mDlg.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        mBlc.cancel();
    }

    @Override
    public void onResult(int reqId, OperationInfo request, long progress, int errCode)
    {
        // Posts the result to the handler so that the toast and dialog work run on the handler's
        // thread rather than the caller's.
        mMsgHandler.sendMessage(mMsgHandler.obtainMessage(MSG_BLC_RESULT, reqId, errCode, request));
    }

    public void startRecordFeedBackDialog(String title, String content)
    {
        Intent intent = new Intent(context, RecordFeedBackDialog.class);
        intent.putExtra("ext_info", title);
        intent.putExtra("ext_contact", content);
        intent.putExtra("ext_type", mSuggestTypeValue);
        context.startActivity(intent);
    }

}
