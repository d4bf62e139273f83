/*
 * Models one key inside a key chain and turns edits to it into device configuration commands. Each
 * setter stores its value and calls setModified only when the value differs from the current one.
 * generateDelta compares this key with its earlier state, or with a default key when there is
 * none. It then emits key-string, cryptographic-algorithm, accept-lifetime and send-lifetime lines
 * under a nested key chain and key mode. generateDelete emits a single "no key" line under the key
 * chain mode, and both methods read the chain name from the owner's owner, which must be a
 * KeyChain.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import java.util.Vector;

/**
 * String fields start as EMPTY or a fixed name rather than null, because the setters, equals and
 * generateDelta call equals on the current value without a null check.
 */
public class KeyChainKey extends ConfigObject {
	

	/**
	 * Default cryptoAlgorithm; in the delta any value other than MD5_ALGORITHM, this one included,
	 * produces "no cryptographic-algorithm".
	 */
	public final static String NONE = "None";
	/**
	 * Matched case-sensitively in generateDelta, so "MD5" does not count as this algorithm.
	 */
	public final static String MD5_ALGORITHM="md5";
	/**
	 * Initial value of every optional string field, so a freshly built key compares as having no
	 * key string, start, end or duration.
	 */
	private static String EMPTY = "";
	private String keyName;
	private String keyString = EMPTY;
	private String cryptoAlgorithm = NONE;

	/**
	 * Only a value equal to "local", ignoring case, changes the output, by adding " local" after
	 * the command word; "UTC" or any other value adds nothing.
	 */
	private String acceptTimeZone = "UTC"; 
	private String acceptStartTime = EMPTY; 
	/**
	 * Defaults to zero, which generateDelta reads as no accept lifetime configured.
	 */
	private int acceptYear;
	/**
	 * Zero-based index into MONTH_NAMES when the command is built: 0 gives JAN and 11 gives DEC,
	 * while a value outside 0..11 throws ArrayIndexOutOfBoundsException there.
	 */
	private int acceptMonth;
	private int acceptDay;
	private String acceptDuration = EMPTY;
	private String acceptEndTime = EMPTY;
	private int acceptEndYear;
	private int acceptEndMonth;
	private int acceptEndDay;
	/**
	 * When both this and acceptHasDuration are true, the builders write only the duration, because
	 * acceptHasDuration is tested first.
	 */
	private boolean acceptInfinite = false; 
	private boolean acceptHasDuration = false; 
	/**
	 * Included in equals but not in acceptLifetimeChanged, so changing only this flag marks the
	 * key modified yet emits no lifetime line.
	 */
	private boolean reservedFlag = false;
	
	private String sendTimeZone = "UTC";
	private String sendStartTime = EMPTY;
	private int sendYear;
	private int sendMonth;
	private int sendDay;
	private String sendDuration = EMPTY;
	private String sendEndTime = EMPTY;
	private int sendEndYear;
	private int sendEndMonth;
	private int sendEndDay;
	/**
	 * Same precedence as for accept: sendHasDuration is tested before this flag.
	 */
	private boolean sendInfinite = false; 
	private boolean sendHasDuration = false;
	private boolean sendReservedFlag = false;
	
	private boolean keyEncrypted = false;					// encryption Type = 8,  or not

	/**
	 * generateDelta builds a key with this constructor as the baseline when no earlier state
	 * exists, so these field defaults decide which lines a new key emits.
	 */
	public KeyChainKey(){
	}

	/**
	 * Hands key to the ConfigObject constructor; this class's own fields are not set from it and
	 * keep their declared defaults.
	 */
	public KeyChainKey(ConfigObject key) {
		super(key);
	}
	
	public static final int MIN_NUMBER = 0;
	public static final int MAX_NUMBER = 255;
	public static final int MIN_DAY = 1;
	public static final int MAX_YEAR = 2147483646;
	public static final int MIN_MONTH = 1;
	public static final int MAX_INTEGER = 2147483646;
	/**
	 * The month fields are used directly as indexes here, so they are zero-based; monthIndex maps
	 * a name back to its index.
	 */
	public static String[] MONTH_NAMES = {"JAN","FEB" , "MAR","APR" , "MAY","JUN" ,
		                        "JUL","AUG" , "SEP","OCT" , "NOV","DEC" };

