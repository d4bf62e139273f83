/*
 * Per-interface dynamic DNS settings, bound to JSON for the REST layer and turned into command
 * lines run in interface mode. The JSON constructor and configure resolve the given interface
 * through the Firewall singleton. They store its raw display name as interfaceKey, which is both
 * the object key and the target of the "interface ..." mode command. The record type is kept as an
 * int (0 both, 1 none, 2 default); setUpdateDnsRecords and getUpdateDnsRecords convert it to and
 * from text. generateDelta emits only the changed lines when given an old state and the full set
 * otherwise, and generateDelete emits the "no" forms. validate checks for a duplicate interface on
 * ADD and for an existing update method.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * Fixes the JSON field order; "updateDNSRecords" is produced by the annotated getter and setter
 * rather than by a field.
 */
@JsonPropertyOrder({ "kind",  "selfLink", "interface", "methodName", "hostname", "updateDNSRecords" })
public class DdnsInterfaceSettings extends AbstractDMObject {
    

    @JsonProperty ("hostname")
    private String hostname= "";

    @JsonProperty ("methodName")
    private String methodName= "";

    // Holds the key passed as "interface" and used for lookups. interfaceKey instead receives the
    // interface's raw display name and is not serialized by an annotation.
    @JsonProperty ("interface")
    private String interfaceName= "";
    private String interfaceKey= "";
    // 0 = both, 1 = none, 2 = default
    private int updateDnsMode = 0;

    private static final String DDNS_UPDATE_PREFIX = "ddns update ";
    private static final String DDNS_UPDATE_HOSTNAME_PREFIX = "ddns update hostname ";
    private static final String DHCP_DNS_SERVER_PREFIX = "dhcp client update dns "+"server ";
    private static final String DHCP_DNS_PREFIX = "dhcp client update dns ";
   
    
    @JsonCreator
    public DdnsInterfaceSettings(@JsonProperty("interface") final String theInterfaceName,
    		                     @JsonProperty("updateDNSRecords") final String updateDnsRecords) throws ValidationException
    {
         // Null checks come first because isValidDnsRecordType dereferences its argument.
         if (theInterfaceName == null) {
        	 throw new ValidationException("INVALID-INTERFACE", "interface", "Interface cannot be empty.");
         }
         if (updateDnsRecords == null) {
        	 throw new ValidationException("INVALID", "updateDNSRecords", "Update DNS Server Records cannot be empty.");
         }
         if (!isValidDnsRecordType(updateDnsRecords)) {
        	throw new ValidationException("INVALID-INPUT", "updateDNSRecords",
        			"DNS server record types must be one of the following:'default','both' and 'none'");
         } 
         // An unknown interface is rejected before any field is set.
         FirewallInterface intf = Firewall.getInstance().getInterfaceByKey(theInterfaceName);
         if (intf == null) {
         	throw new ValidationException("INVALID-INTERFACE", "interface", 
         			"Interface '"+theInterfaceName+"' does not exist.");
         }
         setInterfaceName(theInterfaceName);
         this.interfaceKey = intf.getDisplayNameRaw();
         // Runs after validation, so the text is one of the three accepted values; the mode
         // otherwise stays 0 (both).
         setUpdateDnsRecords(updateDnsRecords);
    }
    
    @Override
   	public boolean equals(Object o) {
   		// All five fields take part; hashCode sums the same five, so equal objects hash equally.
   		if (o == null || !(o instanceof DdnsInterfaceSettings))
   			return false;
   		final DdnsInterfaceSettings ddInterface = (DdnsInterfaceSettings) o;
   		return hostname.equals(ddInterface.hostname)
   				&& methodName.equals(ddInterface.methodName)
   				&& interfaceName.equals(ddInterface.interfaceName)
   				&& interfaceKey.equals(ddInterface.interfaceKey)
   				&& updateDnsMode == ddInterface.updateDnsMode;
   	}
    
   	@Override
   	public int hashCode() {
   		return hostname.hashCode() + methodName.hashCode() + interfaceName.hashCode() + interfaceKey.hashCode() + updateDnsMode;
   	}


    // Leaves every string empty and the mode at 0 (both).
    public DdnsInterfaceSettings(final AbstractDMObject parent)
    {
        super(parent);
    }

