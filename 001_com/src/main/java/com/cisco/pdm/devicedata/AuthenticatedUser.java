/*
 * Builds one authenticated-user record from up to four separate lines of device output. Each line
 * is parsed only if it is non-null and starts with its keyword (or, for the access list, contains
 * "access-list"); a line that fails the check leaves its field null. Only the @JsonProperty fields
 * are serialized, because auto-detection is turned off.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;

/*
 * Authenticated user entry built from the user, access list and timer lines of the device output
 */
@JsonAutoDetect(
		fieldVisibility=JsonAutoDetect.Visibility.NONE, 
		getterVisibility=JsonAutoDetect.Visibility.NONE, 
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE)
public class AuthenticatedUser implements CollectionEntry {
	
	@JsonProperty("name")
	String userName;
	
	@JsonProperty("ipAddress")
	String ipAddress;
	
	@JsonProperty("dynamicAcl")
	String dynamicAcl;
	
	@JsonProperty("inactiveTimeout")
	String inactiveTimeout;
	
	@JsonProperty("absoluteTimeout")
	String absoluteTimeout;

	StringTokenizer tokenizer;
	
	public AuthenticatedUser(String userLine, String accessListLine, String absoluteTimeoutLine, String inactiveTimeoutLine) {
		if (userLine != null && userLine.trim().startsWith("user")) {
			tokenizer = new StringTokenizer(userLine, " ");
			tokenizer.nextElement(); // "user"
			this.userName = (String)tokenizer.nextElement();
			this.userName = this.userName.replace('\'', ' ').trim();
			tokenizer.nextElement();
			this.ipAddress = (String)tokenizer.nextElement();
			this.ipAddress = this.ipAddress.replace(',',' ').trim();
		}
		
		if (inactiveTimeoutLine != null && inactiveTimeoutLine.trim().startsWith("inactivity")) {
			tokenizer = new StringTokenizer(inactiveTimeoutLine, " ");
			tokenizer.nextElement(); // "inactivity"
			tokenizer.nextElement();
			// The timeout is the third space-separated token and is kept as text; the absolute
			// timeout below is read the same way.
			this.inactiveTimeout = (String) tokenizer.nextElement();
		}
		if (absoluteTimeoutLine != null && absoluteTimeoutLine.trim().startsWith("absolute")) {
			tokenizer = new StringTokenizer(absoluteTimeoutLine, " ");
			tokenizer.nextElement(); // "absolute"
			tokenizer.nextElement();
			this.absoluteTimeout = (String) tokenizer.nextElement();			
		}
		if (accessListLine != null && accessListLine.trim().indexOf("access-list") != -1) {
			String acl = accessListLine.trim();
			int index = acl.indexOf("access-list");
			// Keeps everything after "access-list " up to the end of the trimmed line.
			this.dynamicAcl = acl.substring(index + "access-list ".length());
		}
	}

	@Override
	public String getKindForCollectionEntry() {
		return "AuthenticatedUsers";
	}
	
}
