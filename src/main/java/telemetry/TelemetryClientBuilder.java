package telemetry;

import api.ClientApi;

/**
 * The builder of the client-telemetry API client (the shrunk GMS telemetry builder); it adds
 * nothing to ClientApi.ClientBuilder.
 */
public class TelemetryClientBuilder extends ClientApi.ClientBuilder<ClientApi.Client, ClientApi.ApiOptions> {
}
