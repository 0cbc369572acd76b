package login;

/**
 * The login prompt (the fingerprint check of the login screen) and its callback.
 */
public final class LoginPrompt {

    /** Called when the user has been recognised. */
    public interface Listener {
        void onLoginResult();
    }
}
