package com.zalvetor;

import java.security.Permission;

/**
 * Observes System.exit inside a test: while installed, an exit is refused (SecurityException) and
 * its status kept, so the exit paths run as written without ending the test process.
 */
public final class ExitTrap extends SecurityManager implements AutoCloseable {
    public volatile Integer status;
    private final SecurityManager before = System.getSecurityManager();

    @SuppressWarnings("removal")
    public ExitTrap() {
        System.setSecurityManager(this);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        throw new SecurityException("System.exit(" + status + ") refused in a test");
    }

    @Override
    @SuppressWarnings("removal")
    public void close() {
        System.setSecurityManager(before);
    }
}
