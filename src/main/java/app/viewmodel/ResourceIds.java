/*
 * Holds one int constant, set once in a static initializer.
 */
package app.viewmodel;

public final class ResourceIds {
    public static final int resourceId;

    public ResourceIds() {
    }

    static {
        resourceId = 2131362338;
    }
}
