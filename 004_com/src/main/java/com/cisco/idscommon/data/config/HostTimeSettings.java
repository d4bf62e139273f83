/*
 * Keeps the host's time settings in step with the working configuration tree of the "host"
 * ConfigManager: the time zone name and offset, one NTP server with one key id and MD5 key, and
 * whether summer time is on, with the summer time rules held in an owned SummertimeSettings child.
 * parse() first checks the platform's setTime capability, then reads the tree into the fields and
 * finally lets the child parse itself. generateDelta compares this object with a baseline copy and
 * writes only the differing values back, switching the branch of the ntp-option or
 * summertime-option union when a feature is turned on or off. Setters change a field only when the
 * new value differs, and then call propagateModified. The validate and enum-value helpers read
 * rules and type definitions from the same manager.
 */
package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.gui.IDSHost;

import java.util.Vector;

public class HostTimeSettings extends IDSObject
{
	private String timeZoneName;
	private int offset;
	private DMCommonIPAddressType ntpServer;
	private String ntpMd5Key;
	private int ntpKeyId;
	private boolean summerTimeEnabled;
	/**
	 * Created by the parent constructor and required by the other one, because equals, hashCode,
	 * clone, resetModified, updateReferences, parse and generateDelta all use it without a null
	 * check.
	 */
	private SummertimeSettings summerTime;
	/**
	 * Starts false and is only ever set to true, by detectSetTimeSupport when the platform lists
	 * the "setTime" capability.
	 */
	private boolean setTimeSupported;

	private static final String TIME_ZONE_SETTINGS = "time-zone-settings";
	private static final String OFFSET = "offset";
	private static final String STANDARD_TIME_ZONE_NAME = "standard-time-zone-name";

	private static final String NTP_OPTION = "ntp-option";
	private static final String NTP_SERVERS = "ntp-servers";
	private static final String KEY_VALUE = "key-value";
	private static final String NTP_KEYS = "ntp-keys";
	private static final String KEY_ID = "key-id";
	private static final String MD5_KEY = "md5-key";

	private static final String SUMMERTIME_OPTION = "summertime-option";

	private static final String RECURRING = "recurring";
	private static final String NON_RECURRING = "non-recurring";

	private static final String MONTH = "Month";
	private static final String DAY_OF_WEEK = "DayOfWeek";
	private static final String WEEK_OF_MONTH = "WeekOfMonth";

	private static final String NTP_MD5_KEY_NAME = "NtpMd5Key";
	private static final String NTP_KEY_ID_NAME = "NtpKeyId";

	/**
	 * These say which branch of the ntp-option union is present in the tree, so generateDelta
	 * edits the branch that exists instead of assuming one.
	 */
	private static final int ENABLED_MODE = 0;
	private static final int DISABLED_MODE = 1;
	
	private static final String SET_TIME_CAPABILITY = "setTime";

	/**
	 * This constructor is used for parsing: the value fields keep their defaults until parse()
	 * fills them, and the summer time child is created with this object as its parent.
	 */
	public HostTimeSettings(IDSObject parent)
	{
		super(parent);
		summerTime = new SummertimeSettings(this);
		setTimeSupported = false;
	}
	
	/**
	 * Setting the HostTimeSettings properties
	 */
	
	public HostTimeSettings(
		String timeZoneName, 
		int offset, 
		DMCommonIPAddressType ntpServer, 
		String ntpMd5Key,
		int ntpKeyId,
		boolean summerTimeEnabled,
		SummertimeSettings summerTime
		)
	{
		// timeZoneName, ntpServer and summerTime must not be null and ntpMd5Key is not checked; no
		// parent is passed, and the given summer time object is stored as it is, without
		// re-parenting.
		if (timeZoneName == null || ntpServer == null || ntpServer == null
				|| summerTime == null) {
			throw new NullPointerException();
		}
		
		this.timeZoneName = timeZoneName;
		this.offset = offset;
		this.ntpServer = ntpServer;
		this.ntpMd5Key = ntpMd5Key;
		this.ntpKeyId = ntpKeyId;
		this.summerTimeEnabled = summerTimeEnabled;
		this.summerTime = summerTime;
	}

