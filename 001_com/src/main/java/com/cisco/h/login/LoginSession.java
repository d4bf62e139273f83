/*
 * Lifecycle of a login session: start takes LoginCallbacks and a PasswordAuthentication,
 * ensureStarted may throw IllegalStateException, and state, timeout and read-only mode are
 * exposed.
 */
package com.cisco.h.login;

import java.net.PasswordAuthentication;

public interface LoginSession
{
    public abstract String       getState();
    public abstract void start(LoginCallbacks callbacks,
				PasswordAuthentication auth);
    public abstract void ensureStarted() throws IllegalStateException;
    public abstract boolean      isActive();
    public abstract void         setTimeout(int pollIntervalSec);
    public abstract void         setReadOnly(boolean state);
}
