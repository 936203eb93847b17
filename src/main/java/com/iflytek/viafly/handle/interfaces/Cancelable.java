/*
 * Contract for stopping an ongoing handling task for a given reason.
 */
package com.iflytek.viafly.handle.interfaces;

import com.iflytek.viafly.dialogmode.handleTask.HandleTask;

public interface Cancelable {

   /**
    * @param reason
    *            取消的原因
    */
   public void cancel(HandleTask.CancelReason reason);
}
