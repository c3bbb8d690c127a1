package app.inject;

public final class HelperProvider implements he.c {
    @Override // he.c
    public final Object get() {
        // Returns a new instance on every call.
        return new de.h_2();
    }
}