	/**
	 * Equality covers the seven value fields; setTimeSupported and the parent take no part. The
	 * summer time child is compared through its own equals.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof HostTimeSettings)) {
			return false;
		}

		HostTimeSettings other = (HostTimeSettings) obj;

		return InputValidator.objectsEqual((Object) timeZoneName, (Object) other.timeZoneName)
				&& InputValidator.objectsEqual(ntpServer, other.ntpServer)
				&& InputValidator.objectsEqual((Object) ntpMd5Key, (Object) other.ntpMd5Key)
				&& this.offset == other.offset 
				&& this.ntpKeyId == other.ntpKeyId
				&& this.summerTimeEnabled == other.summerTimeEnabled
				&& this.summerTime.equals(other.summerTime);
	}

	/**
	 * super.clone gives a field-by-field copy, so the summer time child is replaced with
	 * summerTime.clone() and then pointed at the copy through setParent2.
	 */
	public Object clone()
	{
		HostTimeSettings ret;


		ret = (HostTimeSettings) super.clone();
		ret.summerTime = (SummertimeSettings) summerTime.clone();
		ret.summerTime.setParent2(ret);

		return ret;
	}

	/**
	 * Forwards to the child so that the summer time part is reset together with this object.
	 */
	public void resetModified()
	{
		super.resetModified();
		summerTime.resetModified();
	}

	/**
	 * Forwards to the child in the same way as resetModified.
	 */
	public void updateReferences()
	{
		super.updateReferences();
		summerTime.updateReferences();
	}

	/**
	 * Sums the hashes of the same fields that equals compares, so equal objects get equal hashes.
	 * For example, offset 60 and key id 5 add 65, and the flag adds Boolean's 1231 for true or
	 * 1237 for false.
	 */
	public int hashCode()
	{
		int ret = 0;

		if (timeZoneName != null) {
			ret += timeZoneName.hashCode();
		}
		
		ret += this.offset;

		if (ntpServer != null) {
			ret += ntpServer.hashCode();
		}
		
		if (ntpMd5Key != null) {
			ret += ntpMd5Key.hashCode();
		}

		ret += this.ntpKeyId;
		
		ret += new Boolean(this.summerTimeEnabled).hashCode();

		ret += summerTime.hashCode();

		return ret;
	}


	/**
	 * Concatenates the name, offset, flag and child key. For example "UTC", 0 and false give
	 * "UTC0false" followed by the summer time key; a null name appends "null".
	 */
	public String getObjectKey()
	{

		return String.valueOf(new StringBuffer().append(timeZoneName).append(offset).append(summerTimeEnabled).append(summerTime.getObjectKey()).toString());
	}
	
