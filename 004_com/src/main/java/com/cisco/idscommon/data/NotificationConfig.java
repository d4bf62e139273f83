/*
 * Holds the notification settings of a sensor as strings plus three error-level flags, and syncs
 * them with the notification component's working configuration. parse() loads each field from a
 * named item of that StructData. generateDelta() writes back only the items that differ from an
 * older copy. Setters call propagateModified() only when the value really changes. The three flags
 * are stored as booleans but read and written as a single error-filter string built by
 * buildFilterString(). equals and getObjectKey cover the same fields, so equal objects share a
 * hash code.
 */
package com.cisco.idscommon.data;

import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Vector;

public class NotificationConfig extends IDSObject 
{
	/**
	 * The enable flags are kept as strings; the is... accessors treat only the exact text "true"
	 * as on.
	 */
	private String enableDetailTraps = "";
	private String enableNotifications = "";
	private String enableSetGet = "";
	private String snmpAgentPort = "";
	private String snmpAgentProtocol = "";
	private String readOnlyCommunity = "";
	private String readWriteCommunity = "";
	private String trapCommunityName = "";
	private String systemLocation = "";
	private String systemContact = "";
	
	/**
	 * Defaults before parse(): fatal and error on, warning off, which gives the filter
	 * fatal|error.
	 */
	private boolean fatalEnabled = true;
	private boolean warningEnabled = false;
	private boolean errorEnabled = true;	

	
	
	public String getSnmpAgentProtocol() {
		return snmpAgentProtocol;
	}

	public String getSystemContact() {
		return systemContact;
	}

	public String getSnmpAgentPort() {
		return snmpAgentPort;
	}

	public String getSystemLocation() {
		return systemLocation;
	}

	public String getTrapCommunityName() {
		return trapCommunityName;
	}


	

	public String getEnableNotifications() {
		return enableNotifications;
	}
	
	public boolean isEnableNotifications() {
		// Case-sensitive exact match: "TRUE", "yes" or "" all give false.
		return enableNotifications.equals("true");
	}

	public String getReadOnlyCommunity() {
		return readOnlyCommunity;
	}


	public String getErrorFilter() {
		// Derived on each call from the three flags rather than stored; for example, only warning
		// on gives warning.
		return buildFilterString();
	}
	
	public boolean isFatalEnabled()
	{
		return fatalEnabled;
	}
	
	public boolean isWarningEnabled()
	{
		return warningEnabled;
	}
	public boolean isErrorEnabled()
	{
		return errorEnabled;
	}
	
	public String getEnableSetGet() {
		return enableSetGet;
	}
	
	public boolean isEnableSetGet() {
		return enableSetGet.equals("true");
	}

	public String getReadWriteCommunity() {
		return readWriteCommunity;
	}

	
	public String getEnableDetailTraps() {
		return enableDetailTraps;
	}
	
	public boolean isEnableDetailTraps() {
		return enableDetailTraps.equals("true");
	}
	
	public void setEnableDetailTraps(String _enableDetailTraps) {
		// Null is rejected with NullPointerException, because the equals check below and equals()
		// both call methods on the field.
		if(_enableDetailTraps==null)
			throw new NullPointerException();
		// Setting the same text again changes nothing and does not mark the object modified.
		if(!_enableDetailTraps.equals(this.enableDetailTraps)) {
			this.enableDetailTraps = _enableDetailTraps;
			propagateModified();
		}
	}

	public void setSnmpAgentProtocol(String _snmpAgentProtocol) {
		if(_snmpAgentProtocol==null)
			throw new NullPointerException();
		if(!_snmpAgentProtocol.equals(this.snmpAgentProtocol)) {
			this.snmpAgentProtocol = _snmpAgentProtocol;
			propagateModified();
		}
	}

	public void setSystemContact(String _systemContact) {
		if(_systemContact==null)
			throw new NullPointerException();
		if(!_systemContact.equals(this.systemContact)) {
			this.systemContact = _systemContact;
			propagateModified();
		}
	}

