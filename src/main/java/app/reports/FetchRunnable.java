/*
 * Runnable that calls ResourceListFragment.fetchResources; onViewCreated posts it with a 300 ms
 * delay.
 */
package app.reports;

public final class FetchRunnable implements Runnable {
    public final ResourceListFragment fragment;

    public FetchRunnable(ResourceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fetchResources();
    }
}
