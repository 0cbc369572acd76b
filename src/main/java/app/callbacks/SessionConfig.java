package app.callbacks;

/** Told when the shared balance (AppUtils.balance) has changed, so the screen showing it can refresh. */
public interface SessionConfig {
    void onBalanceUpdated();
}
