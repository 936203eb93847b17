/*
 * Speech-init listener for MyPopWindow; its only effect is a debug log entry under the window's
 * log tag.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.widget.MyPopWindow;

/**
 * Only logs that speech initialisation has finished.
 */
public class PopWindowSpeechInitCallback
  implements SpeechServiceUtil.ISpeechInitListener
{
  final MyPopWindow window;

  public PopWindowSpeechInitCallback(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void onSpeechInit()
  {
    Logger.d("ViaFly_MyPopWindow", "onSpeechInit");
  }
}
