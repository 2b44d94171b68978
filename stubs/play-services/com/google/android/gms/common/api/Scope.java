// Stand-in for an OAuth scope that a Google Play services client asks for: only its name.
package com.google.android.gms.common.api;

public class Scope {
    protected final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
