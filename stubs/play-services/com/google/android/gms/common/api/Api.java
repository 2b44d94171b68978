// Stand-in for a Google Play services API that a client is built with: only its name.
package com.google.android.gms.common.api;

public class Api {
    protected final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
