package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Data structure class for BFD Template configuration.
 * 
 */
public class BfdTemplate extends ConfigObject {
	/**
	 * This option enables and disables BFD echo.
	 */
	private boolean echo;
	
	/**
	 * This option distinguishes between bfd-template hop types
	 * c.f {@linkplain #SINGLE_HOP} and {@linkplain #MULTI_HOP}.
	 */
	public String hopType = ""; 
	
	/**
	 * Name of the BFD Template
	 */
	private String name = "";
	
	/**
	 * Authentication type used by this template: 
	 * <p>
	 * {@linkplain #MD5}<br/>
	 * {@linkplain #METICULOUS_MD5}<br/>
	 * {@linkplain #SHA_1}<br/>
	 * {@linkplain #METICULOUS_SHA_1}<br/>
	 * </p>
	 */
	private String authType = "";
	
	/**
	 * Authentication key associated with this template. 
	 */
	private String authKey = "";
	
	/**
	 * Part of the authentication feature, the key-id of the authentication command.
	 */
	private int keyId;
	
	/**
	 * Influences choice of microseconds, milliseconds or both
	 */
	private String intervalUnit = "";

	/**
	 * Interval multiplier.
	 * <p>
	 * Default = 3
	 * </p>
	 */
	private int multiplier;
	
	/**
	 * Set to true if you want to use both min-tx and min-rx intervals in microseconds.
	 * <p>
	 * when intervaltype is set to MICROSECONDS and when you have both min-tx and 
	 * min-rx values to the equal value then you can use both interval command. 
	 * </p>
	 */
	private boolean useBothIntervals;

	/**
	 * Toggles whether the following both values are meant to be applied.
	 */
	private boolean bothIntervals;
	
	/**
	 * Value used for both min-tx and min-rx in microseconds when {@linkplain #useBothIntervals} is set.
	 * <p>
	 * c.f {@linkplain #getMinTxMicros()} and {@linkplain #getMinRxMicros()} 
	 * </p>
	 */
	private int microsBothValue;
	
	/**
	 * Minimum interval in microseconds to send BFD hellos.
	 */
	private int minTxMicros;
	
	/**
	 * Minimum interval in microseconds to receive BFD hellos.
	 */
	private int minRxMicros;
	
	/**
	 * Milliseconds to send hellos.
	 */
	private int minTxMillis;
	
	/**
	 * Milliseconds to receive hellos
	 */
	private int minRxMillis;
	
	/**
	 * Value used by the "interval both" command
	 */
	private int bothValue;
	
	
	/**
	 * hopType string value for single-hop bfd
	 */
	public static final String SINGLE_HOP = "single-hop";
	
	/**
	 * hopType string value for multi-hop bfd
	 */ 
	public static final String MULTI_HOP = "multi-hop";
	
	/**
	 * intervalType string value for both intervals being used (ms and us)
	 */
	public static final String BOTH = "Both";
	
	/**
	 * intervalType string value for micros being used
	 */
	public static final String MICROSECONDS = "Microseconds";
	
	/**
	 * intervalType string value for Milliseconds being used
	 */
	public static final String MILLISECONDS = "Milliseconds";
	
	/**
	 * BFD Authentication Type for MD5
	 */
	public static final String MD5 = "md5";
	
	/**
	 * BFD Authentication Type for METICULOUS MD5
	 */
	public static final String METICULOUS_MD5 = "meticulous-md5";
	
	/**
	 * BFD Authentication Type for METICULOUS SHA-1
	 */
	public static final String METICULOUS_SHA_1 = "meticulous-sha-1";
	
	/**
	 * BFD Authentication Type for SHA-1
	 */
	public static final String SHA_1 = "sha-1";
	
	/**
	 * Default BFD Template Multiplier: 3
	 */
	public static final int DEFAULT_MULTIPLIER = 3;
	
	//Interval CONSTS; microseconds = 1/1000th milliseconds, us
	/**
	 * Max Multiplier: 999
	 */
	public static final int MAX_MULTIPLIER = 999;
	
