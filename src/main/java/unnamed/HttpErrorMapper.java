/*
 * Maps numeric error codes to string resource IDs for user-facing messages. Going by the resource
 * names, 0 is success, the 7xx codes cover file and storage problems, 8xx cover connection and
 * network problems, and 9xx cover bad or empty responses.
 */
package unnamed;

import com.iflytek.android.viafly.news.R;

public class HttpErrorMapper {
    /**
     * Case order in a switch does not matter, so 807 listed before 801 changes nothing. For
     * example, 802 returns http_error_read_timeout, while 804, 806, 902 or any negative code
     * matches no case.
     */
    public static int getErrorStringRes(int errorCode) {
        switch (errorCode) {
            case 0:
                return R.string.http_error_ok;

            case 701:
                return R.string.http_error_file_not_found;

            case 702:
                return R.string.http_error_file_is_empty;

            case 703:
                return R.string.http_error_file_read_exception;

            case 704:
                return R.string.http_error_file_write_exception;

            case 705:
                return R.string.http_error_file_create_failed;

            case 751:
                return R.string.http_error_sd_not_ready;

            case 807:
                return R.string.http_error_other_exception;

            case 801:
                return R.string.http_error_connect_timeout;

            case 802:
                return R.string.http_error_read_timeout;

            case 805:
                return R.string.http_error_network_invalid;

            case 803:
                return R.string.http_error_network_exception;

            case 900:
                return R.string.http_error_bad_request;

            case 903:
                return R.string.http_error_content_length_invalid;

            case 901:
                return R.string.http_error_result_is_null;
        }

        // Every code without a case, including any new code, falls back to the unknown-error
        // string, so the method never fails.
        return R.string.http_error_unknown;
    }
}