    @Override
    public void generateDelete(final Vector setCmd)
    {  
        // Every line below is emitted under the interface mode command, which is cleared at the
        // end so later objects do not inherit it.
        setModeCommand("interface "+ getInterfaceKey());
        if ( null != methodName && methodName.length() > 0 ) {
        	addLineDelta( setCmd, "no ddns update " + getMethodName());
        }
        if (hostname.length() > 0) {
        	addLineDelta( setCmd, "no ddns update hostname " + hostname);
        }
        // Mode 0 gives "no dhcp client update dns server both", mode 1 gives "... server none",
        // and mode 2 gives "no dhcp client update dns ".
        if ( getUpdateDnsMode() != 2 ) {
        	addLineDelta( setCmd, "no dhcp client update dns server " + dnsServerRecordText());
        }else {
        	addLineDelta( setCmd, "no dhcp client update dns "); 
        }
        setModeCommand(null);
    }
    @Override
	public void generateDelta(final AbstractDMObject oldState, final Vector commands)
	{
		// A null old state is allowed and means the object is new.
		if (null != oldState && !(oldState instanceof DdnsInterfaceSettings))
			throw new IllegalArgumentException();

		final String arg = null;
		setModeCommand("interface "+ getInterfaceKey());
		if ( null != oldState) {
			final DdnsInterfaceSettings old = (DdnsInterfaceSettings) oldState;
			// The old and new values and a "{0}" pattern are passed to the inherited delta
			// helpers, which decide whether a line is produced.
			addStringDelta(commands, old.getMethodName(), getMethodName(), DDNS_UPDATE_PREFIX + "{0}", arg, true);
			addValueDeltaSimple(commands, old.getHostname(), getHostname(), DDNS_UPDATE_HOSTNAME_PREFIX + "{0}");
			
			// The DHCP line is re-emitted only when the record mode changed.
			if (old.getUpdateDnsMode() != getUpdateDnsMode()) {
				addDhcpDnsCommand(commands);
			}
		}
		else {
			// With no previous state, each non-empty setting is written and the DHCP line is
			// always written.
			if ( null != methodName && methodName.length() > 0 ) {
	        	addLineDelta( commands, "ddns update " + getMethodName());
	        }
	        if (hostname.length() > 0) {
	        	addLineDelta( commands,  "ddns update hostname " + hostname);
	        }
	        addDhcpDnsCommand(commands);
		}
		setModeCommand(null);
	}
    
    private void addDhcpDnsCommand(Vector commands) {
    	
		if (getUpdateDnsMode() == 2) {
			addLineDelta(commands, "dhcp client update dns ");
		} else if(getUpdateDnsMode() == 0){
			// The concatenation yields two spaces before the value, e.g. "dhcp client update dns
			// server  both".
			addLineDelta(commands, "dhcp client update dns server " + " both");
		}else {
			addLineDelta(commands, "dhcp client update dns server " + " none");
		}
    }

    /**
	 * @param messages
	 *            the dnsServer Records type to validate
	 * @return true if the record type is 'both','default' or 'none'
	 */
    public boolean isValidDnsRecordType(String messages) {
		
		// Case-insensitive, so "Both" and "DEFAULT" are accepted.
		if (messages.equalsIgnoreCase("both")
				|| messages.equalsIgnoreCase("default")
				|| messages.equalsIgnoreCase("none")
				)
			return true;

		return false;
	}
  
    
    // Returns empty for mode 2, whose delete line has no server argument.
    private String dnsServerRecordText() {
    	if (getUpdateDnsMode() == 0)
    		return "both";
    	else if (getUpdateDnsMode() == 1)
    		return  "none";
    	else return "";
    
    }
    
    @JsonProperty ("updateDNSRecords")
    public void setUpdateDnsRecords(final String updateDnsRecords) {
    	
    	// A nonzero result from the inherited validateNotEmpty aborts the call and leaves the mode
    	// unchanged.
    	if( 0 != validateNotEmpty(updateDnsRecords)) {
    		return;
    	}
    	
    	if( updateDnsRecords.equalsIgnoreCase( "default")) {
    		setUpdateDnsMode(2);
    	}else {
    		// Any text other than "default" or "both" maps to 1 (none). E.g. "BOTH" gives 0 and
    		// "xyz" gives 1, because configure does not run isValidDnsRecordType.
    		setUpdateDnsMode(( updateDnsRecords.equalsIgnoreCase( "both")  )? 0: 1);
    	}
    	
    }
    