	/**
	 *Default millis for both-value: 50 millis
	 */
	public static final int DEFAULT_MILLIS_BOTH = 50;

	/**
	 * Max micros for both-value: 999 millis
	 */
	public static final int MAX_MICROS_BOTH = MAX_MULTIPLIER * 1000;
	
	/**
	 * Default micros for min-tx-value: 50 millis 
	 */
	public static final int DEFAULT_MICROS_MIN_TX = DEFAULT_MILLIS_BOTH * 1000;
	
	/**
	 * Max micros for minRxMicros : 999 millis
	 */
	public static final int MAX_MICROS_MIN_RX = MAX_MULTIPLIER * 1000;
	
	/**
	 * Default micros for min-rx/rx : 50 millis
	 */
	public static final int DEFAULT_MICROS_MIN_RX = DEFAULT_MILLIS_BOTH * 1000;
	
	/**
	 * Max micros for minTxMicros: 999 millis
	 */
	public static final int MAX_MICROS_MIN_TX = MAX_MULTIPLIER * 1000;
	
	/**
	 * Default micros for both tx and rx intervals: 50 millis
	 */
	public static final int DEFAULT_MICROS_BOTH = DEFAULT_MILLIS_BOTH * 1000;
	
	/**
	 * Maximum milliseconds for min tx interval
	 */
	public static final int MAX_MILLIS_MIN_TX = MAX_MULTIPLIER;
	
	/**
	 * Default milliseconds for min tx interval
	 */
	public static final int DEFAULT_MILLIS_MIN_TX = DEFAULT_MILLIS_BOTH; 
	
	/**
	 * Maximum milliseconds for min rx interval
	 */
	public static final int MAX_MILLIS_MIN_RX = MAX_MULTIPLIER;
	
	/**
	 * Default milliseconds for min rx interval
	 */
	public static final int DEFAULT_MILLIS_MIN_RX = DEFAULT_MILLIS_BOTH;
	
	/**
	 * Default Multiplier value for new bfd-templates.
	 */
	public static final int DEFAULT_TEMPLATE_MULTIPLIER = DEFAULT_MULTIPLIER;
	
	/**
	 * Default key-id for authentication.
	 */
	public static final int DEFAULT_AUTH_KEY_ID = 50;
	
	/**
	 * Minimum Key-ID for Authentication
	 */
	public static final int MIN_KEY_ID = 0;
	
	/**
	 * Maximum Key-ID for Authentication
	 */
	public static final int MAX_AUTH_KEY_ID = 255;
	
	/**
	 * Copy Constructor; For use only with {@code clone()}.
	 */
	private BfdTemplate(BfdTemplate obj) {
		// this() sets the default multiplier, which is then overwritten with obj's value.
		this();

		this.echo			= obj.echo;
		this.hopType		= obj.hopType;		
		this.name 			= obj.name;
		this.authType		= obj.authType;
		this.authKey 		= obj.authKey;
		this.keyId 			= obj.keyId;
		
		this.intervalUnit 	= obj.intervalUnit;
		this.multiplier		= obj.multiplier;
		this.useBothIntervals	= obj.useBothIntervals;
		this.bothIntervals	= obj.bothIntervals;

		this.microsBothValue	= obj.microsBothValue;
		
		this.minTxMillis	= obj.minTxMillis;
		this.minRxMillis	= obj.minRxMillis;
		this.minTxMicros	= obj.minTxMicros;
		this.minRxMicros	= obj.minRxMicros;
		this.bothValue	= obj.bothValue;
	}

	/**
	 * Clones the BFD Template
	 */
	@Override
	public BfdTemplate clone() 	{
		return new BfdTemplate(this);
	}
	
	/**
	 * Base template constructor
	 */
	public BfdTemplate(String name) {
		this();
		this.name = name;
	}