	public void setSnmpAgentPort(String _snmpAgentPort) {
		if(_snmpAgentPort==null)
			throw new NullPointerException();
		if(!_snmpAgentPort.equals(this.snmpAgentPort)) {
			this.snmpAgentPort = _snmpAgentPort;
			propagateModified();
		}
	}

	public void setSystemLocation(String _systemLocation) {
		if(_systemLocation==null)
			throw new NullPointerException();
		if(!_systemLocation.equals(this.systemLocation)) {
			this.systemLocation = _systemLocation;
			propagateModified();
		}
	}

	public void setTrapCommunityName(String _trapCommunityName) {
		if(_trapCommunityName==null)
			throw new NullPointerException();
		if(!_trapCommunityName.equals(this.trapCommunityName)) {
			this.trapCommunityName = _trapCommunityName;
			propagateModified();
		}
	}

	public void setEnableNotifications(String _enableNotifications) {
		if(_enableNotifications==null)
			throw new NullPointerException();
		if(!_enableNotifications.equals(this.enableNotifications)) {
	
			this.enableNotifications = _enableNotifications;			
			propagateModified();
		}
	}

	public void setReadOnlyCommunity(String _readOnlyCommunity) {
		if(_readOnlyCommunity==null)
			throw new NullPointerException();
		if(!_readOnlyCommunity.equals(this.readOnlyCommunity)) {
			this.readOnlyCommunity = _readOnlyCommunity;
			propagateModified();
		}
	}

	public void setEnableSetGet(String _enableSetGet) {
		if(_enableSetGet==null)
			throw new NullPointerException();
		if(!_enableSetGet.equals(this.enableSetGet)) {
			this.enableSetGet = _enableSetGet;
			propagateModified();
		}
	}

	public void setReadWriteCommunity(String _readWriteCommunity) {
		if(_readWriteCommunity==null)
			throw new NullPointerException();
		if(!_readWriteCommunity.equals(this.readWriteCommunity)) {
			this.readWriteCommunity = _readWriteCommunity;
			propagateModified();
		}
	}

	public void setErrorEnabled(boolean enable)
	{
		// Same rule as the string setters: only a real change calls propagateModified().
		if(enable != this.errorEnabled)
		{
			this.errorEnabled = enable;
			propagateModified();
		}
	}
	
	public void setWarningEnabled(boolean enable)
	{
		if(enable != this.warningEnabled)
		{
			this.warningEnabled = enable;
			propagateModified();
		}
	}

	public void setFatalEnabled(boolean enable)
	{
		if(enable != this.fatalEnabled)
		{
			this.fatalEnabled = enable;
			propagateModified();
		}
	}

	public NotificationConfig(IDSObject parent) 
	{
		super(parent);
	}

	public Object clone()
	{
		NotificationConfig copy = (NotificationConfig)super.clone();
		return copy;
	}

	public boolean equals(Object toCompare)
	{
		// Compares the three flags and all ten string fields; the parent and other inherited state
		// play no part.
		if(toCompare==null || !(toCompare instanceof NotificationConfig))
			return false;
		NotificationConfig configCompare = (NotificationConfig)toCompare;
		if(this.fatalEnabled != configCompare.fatalEnabled)
			return false;
		if(this.errorEnabled != configCompare.errorEnabled)
			return false;
		if ( this.warningEnabled!= configCompare.warningEnabled )
			return false;
		if(!this.enableDetailTraps.equals(configCompare.enableDetailTraps)) 
			return false;
		if(!this.enableNotifications.equals(configCompare.enableNotifications)) 
			return false;
		if(!this.enableSetGet.equals(configCompare.enableSetGet)) 
			return false;
		if(!this.snmpAgentPort.equals(configCompare.snmpAgentPort))
			return false;
		if(!this.snmpAgentProtocol.equals(configCompare.snmpAgentProtocol)) 
			return false;
		if(!this.readOnlyCommunity.equals(configCompare.readOnlyCommunity)) 
			return false;	
		if(!this.readWriteCommunity.equals(configCompare.readWriteCommunity)) 
			return false;	
		if(!this.trapCommunityName.equals(configCompare.trapCommunityName)) 
			return false;																					
		if(!this.systemLocation.equals(configCompare.systemLocation)) 
			return false;
		if(!this.systemContact.equals(configCompare.systemContact)) 
			return false;
		return true;
	}
	public int hashCode()
	{
		// The key is built from the same fields equals() compares, so equal objects give the same
		// hash.
		return getObjectKey().hashCode();
	}