    public void setUpdateDnsMode(final int updateDnsMode) {
        if (this.updateDnsMode != updateDnsMode) {
        	this.updateDnsMode = updateDnsMode;
        	setModified();
            
        }
    }
    public void setHostname(final String hostname) {
        if (!this.hostname.equals(hostname)) {
            this.hostname = hostname;
            setModified();
        }
    }
    
    public void setMethodName(final String methodName) {
        if (!this.methodName.equals(methodName)) {
            this.methodName = methodName;
            setModified();
        }
    }
    
    public void setInterfaceName(final String interfaceName) {
        if (!this.interfaceName.equals(interfaceName)) {
            this.interfaceName = interfaceName;
            setModified();
        }
    }
    
    public void setInterfaceKey(final String interfaceKey) {
       // Does not call setModified; the key is derived from the interface lookup rather than
       // edited directly.
       this.interfaceKey = interfaceKey;
    }


    public String getHostname()
    {
        return hostname;
    }
    
    public String getMethodName()
    {
        return methodName;
    }
    public String getInterfaceName()
    {
        return interfaceName;
    }
    public String getInterfaceKey()
    {
        return interfaceKey;
    }
    
    public int getUpdateDnsMode() {
    	return updateDnsMode;
    }
    public String getDisplayName() {
		// E.g. key "inside" and a null interfaceName give "inside (None)".
		return getInterfaceKey() + " (" + (interfaceName != null ? interfaceName : "None") + ")" ;
	}

	public static String formatDisplayName(String interfaceKey, String interfaceName) {
		return interfaceKey + " (" + (interfaceName != null ? interfaceName : "None") + ")" ;
	}
	
	@Override
	public String getObjectKey() {
		return getInterfaceKey();
	}
	 @JsonProperty ("updateDNSRecords")
	 public String getUpdateDnsRecords() {
	    	// Inverse of setUpdateDnsRecords, so any mode other than 0 or 2 reads back as "none".
	    	if(updateDnsMode == 0) {
	    		return "both";
	   		} else if (updateDnsMode == 2) {
	   			return "default";
	   		}else {
	   			return "none";
	   		}
	 }
	 
	 public void configure(String interfaceName, String methodName, String hostname, String updateDNSRecords) throws ValidationException{
		 // Same lookup as the JSON constructor, but the record text is not validated here before
		 // it reaches setUpdateDnsRecords.
		 FirewallInterface intf = Firewall.getInstance().getInterfaceByKey(interfaceName);
		 if (intf == null) {
		 	throw new ValidationException("INVALID-INTERFACE", "interface", 
		 			"Interface '"+interfaceName+"' does not exist.");
		 }
		 setInterfaceName(interfaceName);
		 this.setInterfaceKey(intf.getDisplayNameRaw());
		 setMethodName(methodName);
		 setHostname(hostname);
		 setUpdateDnsRecords(updateDNSRecords);
	 }
	 
	 @Override
		public ObjectKind getKind()
		{
			return ObjectKind.DDNS_INTERFACE_SETTINGS;
		}
	 
	// Problems are collected in errors rather than signalled by the result, which is true in every
	// case. On ADD an existing entry with the same interfaceKey is reported, and a non-empty
	// method name must match a configured update method.
	public boolean validate(ErrorResponse errors, String method) {
		if( "ADD".equals(method)) {
			DdnsInterfaceSettings ddnsIntf = (DdnsInterfaceSettings) AsdmMainWindow.getFirePowerDevice().getAttributes()
					.getDdnsConfig().getInterfaceSettings().findByKey(this.getInterfaceKey());
				if(ddnsIntf != null) {
					errors.addMessage("Error", "INVALID-INTERFACE", "interface", "interface '"+(ddnsIntf.getInterfaceKey())+"' already exists.");	
				}
		}
		
		if(  !this.getMethodName().isEmpty()) {
			final DdnsUpdateMethod updateMethod = (DdnsUpdateMethod) AsdmMainWindow.getFirePowerDevice().getAttributes()
					.getDdnsConfig().getUpdateMethods().findByKey(this.getMethodName());
			if(updateMethod == null) {
				errors.addMessage("Error", "INVALID-METHOD", "methodName", "Method name '"+(this.getMethodName())+"' does not exist.");
			}
		}

		return true;
	}
}