	/**
	 * This default template is also the baseline that generateDelta compares a new template
	 * against. It has an empty name, hop type, interval unit and auth type, multiplier 3, and echo
	 * off.
	 */
	public BfdTemplate() {
		this.name 				= "";
		this.hopType 			= "";
		
		// New templates start with multiplier 3; every other int field starts at 0.
		this.multiplier		= DEFAULT_TEMPLATE_MULTIPLIER;
	}

	/**
	 * True if template enables BFD Echo
	 * @return true if bfd echo is enabled
	 */
	public boolean isEcho() {
		return echo;
	}

	/**
	 * Sets the status of echo for the template
	 * @param echo true if echo is enabled
	 */
	public void setEcho(boolean echo) {
		if (this.echo != echo) {
			this.echo = echo;
			setModified();
		}
	}
	
	/**
	 * Returns the key used to uniquely identify the object in its peers
	 * @return the object key
	 */
	@Override
	public String getObjectKey() 
	{
		return name;
	}
	
	/**
	 * Returns whether the template is of hop-type single or multi-hop
	 * @return hopType
	 */
	public String getHopType() {
		return hopType;
	}

	/**
	 * Sets whether the template is of hop-type single or multi-hop
	 * @param hopType single-hop or multi-hop
	 */
	public void setHopType(String hopType) {
		if (!bothEqual(this.hopType, hopType)) {
			this.hopType = hopType;
			setModified();
		}
	}
	
	/**
	 * Returns Name of the Bfd Template 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the Bfd Template
	 * @param name
	 */
	public void setName(String name) {
		if (!bothEqual(this.name, name)) {
			this.name = name;
			setModified();
		}
	}

	/**
	 * Returns authentication type used by template.
	 * @return authentication type, e.g. {@linkplain #MD5}
	 */
	public String getAuthType() {
		return authType;
	}

	/**
	 * Sets authentication type used by template.
	 * @param authType
	 */
	public void setAuthType(String authType) {
		if (!bothEqual(this.authType, authType)) {
			this.authType = authType;
			setModified();
		}
	}
	
	/**
	 * Returns authentication key used for template.
	 * @return key
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * Sets authentication key
	 * @param authKey
	 */
	public void setAuthKey(String authKey) {
		if (!bothEqual(this.authKey, authKey)) {
			this.authKey = authKey;
			setModified();
		}
	}


	/**
	 * Returns authentication id used for template.
	 * @return authId
	 */
	public int getKeyId() {
		return keyId;
	}

	/**
	 * Sets authentication id used for template.<br/>
	 * <b>Min: 0    Max: 255</b>
	 * @param keyId
	 */
	public void setKeyId(int keyId) {
		if (this.keyId != keyId) {
			this.keyId = keyId;
			setModified();
		}
	}

	/**
	 * Returns the Value of the Interval Unit as a String. 
	 * 	<ul><i>Example Values:</i>
	 * 		<li>{@linkplain #BOTH BOTH}
	 * 		<li>{@linkplain #MICROSECONDS MICROSECONDS}
	 * 		<li>{@linkplain #MILLISECONDS MILLISECONDS}
	 * 		</ul>
	 * @return Interval unit set by this template
	 */
	public String getIntervalUnit() {
		return intervalUnit;
	}

	/**
	 * Sets the Interval Type to use when building the interval command
	 * <ul><i>Example Values:</i>
	 * 		<li>{@linkplain #BOTH BOTH}
	 * 		<li>{@linkplain #MICROSECONDS MICROSECONDS}
	 * 		<li>{@linkplain #MILLISECONDS MILLISECONDS}
	 * 		</ul>
	 * @param intervalType
	 * 		interval unit
	 */
	public void setIntervalUnit(String intervalType) {
		if (!bothEqual(this.intervalUnit, intervalType)) {
			this.intervalUnit = intervalType;
			
			setModified();
		}
	}
	
	/**
	 *  Returns the interval multiplier.
	 * @return multiplier
	 */
	public int getMultiplier() {
		return multiplier;
	}

	/**
	 * Sets the interval multiplier.
	 * @param multiplier
	 */
	public void setMultiplier(int multiplier) {
		if (multiplier != this.multiplier) {
			this.multiplier = multiplier;
			setModified();
		}
	}

