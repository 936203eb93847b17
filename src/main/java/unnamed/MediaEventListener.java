/*
 * Callbacks that TtsListenerImpl forwards from speech playback to ScheduleMediaManager's listener.
 */
package unnamed;

public abstract interface MediaEventListener
{
  public abstract void onInitOk();

  public abstract void onInterrupted();

  public abstract void onPlayBegin();

  public abstract void onPlayCompleted();
}