    @Override
	public void generateDelete(Vector<ConfigSetting> lines) {
    	// Casts the owner's owner, so calling this on a key whose grandparent is not a KeyChain
    	// throws ClassCastException.
    	String s = ((KeyChain)getOwner().getOwner()).getKeyChainName(); 
    	setModeCommand("key chain " + s);
    	addLine(lines, "no key " + this.keyName);
    	setModeCommand(null);
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
	 */
	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> lines) {
		
		// The cast throws ClassCastException if old is some other ConfigObject type.
		KeyChainKey oldValue = (KeyChainKey) old;
		// With the default baseline a new key emits key-string whenever its string is not empty,
		// and emits cryptographic-algorithm only when its value is not "None". For example, a new
		// key set to "md5" gives "cryptographic-algorithm md5", while one left at "None" gives no
		// crypto line.
		boolean nonExist = false;
		if (oldValue == null) {
			nonExist = true;
			oldValue = new KeyChainKey();
		}

		String s = ((KeyChain)getOwner().getOwner()).getKeyChainName(); 
    	setModeCommand("key chain " + s + '\u012c' + "key " + this.keyName);

    	// delta on key-string
    	if (!this.keyString.equals(oldValue.keyString))
    	{
    		// Both branches build the same line from the current values. Because the outer test
    		// compares only the strings, a change to keyEncrypted with an unchanged string emits
    		// no key-string line.
    		if (oldValue.keyEncrypted == this.keyEncrypted)
    	{	
    		// A null or empty key string emits "no key-string". Otherwise the value goes through
    		// AsdmDeviceUtils.wrapHiddenValue, with "8 " in front when keyEncrypted is set.
    		if ((keyString == null) || keyString.equals("")) 
   				 addLine(lines,"no key-string");
   			 else
   				addLine(lines,"key-string " + ((keyEncrypted)? "8 ":"") + AsdmDeviceUtils.wrapHiddenValue(keyString));
    	}
    		else
    		{
       			if ((keyString == null) || keyString.equals("")) 
       				 addLine(lines,"no key-string");
       			 else
       				addLine(lines,"key-string " + ((keyEncrypted)? "8 ":"") + AsdmDeviceUtils.wrapHiddenValue(keyString));
    		}
    	}

    	// delta on cryptoAlgorithm
    	if (!oldValue.cryptoAlgorithm.equals(this.cryptoAlgorithm))
    	{
    		// Exact comparison: the new value must be "md5" in lower case to emit the md5 line,
    		// and any other value emits the removal.
    		if (this.cryptoAlgorithm.equals(MD5_ALGORITHM)) 
    			addLine(lines,"cryptographic-algorithm md5");
    		else 
    			addLine(lines,"no cryptographic-algorithm");
    	}

    	// delta of accept lifetime
    	if ((oldValue.acceptYear != 0) && (this.acceptYear == 0))
    	{
    		// The removal line repeats the old lifetime in full, built from oldValue's fields,
    		// since this object's year is already zero.
    		addLine(lines, buildNoAcceptLifetime(oldValue)); 
    	} 
    	else
    		if (( nonExist && (oldValue.acceptYear == 0) && (this.acceptYear != 0)) ||
    				(!nonExist && acceptLifetimeChanged(oldValue)))
    	{
    		addLine(lines, buildAcceptLifetime());
    	}
 
    	// delta of send lifetime
    	if ((oldValue.sendYear != 0) && (this.sendYear == 0))
    	{
    		// Same removal rule as for accept, built from oldValue's send fields.
    		addLine(lines, buildNoSendLifetime(oldValue)); 
    	} 
    	else
    		if (( nonExist && (oldValue.sendYear == 0) && (this.sendYear != 0)) ||
    				(!nonExist && sendLifetimeChanged(oldValue)))
    	{
    		addLine(lines, buildSendLifetime());
    	}
    	
    	// Clears the mode command set at the start of this method.
    	setModeCommand(null);
	}