	/**
	 * Returns whether minRx is the same as minTx in micros and if both micros values
	 * are being used.
	 * @return use both is true or altered minTx to be equal to minRx in micros
	 */
	public boolean isUseBothIntervals() {
		return useBothIntervals;
	}

	/**
	 * Sets whether minTx and minRx (Micros) will be used and set them to be equal to one another. 
	 * <p>
	 * Set to true if you want to use both min-tx and min-rx intervals in microseconds. This is 
	 * the ability to change both min-tx and min-rx in micros at the same time. 
	 * </p>
	 * @param value
	 * 		set to true to use both min-tx and min-rx micros.
	 */
	public void setUseBothIntervals(boolean value) {
		if (this.useBothIntervals != value) {
			this.useBothIntervals = value;
			setModified();
		}
	}
	
	/**
	 * Returns whether the "both" values will be applied to the template configuration
	 * @return isBoth
	 */
	public boolean isBothIntervals() {
		return bothIntervals;
	}

	/**
	 * Sets whether the "both" values will be applied to the template configuration
	 * @param value
	 * 		set to true to apply both values to configuration
	 */
	public void setBothIntervals(boolean value) {
		if (this.bothIntervals != value) {
			this.bothIntervals = value;

			setModified();
		}
	}
	
	/**
	 * Returns the value of both min-tx and min-rx (micros).
	 * @return both value in micros
	 */
	public int getMicrosBothValue() {
		return microsBothValue;
	}

	/**
	 * Sets the value that both min tx and min rx should equal in microseconds.
	 * <p>
	 * set to the value to be used for both min tx and min rx in microseconds.
	 * </p>
	 * @param minRx
	 * 		Value to set both min tx and min rx to micros
	 */
	public void setMicrosBothValue(int minRx) {
		if (this.microsBothValue != minRx) {
			this.microsBothValue = minRx;
			setModified();
		}
	}
	/**
	 * Returns minimum tx interval set to by the template.
	 * <p>
	 * This method returns the min Tx interval in micros.
	 * </p>
	 * @return Min tx interval
	 */
	public int getMinTxMicros() {
		return minTxMicros;
	}

	/**
	 * Sets the minimum interval to send out BFD Hellos.
	 * @param minTx
	 * 		minimum interval in micros
	 */
	public void setMinTxMicros(int minTx) {
		if (this.minTxMicros != minTx) {
			this.minTxMicros = minTx;
			setModified();
		}
	}
	
	/**
	 * Returns the minimum interval to receive BFD Hellos in microseconds.
	 * @return min interval to receive hellos
	 */
	public int getMinRxMicros() {
		return minRxMicros;
	}

	/**
	 * Sets the minimum interval to receive BFD Hellos in microseconds.
	 * @param minRx
	 * 		minimum interval to receive BFD Hellos in micros
	 */
	public void setMinRxMicros(int minRx) {
		if (this.minRxMicros != minRx) {
			this.minRxMicros = minRx;
			setModified();
		}
	}
	
	
	/**
	 * Returns the minimum spacing in milliseconds to send out BFD hellos
	 * @return minimum send interval in milliseconds
	 */
	public int getMinTxMillis() {
		return minTxMillis;
	}
	
	/**
	 * Sets the minimum bfd send interval in milliseconds.
	 * @param minTx minimum interval 
	 */
	public void setMinTxMillis(int minTx) {
		if (this.minTxMillis != minTx) {
			this.minTxMillis = minTx;
			setModified();
		}
	}
	
	/**
	 * Returns the minimum receive interval in milliseconds.
	 * @return minimum interval
	 */
	public int getMinRxMillis() {
		return minRxMillis;
	}

	/**
	 * Sets the minimum receive interval in milliseconds.
	 * @param minRx minimum interval
	 */
	public void setMinRxMillis(int minRx) {
		if (this.minRxMillis != minRx) {
			this.minRxMillis = minRx;
			setModified();
		}
	}
	
