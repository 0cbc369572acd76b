package api;

import feature.ApiFeature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final ApiFeature feature;

    public MissingFeatureException(ApiFeature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
