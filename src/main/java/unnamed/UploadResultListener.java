/*
 * Completes log uploads that LogManager started. It matches the result's seq against the taskId of
 * the user, error and operation log files, in that order. When the result is a successful
 * BasicInfo, it deletes the lines that were sent. In every matched case, including errors and null
 * results, it clears the pending count and taskId, so unsent lines stay in the file and LogManager
 * can start the next batch.
 */
package unnamed;

import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;

/**
 * 上传回调.
 * 
 */
class UploadResultListener implements OnOperationResultListener {

    private static final String TAG = "ViaFly_LogManager";
    
    final LogManager logManager;

    /**
     * UploadResultListener构造函数.
     * 
     * @param um	日志
     */
    UploadResultListener(LogManager um) {
    	logManager = um;
    }

    @Override
    public void onResult(int resultCode, OperationInfo result, long seq,
        int operationType) {
        if (seq == logManager.userLog.getTaskId()) {
            if (null != result && result instanceof BasicInfo) {
                BasicInfo bi = (BasicInfo) result;
                if (bi.isSuccessful()) {
                	// Only the recorded batch size is deleted from the top, so lines appended
                	// during the upload are kept.
                	logManager.userLog.deleteLines(logManager.userLog.getPendingDeleteCount());
                } else {
                    Logger.e(TAG, "mBlcListener upload userLog error="
                            + bi.getDesc());
                }
            }
        	// The reset happens whether the upload succeeded or not; otherwise the file would stay
        	// marked busy and never upload again.
        	logManager.userLog.setPendingDeleteCount(0);
        	logManager.userLog.setTaskId(0);
            Logger.d(TAG, "mBlcListener result upload userLog ret="
                    + resultCode);
        } else if (seq == logManager.errorLog.getTaskId()) {
            if (null != result && result instanceof BasicInfo) {
                BasicInfo bi = (BasicInfo) result;
                if (bi.isSuccessful()) {
                	logManager.errorLog.deleteLines(logManager.errorLog.getPendingDeleteCount());
                } else {
                    Logger.e(TAG, "mBlcListener upload errorLog error="
                            + bi.getDesc());
                }
            }
        	logManager.errorLog.setPendingDeleteCount(0);
        	logManager.errorLog.setTaskId(0);
            Logger.d(TAG, "mBlcListener result upload ErrorLog ret="
                    + resultCode);
        } else if (seq == logManager.operationLog.getTaskId()) {
            if (null != result && result instanceof BasicInfo) {
                BasicInfo bi = (BasicInfo) result;
                if (bi.isSuccessful()) {
                	logManager.operationLog.deleteLines(logManager.operationLog.getPendingDeleteCount());
                } else {
                    Logger.e(TAG, "mBlcListener upload OPLog error="
                            + bi.getDesc());
                }
            }
        	logManager.operationLog.setPendingDeleteCount(0);
        	logManager.operationLog.setTaskId(0);
            Logger.d(TAG, "mBlcListener result upload OPLog ret="
                    + resultCode);
        } else {
            // A seq that matches no file's in-flight task is only logged.
            Logger.d(TAG, "On result null code=" + resultCode + " " + result);
        }
    }
}