	/**
	 * Returns the value for the BOTH interval type
	 * @return bothValue
	 */
	public int getBothValue() {
		return bothValue;
	}

	/**
	 * Sets the value for the BOTH interval type
	 * @param bothValue
	 */
	public void setBothValue(int bothValue) {
		if (this.bothValue != bothValue) {
			this.bothValue = bothValue;
			setModified();
		}
	}
	
	/**
	 * Returns the Top level BfdConfig object
	 * @return bfd config top level object
	 */
	private BfdConfig getBfdConfig() {
		return getOwner().getBfdConfig();
	}
	
	@Override
	public BfdTemplates getOwner() {
		return (BfdTemplates) super.getOwner();
	}
	
	@Override
	public boolean equals (Object o) 
	{
		if((o != null) && (o instanceof BfdTemplate))
		{
			BfdTemplate b = (BfdTemplate) o; 
			// hopType, name, authType and authKey are compared with String.equals, so they must
			// not be null on this object. intervalUnit may be null.
			return 	this.hopType.equals(b.hopType)							&&
					this.name.equals(b.name)								&&
					this.authType.equals(b.authType)   						&&
					this.authKey.equals(b.authKey)							&&
					this.keyId == b.keyId									&&
					bothEqual(this.intervalUnit, b.intervalUnit)		&&
					this.multiplier == b.multiplier							&&
					this.microsBothValue == b.microsBothValue				&&
					this.minTxMicros == b.minTxMicros						&&
					this.minRxMicros == b.minRxMicros						&&
					this.minTxMillis == b.minTxMillis						&&
					this.minRxMillis == b.minRxMillis						&&
					this.bothValue == b.bothValue							&&
					this.echo 		== b.echo								&&	
					this.useBothIntervals == b.useBothIntervals				&&	
					this.bothIntervals == b.bothIntervals;				
		}
		return false;
	}

	/**
	 * Builds the interval level commands from the set values
	 * <br></br><p>
	 * Building the following commands:<br></br>
	 * <ul><li>interval [both | min-tx <value> min-rx | microseconds [both | min-tx <value> min-rx <value> | multiplier <value></li></ul>
	 * </p><br>&nbsp;&nbsp;&nbsp;EXAMPLE:<br>
	 * &nbsp;&nbsp;&nbsp;<b>interval both 60 multiplier 3<br>
	 * interval min-tx 60 min-rx 60 multiplier 3<br>
	 * interval microseconds both 60000 multiplier 3<br>
	 * interval microseconds min-tx 60000 min-rx 60000 multiplier 3</b> 
	 * @return the interval line as a string
	 */
	private String buildIntervalCommand() 
	{
		StringBuilder b = new StringBuilder();
		
		if (!"".equals(intervalUnit))
		{
			b.append("interval ");
			
			// Maps the unit to the first keyword: BOTH to "both", MICROSECONDS to "microseconds",
			// and MILLISECONDS to "min-tx", whose value follows below.
			String interval = null;
			//use both
			if(intervalUnit.equals(BOTH)) {
				interval = "both";
			}
			//use only micros
			else if(intervalUnit.equals(MICROSECONDS)) {
				interval = "microseconds";
			}
			//use only millis
			else if(intervalUnit.equals(MILLISECONDS)){
					interval = "min-tx";
			}		
			b.append(interval + " ");
			
			//if building micros interval based template
			if (getIntervalUnit().equals(MICROSECONDS))
			{	
				// Example: microsBothValue 60000 gives "both 60000". Otherwise min-tx 60000 and
				// min-rx 60000 give "min-tx 60000 min-rx 60000".
				if (useBothIntervals) {
					b.append("both ");
					b.append(microsBothValue);
				}
				else {
					b.append("min-tx ");
					b.append(minTxMicros + " ");
					b.append("min-rx ");
					b.append(minRxMicros);
				}
			}
			
			else if (getIntervalUnit().equals(BOTH)){
				// Example: bothValue 60 with multiplier 3 gives "interval both 60 multiplier 3".
				b.append(bothValue);
			}
			//else if using only millis
			else if (getIntervalUnit().equals(MILLISECONDS))
			{
				// Continues the "min-tx" keyword already written. Values 60 and 60 give "interval
				// min-tx 60 min-rx 60 multiplier 3".
				b.append(minTxMillis + " ");
				b.append("min-rx ");
				b.append(minRxMillis);
			}
			//the multiplier is appended for every interval unit
			b.append(' ');
			b.append("multiplier ");
			b.append(multiplier);
		}	
		return b.toString();
	}
	
