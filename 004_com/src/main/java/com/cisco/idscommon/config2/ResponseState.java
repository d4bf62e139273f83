package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

/**
 * The state of one request SdeeClient hands to its worker thread: what to send, and what came
 * back. This is a plain field holder with no accessors. Fields not given a value default to null
 * or false.
 */
class ResponseState
{
	String url;
	InputStream body;
	Properties headers;
	boolean doPost;
	String command;
	String contentLength;
	/** The session cookie sent with the request, replaced by the one the response sets. */
	String cookie;
	boolean cancelled;
	/** The response stream, null until the response arrives. */
	InputStream stream = null;
	/** The failure message when the request failed, else null. */
	String error = null;
}
