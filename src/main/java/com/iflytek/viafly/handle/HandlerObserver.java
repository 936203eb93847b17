/*
 * Callback contract: HandlerObservable.notifyObservers passes itself and its data here.
 */
package com.iflytek.viafly.handle;

public interface HandlerObserver
{
    void update(HandlerObservable observable, Object... data);
}
