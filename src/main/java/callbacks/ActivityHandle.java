package callbacks;

/**
 * Hook type of TradeListActivity.payActivityHolder: the pay screen puts its holder here, so the
 * trade list can fill it in when a trade is chosen. Declares no methods.
 */
public interface ActivityHandle {
}
