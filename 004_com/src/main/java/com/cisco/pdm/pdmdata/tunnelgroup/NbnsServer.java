/*
 * Describes one NBNS server entry: its address, master flag, timeout and retry count, keyed by the
 * address text. Setters propagate a modification only on a real change. diffAgainst emits the
 * whole entry as a single nbns-server command whenever any attribute differs. Range limits are
 * exposed through isValidTimeout and isValidRetry, while the constructor and setters store values
 * as given.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class NbnsServer extends ValidatorBase {
    private IpAddress server;
    private boolean master = DEFAULT_MASTER;
    private int timeout = DEFAULT_TIMEOUT;
    private int retry = DEFAULT_RETRY;

    public static final boolean DEFAULT_MASTER = false;
    public static final int DEFAULT_TIMEOUT = 2;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    public static final int DEFAULT_RETRY = 2;
    public static final int MIN_RETRY = 0;
    public static final int MAX_RETRY = 10;

    public NbnsServer(IpAddress server, boolean master, int timeout, int retry) {
        // The address is required because the key, equals, hashCode and the commands all
        // dereference it.
        if (server == null)
            throw new NullPointerException();

        this.server = server;
        this.master = master;
        this.timeout = timeout;
        this.retry = retry;
    }

    public String getObjectKey() {
        return server.toString();
    }

    public Object clone() {
        NbnsServer o = (NbnsServer)super.clone();
        // The copy gets its own clone of the address instead of sharing the original's.
        o.server = (IpAddress)server.clone();
        return o;
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof NbnsServer))
            return false;
        NbnsServer other = (NbnsServer)o;
        // Addresses are compared with equalsAddress rather than equals.
        return server.equalsAddress(other.server) &&
		master == other.master &&
		timeout == other.timeout &&
		retry == other.retry;
    }

    public int hashCode() {
        // A master entry sets the top bit, and timeout plus retry are added on top; for example a
        // master entry with timeout 2 and retry 2 gets the address hash with its top bit set, plus
        // 4. The sum wraps on overflow.
        int v = server.hashCode();
	if (master)
	    v |= 0x80000000;
        return v + timeout + retry;
    }

    public void collectChanges(Vector v) {
        addNewMessage(v, "no nbns-server " + server.toString());
    }

    public void diffAgainst(ValidatorBase other, Vector v) {
        // A null other is not equal, so the full command is emitted; an object of another type
        // fails the cast.
        if (equals((NbnsServer)other))
            return;

        // Only single attribute command
        addNewMessage(v, "nbns-server " + server +
                      (master ? " master" : "") +
                      " timeout " + timeout + " retry " + retry);
    }

    public IpAddress getServer() {
        return server;
    }

    public void setServer(IpAddress server) {
        if (!this.server.equalsAddress(server)) {
            this.server = server;
            propagateModified();
        }
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        if (this.master != master) {
            this.master = master;
            propagateModified();
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        if (this.timeout != timeout) {
            this.timeout = timeout;
            propagateModified();
        }
    }

    public static boolean isValidTimeout(int timeout) {
        return timeout >= MIN_TIMEOUT && timeout <= MAX_TIMEOUT;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        if (this.retry != retry) {
            this.retry = retry;
            propagateModified();
        }
    }

    public static boolean isValidRetry(int retry) {
        return retry >= MIN_RETRY && retry <= MAX_RETRY;
    }
}
