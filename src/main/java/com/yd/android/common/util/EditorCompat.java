/*
 * Saves a SharedPreferences editor's pending changes. It prefers apply, which is looked up once by
 * reflection, and falls back to commit when that method is absent or invoking it fails.
 */
package com.yd.android.common.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {
    /**
     * Resolved once when the class loads; when it is null, every call goes straight to commit.
     */
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            // fall through
            e.printStackTrace();
        }
        return null;
    }

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        // Use apply when available, otherwise commit
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
                // Continue and call commit instead
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                // Continue and call commit instead
                e.printStackTrace();
            }
        }
        // Reached only when apply was not found or threw; commit writes synchronously and its
        // boolean result is ignored.
        editor.commit();
    }
}
