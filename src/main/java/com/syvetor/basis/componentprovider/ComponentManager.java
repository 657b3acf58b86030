package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.util.Log;

/**
 * Hands out the app's component providers. Callers reach the one provider set through
 * {@code ComponentManager.instance.get()}, {@code ComponentManager.instance.getProvider()}
 * or {@code ComponentManager.Companion.getInstance()}.
 */
public final class ComponentManager {

    private static final String TAG = "ComponentManager";

    /** Whether a page of the app is live and usable. */
    public interface Registry {
        boolean isEnabled(Activity activity);
    }

    /** Actions switched off by settings. */
    public interface Settings {
        boolean isBlocked(String action);
    }

    /** Actions the router refuses to open. */
    public interface Router {
        boolean isBlocked(String action);
    }

    /** Whether the app holds the permissions it needs. */
    public interface PermissionManager {
        boolean hasPermission(Activity activity);
    }

    /** Hook of the test shortcut. */
    public interface TestProvider {
        void onShortcutTest();
    }

    /**
     * The set of providers; the defaults are created by the program itself.
     */
    public static final class ComponentProvider {

        private final Registry registry = activity ->
                activity != null && !activity.isFinishing() && !activity.isDestroyed();
        private final Settings settings = action -> false;
        private final Router router = action -> false;
        private final PermissionManager permissionManager = activity -> true;
        private final TestProvider testProvider = () -> Log.d(TAG, "shortcut test");

        ComponentProvider() {
        }

        /** Default: the activity is enabled when it is non-null and neither finishing nor destroyed. */
        public Registry getRegistry() {
            return registry;
        }

        /** Default: nothing is blocked. */
        public Settings getSettings() {
            return settings;
        }

        /** Default: nothing is blocked. */
        public Router getRouter() {
            return router;
        }

        /** Default: the app needs no permission up front, so this is always true. */
        public PermissionManager getPermissionManager() {
            return permissionManager;
        }

        /** Default: logs the test. */
        public TestProvider getTestProvider() {
            return testProvider;
        }
    }

    public static final class ComponentHolder {

        private final ComponentProvider provider = new ComponentProvider();

        ComponentHolder() {
        }

        public ComponentProvider get() {
            return provider;
        }

        public ComponentProvider getProvider() {
            return get();
        }
    }

    public static final ComponentHolder instance = new ComponentHolder();

    public static final class Companion {

        private Companion() {
        }

        public static ComponentProvider getInstance() {
            return instance.get();
        }
    }

    private ComponentManager() {
    }
}
