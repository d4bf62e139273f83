/*
 * Models a SIP inspection match on the request method name, with a negation flag. The method
 * string is kept both in its own field and as the base match value, and setMethod updates both
 * together. addActionData reports a method missing from KNOWN_METHODS and then validates the
 * attached action. Equality and hashing include the method.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength",
        "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class RequestMethodMatch extends InspectMatch {
    
    public static final String REQUEST_METHOD_KEY = "request-method";
    public static final String REQUEST_METHOD_LABEL = "Request Method";
    
    // The names are lowercase and are compared exactly by addActionData, so a method spelled
    // "INVITE" is not found in this list.
    public static final String KNOWN_METHODS[] = {
        "ack",
        "bye",
        "cancel",
        "info",
        "invite",
        "message",
        "notify",
        "options",
    	"prack",
        "publish",            
        "refer",
        "register",
        "subscribe",
        "unknown",
        "update"};
    
    // Mirrors the base match value; setMethod keeps the two in step.
    private String method;
    
    public RequestMethodMatch(String method, boolean neg) {
        super("sip", REQUEST_METHOD_KEY, method, neg);
        this.method = method;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RequestMethodMatch)) return false;
        // Both the base fields and the method must match, so two matches that differ only in
        // method are not equal.
        return super.equals(o) && bothEqual(method, ((RequestMethodMatch) o).method); 
    }
    @Override
    public int hashCode() {
        // Adds the method's hash to the base hash, so objects that are equal under equals also
        // hash the same.
        return super.hashCode() + method.hashCode();
    } 
    
    public String getMatchType() {
        return REQUEST_METHOD_LABEL;
    }
    public Object getMatchValue() {
        return method;
    }
    
    public int getSequenceNumber() {
        return 0;
    }
    
    public void setMethod(String method) {
        // An unchanged value leaves the object untouched and does not mark it modified. A changed
        // value updates the field, flags the object, then pushes the new name into the base match
        // value.
        if (!bothEqual(this.method, method)) {
            this.method = method;
            setModified();
            setMatchValue(method);
        }
    }
    
    public String getMethod() {
        return method;
    }

    // An unknown method is recorded as an error in the response rather than thrown, and the action
    // is still validated afterwards.
    public void addActionData(List<Integer> interfaces, TypedAction action, ErrorResponse response) {
       
    	// Report a method that is not in the known list
    	if (Arrays.asList(KNOWN_METHODS).indexOf(method) < 0) {
    	  	// The error is tied to the matchValue field; for example, a method of "foo" adds
    	  	// SIP-REQUEST-METHOD-INVALID against it.
    	  	response.addMessage("Error", "SIP-REQUEST-METHOD-INVALID", "matchValue", null);
    	}
    	
    	// With no action, only the method check runs. Invite and register are matched ignoring
    	// case here, and only they pass true as the last validate argument; every other method
    	// passes false.
    	if (action != null) {
            // Only invite and register are validated with the last flag set
            if (method.equalsIgnoreCase("invite") || method.equalsIgnoreCase("register"))
                action.validate(interfaces, true, false, false, false, true, response, "actionData");
            else
                action.validate(interfaces, true, false, false, false, false, response, "actionData");
        }
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_SIP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_SIP.getDisplayName();
    }
    
}
