package com.cisco.pdm.support;

import java.io.IOException;
import java.net.Socket;

/**
 * An interface for handlers of local HTTP client requests.
 */
public interface RequestHandler {
	/**
	 * Numeric levels in increasing order from NONE to FULL.
	 */
	public static final int LEVEL_NONE  = 0;
	public static final int LEVEL_BASIC = 1;
	public static final int LEVEL_FULL  = 2;

	/**
	 * Write a reply to the given HTTP client socket.
	 * @param method the request method (GET or POST)
	 * @param query the request's query string
	 * @param uri the local resource designator
	 * @param client the client's socket
	 */
	public void handle(String method, String query, String uri, Socket client)
		throws IOException;

	/**
	 * Return the handler's name.
	 * @return the name
	 */
	public String getName();
}