	/**
	 * Builds the line in a fixed order: optional " local", start time, month name, day, year, then
	 * one of duration, infinite or a full end time. For example, zone "LOCAL", start "10:00:00",
	 * month 0, day 1 and a duration of "3600" give "accept-lifetime local 10:00:00 JAN 1 <year>
	 * duration 3600".
	 */
	private String buildAcceptLifetime()
	{
		String command = "accept-lifetime";
		if (acceptTimeZone.equalsIgnoreCase("local"))
			command += " local";
		command += " " + acceptStartTime;
		command += " " + MONTH_NAMES[acceptMonth];
		command += " " + acceptDay;
		command += " " + acceptYear;
		if (acceptHasDuration)
			command += " duration " + acceptDuration;
		else
			if (acceptInfinite)
				command += " infinite";
			else
			{
				// End time, month, day and year are written only when neither duration nor
				// infinite is set, and acceptEndMonth must then be within 0..11.
				command += " " + acceptEndTime;
				command += " " + MONTH_NAMES[acceptEndMonth];
				command += " " + acceptEndDay;
				command += " " + acceptEndYear;
			}
		
		return command;
	}

	/**
	 * Mirrors buildAcceptLifetime over the send fields, with the same order and the same
	 * duration-before-infinite precedence.
	 */
	private String buildSendLifetime()
	{
		String command = "send-lifetime";
		if (sendTimeZone.equalsIgnoreCase("local"))
			command += " local";
		command += " " + sendStartTime;
		command += " " + MONTH_NAMES[sendMonth];
		command += " " + sendDay;
		command += " " + sendYear;
		if (sendHasDuration)
			command += " duration " + sendDuration;
		else
			if (sendInfinite)
				command += " infinite";
			else
			{
				command += " " + sendEndTime;
				command += " " + MONTH_NAMES[sendEndMonth];
				command += " " + sendEndDay;
				command += " " + sendEndYear;
			}
		
		return command;
	}

	/**
	 * Same layout as buildAcceptLifetime with "no " in front, but every value is read from
	 * oldValue, so the removed lifetime matches the old settings field for field.
	 */
	private String buildNoAcceptLifetime(KeyChainKey oldValue)
	{
		String command = "no accept-lifetime";
		if (oldValue.acceptTimeZone.equalsIgnoreCase("local"))
			command += " local";
		command += " " + oldValue.acceptStartTime;
		command += " " + MONTH_NAMES[oldValue.acceptMonth];
		command += " " + oldValue.acceptDay;
		command += " " + oldValue.acceptYear;
		if (oldValue.acceptHasDuration)
			command += " duration " + oldValue.acceptDuration;
		else
			if (oldValue.acceptInfinite)
				command += " infinite";
			else
			{
				command += " " + oldValue.acceptEndTime;
				command += " " + MONTH_NAMES[oldValue.acceptEndMonth];
				command += " " + oldValue.acceptEndDay;
				command += " " + oldValue.acceptEndYear;
			}
		
		return command;
	}

	/**
	 * Same layout as buildSendLifetime with "no " in front, with all values taken from oldValue.
	 */
	private String buildNoSendLifetime(KeyChainKey oldValue)
	{
		String command = "no send-lifetime";
		if (oldValue.sendTimeZone.equalsIgnoreCase("local"))
			command += " local";
		command += " " + oldValue.sendStartTime;
		command += " " + MONTH_NAMES[oldValue.sendMonth];
		command += " " + oldValue.sendDay;
		command += " " + oldValue.sendYear;
		if (oldValue.sendHasDuration)
			command += " duration " + oldValue.sendDuration;
		else
			if (oldValue.sendInfinite)
				command += " infinite";
			else
			{
				command += " " + oldValue.sendEndTime;
				command += " " + MONTH_NAMES[oldValue.sendEndMonth];
				command += " " + oldValue.sendEndDay;
				command += " " + oldValue.sendEndYear;
			}
		
		return command;
	}