	public String getObjectKey() 
	{
    	StringBuffer key = new StringBuffer();
    	// The key starts with the filter string, for example fatal|error, followed by the string
    	// fields separated by spaces.
    	key.append(buildFilterString() );
    	key.append(" ");
    	key.append(enableDetailTraps);
    	key.append(" ");
    	key.append(enableNotifications);
    	key.append("");
    	key.append(enableSetGet);
    	key.append(" ");
    	key.append(snmpAgentPort);
    	key.append(" ");
    	key.append(snmpAgentProtocol);
    	key.append(" ");
    	key.append(readOnlyCommunity);
    	key.append(" ");
		key.append(readWriteCommunity);
		key.append(" ");
		key.append(trapCommunityName);
		key.append(" ");
		key.append(systemLocation);
		key.append(" ");
		key.append(systemContact);
			
    	return key.toString();
	}
	
	public void resetModified() 
	{
		super.resetModified();
	}
	
	public boolean validateReadOnlyCommunity(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("read-only-community", value, errors);
		// Returns false if the vector already held errors before the call, because it counts all
		// entries, not just those added here.
		return errors.size() == 0;
    }
	public boolean validateReadWriteCommunity(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("read-write-community", value, errors);
		return errors.size() == 0;
    }
	public boolean validateSystemLocation(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("system-location", value, errors);
		return errors.size() == 0;
    }
	public boolean validateSystemContact(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("system-contact", value, errors);
		return errors.size() == 0;
    }
	public boolean validateSnmpAgentPort(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("snmp-agent-port", value, errors);
		return errors.size() == 0;
    }
	public boolean validateTrapCommunityName(String value, Vector errors) {
    	StructData data = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
    	data.validateItem("trap-community-name", value, errors);
		return errors.size() == 0;
    }
	public void parse() throws Exception
	{
		// The cast chain assumes the root is a Sensor with a notification component whose working
		// root is a StructData. Each findItem result is cast to VariableItem without a null check,
		// so a missing item throws.
		StructData notificationData = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
		String value;
		String defaultValue;
		String prevValue;
		String rawValue;
    
		VariableItem item = (VariableItem)notificationData.findItem("error-filter");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        String filter = item.getValue();
		defaultValue = item.getDefaultValueText();
		
        // The flags come from substring tests on the filter. For example, fatal|error sets fatal
        // and error true and warning false, whatever the separator or order.
        fatalEnabled = filter.indexOf("fatal") > -1;
        warningEnabled = filter.indexOf("warning")>-1;
        errorEnabled = filter.indexOf("error")>-1;
        
		item = (VariableItem)notificationData.findItem("enable-detail-traps");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
    
		
		// Fields are assigned directly rather than through the setters, so parsing does not call
		// propagateModified().
		enableDetailTraps = value;
    
		item = (VariableItem)notificationData.findItem("enable-notifications");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
		enableNotifications = value;
    
		item = (VariableItem)notificationData.findItem("enable-set-get");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
		enableSetGet = value;
    
		item = (VariableItem)notificationData.findItem("snmp-agent-port");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
				
		snmpAgentPort = value;
    
		item = (VariableItem)notificationData.findItem("snmp-agent-protocol");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
		snmpAgentProtocol = value;
    
		item = (VariableItem)notificationData.findItem("read-only-community");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
		readOnlyCommunity = value;
    
		item = (VariableItem)notificationData.findItem("read-write-community");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
        readWriteCommunity = value;
        
		item = (VariableItem)notificationData.findItem("trap-community-name");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
		
		trapCommunityName = value;
    
		item = (VariableItem)notificationData.findItem("system-location");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
				
		systemLocation = value;
    
		item = (VariableItem)notificationData.findItem("system-contact");
		prevValue  = item.getPreviousValue();
        rawValue  = item.getRawValue();
        value  = item.getValue();
		defaultValue = item.getDefaultValueText();
    
        systemContact = value;
		
	}
	
