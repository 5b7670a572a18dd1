/*
 * Click listener that forwards each click to one shared Listener together with a fixed source id,
 * so a single receiver can serve many views and tell them apart.
 */
package com.pelnotia.idrive.android.app.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }

    final Listener mListener;

    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The id fixed at construction travels with the clicked view.
        this.mListener._internalCallbackOnClick(this.mSourceId , callbackArg_0);
    }
}
