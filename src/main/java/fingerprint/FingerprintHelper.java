/*
 * Checks whether the device can do biometric login and starts one authentication, whose success
 * calls LoginPrompt.Listener.onLoginResult. isAvailable uses BiometricManager from Q,
 * FingerprintManager from M, and returns false below M. authenticate uses BiometricPrompt from P
 * and FingerprintManager on M to O. Only success is handled: failed matches, errors and the cancel
 * button reach no listener.
 */
package fingerprint;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import login.LoginPrompt;

/**
 * The fingerprint login of LogInActivity through Android's own biometric services: available when
 * the device has enrolled biometrics, and a recognised finger calls the listener.
 */
@SuppressWarnings("deprecation")
public final class FingerprintHelper {

    public final Activity activity;

    public FingerprintHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * On P, this checks through FingerprintManager while authenticate shows a BiometricPrompt.
     * Only Q and later use the same service for both.
     */
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager bm = activity.getSystemService(BiometricManager.class);
            // The no-argument canAuthenticate is used. No hardware, or nothing enrolled, gives a
            // result other than BIOMETRIC_SUCCESS and so false.
            return bm != null && bm.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fm = activity.getSystemService(FingerprintManager.class);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        }
        return false;
    }

    public void authenticate(final LoginPrompt.Listener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // BiometricPrompt.Builder will not build without a negative button. Here that button's
            // handler does nothing beyond the prompt closing.
            BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                    .setTitle("تسجيل الدخول بالبصمة")
                    .setNegativeButton("إلغاء", activity.getMainExecutor(), (dialog, which) -> { })
                    .build();
            // The CancellationSignal is created inline and not stored, so this class keeps no way
            // to cancel the prompt once shown.
            prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    listener.onLoginResult();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fm = activity.getSystemService(FingerprintManager.class);
            // Called with no crypto object, flags 0 and no handler. The manager comes from
            // getSystemService, the same lookup isAvailable checks for null.
            fm.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.onLoginResult();
                }
            }, null);
        }
    }
}