	public void generateDelete() throws Exception
	{
	}

	/**
	 * Joins the enabled levels in the fixed order fatal, error, warning with |. All three on gives
	 * fatal|error|warning; all off gives an empty string.
	 */
	private String buildFilterString()
	{
		StringBuffer filterString = new StringBuffer();
		if(fatalEnabled)
			filterString.append("fatal");
		if(errorEnabled)
		{
			if(filterString.length() > 0 )
				filterString.append("|");
			filterString.append("error");
		}
		if(warningEnabled)
		{
			if(filterString.length() > 0)
				filterString.append("|");
			filterString.append("warning");
		}
		return filterString.toString();
	}
	
	public void generateDelta(IDSObject old) throws Exception
	{
		// An old value that is not a NotificationConfig makes this cast throw ClassCastException.
		NotificationConfig oldConfig = (NotificationConfig)old;
		// Identical settings write nothing. With a null old config, equals() is false, but every
		// block below requires a non-null old config, so nothing is written either.
		if(equals(oldConfig))
			return;	    
		StructData notificationData = (StructData)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot();    
		VariableItem item = null;
		String value = null;
		
		// The flags are compared as the built filter string. Turning warning on from fatal|error
		// gives fatal|error|warning, which differs, so the whole new string is written.
		if((null!=oldConfig && !buildFilterString().equals(oldConfig.buildFilterString())) )
		{
			item = (VariableItem)notificationData.findItem("error-filter");
		
			value = buildFilterString();
			
			item.setValue(value);
		}
	
		// Each remaining block writes one item only when that field differs from the old copy;
		// unchanged items keep their current value in the working configuration.
		if((null!=oldConfig && !this.enableDetailTraps.equals(oldConfig.enableDetailTraps)) )
		{
			item = (VariableItem)notificationData.findItem("enable-detail-traps");
		
			value = this.enableDetailTraps;
			
			item.setValue(value);
		}


		if((null!=oldConfig && !this.enableNotifications.equals(oldConfig.enableNotifications)) )
		{
			item = (VariableItem)notificationData.findItem("enable-notifications");
		
			value = this.enableNotifications;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.enableSetGet.equals(oldConfig.enableSetGet)) )
		{
			item = (VariableItem)notificationData.findItem("enable-set-get");
		
			value = this.enableSetGet;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.snmpAgentPort.equals(oldConfig.snmpAgentPort)) )
		{
			item = (VariableItem)notificationData.findItem("snmp-agent-port");
		
			value = this.snmpAgentPort;
			
			item.setValue(value);
		}														

		if((null!=oldConfig && !this.snmpAgentProtocol.equals(oldConfig.snmpAgentProtocol)) )
		{
			item = (VariableItem)notificationData.findItem("snmp-agent-protocol");
		
			value = this.snmpAgentProtocol;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.readOnlyCommunity.equals(oldConfig.readOnlyCommunity)) )
		{
			item = (VariableItem)notificationData.findItem("read-only-community");
		
			value = this.readOnlyCommunity;
			
			item.setValue(value);
		}		
		if((null!=oldConfig && !this.readWriteCommunity.equals(oldConfig.readWriteCommunity)) )
		{
			item = (VariableItem)notificationData.findItem("read-write-community");
		
			value = this.readWriteCommunity;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.trapCommunityName.equals(oldConfig.trapCommunityName)) )
		{
			item = (VariableItem)notificationData.findItem("trap-community-name");
		
			value = this.trapCommunityName;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.systemLocation.equals(oldConfig.systemLocation)) )
		{
			item = (VariableItem)notificationData.findItem("system-location");
		
			value = this.systemLocation;
			
			item.setValue(value);
		}		

		if((null!=oldConfig && !this.systemContact.equals(oldConfig.systemContact)) )
		{
			item = (VariableItem)notificationData.findItem("system-contact");
		
			value = this.systemContact;
			
			item.setValue(value);
		}																					
	}
}