	/**
	 * Returns false only when all twelve accept fields match: the time zone ignoring case, and the
	 * rest through bothEqual. reservedFlag takes no part in the comparison.
	 */
	private boolean acceptLifetimeChanged(KeyChainKey old)
	{
		if (equalIgnoreCaseNullable(old.acceptTimeZone, acceptTimeZone) && 
				bothEqual(old.acceptStartTime, acceptStartTime) &&
				bothEqual(old.acceptMonth, acceptMonth) &&
				bothEqual(old.acceptDay, acceptDay) &&
				bothEqual(old.acceptYear, acceptYear) &&
				bothEqual(old.acceptHasDuration, acceptHasDuration) &&
				bothEqual(old.acceptDuration, acceptDuration) &&
				bothEqual(old.acceptInfinite, acceptInfinite) &&
				bothEqual(old.acceptEndTime, acceptEndTime) &&
				bothEqual(old.acceptEndMonth, acceptEndMonth) &&
				bothEqual(old.acceptEndDay, acceptEndDay) &&
				bothEqual(old.acceptEndYear, acceptEndYear) )
				return false;
				
		return true;
	}

	/**
	 * Same twelve-field test as acceptLifetimeChanged over the send fields; sendReservedFlag takes
	 * no part.
	 */
	private boolean sendLifetimeChanged(KeyChainKey old)
	{
		if (equalIgnoreCaseNullable(old.sendTimeZone, sendTimeZone) && 
				bothEqual(old.sendStartTime, sendStartTime) &&
				bothEqual(old.sendMonth, sendMonth) &&
				bothEqual(old.sendDay, sendDay) &&
				bothEqual(old.sendYear, sendYear) &&
				bothEqual(old.sendHasDuration, sendHasDuration) &&
				bothEqual(old.sendDuration, sendDuration) &&
				bothEqual(old.sendInfinite, sendInfinite) &&
				bothEqual(old.sendEndTime, sendEndTime) &&
				bothEqual(old.sendEndMonth, sendEndMonth) &&
				bothEqual(old.sendEndDay, sendEndDay) &&
				bothEqual(old.sendEndYear, sendEndYear) )
				return false;
				
		return true;
	}

	
	/**
	 * Searches the names in order, ignoring case, so "mar" returns 2. A name with no match, null
	 * included, returns 1, because equalsIgnoreCase(null) is false.
	 */
	public int  monthIndex(String name){
		for(int i=0; i<12; i++) 
		{
			if(MONTH_NAMES[i].equalsIgnoreCase(name))
				return i;
		}
		return 1;
	}
	
	/**
	 * @return the keyName
	 */
	public String getKeyName() {
		return keyName;
	}

	/**
	 * @param keyName the keyName to set
	 */
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	
	/**
	 * @return the keyString
	 */
	public String getKeyString() {
		return keyString;
	}

	/**
	 * @param keyString the keyString to set
	 */
	public void setKeyString(String keyString) {
		// The pattern shared by the String setters: the current value must not be null because
		// equals is called on it, and the argument is stored as given.
		if (!this.keyString.equals(keyString)){
			this.keyString = keyString;
			setModified();
		}
	}

	/**
	 * @return the cryptoAlgorithm
	 */
	public String getCryptoAlgorithm() {
		return cryptoAlgorithm;
	}

	/**
	 * @param cryptoAlgorithm the cryptoAlgorithm to set
	 */
	public void setCryptoAlgorithm(String cryptoAlgorithm) {
		if (!this.cryptoAlgorithm.equals(cryptoAlgorithm)){
			this.cryptoAlgorithm = cryptoAlgorithm;
			setModified();
		}
	}

	/**
	 * @return the acceptTimeZone
	 */
	public String getAcceptTimeZone() {
		return acceptTimeZone;
	}

	/**
	 * @param acceptTimeZone the acceptTimeZone to set
	 */
	public void setAcceptTimeZone(String acceptTimeZone) {
		// Compares case-sensitively, so changing "UTC" to "utc" marks the key modified even though
		// equals and the builders treat the two the same.
		if (!this.acceptTimeZone.equals(acceptTimeZone)){
			this.acceptTimeZone = acceptTimeZone;
			setModified();
		}
	}

	/**
	 * @return the acceptStartTime
	 */
	public String getAcceptStartTime() {
		return acceptStartTime;
	}

	/**
	 * @param acceptStartTime the acceptStartTime to set
	 */
	public void setAcceptStartTime(String acceptStartTime) {
		if (!this.acceptStartTime.equals(acceptStartTime)){
			this.acceptStartTime = acceptStartTime;
			setModified();
		}
	}


	
	/**
	 * @return the acceptDuration
	 */
	public String getAcceptDuration() {
		return acceptDuration;
	}

