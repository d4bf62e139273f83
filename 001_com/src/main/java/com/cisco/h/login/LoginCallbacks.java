/*
 * Declares the services a login session needs from its host: a parent frame, per-host credentials,
 * a config file, text translation, file transfer, command and option checks, key lookup and
 * connection state.
 */
package com.cisco.h.login;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.PasswordAuthentication;

public interface LoginCallbacks
{
    public abstract Frame        getParentFrame();

    public abstract PasswordAuthentication getCredentials(String host);
    public abstract void         setCredentials(String host, PasswordAuthentication auth);
    public abstract File         getConfigFile();
    public abstract String       translate(String text);

    public abstract String       getHostName();
    public abstract String       getUserName();
    public abstract String       getPassword();

    /**
     * Declared to throw IOException and FileNotFoundException, and takes a SizeListener, whose
     * only method reports column and row counts.
     */
    public abstract void transfer(String hostName, String fileName,
                                   String com, SizeListener l)
        throws IOException, FileNotFoundException;

    public abstract boolean      isAllowed(String command);
    public abstract boolean      hasOption(String name);
    public abstract boolean      isConnected();

    public abstract String       lookupKey(String key);
  
    public void reset();
}
