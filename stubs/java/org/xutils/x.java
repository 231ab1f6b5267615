// Stand-in for xUtils3's entry class `x` (no registry serves xUtils3): keeps the application and hands out DbManagers.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

public final class x {

    private static Application sApp;

    private x() {
    }

    private static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        return sApp;
    }

    /** One DbManager per database name, opened on first use. */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(app(), daoConfig);
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            if (sApp != app) {
                // a new application (a new process or test run) gets fresh database handles
                DbManagerImpl.closeAll();
                sApp = app;
            }
        }
    }
}
