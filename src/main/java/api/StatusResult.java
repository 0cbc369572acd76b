/*
 * Contract for results that expose the Status their operation ended with.
 */
package api;

import com.google.android.gms.common.api.Status;

public interface StatusResult {
    Status getStatus();
}