	public void parse() throws Exception
	{
		// The capability check runs first and does not depend on the tree, so the flag is set even
		// if reading the tree fails later.
		detectSetTimeSupport();
		
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");

		// The inherited xPath is reused as a scratch path for each subtree read here; when parse()
		// ends it holds the summertime-option path.
		xPath = TIME_ZONE_SETTINGS;
		StructData timeZoneSettings = (StructData) manager.getWorkingRoot().findItem(xPath);
		
		VariableItem offsetItem = (VariableItem) timeZoneSettings.findType(OFFSET);
		// Integer.parseInt throws NumberFormatException if the stored offset is not a whole
		// number.
		offset = Integer.parseInt(offsetItem.getValue());

		VariableItem timeZoneNameItem = (VariableItem) timeZoneSettings.findType(STANDARD_TIME_ZONE_NAME);
		timeZoneName = timeZoneNameItem.getValue();
		
		xPath = NTP_OPTION;
		
		UnionData ntpMode = (UnionData) manager.getWorkingRoot().findItem(xPath);
		// A null result is taken to mean that the union holds some branch other than "enabled", so
		// NTP is treated as off.
		StructData ntpModeParameters = (StructData) ntpMode.findType("enabled");
		
		if(ntpModeParameters != null) {
			// gather the ntpServer parameters
			MapData servers = (MapData) ntpModeParameters.findType(NTP_SERVERS);
			// Only the first entry of the server map and of the key map is read, so the model
			// holds a single server and a single key.
			MapData.MapEntry ntpServerEntry = (MapData.MapEntry) servers.iterator2().next();
			ntpServer = new DMCommonIPAddressType(ntpServerEntry.getValue());

			MapData keys = (MapData) ntpModeParameters.findType(NTP_KEYS);
			MapData.MapEntry ntpKeyEntry = (MapData.MapEntry) keys.iterator2().next();
			// The key id is parsed from the key entry's value, and the MD5 key is read from the
			// md5-key branch of that entry's key-value union.
			ntpKeyId = Integer.parseInt(ntpKeyEntry.getValue());

			UnionData keyValue = (UnionData) ntpKeyEntry.findType(KEY_VALUE);
			VariableItem md5KeyItem = (VariableItem) keyValue.findType(MD5_KEY);
			ntpMd5Key = md5KeyItem.getValue();

		} else {

			// With NTP off, the server is a reset, empty address and the key fields are "" and 0.
			// generateDelta reads an empty server as "switch NTP off", and 0 or "" as nothing to
			// write.
			ntpServer = new DMCommonIPAddressType();
			ntpServer.reset();
			ntpMd5Key = "";
			ntpKeyId = 0;
		}

		xPath = SUMMERTIME_OPTION;
		UnionData summerTimeSettings = (UnionData) manager.getWorkingRoot().findItem(xPath);
		// Summer time counts as enabled whenever the union's branch is not "disabled", whether it
		// is recurring or non-recurring.
		StructData summerTimeParameters = (StructData) summerTimeSettings.findType("disabled");
		
		if(summerTimeParameters != null) {
			this.summerTimeEnabled = false;
		} else {
			this.summerTimeEnabled = true;
		}
		
		// The child parses last, after the enabled flag is known.
		summerTime.parse();
	}
	
