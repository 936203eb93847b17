/*
 * Maps a recognition error code to a pair of title and tip string ids, and builds a new array on
 * each call.
 */
package unnamed;

import com.iflytek.android.viafly.news.R;

/**
 * 识别错误码到提示文字：返回两个字符串资源 id，[0] 为标题（提示），[1] 为说明（toast 文字）。
 */
public class ErrorCodeMapper {
    public static int[] mapErrorCode(int errorCode) {
        switch (errorCode) {
        case 800008: // 网络不可用
            return new int[] { R.string.errorcode_title_no_network, R.string.errorcode_tip_no_network };
        // 10114 and 10118 lie inside the general network range below, but they are matched first,
        // so they get the timeout and no-speech texts.
        case 10114:
        case 800004: // 网络超时
            return new int[] { R.string.errorcode_title_network, R.string.errorcode_tip_time_out };
        case 10118:
        case 800010: // 没有声音
            return new int[] { R.string.errorcode_title_no_speech, R.string.errorcode_tip_no_speech };
        case 800007: // 服务器异常
            return new int[] { R.string.errorcode_title_network, R.string.errorcode_tip_server };
        case 800001: // 录音失败
            return new int[] { R.string.errorcode_title_record, R.string.errorcode_tip_record };
        case 800009:
        case 800011:
        case 800030: // 引擎忙
            return new int[] { R.string.errorcode_title_busy, R.string.errorcode_tip_busy };
        default:
            // Any other code from 10100 up to 799999, such as 10200, is a network error. Codes
            // outside that range, such as 800020 or 500, get the no-result pair.
            if (errorCode >= 10100 && errorCode < 800000) {
                return new int[] { R.string.errorcode_title_network, R.string.errorcode_tip_network };
            }
            return new int[] { R.string.errorcode_title_no_result, R.string.errorcode_tip_no_result };
        }
    }
}
