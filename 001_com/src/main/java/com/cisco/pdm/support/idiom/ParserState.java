package com.cisco.pdm.support.idiom;

import java.io.InputStream;
import java.util.Properties;

/**
 * Maintains state for parsing a server response.
 */
class ParserState
{  
    /**
     * Mutable holder shared by the parsing code for a single response. Fields are package-private
     * and set as parsing proceeds.
     */
    InputStream input = null;
    String url;
    InputStream body;
    Properties headers;
    boolean chunked;
    String method;
    String path;
    
    String host = null;

    boolean closed = false;
    
    String errorText = null;
    
    String sessionId = null;
    
    // The buffer used to hold the body of the response
    StringBuffer buffer;
	String response = null;
    
}