	/**
	 * These settings have no delete; calling this always throws IllegalArgumentException.
	 */
	public void generateDelete() throws Exception
	{
		throw new IllegalArgumentException();
	}
	
	
	/**
	 * obj must be a non-null HostTimeSettings that holds what the tree holds now. Each section
	 * below writes only the fields that differ from it, and nothing is written when the two are
	 * equal.
	 */
	public void generateDelta(IDSObject obj) throws Exception
	{
		HostTimeSettings other = (HostTimeSettings)obj;
		
		if (equals(other))
			return;

		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("host");
		// check time Zone Settings
		
		StructData timeZoneSettings = (StructData) manager.getWorkingRoot().findItem(TIME_ZONE_SETTINGS);
		
		// The offset and the time zone name are stored as plain text values in the
		// time-zone-settings struct; this.timeZoneName must not be null.
		if(this.offset != other.offset)
		{
			VariableItem offsetItem = (VariableItem) timeZoneSettings.findType(OFFSET);
			offsetItem.setValue(Integer.toString(this.offset));
		}

		if(!this.timeZoneName.equals(other.timeZoneName)) {
			VariableItem timeZoneNameItem = (VariableItem) timeZoneSettings.findType(STANDARD_TIME_ZONE_NAME);
			timeZoneNameItem.setValue(this.timeZoneName);
		}
		
		//We need to respect the current mode for ntp server, so we can modify only the enabled or only disabled  
		int ntpMode = ENABLED_MODE;
		
		// If the "enabled" branch is missing, the "disabled" branch is taken as the current one,
		// and ntpModeParameters points at it.
		UnionData ntpOptionUnionData = (UnionData)manager.getWorkingRoot().findItem(NTP_OPTION);
		StructData ntpModeParameters = (StructData) ntpOptionUnionData.findType("enabled");
		
		if(ntpModeParameters != null)
		{
			ntpMode = ENABLED_MODE;
		} else {
			ntpModeParameters = (StructData) ntpOptionUnionData.findType("disabled");
			ntpMode = DISABLED_MODE;
		}
		
		// There are three cases for a changed server. An empty new address switches the union to
		// "disabled". With NTP already enabled, the first server entry is re-keyed to the new
		// address and its key-id is set. With NTP disabled, an "enabled" branch is created with a
		// new server entry for the address.
		if(!this.ntpServer.sameAddress(other.ntpServer)) {
			if(this.ntpServer.isEmpty()) {
				//Reset the server to disabled
				ntpOptionUnionData.isVisible(ntpModeParameters);
				ntpModeParameters =  (StructData) ntpOptionUnionData.createItem("disabled");
				ntpOptionUnionData.isDeletable(ntpModeParameters);
			} else {
				if(ntpMode == ENABLED_MODE) {
					//Update the server current value
					MapData servers = (MapData) ntpModeParameters.findType(NTP_SERVERS);
					MapData.MapEntry ntpServer = (MapData.MapEntry) servers.iterator2().next();
					ntpServer.setKey(this.ntpServer.toString());
					VariableItem ntpKeyId = (VariableItem)ntpServer.findType(KEY_ID);
					ntpKeyId.setValue(Integer.toString(this.ntpKeyId));
				} else if (ntpMode == DISABLED_MODE) {
					//Change server from disabled to enabled and create a new one server with the new address
					ntpOptionUnionData.isVisible(ntpModeParameters);
					ntpModeParameters =  (StructData) ntpOptionUnionData.createItem("enabled");
					ntpOptionUnionData.isDeletable(ntpModeParameters);
					MapData servers = (MapData) ntpModeParameters.findType(NTP_SERVERS);
					MapData.MapEntry ntpServer = (MapData.MapEntry) servers.createItem(this.ntpServer.toString());
					servers.isDeletable(ntpServer);
					VariableItem ntpKeyId = (VariableItem)ntpServer.findType(KEY_ID);
					ntpKeyId.setValue(Integer.toString(this.ntpKeyId));					
				}
			}
		}
		
		// A key id of 0 is never written, so clearing the id leaves the tree's key as it is. If
		// the server step above has just created the "enabled" branch, ntpMode still reads
		// DISABLED_MODE while ntpModeParameters points at the new branch, so a new key entry is
		// created there.
		if(this.ntpKeyId !=  other.ntpKeyId && this.ntpKeyId != 0) {
			MapData keys = (MapData) ntpModeParameters.findType(NTP_KEYS);
			if (ntpMode == DISABLED_MODE) {
				MapData.MapEntry ntpKey = (MapData.MapEntry) keys.createItem(Integer.toString(this.ntpKeyId));
				keys.isDeletable(ntpKey);
			} else if(ntpMode == ENABLED_MODE) {
				// In enabled mode the first key entry is re-keyed, and the first server's key-id
				// is updated to match so that both refer to the same id.
				MapData.MapEntry ntpKey = (MapData.MapEntry) keys.iterator2().next();
				ntpKey.setKey(Integer.toString(this.ntpKeyId));
				MapData servers = (MapData) ntpModeParameters.findType(NTP_SERVERS);
				MapData.MapEntry ntpServer = (MapData.MapEntry) servers.iterator2().next();
				VariableItem ntpKeyId = (VariableItem)ntpServer.findType(KEY_ID);
				ntpKeyId.setValue(Integer.toString(this.ntpKeyId));
			}
		}
		
		// An empty MD5 key is never written. The first key entry must already exist: in disabled
		// mode the md5-key branch of its key-value union is created, and in enabled mode the
		// existing one is overwritten.
		if(!this.ntpMd5Key.equals(other.ntpMd5Key) && this.ntpMd5Key.length() > 0) {
			MapData keys = (MapData) ntpModeParameters.findType(NTP_KEYS);
			MapData.MapEntry ntpKey = (MapData.MapEntry) keys.iterator2().next();
			UnionData keyValue = (UnionData)ntpKey.findType(KEY_VALUE);
			if (ntpMode == DISABLED_MODE) {
				VariableItem md5Key = (VariableItem) keyValue.createItem(MD5_KEY);
				md5Key.setValue(this.ntpMd5Key);
				keyValue.isDeletable(md5Key);
			} else if(ntpMode == ENABLED_MODE) {
				VariableItem md5Key = (VariableItem) keyValue.findType(MD5_KEY);
				md5Key.setValue(this.ntpMd5Key);
			}
			
		}

		// A change of the flag replaces the whole summertime-option branch. Turning it off swaps
		// the recurring or non-recurring branch for "disabled" and reloads the child's default
		// recurring values.
		if (this.summerTimeEnabled != other.summerTimeEnabled) { 
			UnionData summerTimeUnionData = (UnionData) manager.getWorkingRoot().findItem(SUMMERTIME_OPTION);
			
			//Summer time switched off: replace the current mode with disabled
			if(summerTimeEnabled == false) {
				StructData itemProperty = (StructData) summerTimeUnionData.findType(RECURRING);
				if(itemProperty == null) {
					itemProperty = (StructData) summerTimeUnionData.findType(NON_RECURRING);
				}
				summerTimeUnionData.isVisible(itemProperty);
				itemProperty = (StructData) summerTimeUnionData.createItem("disabled");
				summerTimeUnionData.isDeletable(itemProperty);
				this.summerTime.loadDefaultRecurring();
			} else if (this.summerTimeEnabled == true){
				// Turning it on swaps "disabled" for the recurring or non-recurring branch, as the
				// child's isRecurring says. The child is then marked as pending and its delta is
				// run against the baseline so its values are written into the new branch.
				StructData itemProperty = (StructData) summerTimeUnionData.findType("disabled");
				summerTimeUnionData.isVisible(itemProperty);

				if ( this.summerTime.isRecurring() ) {
					itemProperty = (StructData) summerTimeUnionData.createItem(RECURRING);
				} else {
					itemProperty = (StructData) summerTimeUnionData.createItem(NON_RECURRING);
				}
				summerTimeUnionData.isDeletable(itemProperty);

				// Modo is collapsed with the new one, the delta is 
				//generated since this is totally diferent with the current confiuration
				summerTime.setPendingChange(true);
				summerTime.generateDelta(other.summerTime);
			}
			
		} else if(this.summerTimeEnabled == true) { //Just generate for summerTime if is enabled in both
			// If summer time is off in both objects, nothing is written for it.
			summerTime.generateDelta(other.summerTime);
		}
	}
	
