/*
 * Adapts one object to five callback interfaces, each callback casting the shared target to the
 * type it needs. execute() uses kind to choose among cleaning an event store, resetting or loading
 * client health metrics, and scheduling every active transport context. then() turns a Task's
 * Bundle into a registration id or an IOException. The refresh, completion and value callbacks
 * forward to an activity or a bind request.
 */
package app.messaging;

import android.os.Bundle;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b6.GmsRpc;
import b6.WithinAppServiceConnection;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telnevio.phone.osama.app.OtherServices.Add_DocumentActivity;
import com.telnevio.phone.osama.app.wifi_service.Get_Cat_Activity;

import java.io.IOException;
import java.util.Iterator;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import x2.Uploader;
import x2.WorkInitializer;

import y2.ClientHealthMetricsStore;

public final class TaskDispatcher implements SynchronizationGuard.CriticalSection, Continuation, OnCompleteListener, ValueCallback, SwipeRefreshLayout.OnRefreshListener {
    // Selects which body execute() runs; the other callbacks ignore it.
    public final int kind;
    /**
     * Its runtime type must match the callback that will run: the cast happens only when that
     * callback is invoked, so a mismatch surfaces then as a ClassCastException, not at
     * construction.
     */
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 1:
                return ((EventStore) target).cleanUp();
            case 2:
                ((Uploader) target).clientHealthMetricsStore.resetClientMetrics();
                return null;
            case 3:
                return ((ClientHealthMetricsStore) target).loadClientMetrics();
            // Any kind other than 1, 2 or 3 lands here and treats target as a WorkInitializer.
            default:
                WorkInitializer initializer = (WorkInitializer) target;
                Iterator<TransportContext> it = initializer.store.loadActiveContexts().iterator();
                while (it.hasNext()) {
                    // Each context from the store is scheduled once, all with the same second
                    // argument, 1.
                    initializer.scheduler.schedule(it.next(), 1);
                }
                return null;
        }
    }

    @Override
    public final Object then(Task task) throws IOException {
        GmsRpc client = (GmsRpc) target;
        // Dereferences target, so a null client fails here with a NullPointerException before the
        // task is read.
        client.getClass();
        Bundle bundle = (Bundle) task.getResult();
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are checked in order: registration_id, then unregistered, then error. For example,
        // error "RST" gives INSTANCE_ID_RESET, error "X" gives IOException("X"), and a bundle with
        // none of the three is logged and reported as SERVICE_NOT_AVAILABLE.
        String registrationId = bundle.getString("registration_id");
        if (registrationId == null) {
            String unregistered = bundle.getString("unregistered");
            if (unregistered == null) {
                String error = bundle.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)), new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // An unregistered value is returned in place of a registration id.
            registrationId = unregistered;
        }
        return registrationId;
    }

    @Override
    public final void onRefresh() {
        Get_Cat_Activity activity = (Get_Cat_Activity) target;
        activity.items.clear();
        activity.loadCategories();
    }

    @Override
    public final void onComplete(Task task) {
        WithinAppServiceConnection.BindRequest request = (WithinAppServiceConnection.BindRequest) target;
        // The completed task's own result is ignored. trySetResult, unlike setResult, does not
        // throw if the source was already completed.
        request.taskCompletionSource.trySetResult(null);
    }

    @Override
    public final void accept(Object obj) {
        Add_DocumentActivity activity = (Add_DocumentActivity) target;
        // obj must be a TaggedText; only its tag is kept, as the spinner's view tag.
        activity.docTypeSpinner.setTag(((TaggedText) obj).tag);
    }
}
