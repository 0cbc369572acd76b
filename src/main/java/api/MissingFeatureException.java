/*
 * Unchecked exception that keeps the Feature a caller lacks and reports it as "Missing " followed
 * by that feature.
 */
package api;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        // String.valueOf makes a null feature give "Missing null" instead of throwing.
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