	public String getTimeZoneName() {
		return timeZoneName;
	}
	
	/**
	 * Null is rejected; the modified flag is raised only on a real change, tested with
	 * InputValidator.objectsEqual.
	 */
	public void setTimeZoneName(String timeZoneName) {
		if(timeZoneName == null)
			throw new NullPointerException();
	
		if (!InputValidator.objectsEqual((Object) this.timeZoneName, (Object) timeZoneName)) {
			this.timeZoneName = timeZoneName;
			propagateModified();
		}
	}

	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		if (this.offset != offset) {
			this.offset = offset;
			propagateModified();
		}
	}

	public DMCommonIPAddressType getNtpServer() {
		return ntpServer;
	}
	/**
	 * Null is rejected; an empty address, not null, is the way to turn NTP off through
	 * generateDelta.
	 */
	public void setNtpServer(DMCommonIPAddressType ntpServer) {
		if(ntpServer == null)
			throw new NullPointerException();

		if (!InputValidator.objectsEqual(this.ntpServer, ntpServer)) {
			this.ntpServer = ntpServer;
			propagateModified();
		}
	}
	
	public String getNtpMd5Key() {
		return ntpMd5Key;
	}

	public void setNtpMd5Key(String ntpMd5Key) {
		if(ntpMd5Key == null)
			throw new NullPointerException();

		if (!InputValidator.objectsEqual((Object) this.ntpMd5Key, (Object) ntpMd5Key)) {
			this.ntpMd5Key = ntpMd5Key;
			propagateModified();
		}
	}
	
	public int getNtpKeyId() {
		return ntpKeyId;
	}
	/**
	 * A key id of 0 is treated as "no key" by generateDelta and is never written to the tree.
	 */
	public void setNtpKeyId(int ntpKeyId) {
		if (this.ntpKeyId != ntpKeyId) {
			this.ntpKeyId = ntpKeyId;
			propagateModified();
		}
	}
	
	public boolean isSummerTimeEnabled() {
		return summerTimeEnabled;
	}

	public void setSummerTimeEnabled(boolean summerTimeEnabled) {
		if (this.summerTimeEnabled != summerTimeEnabled) {
			this.summerTimeEnabled = summerTimeEnabled;
			propagateModified();
		}
	}

	public SummertimeSettings getSummerTime() {
		return summerTime;
	}

	/**
	 * Checks the text against the rules of the tree's standard-time-zone-name item. It returns
	 * null when the text is valid, otherwise the messages joined by
	 * Sensor.validateExceptionToString. It also overwrites the xPath field.
	 */
	public  String validateTimeZoneName(String value) {
		String errorStr = null;
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		xPath = TIME_ZONE_SETTINGS;
		StructData timeZoneSettings = (StructData) manager.getWorkingRoot().findItem(xPath);
		VariableItem item = (VariableItem) timeZoneSettings.findType(STANDARD_TIME_ZONE_NAME);
		Vector error = item.validateValue(value);
		if (error.size() != 0) {
			errorStr = Sensor.validateExceptionToString(error);	
		}
		return errorStr;
		
	}
	/**
	 * Works the same way as validateTimeZoneName, using the offset item, and also overwrites
	 * xPath.
	 */
	public String validateOffset(String value) {
		String errorStr = null;
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		xPath = TIME_ZONE_SETTINGS;
		StructData timeZoneSettings = (StructData) manager.getWorkingRoot().findItem(xPath);
		VariableItem item = (VariableItem) timeZoneSettings.findType(OFFSET);
		Vector error = item.validateValue(value);
		if (error.size() != 0) {
			errorStr = Sensor.validateExceptionToString(error);	
		}
		return errorStr;
	}

	/**
	 * Checks the text against the NtpMd5Key typedef and returns the ValidationException message,
	 * or null when the text is valid.
	 */
	public String validateNtpMd5Key(String value) {
		String errorStr = null;
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		TextSetting ntpKey = (TextSetting)manager.getTypedefDocument().getTypedef(NTP_MD5_KEY_NAME);
		try {
			ntpKey.validate(value);
		} catch (ValidationException e) {
			errorStr = e.getMessage();
		}
		return errorStr;
	}
	
	/**
	 * Checks the text against the NtpKeyId integer typedef, with the same null-or-message result.
	 */
	public String validateNtpKeyId(String value) {
		String errorStr = null;
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		IntegerTypedef ntpKeyId = (IntegerTypedef)manager.getTypedefDocument().getTypedef(NTP_KEY_ID_NAME);
		try {
			ntpKeyId.validate(value);
		} catch (ValidationException e) {
			errorStr = e.getMessage();
		}
		return errorStr;
	}
	
	/**
	 * A null capability list, or one without "setTime", leaves the flag as it was.
	 */
	public void detectSetTimeSupport() {
		Vector capabilities = IDSHost.getPlatformCapsVector();
		if (capabilities != null){
			for(int i = 0; i < capabilities.size(); i++){
				String tmp = (String) capabilities.elementAt(i);
				if(tmp.equals(SET_TIME_CAPABILITY)){
					setTimeSupported = true;
					break;
				}
			}
		}
	}
	
	public boolean isSetTimeSupported(){
		return setTimeSupported;	
	}
	
	/**
	 * This and the two methods below return the values of the named enum typedef in the order the
	 * typedef gives them.
	 */
	public Vector getMonthValues() {
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		EnumType type = (EnumType)manager.getTypedefDocument().getTypedef(MONTH);
		return type.getValueOrder();
	}
	
	public Vector getWeekOfMonthValues() {
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		EnumType type = (EnumType)manager.getTypedefDocument().getTypedef(WEEK_OF_MONTH);
		return type.getValueOrder();
	}
	
	public Vector getDayOfWeekValues() {
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("host");
		EnumType type = (EnumType) manager.getTypedefDocument().getTypedef(DAY_OF_WEEK);
		return type.getValueOrder();
	}
}
