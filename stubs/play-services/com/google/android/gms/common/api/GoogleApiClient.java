// Stand-in for the Google Play services sign-in client: no sign-in service is reachable here.
// connect() signs in at once and reports it through onConnected; each connect and disconnect is
// written to the log under the tag "GoogleApiClient".
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    protected static final String TAG = "GoogleApiClient";

    protected final List<ConnectionCallbacks> connectionCallbacks;
    protected final List<Object> apis;
    protected boolean connected;

    protected GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<Object> apis) {
        this.connectionCallbacks = connectionCallbacks;
        this.apis = apis;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        Log.i(TAG, "connect " + apis);
        connected = true;
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        protected final List<ConnectionCallbacks> connectionCallbacks =
                new ArrayList<ConnectionCallbacks>();
        protected final List<Object> apis = new ArrayList<Object>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            apis.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks, apis);
        }
    }
}
