package s7;

/**
 * Shared values of the accounts pager: tabCount is the number of group tabs of the adapter built
 * last (set by TabPagerAdapter).
 */
public final class Constants {
    public static int tabCount;
}
