// Stand-in for the Tapjoy SDK's placement (see Tapjoy): a request makes its content ready at once;
// showing ready content shows it and dismisses it.
package com.tapjoy;

public class TJPlacement {
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks fire before requestContent returns, where Tapjoy fetches content over the
     * network and answers later.
     */
    public void requestContent() {
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