	/**
	 * @param acceptDuration the acceptDuration to set
	 */
	public void setAcceptDuration(String acceptDuration) {
		if (!this.acceptDuration.equals(acceptDuration)){
			this.acceptDuration = acceptDuration;
			setModified();
		}
	}

	/**
	 * @return the acceptEndTime
	 */
	public String getAcceptEndTime() {
		return acceptEndTime;
	}

	/**
	 * @param acceptEndTime the acceptEndTime to set
	 */
	public void setAcceptEndTime(String acceptEndTime) {
		if (!this.acceptEndTime.equals(acceptEndTime)){
			this.acceptEndTime = acceptEndTime;
			setModified();
		}
	}

	/**
	 * @return the acceptInfinite
	 */
	public boolean isAcceptInfinite() {
		return acceptInfinite;
	}

	/**
	 * @param acceptInfinite the acceptInfinite to set
	 */
	public void setAcceptInfinite(boolean acceptInfinite) {
		if (this.acceptInfinite != acceptInfinite){
			this.acceptInfinite = acceptInfinite;
			setModified();
		}
	}

	/**
	 * @return the sendTimeZone
	 */
	public String getSendTimeZone() {
		return sendTimeZone;
	}

	/**
	 * @return the keyEncrypted
	 */
	public boolean isKeyEncrypted() {
		return keyEncrypted;
	}

	/**
	 * @param keyEncrypted the keyEncrypted to set
	 */
	public void setKeyEncrypted(boolean keyEncrypted) {
		if (this.keyEncrypted != keyEncrypted){
			this.keyEncrypted = keyEncrypted;
			setModified();
		}
	}
	
	/**
	 * @param sendTimeZone the sendTimeZone to set
	 */
	public void setSendTimeZone(String sendTimeZone) {
		if (!this.sendTimeZone.equals(sendTimeZone)){
			this.sendTimeZone = sendTimeZone;
			setModified();
		}
	}

	/**
	 * @return the sendStartTime
	 */
	public String getSendStartTime() {
		return sendStartTime;
	}

	/**
	 * @param sendStartTime the sendStartTime to set
	 */
	public void setSendStartTime(String sendStartTime) {
		if (!this.sendStartTime.equals(sendStartTime)){
			this.sendStartTime = sendStartTime;
			setModified();
		}
	}


	/**
	 * @return the sendDuration
	 */
	public String getSendDuration() {
		return sendDuration;
	}

	/**
	 * @param sendDuration the sendDuration to set
	 */
	public void setSendDuration(String sendDuration) {
		if (!this.sendDuration.equals(sendDuration)){
			this.sendDuration = sendDuration;
			setModified();
		}
	}

	/**
	 * @return the sendEndTime
	 */
	public String getSendEndTime() {
		return sendEndTime;
	}

	/**
	 * @param sendEndTime the sendEndTime to set
	 */
	public void setSendEndTime(String sendEndTime) {
		if (!this.sendEndTime.equals(sendEndTime)){
			this.sendEndTime = sendEndTime;
			setModified();
		}
	}

	/**
	 * @return the sendInfinite
	 */
	public boolean isSendInfinite() {
		return sendInfinite;
	}

	/**
	 * @param sendInfinite the sendInfinite to set
	 */
	public void setSendInfinite(boolean sendInfinite) {
		if (this.sendInfinite != sendInfinite){
			this.sendInfinite = sendInfinite;
			setModified();
		}
	}

	/**
	 * @return the acceptHasDuration
	 */
	public boolean isAcceptHasDuration() {
		return acceptHasDuration;
	}

	/**
	 * @param acceptHasDuration the acceptHasDuration to set
	 */
	public void setAcceptHasDuration(boolean acceptHasDuration) {
		if (this.acceptHasDuration != acceptHasDuration){
			this.acceptHasDuration = acceptHasDuration;
			setModified();
		}
	}

	/**
	 * @return the reservedFlag
	 */
	public boolean isReservedFlag() {
		return reservedFlag;
	}

