package com.weltaria.common.managers;

import com.weltaria.common.utils.DBTLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the app's managers: each interface is bound to an implementation class by name,
 * created on first use; where the build lacks that class, the interface's Test class beside it
 * stands in.
 */
public class DBTClient {
    private static final String TAG = "DBT-DBTClient";
    private static final Map<Class<?>, String> sClassNames = new HashMap<>();
    private static final Map<Class<?>, Object> sManagers = new HashMap<>();

    public static synchronized <T> void registerManager(Class<T> managerClass, String className) {
        sClassNames.put(managerClass, className);
    }

    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = sManagers.get(managerClass);
        if (manager == null) {
            // A class name registered for the interface is tried first.
            manager = create(managerClass, sClassNames.get(managerClass));
            if (manager == null) {
                // Fallback: BuglyManager, for example, becomes
                // com.weltaria.common.managers.BuglyManagerTest.
                manager = create(managerClass, managerClass.getName() + "Test");
            }
            // When neither class can be created, null is stored and returned, so the next call
            // tries again.
            sManagers.put(managerClass, manager);
        }
        // Once an instance is cached, registering another class name has no effect on this
        // interface.
        return managerClass.cast(manager);
    }

    private static Object create(Class<?> managerClass, String className) {
        if (className == null) return null;
        try {
            // The class needs a public no-argument constructor.
            Object manager = Class.forName(className).newInstance();
            // A class of that name that does not implement the interface counts as absent.
            if (managerClass.isInstance(manager)) {
                return manager;
            }
        } catch (Exception e) {
            DBTLogger.LogD(TAG, "no " + className + " in this build");
        }
        return null;
    }
}
