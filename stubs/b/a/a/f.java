/*
 * Stand-in for the multitype list library's global provider pool, known to the app only by its
 * shrunk name b.a.a.f (the library isn't served): model class to provider, consulted by every
 * adapter (h) for the classes it hasn't registered itself.
 */
package b.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f {

    private static final Map<Class<?>, ItemViewProvider> POOL = new LinkedHashMap<>();

    private f() {
    }

    /** Registers the provider for a model class; a later call for the same class replaces it. */
    public static synchronized void a(Class<?> modelClass, ItemViewProvider provider) {
        POOL.put(modelClass, provider);
    }

    static synchronized ItemViewProvider find(Class<?> modelClass) {
        return POOL.get(modelClass);
    }
}
