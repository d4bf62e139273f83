package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class HttpBasicAuthClient extends ConfigObject {
	
	public static int reserved = 223;
	private static final String basicAuthPrefix = "http server basic-auth-client ";
	
	/**
	 * Username of the entry
	 */
	private String username;
	
	/**
	 * Create specified entry 
	 */
	public HttpBasicAuthClient(ConfigObject orig, String username) {
		super(orig);
		this.username = username;
	}
	
	/**
	 * Create specified entry 
	 */
	public HttpBasicAuthClient(String username) {
		super();
		this.username = username;
	}
	
	public HttpBasicAuthClient() {
		super();
	}
	
	/**
	 * Return a key to identify this object. To enable access from
	 * hash keyed resources such as TypedKeyMap.
	 * 
	 * @return the username
	 */
    @Override
    public String getObjectKey() {
        return username;
    }
	
	/**
	 * Get user name
	 * 
	 * @return username
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * Equality and the object key both rest on username alone.
	 */
	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof HttpBasicAuthClient))
			return false;

		HttpBasicAuthClient auth = (HttpBasicAuthClient) rhs;
		return (bothEqual(username, auth.username));
	}
	
	@Override
	public void generateDelete(Vector generateInto) {
		addLine(generateInto, "no "+basicAuthPrefix + username);
	}
	
	@Override
	public void generateDelta(ConfigObject baseObj, Vector generateInto) {
		if (baseObj == null) {
			new HttpBasicAuthClient(username);
		}
		
		// BASIC_AUTH_FILTER is set only around this one line, and the default is restored right
		// after.
		setResponseParser(ResponseParser.BASIC_AUTH_FILTER);
		addLine(generateInto, basicAuthPrefix + username);
		setDefaultResponseParser();
	}

}
