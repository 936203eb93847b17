/*
 * Receives speech engine events during news reading and drives reading forward. When an utterance
 * finishes, it updates the item and sentence positions in the shared NewsVariableSet and sends the
 * handler a message. The begin callback enters InterruptState once when the isr mode flag is set.
 * The interrupt and progress callbacks only log or do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.business.speech.ITtsListener;

class NewsTtsCallback extends ITtsListener.Stub {

    final NewsBusiness business;

    NewsTtsCallback(NewsBusiness newsbusiness) {
        super();
        business = newsbusiness;
    }

    @Override
    public void onInterruptedCallback() {
        Logger.d("NewsBusiness", "----------->>> onInterruptedCallback()");
    }

    @Override
    public void onPlayBeginCallBack() {
        Log.d("NewsBusiness", "------------->>> onPlayBeginCallBack");
        // The flag is cleared right after entering, so only the first utterance after it is set
        // causes the state change.
        if (business.mVariableSet.isIsrMode()) {
            InterruptState.getInstance(business.mContext).enter((Bundle) null);
            business.mVariableSet.setIsrMode(false);
        }
    }

    /**
     * Codes 0 and 2 advance playback: they step to the next sentence, or else the next item (14),
     * or end with 15 when nothing is left. In other states it wakes the threads waiting on the
     * lock. Any other code shows the error state (10).
     */
    @Override
    public void onPlayCompletedCallBack(int error) {
        Logger.d("NewsBusiness", "------------->>>onPlayCompletedCallBack | error : " + error);
        if (error == 0 || error == 2) {
            NewsHandler newsHandler = business.mVariableSet.getNewsHandler();
            if (business.mVariableSet.getCurrentState() instanceof PlayingState) {
                // The shared lock keeps these updates from interleaving with onNewsReceived, which
                // changes the same fields while merging a reply.
                synchronized (business.mVariableSet.getSynObject()) {
                    Logger.d("NewsBusiness", "onPlayCompletedCallBack| mPosition = "
                            + business.mVariableSet.getPosition());
                    Logger.d("NewsBusiness","onPlayCompletedCallBack| mShowContent | mInnerPosition| mInnerContents |"
                                    + business.mVariableSet.getShowContent()
                                    + "/" + business.mVariableSet.getInnerPosition()
                                    + "/" + (business.mVariableSet.getInnerContents() != null));
                    // Not yet on the last item: e.g. 3 items, position 0, content on, 2 sentences.
                    // Inner 0 becomes 1; after inner 1 the position moves to 1 and inner returns
                    // to 0, so speakNews splits the next item.
                    if (business.mVariableSet.getPosition() < business.mVariableSet.getAllNews().mTitleList.size() - 1) {
                        if (business.mVariableSet.getShowContent() == 0) {
                            // Title-only mode has no sentences, so each completion moves to the
                            // next item.
                            business.mVariableSet.setPosition(business.mVariableSet.getPosition() + 1);
                        } else if (business.mVariableSet.getInnerContents() != null
                                && business.mVariableSet.getInnerPosition() < business.mVariableSet
                                        .getInnerContents().length - 1) {
                            business.mVariableSet.setInnerPosition(business.mVariableSet.getInnerPosition() + 1);
                        } else {
                            business.mVariableSet.setPosition(business.mVariableSet.getPosition() + 1);
                            business.mVariableSet.setInnerPosition(0);
                        }
                        newsHandler.sendEmptyMessage(14);
                    } else {
                        // On the last item, title-only mode ends at once, while content mode first
                        // reads the remaining sentences; the final 15 resets the sentence index
                        // and leaves the position on the last item.
                        if (business.mVariableSet.getShowContent() == 0) {
                            Logger.d("NewsBusiness", "play over");
                            newsHandler.sendEmptyMessage(15);
                        } else if (business.mVariableSet.getInnerContents() != null
                                && business.mVariableSet.getInnerPosition() < business.mVariableSet
                                        .getInnerContents().length - 1) {
                            business.mVariableSet.setInnerPosition(business.mVariableSet.getInnerPosition() + 1);
                            newsHandler.sendEmptyMessage(14);
                        }
                        else {
                            business.mVariableSet.setInnerPosition(0);
                            newsHandler.sendEmptyMessage(15);
                        }
                    }
                }
            } else {
                Logger.d("NewsBusiness", "--------->>> notify()  mState = "
                                + business.mVariableSet.getCurrentState());
                business.mVariableSet.getLockObject().wakeAll();
            }
        } else {
            Logger.d("NewsBusiness", "Go to error state");
            business.mVariableSet.getNewsHandler().sendEmptyMessage(10);
        }
    }

    @Override
    public void onProgressCallBack(int i) {
    }
}
