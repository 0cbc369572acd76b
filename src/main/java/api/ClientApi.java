/*
 * Describes one client API: it pairs a fixed name with a builder that creates Client instances,
 * and the options type parameter says what each API accepts at setup. The constructor always sets
 * the name to "ClientTelemetry.API" and stores the given telemetry builder as its ClientBuilder.
 * The Client interface lists the calls that connect a client, query it and tear it down. A builder
 * creates clients through buildClient; buildClientCompat only forwards to it.
 */
package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import clientbase.BaseClient;
import clientbase.ServiceBroker;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import connection.BrokerOperationCallback;

import java.util.Set;

import telemetry.TelemetryClientBuilder;

public final class ClientApi<O extends ClientApi.ApiOptions> {
    /**
     * The same fixed string for every instance, whatever arguments the constructor gets.
     */
    public final String apiName;
    public final ClientBuilder<?, O> clientBuilder;

    public static class ClientTypeBase<C> {
    }

    public static final class ClientType<C extends Client> extends ClientTypeBase<C> {
    }

    /**
     * Marker for option objects; the nested interfaces mark options that also carry an Account or
     * a GoogleSignInAccount.
     */
    public interface ApiOptions {

        public interface HasAccount extends ApiOptions {
            Account getAccount();
        }

        public interface HasGoogleSignInAccount extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }
    }

    public static abstract class ApiBase<T, O> {
    }

    public ClientApi(TelemetryClientBuilder builder, ClientType clientType) {
        this.apiName = "ClientTelemetry.API";
        // The cast through the raw ClientBuilder type is checked at runtime, but the type argument
        // O is never checked.
        this.clientBuilder = (ClientBuilder<?, O>) (ClientBuilder) builder;
    }

    public interface Client {

        void disconnect(String reason);

        String getEndpointPackageName();

        String getStartServiceAction();

        void getServiceFromBroker(ServiceBroker broker, Set<Scope> scopes);

        void getRemoteService(BaseClient.RemoteServiceCallback callback);

        Set<Scope> getScopes();

        boolean isConnecting();

        boolean requiresAccount();

        boolean requiresGooglePlayServices();

        boolean requiresSignIn();

        void requestBrokerOperation(BrokerOperationCallback callback);

        Feature[] getRequiredFeatures();

        void clearConnection();

        int getMinApkVersion();
    }

    public static abstract class ClientBuilder<T extends Client, O> extends ApiBase<T, O> {
        @Deprecated
        public Client buildClientCompat(Context context, Looper looper, ClientSettings config, ApiOptions options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener failedListener) {
            // Passes every argument through unchanged, so it fails in the same way as buildClient
            // unless a subclass overrides that method.
            return buildClient(context, looper, config, options, connectedListener, failedListener);
        }

        public Client buildClient(Context context, Looper looper, ClientSettings config, ApiOptions options, ConnectionCallbacks connectedCallback, OnConnectionFailedListener failedCallback) {
            // The default throws, so every builder that is actually used has to override this
            // method.
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }
}
