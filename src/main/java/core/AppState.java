package core;

/**
 * App-wide switch read before the contact picker is opened; contacts may be read unless it is
 * turned off.
 */
public final class AppState {
    public static boolean enabled = true;
}