	/**
	 * @param reservedFlag the reservedFlag to set
	 */
	public void setReservedFlag(boolean reservedFlag) {
		if (this.reservedFlag != reservedFlag){
			this.reservedFlag = reservedFlag;
			setModified();
		}
	}

	/**
	 * @return the sendHasDuration
	 */
	public boolean isSendHasDuration() {
		return sendHasDuration;
	}

	/**
	 * @param sendHasDuration the sendHasDuration to set
	 */
	public void setSendHasDuration(boolean sendHasDuration) {
		if (this.sendHasDuration != sendHasDuration){
			this.sendHasDuration = sendHasDuration;
			setModified();
		}
	}

	/**
	 * @return the sendReservedFlag
	 */
	public boolean isSendReservedFlag() {
		return sendReservedFlag;
	}

	/**
	 * @param sendReservedFlag the sendReservedFlag to set
	 */
	public void setSendReservedFlag(boolean sendReservedFlag) {
		if (this.sendReservedFlag != sendReservedFlag){
			this.sendReservedFlag = sendReservedFlag;
			setModified();
		}
	}



	/**
	 * @return the acceptYear
	 */
	public int getAcceptYear() {
		return acceptYear;
	}

	/**
	 * @param acceptYear the acceptYear to set
	 */
	public void setAcceptYear(int acceptYear) {
		// The pattern shared by the int setters: there is no range check, so a value is stored
		// even if it later makes an index in a builder go out of bounds.
		if (this.acceptYear != acceptYear){
			this.acceptYear = acceptYear;
			setModified();
		}
	}

	/**
	 * @return the acceptMonth
	 */
	public int getAcceptMonth() {
		return acceptMonth;
	}

	/**
	 * @param acceptMonth the acceptMonth to set
	 */
	public void setAcceptMonth(int acceptMonth) {
		// Stored as a zero-based index; a month number counted from 1 would shift the written name
		// by one month.
		if (this.acceptMonth != acceptMonth){
			this.acceptMonth = acceptMonth;
			setModified();
		}
	}

	/**
	 * @return the acceptDay
	 */
	public int getAcceptDay() {
		return acceptDay;
	}

	/**
	 * @param acceptDay the acceptDay to set
	 */
	public void setAcceptDay(int acceptDay) {
		if (this.acceptDay != acceptDay){
			this.acceptDay = acceptDay;
			setModified();
		}
	}

	/**
	 * @return the acceptEndYear
	 */
	public int getAcceptEndYear() {
		return acceptEndYear;
	}

	/**
	 * @param acceptEndYear the acceptEndYear to set
	 */
	public void setAcceptEndYear(int acceptEndYear) {
		if (this.acceptEndYear != acceptEndYear){
			this.acceptEndYear = acceptEndYear;
			setModified();
		}
	}

	/**
	 * @return the acceptEndMonth
	 */
	public int getAcceptEndMonth() {
		return acceptEndMonth;
	}

	/**
	 * @param acceptEndMonth the acceptEndMonth to set
	 */
	public void setAcceptEndMonth(int acceptEndMonth) {
		if (this.acceptEndMonth != acceptEndMonth){
			this.acceptEndMonth = acceptEndMonth;
			setModified();
		}
	}

	/**
	 * @return the acceptEndDay
	 */
	public int getAcceptEndDay() {
		return acceptEndDay;
	}

	/**
	 * @param acceptEndDay the acceptEndDay to set
	 */
	public void setAcceptEndDay(int acceptEndDay) {
		if (this.acceptEndDay != acceptEndDay){
			this.acceptEndDay = acceptEndDay;
			setModified();
		}
	}

	/**
	 * @return the sendYear
	 */
	public int getSendYear() {
		return sendYear;
	}

	/**
	 * @param i the sendYear to set
	 */
	public void setSendYear(int i) {
		if (this.sendYear != i){
			this.sendYear = i;
			setModified();
		}
	}

	/**
	 * @return the sendMonth
	 */
	public int getSendMonth() {
		return sendMonth;
	}

	/**
	 * @param i the sendMonth to set
	 */
	public void setSendMonth(int i) {
		if (this.sendMonth != i){
			this.sendMonth = i;
			setModified();
		}
	}

