/*
 * Re-sends the edit-detail request for the owning callback's requester and user id.
 */
package app.home;

class RetryRunnable implements Runnable {

    final InfoRequestCallback owner;

    RetryRunnable(InfoRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserInfoRequester.retryDetailFetch(owner.outer, owner.userId);
    }
}
