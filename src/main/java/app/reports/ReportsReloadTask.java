/*
 * Adapts a ReportsListFragment to Runnable, so any code that accepts a Runnable can trigger that
 * fragment's resetAndFetch; the fragment is fixed when the task is built.
 */
package app.reports;

/**
 * Runs resetAndFetch on the held fragment whenever the task is executed.
 */
public final class ReportsReloadTask implements Runnable {
    public final ReportsListFragment reportsListFragment;

    public ReportsReloadTask(ReportsListFragment reportsListFragment) {
        this.reportsListFragment = reportsListFragment;
    }

    @Override
    public void run() {
        reportsListFragment.resetAndFetch();
    }
}