	/**
	 * @return the sendDay
	 */
	public int getSendDay() {
		return sendDay;
	}

	/**
	 * @param i the sendDay to set
	 */
	public void setSendDay(int i) {
		if (this.sendDay != i){
			this.sendDay = i;
			setModified();
		}
	}

	/**
	 * @return the sendEndYear
	 */
	public int getSendEndYear() {
		return sendEndYear;
	}

	/**
	 * @param i the sendEndYear to set
	 */
	public void setSendEndYear(int i) {
		if (this.sendEndYear != i){
			this.sendEndYear = i;
			setModified();
		}
	}

	/**
	 * @return the sendEndMonth
	 */
	public int getSendEndMonth() {
		return sendEndMonth;
	}

	/**
	 * @param i the sendEndMonth to set
	 */
	public void setSendEndMonth(int i) {
		if (this.sendEndMonth != i){
			this.sendEndMonth = i;
			setModified();
		}
	}

	/**
	 * @return the sendEndDay
	 */
	public int getSendEndDay() {
		return sendEndDay;
	}

	/**
	 * @param i the sendEndDay to set
	 */
	public void setSendEndDay(int i) {
		if (this.sendEndDay != i){
			this.sendEndDay = i;
			setModified();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Compares every field, both reserved flags and keyEncrypted included. The two time zones
		// are compared ignoring case and all other strings exactly, and keyName must not be null
		// on this object.
		if (o == null)
			return false;
		if (!(o instanceof KeyChainKey))
			return false;
		if (this == o)
			return true;
		KeyChainKey key = (KeyChainKey)o;
		if (!this.keyName.equals(key.keyName))
			return false;
		if (!this.keyString.equals(key.keyString))
			return false;
		if (!this.cryptoAlgorithm.equals(key.cryptoAlgorithm))
			return false;
		if (!this.acceptTimeZone.equalsIgnoreCase(key.acceptTimeZone))
			return false;
		if (!this.acceptStartTime.equals(key.acceptStartTime))
			return false;
		if (this.acceptYear != key.acceptYear)
			return false;
		if (this.acceptMonth != key.acceptMonth)
			return false;
		if (this.acceptDay != key.acceptDay)
			return false;
		if (!this.acceptDuration.equals(key.acceptDuration))
			return false;
		if (!this.acceptEndTime.equals(key.acceptEndTime))
			return false;
		if (this.acceptEndYear != key.acceptEndYear)
			return false;
		if (this.acceptEndMonth != key.acceptEndMonth)
			return false;
		if (this.acceptEndDay != key.acceptEndDay)
			return false;
		if (this.acceptInfinite != key.acceptInfinite)
			return false;
		if (this.acceptHasDuration != key.acceptHasDuration)
			return false;
		if (this.reservedFlag != key.reservedFlag)
			return false;
		if (!this.sendTimeZone.equalsIgnoreCase(key.sendTimeZone))
			return false;
		if (!this.sendStartTime.equals(key.sendStartTime))
			return false;
		if (this.sendYear != key.sendYear)
			return false;
		if (this.sendMonth != key.sendMonth)
			return false;
		if (this.sendDay != key.sendDay)
			return false;
		if (!this.sendDuration.equals(key.sendDuration))
			return false;
		if (!this.sendEndTime.equals(key.sendEndTime))
			return false;
		if (this.sendEndYear != key.sendEndYear)
			return false;
		if (this.sendEndMonth != key.sendEndMonth)
			return false;
		if (this.sendEndDay != key.sendEndDay)
			return false;
		if (this.sendInfinite != key.sendInfinite)
			return false;
		if (this.sendHasDuration != key.sendHasDuration)
			return false;
		if (this.sendReservedFlag != key.sendReservedFlag)
			return false;
		if (this.keyEncrypted != key.keyEncrypted)
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Parses keyName as a decimal int, so "7" hashes to 7 and a non-numeric name throws
		// NumberFormatException. Equal keys share keyName and so share a hash.
		return Integer.parseInt(keyName);
	}
	@Override
	public String getObjectKey() {
		// The key name alone identifies this object, the same name that generateDelete and
		// generateDelta put into the "key" commands.
		String s = keyName;		
		return s;
	}
}
