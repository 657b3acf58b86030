package com.syvetor.step.utils;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.KeyValueStore;

/**
 * Settings of the step pages, kept in the KeyValueStore.
 */
public class StepConfig {

    public static class Permissions {
        private static final String KEY_STATEMENT_CHECKED = "step_permission_statement_checked";

        /**
         * Marks that the permission statement page has been shown.
         */
        public static void setStatementChecked(boolean checked) {
            KeyValueStore store = KeyValueStore.getStore(AppContext.getContext());
            store.putBoolean(KEY_STATEMENT_CHECKED, checked);
            store.apply();
        }
    }
}
