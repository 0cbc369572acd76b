package callbacks;

/**
 * Receives the user filter chosen in FilterActivity: user name, mobile, balance filter (E/L/G
 * plus the amount, or "") and whether the user confirmed.
 */
public interface BaseCallback {
    void onFilter(String userName, String mobile, String balanceFilter, boolean confirmed);
}
