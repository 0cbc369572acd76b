package app.messaging;

import android.os.Bundle;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b6.j0_2;
import b6.k0_2;
import b6.p_2;

import com.telnevio.phone.osama.app.OtherServices.Add_DocumentActivity;
import com.telnevio.phone.osama.app.wifi_service.Get_Cat_Activity;

import java.io.IOException;
import java.util.Iterator;

import r2.s_2;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import x2.n_2;
import x2.q;

import y3.a_2;
import y3.d;
import y3.i_2;

import z2.b_2;

/**
 * One instance serves several callback interfaces; each callback casts target to its own type, so
 * target must match the callback that will be called, or a ClassCastException follows.
 */
public final class TaskDispatcher implements b_2.a_2, a_2, d, ValueCallback, SwipeRefreshLayout.OnRefreshListener {
    // Selects which body a() runs; the other callbacks ignore it.
    public final int kind;
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 1:
                return ((y2.d) target).a();
            case 2:
                ((n_2) target).i.d();
                return null;
            case 3:
                return ((y2.c_2) target).h();
            // Any kind other than 1, 2 or 3 lands here and treats target as q.
            default:
                q presenter = (q) target;
                Iterator<s_2> it = presenter.b.c().iterator();
                while (it.hasNext()) {
                    presenter.c.b(it.next(), 1);
                }
                return null;
        }
    }

    @Override
    public final Object b(i_2 task) throws IOException {
        p_2 client = (p_2) target;
        // Fails fast with a NullPointerException when target is null.
        client.getClass();
        Bundle bundle = (Bundle) task.i();
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        // registration_id wins; otherwise the unregistered value is returned in its place.
        if (string == null) {
            String string2 = bundle.getString("unregistered");
            if (string2 == null) {
                String string3 = bundle.getString("error");
                // RST is mapped to INSTANCE_ID_RESET before the generic error text is used.
                if ("RST".equals(string3)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string3 != null) {
                    throw new IOException(string3);
                }
                // Neither a result nor an error was present, so the whole bundle is logged before
                // failing.
                Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)), new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            string = string2;
        }
        return string;
    }

    @Override
    public final void onRefresh() {
        Get_Cat_Activity get_Cat_Activity = (Get_Cat_Activity) target;
        get_Cat_Activity.items.clear();
        get_Cat_Activity.loadCategories();
    }

    @Override
    public final void d(i_2 task) {
        k0_2.a_2 holder = (k0_2.a_2) target;
        int ignored = j0_2.b;
        holder.b.c(null);
    }

    @Override
    public final void accept(Object obj) {
        Add_DocumentActivity add_DocumentActivity = (Add_DocumentActivity) target;
        int ignored = Add_DocumentActivity.DEFAULT_CODE;
        add_DocumentActivity.docTypeSpinner.setTag(((TaggedText) obj).tag);
    }
}
