/*
 * Runnable that calls refreshInvitesList on the given fragment when it runs.
 */
package app.reports;

public final class RefreshRunnable implements Runnable {
    @Override
    public void run() {
        fragment.refreshInvitesList();
    }

    public final InvitesListFragment fragment;

    public RefreshRunnable(InvitesListFragment fragment) {
        this.fragment = fragment;
    }
}
