/*
 * Template for app modules. A subclass names its module type and fills a RequestType-to-Method
 * map, and onCreate registers the service with that map on EventBus2. onPreDestroy unregisters it.
 */
package com.yd.android.ydz.framework.base;

import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.ModuleType;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A module of the app: on create it binds its request types to its methods on EventBus2, and it
 * posts its replies on the channel of its own module type.
 */
public abstract class BaseService2 {

    protected abstract ModuleType getModuleType();

    /**
     * Implementations may let NoSuchMethodException escape; onCreate turns it into an
     * IllegalStateException.
     */
    protected abstract void registerMethods(Map<RequestType, Method> methods) throws NoSuchMethodException;

    public void onCreate() {
        Map<RequestType, Method> methods = new HashMap<>();
        try {
            registerMethods(methods);
        } catch (NoSuchMethodException e) {
            // The message is the subclass's name, so the failure shows which service had a missing
            // method.
            throw new IllegalStateException(getClass().getSimpleName(), e);
        }
        EventBus2.getInstance().register(this, methods);
    }

    /**
     * Stops taking requests; replies already under way are still posted.
     */
    public void onPreDestroy() {
        EventBus2.getInstance().unregister(this);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onDestroy() {
    }
}
