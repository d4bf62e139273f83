/*
 * Services an SgzApplet gets from its class loader through SgzApplet.getSgzAppletContext: an id,
 * httpd enabling, which shutdown turns off, launching or exec'ing applets by target, exec status
 * using the EXEC_STATUS codes, resource lookup and adding archives.
 */
package com.cisco.nm.dice.loader;

import java.io.IOException;
import java.net.URL;

public interface SgzAppletContext {
	public static final int EXEC_STATUS_UNKNOWN = 0;
	public static final int EXEC_STATUS_STARTED = 1;
	public static final int EXEC_STATUS_VISIBLE = 2;
	public static final int EXEC_STATUS_ERROR   = 3;

	public int         getID();
	
	public String enableHttpd(boolean enable) throws IOException;
	
	public SgzApplet launchApplet(URL codebase, String dynarchives, String newTarget, String[] args) throws Exception;
	public void execApplet(String dynarchives, String newTarget, String applet, String[] args) throws Exception;
	public int getExecStatus(String target);
	public void setExecStatus(int status);

	public ResourceInfo getResourceInfo(String name);
	public void loadDynArchive(URL archive)   throws Exception;
}
