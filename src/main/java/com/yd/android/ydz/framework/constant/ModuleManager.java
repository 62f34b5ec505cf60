/*
 * A process-wide singleton holding the app's modules in creation order. init builds the fixed list
 * and calls onCreate on each, and later calls return early while the list is not empty. stop calls
 * onPreDestroy but keeps the modules, while destroy calls onDestroy and empties the list, so a
 * later init builds fresh modules. All three methods are synchronized on the instance, so they
 * never interleave.
 */
package com.yd.android.ydz.framework.constant;

import android.content.Context;

import com.yd.android.ydz.framework.base.BaseService2;
import com.yd.android.ydz.framework.group.GroupService;
import com.yd.android.ydz.framework.user.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's modules, each bound to its request types on EventBus2, and ends them.
 */
public class ModuleManager {

    private static final ModuleManager sInstance = new ModuleManager();

    private final List<BaseService2> mModules = new ArrayList<>();

    public static ModuleManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (!mModules.isEmpty()) {
            return;
        }
        mModules.add(new GlobalModule());
        mModules.add(new PayModule());
        mModules.add(new GroupService());
        mModules.add(new UserService());
        for (BaseService2 module : mModules) {
            module.onCreate();
        }
    }

    /**
     * The modules stop taking requests.
     */
    public synchronized void stop() {
        for (BaseService2 module : mModules) {
            module.onPreDestroy();
        }
    }

    public synchronized void destroy() {
        for (BaseService2 module : mModules) {
            module.onDestroy();
        }
        mModules.clear();
    }
}
