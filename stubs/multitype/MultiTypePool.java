/*
 * Stand-in for the multitype list library's global provider pool (the library isn't served): model
 * class to provider, consulted by every adapter (MultiTypeAdapter) for the classes it hasn't
 * registered itself.
 */
package multitype;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiTypePool {

    private static final Map<Class<?>, ItemViewProvider> POOL = new LinkedHashMap<>();

    private MultiTypePool() {
    }

    /** Registers the provider for a model class; a later call for the same class replaces it. */
    public static synchronized void register(Class<?> modelClass, ItemViewProvider provider) {
        POOL.put(modelClass, provider);
    }

    static synchronized ItemViewProvider find(Class<?> modelClass) {
        return POOL.get(modelClass);
    }
}
