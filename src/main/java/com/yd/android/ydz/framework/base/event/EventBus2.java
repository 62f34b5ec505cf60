/*
 * Routes CommandRequests to methods that objects register per RequestType, using a two-level table
 * keyed first by module channel and then by request type, guarded by the instance lock. register
 * files each method under its type's getGroup() channel. post either delivers at once on the main
 * thread or queues delivery there from other threads. deliver copies the receiver list under the
 * lock and invokes each method reflectively outside it, in registration order, and the first
 * receiver that throws stops the rest.
 */
package com.yd.android.ydz.framework.base.event;

import android.os.Handler;
import android.os.Looper;

import com.yd.android.common.util.Logger;
import com.yd.android.ydz.framework.constant.ModuleType;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The command bus between pages and modules. Pages and services register a method for each
 * RequestType they take; a posted CommandRequest goes, on the main thread, to every method
 * registered for its type on the module channel it is posted to.
 */
public class EventBus2 {

    private static final String TAG = "EventBus2";

    private static final EventBus2 sInstance = new EventBus2();

    /**
     * Lists stay in place after unregister empties them; deliver treats an empty list like a
     * missing one. Only read or changed while holding this instance's lock.
     */
    private final Map<ModuleType, Map<RequestType, List<Receiver>>> mChannels =
            new EnumMap<>(ModuleType.class);

    public static EventBus2 getInstance() {
        return sInstance;
    }

    public synchronized void register(Object receiver, Map<RequestType, Method> methods) {
        // Drops the object's earlier entries first, so registering again replaces its methods
        // instead of adding duplicates that would each be invoked.
        unregister(receiver);
        for (Map.Entry<RequestType, Method> entry : methods.entrySet()) {
            RequestType type = entry.getKey();
            Map<RequestType, List<Receiver>> channel = mChannels.get(type.getGroup());
            if (channel == null) {
                channel = new EnumMap<>(RequestType.class);
                mChannels.put(type.getGroup(), channel);
            }
            List<Receiver> receivers = channel.get(type);
            if (receivers == null) {
                receivers = new ArrayList<>();
                channel.put(type, receivers);
            }
            Method method = entry.getValue();
            // Lets deliver invoke private or package-private handler methods.
            method.setAccessible(true);
            receivers.add(new Receiver(receiver, method));
        }
    }

    public synchronized void unregister(Object receiver) {
        for (Map<RequestType, List<Receiver>> channel : mChannels.values()) {
            for (List<Receiver> receivers : channel.values()) {
                // Walks backwards so that removing index i does not shift an unvisited entry into
                // the slot just checked.
                for (int i = receivers.size() - 1; i >= 0; i--) {
                    // Matches by identity, not equals, so only the exact instance passed to
                    // register is removed.
                    if (receivers.get(i).target == receiver) {
                        receivers.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Posts on the channel of the module that the request type belongs to.
     */
    public void post(CommandRequest request) {
        post(request, request.getType().getGroup());
    }

    /**
     * Posts on the given module's channel. Off the main thread the delivery is handed to it.
     */
    public void post(final CommandRequest request, final ModuleType moduleType) {
        // On the main thread delivery is synchronous and a receiver's exception reaches the
        // caller; from any other thread the caller returns at once and any exception is thrown
        // later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(request, moduleType);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(request, moduleType);
                }
            });
        }
    }

    private void deliver(CommandRequest request, ModuleType moduleType) {
        List<Receiver> receivers;
        // Copying under the lock lets a receiver register or unregister during delivery without
        // disturbing this loop, and keeps the lock free while handlers run.
        synchronized (this) {
            Map<RequestType, List<Receiver>> channel = mChannels.get(moduleType);
            // register files receivers only under their type's getGroup() channel, so delivery
            // finds them only when moduleType matches that group.
            List<Receiver> registered = channel == null ? null : channel.get(request.getType());
            receivers = registered == null ? null : new ArrayList<>(registered);
        }
        if (receivers == null || receivers.isEmpty()) {
            Logger.warn(TAG, "no receiver for %s on %s", request.getType(), moduleType);
            return;
        }
        for (Receiver receiver : receivers) {
            try {
                // getArgs() supplies the whole parameter list; a null array counts as no
                // arguments.
                receiver.method.invoke(receiver.target, request.getArgs());
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so the cause in the stack trace is what the
                // handler threw.
                throw new RuntimeException(request.getType().name(), e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new RuntimeException(request.getType().name() + " to " + receiver.method, e);
            }
        }
    }

    private static class Receiver {
        /**
         * Held strongly: a registered object stays reachable from the singleton until unregister
         * is called with it.
         */
        final Object target;
        final Method method;

        Receiver(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }
}