	/**
	 *  Builds the authentication line if an authentication type is set<br/>
	 * 	<ul>Builds the following commands:</br>
	 * 		<li>authentication [meticulous-md5 | md5 | meticulous-sha-1 | sha-1] <value> key-id <value></li>
	 * 	</ul>
	 * @return line containing the authentication commands
	 */
	private String buildAuthCommand() {
		StringBuilder b = new StringBuilder();
	
		// Example: sha-1 with key-id 5 gives "authentication sha-1 <formatted key> key-id 5".
		if (!"".equals(authType)) 
		{
			b.append("authentication ");
			b.append(authType + " ");
			
			// The key passes through AsdmDeviceUtils.wrapHiddenValue before it is written.
			b.append(AsdmDeviceUtils.wrapHiddenValue(authKey) + " ");
			
			b.append("key-id ");
			b.append(keyId);
		}
		return b.toString();
	}
	
	/**
	 * Builds the bfd-template command once the {@linkplain #hopType} and {@linkplain #name} have been set
	 * <br></br><p>
	 *  Building the following commands:
	 *  <ul><li>bfd-template [single-hop | multi-hop] <value></li></ul>
	 * </p><br>&nbsp;&nbsp;&nbsp;EXAMPLE:<br>
	 * &nbsp;&nbsp;&nbsp;<b>bfd-template single-hop STemplate</b>
	 * @return the command to invoke a bfd-template configuration menu
	 */
	private String buildTemplateCommand() {
		StringBuilder b = new StringBuilder();

		// Example: single-hop and STemplate give "bfd-template single-hop STemplate". The same
		// line serves as the mode for the sub-lines in generateDelta.
		b.append("bfd-template ");
		b.append(hopType + " ");
		b.append(name);
		
		return b.toString();
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> list) 	{
		// Only the template line is negated; no sub-lines are emitted.
		addLine(list, "no " + buildTemplateCommand());
	}
	
	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> list) 
	{
		Vector<ConfigSetting> delta 	= new Vector<ConfigSetting>();
		BfdTemplate other 			= (BfdTemplate)obj;
		
		// A new template is compared against a default one, so every value that differs from the
		// defaults is emitted.
		if (other == null) 
		{
			//no previous template: compare against a default one
			other = new BfdTemplate();
		}
		
		// Interval, auth and echo lines are written in this template's mode.
		setModeCommand(buildTemplateCommand());

		// Skipped when null, because buildIntervalCommand calls intervalUnit.equals on the unit.
		if (intervalUnit != null) {
			addStringDeltaSimple(delta, other.buildIntervalCommand(),
					buildIntervalCommand(), "{0}");
		}
		// A null auth type skips the authentication comparison.
		if (authType != null) {
			addStringDeltaSimple(delta, other.buildAuthCommand(), 
					buildAuthCommand(), "{0}");
		}

		addFlagDelta(delta, other.echo, echo, "echo");
		// Clears the mode before the bfd-template line itself may be added. A new template with no
		// settings leaves delta empty. Its line still differs from the default's "bfd-template"
		// with empty hop type and name, so it is emitted.
		setModeCommand(null);

		//without sub-mode changes only the bfd-template line itself is compared
		if (delta.isEmpty())
			addStringDeltaSimple(list, other.buildTemplateCommand(),
					buildTemplateCommand(), "{0}");
		else {

			// When sub-lines changed, only they are added; the bfd-template line is not compared.
			list.addAll(delta);
		}
	}
	
}
