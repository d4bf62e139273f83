package com.cisco.pdm.cli;

import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;

public class AppServer extends HttpServer {

    private static AppServer instance = null;
    /**
     * Static, but created in the constructor. registerHandler returns 1 until the first server
     * exists, and each new server replaces the map, dropping earlier registrations.
     */
    private static Hashtable handlers = null;

    private AppServer() throws IOException {
	super("DMAppServer");
	handlers = new Hashtable();
    }

    public synchronized static String enableUrl(boolean enable) {
	 
	// Enabling returns the base URL, or null if the server could not be created. Disabling shuts
	// down and always returns null.
	if (enable) {
	    if (getOrCreate() == null) {
		return null;
	    }
	    return "http://" + instance.allowedHost + ":" + instance.serverSocket.getLocalPort();
	}
	else {
	    if (instance != null) {
		instance.closeServer();
		instance = null;
	    }
	}

	return null;
    }

    /**
     * Get the current instance of the AppServer and create
     * a new instance is one does not exist. This method should
     * only be called from a synchronize block.
     */
    private static AppServer getOrCreate() {
	if (instance == null) {
	    try {
		instance = new AppServer();
	    }
	    catch (IOException e) {
		System.out.println("Failed to create application server");
	    }
	}
	
	return instance;
    }

    public synchronized static String getBaseUrl() {
	if (null != instance) {
	    return instance.getUrl();
	}

	return null;
    }

    public synchronized static int getPort() {
	if (null != instance) {
	    return instance.getListenPort();
	}

	return -1;
    }

    /**
     * Register a request handler for application specific requests.
     * We assume that all RequestHandler impl have a unique name, and 
     * use the first part of the URL path to locate a specific handler.
     * Returns 0 on success, 1 if there is no handler map and 2 if a
     * handler with the same name is already registered.
     */
    public static int registerHandler(RequestHandler handler) {
	if (null == handlers) {
	    return 1;
	}

	if (handlers.get(handler.getAppName()) != null) {
	    return 2;

	}

	handlers.put(handler.getAppName(), handler);

	return 0;
    }

    public static RequestHandler unregisterHandler(String name) {
	return (RequestHandler) handlers.remove(name);
    }

    protected void sendResponse(String method, String data, String url, Socket socket) throws IOException {
			
	String s = decodeUrl(url);
	Object src = null;
	String dest = s;
    
	// remove leading "/" if needed.
	if (s.startsWith("/"))  {
	    dest = s.substring(1);
	}
    
	// We assume that the name "separator" is a "?" or "/"
	int end = -1;
	// The handler name ends at the earlier separator. If only one separator is present, taking the
	// larger index picks it; with neither present the result is -1. For example, "foo/bar?x" and
	// "foo?x" both give "foo".
	int question = dest.indexOf("?");
	int slash = dest.indexOf("/");
    
	if ((question == -1) || (slash == -1)) 
	    {
		end = (question > slash) ? question : slash;
	    }

	else
	    {
		end = (question < slash) ? question : slash;
	    }

	if (end != -1) {
	    dest = dest.substring(0, end);
	}

	RequestHandler h = (RequestHandler) handlers.get(dest);
    
	if (null != h) {
	    // The handler receives the full normalized URL, not the stripped name.
	    h.writeResponse(method, data, s, socket);
	}
	else {
	    super.sendResponse(method, data, url, socket);
	}
    }
}
