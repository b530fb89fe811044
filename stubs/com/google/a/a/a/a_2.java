package com.google.a.a.a;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: no sign-in service is reached. Asked to sign in
 * (e), it signs in at once and tells its listener; b() hands out its one API client, whose
 * stand-in keeps what the game sends.
 */
public class a_2 {

    public interface Listener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private final Listener listener;
    private String state;

    public a_2(Listener listener) {
        this.listener = listener;
    }

    public GoogleApiClient b() {
        return client;
    }

    public void b(String state) {
        this.state = state;
    }

    public boolean c() {
        return client.isConnected();
    }

    public void e() {
        client.connect();
        listener.onSignInSucceeded();
    }
}
