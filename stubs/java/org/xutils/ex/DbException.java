// Stand-in for xUtils3's checked database exception (no registry serves xUtils3).
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
