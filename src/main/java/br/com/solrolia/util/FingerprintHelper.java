/*
 * authenticate starts a scan with a fresh CancellationSignal and clears selfCancelled, and its
 * callback passes help, success and errors to the listener. cancel sets the flag before
 * cancelling, so the callback can tell the cancellation error apart from a real one. cancel does
 * nothing before authenticate runs or after an earlier cancel.
 */
package br.com.solrolia.util;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Runs one fingerprint scan and hands its outcome to a FingerprintHelperListener. cancel() stops
 * the scan; the error the system then reports for it is not passed on.
 */
public class FingerprintHelper {
    private final FingerprintHelperListener listener;
    private CancellationSignal cancellationSignal;
    /**
     * True from cancel() until the next authenticate(); only onAuthenticationError reads it.
     */
    private boolean selfCancelled;

    public FingerprintHelper(FingerprintHelperListener listener) {
        this.listener = listener;
    }

    public void authenticate(FingerprintManagerCompat fingerprintManager) {
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        // No crypto object is passed, so the result carries none; flags are 0 and the handler
        // null.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (!selfCancelled) {
                    listener.onError(errString.toString());
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onHelp(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }
        }, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            // Set before cancel(), since cancelling can produce the error callback this flag
            // suppresses.
            selfCancelled = true;
            cancellationSignal.cancel();
            // Cleared so that a second cancel() does nothing until authenticate() runs again.
            cancellationSignal = null;
        }
    }

    public interface FingerprintHelperListener {
        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onError(String message);

        void onHelp(String message);
    }
}
