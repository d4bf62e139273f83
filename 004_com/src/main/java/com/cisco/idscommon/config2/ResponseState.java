package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

/**
 * This is a plain field holder with no accessors. Fields not given a value default to null or
 * false.
 */
class ResponseState
{
	String url;
	String host = null;
	boolean success;
	String errorMessage = null;
	String contentType;
	InputStream errorStream;
	String charset = null;
	Properties headers;
	boolean chunked = false;
	String path = null;
	StringBuffer body;
	InputStream stream = null;
	String sessionId;
}
