/*
 * Holds one TCP map: a name, a set of option settings that start at the DEFAULT_ values, and a
 * keyed collection of TcpOptionsRange entries keyed by "start end". Setters mark the map modified
 * only on a real change. generateDelta compares each setting with the old map, or with a fresh
 * default map when there is none, and emits one line per difference under the "tcp-map <name>"
 * mode command, restoring the previous mode command at the end. The extended flag, fixed at
 * construction, decides the exceed-mss default and whether the invalid-ack, seq-past-window,
 * synack-data and queue-limit lines are written.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class TcpMap extends KeyedCollection<TcpOptionsRange>
{
    /**
     * Action keywords shared by the string settings; they are written into the command lines as
     * they stand.
     */
    public static String ALLOW = "allow";
    public static String ALLOW_MULTIPLE = "allow multiple";
    public static String DROP = "drop";
    public static String CLEAR = "clear";
    public static String ALLOW_CONNECTION = "allow-connection";
    public static String DROP_CONNECTION = "drop-connection";

    public static String DEFAULT_SELECTIVE_ACK = ALLOW;
    public static String DEFAULT_TIMESTAMP = ALLOW;
    public static String DEFAULT_WINDOW_SCALE = ALLOW;
    public static String DEFAULT_MD5 = ALLOW;
    public static String DEFAULT_MSS = ALLOW;
    public static boolean DEFAULT_CHECKSUM_VERIFICATION = false;
    public static boolean DEFAULT_RETRANSMISSION_CHECK = false;
    public static boolean DEFAULT_TTL_EVASION = true;
    public static String DEFAULT_RESERVED_BITS = ALLOW;
    public static String DEFAULT_SYN_DATA = ALLOW;
    public static String DEFAULT_INVALID_ACK = DROP;
    public static String DEFAULT_SEQ_PAST_WINDOW = DROP;
    public static String DEFAULT_SYNACK_DATA = DROP;
    /**
     * Two exceed-mss defaults: the constructor picks ALLOW when extended and DROP otherwise.
     */
    public static String DEFAULT_EXCEED_MSS_DROP = DROP;
    public static String DEFAULT_EXCEED_MSS_ALLOW = ALLOW;
    public static String DEFAULT_URGENT_FLAG = CLEAR;
    public static String DEFAULT_WINDOW_VARIATION = ALLOW_CONNECTION;
    public static int DEFAULT_MSS_VALUE = 536;
    public static int DEFAULT_QUEUE_LIMIT = 0;
    public static int DEFAULT_TIMEOUT = 4;

    /*  Ranges */
    public static int MIN_QUEUE_LIMIT = 0;
    /**
     * Inclusive bounds checked by checkQueueLimit and checkTimeout below.
     */
    public static int MAX_QUEUE_LIMIT = 250;
    public static int MIN_TIMEOUT = 1;
    public static int MAX_TIMEOUT = 20;

    private String name = "";
    private String selectiveAck = DEFAULT_SELECTIVE_ACK;
    private String timestamp = DEFAULT_TIMESTAMP;
    private String windowScale = DEFAULT_WINDOW_SCALE;
    private String md5 = DEFAULT_MD5;
    private String mss = DEFAULT_MSS;
    private String reservedBits = DEFAULT_RESERVED_BITS;
    private String synData = DEFAULT_SYN_DATA;
    /**
     * synackData, invalidAck and seqPastWindow each start as drop.
     */
    private String synackData = DEFAULT_INVALID_ACK;
    private String invalidAck = DEFAULT_SEQ_PAST_WINDOW;
    private String seqPastWindow = DEFAULT_SYNACK_DATA;
    private String exceedMss = DEFAULT_EXCEED_MSS_ALLOW;
    private String urgentFlag = DEFAULT_URGENT_FLAG;
    private String windowVariation = DEFAULT_WINDOW_VARIATION;
    private int queueLimit = DEFAULT_QUEUE_LIMIT;
    private int timeout = DEFAULT_TIMEOUT;
    private boolean checksumVerification = DEFAULT_CHECKSUM_VERIFICATION;
    private boolean retransmissionCheck = DEFAULT_RETRANSMISSION_CHECK;
    private boolean ttlEvasionProtection = DEFAULT_TTL_EVASION;
    private int mssValue = DEFAULT_MSS_VALUE;
    /**
     * Set from the constructor's pix7 argument; no setter changes it after construction.
     */
    private boolean extended = true;

    /**
     * A null name is rejected; the mode command starts as "tcp-map <name>".
     */
    public TcpMap(String name, boolean pix7)
    {
	if (name == null) {
	    throw new IllegalArgumentException();
	}

	this.name = name;
	extended = pix7;
	exceedMss = pix7 ? DEFAULT_EXCEED_MSS_ALLOW : DEFAULT_EXCEED_MSS_DROP;
	setModeCommand("tcp-map " + this.name);
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
        try {
            if(name == null)
                throw(new Exception("invalid TCP Name"));
            
        } catch (Exception exc) {}
	// setName does not update the mode command; addRange and generateDelta rebuild "tcp-map
	// <name>" from the current name each time they run.
	if (!this.name.equals(name)) {
	    this.name = name;
	    setModified();
	}
    }

    public int getMssValue() {
	return mssValue;
    }

    /**
     * Only a real change calls setModified; every setter in this class follows this pattern.
     */
    public void setMssValue(final int mss) {
	if (mssValue != mss) {
	    mssValue = mss;
	    setModified();
	}
    }

    public int getQueueLimit() {
	return queueLimit;
    }

    public void setQueueLimit(final int value) {
	if (queueLimit != value) {
	    queueLimit = value;
	    setModified();
	}
    }

    public int getTimeout() {
	return timeout;
    }

    public void setTimeout(final int value) {
	if (timeout != value) {
	    timeout = value;
	    setModified();
	}
    }

    public String getUrgentFlag() {
	return urgentFlag;
    }

    /**
     * String settings accept any text; values are not checked against the action keywords here.
     */
    public void setUrgentFlag(final String value) {
	if (!urgentFlag.equals(value)) {
	    urgentFlag = value;
	    setModified();
	}
    }

    public String getSynData() {
	return synData;
    }

    public void setSynData(final String value) {
	if (!synData.equals(value)) {
	    synData = value;
	    setModified();
	}
    }

    public String getInvalidAck() {
	return invalidAck;
    }

    public void setInvalidAck(final String value) {
	if (!invalidAck.equals(value)) {
	    invalidAck = value;
	    setModified();
	}
    }

    public String getSynackData() {
	return synackData;
    }

    public void setSynackData(final String value) {
	if (!synackData.equals(value)) {
	    synackData = value;
	    setModified();
	}
    }

    public String getSeqPastWindow() {
	return seqPastWindow;
    }

    public void setSeqPastWindow(final String value) {
	if (!seqPastWindow.equals(value)) {
	    seqPastWindow = value;
	    setModified();
	}
    }

    public String getExceedMss() {
	return exceedMss;
    }

    public void setExceedMss(final String value) {
	if (!exceedMss.equals(value)) {
	    exceedMss = value;
	    setModified();
	}
    }

    public String getSelectiveAck() {
	return selectiveAck;
    }

    public void setSelectiveAck(final String value) {
	if (!selectiveAck.equals(value)) {
	    selectiveAck = value;
	    setModified();
	}
    }

    public String getTimestamp() {
	return timestamp;
    }

    public void setTimestamp(final String value) {
	if (!timestamp.equals(value)) {
	    timestamp = value;
	    setModified();
	}
    }

    public String getWindowScale() {
	return windowScale;
    }

    public void setWindowScale(final String value) {
	if (!windowScale.equals(value)) {
	    windowScale = value;
	    setModified();
	}
    }

    public String getMd5() {
	return md5;
    }

    public void setMd5(final String value) {
	if (!md5.equals(value)) {
	    md5 = value;
	    setModified();
	}
    }

    public String getMss() {
	return mss;
    }

    public void setMss(final String value) {
	if (!mss.equals(value)) {
	    mss = value;
	    setModified();
	}
    }

    public boolean isChecksumVerification() {
	return checksumVerification;
    }

    public void setChecksumVerification(final boolean value) {
	if (checksumVerification != value) {
	    checksumVerification = value;
	    setModified();
	}
    }

    public boolean isRetransmissionCheck() {
	return retransmissionCheck;
    }

    public void setRetransmissionCheck(final boolean value) {
	if (retransmissionCheck != value) {
	    retransmissionCheck = value;
	    setModified();
	}
    }

    public boolean isTtlEvasionProtection() {
	return ttlEvasionProtection;
    }

    public void setTtlEvasionProtection(final boolean value) {
	if (ttlEvasionProtection != value) {
	    ttlEvasionProtection = value;
	    setModified();
	}
    }

    public String getWindowVariation() {
	return windowVariation;
    }

    public void setWindowVariation(final String value) {
	if (!windowVariation.equals(value)) {
	    windowVariation = value;
	    setModified();
	}
    }

    public String getReservedBits() {
	return reservedBits;
    }

    public void setReservedBits(final String value) {
	if (!reservedBits.equals(value)) {
	    reservedBits = value;
	    setModified();
	}
    }

    /*
     * Add a range to the collection of ranges.
     */
    public void addRange(int startPort, int endPort, String options)
    {
	// The key depends only on the two ports, so a range with the same ports as an existing one
	// gets the same key; the new range also takes the map's current mode command.
	TcpOptionsRange ra = new TcpOptionsRange(startPort, endPort, options);
	putEntry(ra.getObjectKey(), ra);
	ra.setModeCommand("tcp-map " + name);
    }

    /*
     * Add a range to the collection of ranges.
     */
    public void addRange(TcpOptionsRange opt)
    {
	putEntry(opt.getObjectKey(), opt);
	opt.setModeCommand("tcp-map " + name);
    }

    /**
     * method removeRange
     *
     * removes a Range from this configuration
     */
    public void removeRange(int startPort, int endPort, String options)
    {
	/* Get the appropriate key, and then remove the Range */
	removeEntry(new TcpOptionsRange(startPort, endPort, options).getObjectKey());
    }

    /**
     * method removeRange
     *
     * removes a Range from this configuration
     */
    public void removeRange(TcpOptionsRange opt)
    {
	/* Get the appropriate key, and then remove the Range */
	removeEntry(opt.getObjectKey());
    }

    /**
     * method hasRange
     *
     * @return true if a range with this key is configured
     */
    public boolean hasRange(String key)
    {
	// Keys have the form "start end", e.g. "1 10" for ports 1 to 10.
	return containsKey(key);
    }

    public ConfigObject getRange(String key)
    {
	return getEntry(key);
    }

    /**
     * Returns 1 for a limit outside 0..250 and 0 otherwise, e.g. 251 gives 1 and 250 gives 0.
     */
    public static int checkQueueLimit(int limit)
    {
	if ((limit < MIN_QUEUE_LIMIT) || (limit > MAX_QUEUE_LIMIT)) {
	    return 1;
	}

	return 0;
    }
    
    /**
     * Same scheme for 1..20: a timeout of 0 gives 1, and the default 4 gives 0.
     */
    public static int checkTimeout(int to)
    {
	if ((to < MIN_TIMEOUT) || (to > MAX_TIMEOUT)) {
	    return 1;
	}

	return 0;
    }

    @Override
    public Object clone() {
	// Every own field is a String, int or boolean, so the shallow copy from super.clone covers
	// them; the range entries are left to the superclass.
	TcpMap that = (TcpMap)super.clone();
	return that;
    }

    /**
     * equals method
     *
     * @return true if this configuration is equal to the configuration
     * being compared
     */
    @Override
    public boolean equals(Object obj)
    {
	if ((obj == null) || !(obj instanceof TcpMap)) {
	    return false;
	}

	TcpMap that = (TcpMap)obj;
	// Compares the name, every string setting, the queue limit, the timeout and the three flags,
	// then calls super.equals.
	if (!name.equals(that.getName()) ||
	    ! bothEqual(selectiveAck, that.getSelectiveAck()) ||
	    ! bothEqual(timestamp, that.getTimestamp()) ||
	    ! bothEqual(windowScale, that.getWindowScale()) ||
	    ! bothEqual(mss, that.getMss()) ||
	    ! bothEqual(md5, that.getMd5()) ||
	    ! bothEqual(reservedBits, that.getReservedBits()) ||
	    ! bothEqual(windowVariation, that.getWindowVariation()) ||
	    ! bothEqual(urgentFlag, that.getUrgentFlag()) ||
	    ! bothEqual(synData, that.getSynData()) ||
	    ! bothEqual(invalidAck, that.getInvalidAck()) ||
	    ! bothEqual(synackData, that.getSynackData()) ||
	    ! bothEqual(seqPastWindow, that.getSeqPastWindow()) ||
	    ! bothEqual(exceedMss, that.getExceedMss()) ||
	    (queueLimit != that.getQueueLimit()) ||
	    (timeout != that.getTimeout()) ||
	    (ttlEvasionProtection != that.isTtlEvasionProtection()) ||
	    (checksumVerification != that.isChecksumVerification()) ||
	    (retransmissionCheck != that.isRetransmissionCheck()) ||
	    !super.equals(that)) {
	    return false;
	}

	return true;
    }

    /**
     * method getObjectKey
     *
     * @return Key is the name of the map
     */
    @Override
    public String getObjectKey()
    {
	return name;
    }

    /**
     * method generateDelete
     *
     * delete command generator
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
	// The mode command is cleared while the line is added, so "no tcp-map <name>" goes out without
	// the map's own mode, and is restored afterwards.
	String cmd = getModeCommand();
	setModeCommand(null);
	addLine(cmds, "no tcp-map " + getName());
	setModeCommand(cmd);
    }

    /**
     * method generateDelta
     *
     * cmds generator to handle the difference between 2 configurations
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> cmds)
    {
	if ((old == null) || (old instanceof TcpMap)) {
	    String cmd = getModeCommand();
	    TcpMap that = (TcpMap)old;
	    // Number of lines before this map adds any, used below to tell whether anything was
	    // written.
	    int size = cmds.size();
	    boolean isDelete = old == null;
	    // With no old map, settings are compared against a fresh map with default values and the
	    // same extended flag, so only non-default settings produce lines.
	    if (that == null) {
		that = new TcpMap("", extended);
	    }

	    // The mode command is rebuilt from the current name, so a renamed map writes its lines
	    // under its new name.
	    setModeCommand("tcp-map " + name);
	    // The collection's own delta runs first, before any setting line.
	    super.generateDelta(old, cmds);
	    addStringDeltaSimple(cmds, that.selectiveAck, selectiveAck,
			   "tcp-options selective-ack {0}");
	    addStringDeltaSimple(cmds, that.windowScale, windowScale,
			   "tcp-options window-scale {0}");
	    addStringDeltaSimple(cmds, that.md5, md5, "tcp-options md5 {0}");
	    addStringDeltaSimple(cmds, that.mss, mss, "tcp-options mss {0}");
	    addStringDeltaSimple(cmds, that.timestamp, timestamp, "tcp-options timestamp {0}");
	    addStringDeltaSimple(cmds, that.reservedBits, reservedBits, "reserved-bits {0}");
	    addStringDeltaSimple(cmds, that.urgentFlag, urgentFlag, "urgent-flag {0}");
	    addStringDeltaSimple(cmds, that.windowVariation, windowVariation, "window-variation {0}");
	    addStringDeltaSimple(cmds, that.synData, synData, "syn-data {0}");
	    addStringDeltaSimple(cmds, that.exceedMss, exceedMss, "exceed-mss {0}");
	    // These lines exist only on an extended map; on a non-extended one these settings are
	    // never written.
	    if (extended) {
		addStringDeltaSimple(cmds, that.invalidAck, invalidAck, "invalid-ack {0}");
		addStringDeltaSimple(cmds, that.seqPastWindow, seqPastWindow, "seq-past-window {0}");
		addStringDeltaSimple(cmds, that.synackData, synackData, "synack-data {0}");
		// Queue limit and timeout share one line format, e.g. limit 5 and timeout 4 give
		// "queue-limit 5 timeout 4".
		addPairDeltaSimple(cmds, Integer.toString(that.queueLimit), Integer.toString(queueLimit),
			     Integer.toString(that.timeout), Integer.toString(timeout), "queue-limit {0} timeout {1}");
	    }
	    
	    addFlagDelta(cmds, that.checksumVerification, checksumVerification, "checksum-verification");
	    addFlagDelta(cmds, that.retransmissionCheck, retransmissionCheck, "check-retransmission");
	    addFlagDelta(cmds, that.ttlEvasionProtection, ttlEvasionProtection, "ttl-evasion-protection");
	    // A brand-new map whose ranges and settings produced no line, such as one left at all
	    // defaults, still gets a bare "tcp-map <name>" line added without the mode command, so it
	    // still appears in the output.
	    if (isDelete && cmds.size() == size) {
		String cmd2 = getModeCommand();
		setModeCommand(null);
		addLine(cmds, "tcp-map " + getName());
		setModeCommand(cmd2);
	    }

	    // Restores the mode command saved on entry, so calling generateDelta leaves it as it was.
	    setModeCommand(cmd);
	} else {
	    throw new IllegalArgumentException();
	}
    }
}
