package com.iflytek.viafly.handle;

import java.util.Vector;

/**
 * Observable with a changed flag, modelled on java.util.Observable but with a mixed signature:
 * observers are registered as HandlerObservable yet notified as HandlerObserver, so every
 * registered object must implement HandlerObserver or notification throws ClassCastException.
 */
public class HandlerObservable
{
    private boolean mChanged = false;

    private Vector mObservers;

    public HandlerObservable()
    {
        mObservers = new Vector();
    }

    /**
     * Adds the specified observer to the list of observers. If it is already
     * registered, it is not added a second time.
     * 
     * @param observable
     *            the observer to add.
     */
    public synchronized void addObserver(HandlerObservable observable)
    {
        // Null is rejected here rather than at notify time, where it would fail inside the loop.
        if (observable == null)
        {
            throw new NullPointerException();
        }
        // Duplicate check uses equals(), so an observer equal to one already present is silently
        // skipped.
        if (!mObservers.contains(observable))
        {
            this.mObservers.addElement(observable);
        }
    }

    /**
     * Holds the monitor for the whole batch; a null element throws partway, leaving the earlier
     * ones registered.
     */
    public synchronized void addObservers(HandlerObservable... observables)
    {
        if (observables == null)
        {
            throw new NullPointerException();
        }

        for (HandlerObservable observer : observables)
        {
            this.addObserver(observer);
        }
    }

    /**
     * Clears the changed flag for this Observable. After calling
     * clearChanged(), hasChanged() will return false.
     */
    protected synchronized void clearChanged()
    {
        mChanged = false;
    }

    /**
     * Returns the number of observers registered to this Observable.
     * 
     * @return the number of observers.
     */
    public synchronized int countObservers()
    {
        return mObservers.size();
    }

    /**
     * Removes the specified observer from the list of observers. Passing null
     * won't do anything.
     * 
     * @param observable
     *            the observer to remove.
     */
    public synchronized void deleteObserver(HandlerObservable observable)
    {
        mObservers.removeElement(observable);
    }

    /**
     * Removes all the observers from the list of observers.
     */
    public synchronized void deleteObservers()
    {
        this.mObservers.removeAllElements();
    }

    /**
     * Checks if the receiver has changed.
     * 
     * @return the changed state.
     * @see #setChanged
     */
    public synchronized boolean hasChanged()
    {
        return mChanged;
    }

    /**
     * If the receiver has changed, this method notifies all the observers in
     * the list and then calls the clearChanged() method to indicate that this
     * object has no longer changed.
     * 
     * <p>
     * This method calls the
     * {@link HandlerObserver#update(HandlerObservable, Object[])} method of
     * each observer in the list. The second argument is an empty array.
     * </p>
     */
    public void notifyObservers()
    {
        // Passing an explicit empty array keeps data non-null for every observer.
        notifyObservers(new Object[0]);
    }

    /**
     * If the receiver has changed, this method notifies all the observers in
     * the list and then calls the clearChanged() method to indicate that this
     * object has no longer changed.
     * 
     * <p>
     * This method calls the
     * {@link HandlerObserver#update(HandlerObservable, Object[])} method of
     * each observer in the list. The second argument is the parameter
     * {@code data}
     * </p>
     * 
     * @param data
     *            the argument passed to {@code update()}.
     */
    public void notifyObservers(Object... data)
    {
        Object[] arrLocal;

        // The snapshot and the flag reset happen under the lock, but update() runs outside it, so
        // observers may add or remove observers without deadlock; changes apply from the next
        // notification.
        synchronized (this)
        {
            // Without setChanged() first, nothing is sent.
            if (!mChanged)
            {
                return;
            }
            arrLocal = mObservers.toArray();
            clearChanged();
        }
        // Iterates from the last registered observer to the first, so later registrations are
        // notified earlier.
        for (int i = arrLocal.length - 1; i >= 0; i--)
        {
            ((HandlerObserver) arrLocal[i]).update(this, data);
        }
    }

    /**
     * Sets the changed flag for this Observable. After calling setChanged(),
     * hasChanged() will return true.
     */
    protected synchronized void setChanged()
    {
        mChanged = true;
    }
}
