/*
 * Models one SLA monitor echo probe: its id, the IPv4 address it pings, the name of the interface
 * it sends from, and its packet and timing settings, with bean-validation limits on each
 * JSON-visible field. Each setter stores the value and calls setModified only when the value
 * differs, so clone and the copy methods mark an object modified only for fields that actually
 * change. generateDelta turns the difference from a previous entry into command lines that rebuild
 * and schedule the monitor, and generateDelete removes the monitor by id. JSON auto-detection is
 * off, so only annotated fields and methods are serialized, with slaId and trackedIP first.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.validator.RestProperty;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

/**
 *
 * This class represents the options in the SLA monitor mode.
 */
@JsonAutoDetect (fieldVisibility = JsonAutoDetect.Visibility.NONE,
	getterVisibility = JsonAutoDetect.Visibility.NONE,
	isGetterVisibility = JsonAutoDetect.Visibility.NONE,
	setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder ({"slaId", "trackedIP"})
@RestProperty (value = "slamonitorSettings")
public class KeyEntry extends ConfigObject
{
    public static final int MIN_SLA_ID = 1;
    // 2147483647 is 2^31 - 1, the largest int value.
    public static final long MAX_SLA_ID = 2147483647L;

    public static final int DEFAULT_NUM_PACKETS = 1;
    // 60*60*24*7 is one week in seconds (604800); MAX_TIMEOUT below is the same week in
    // milliseconds.
    public static final int MAX_FREQUENCY = 60 * 60 * 24 * 7;
    public static final int DEFAULT_FREQUENCY = 60;
    public static final int MIN_FREQUENCY = 1;

	/**
		Valid range of numPackets
	*/
		public static final int MAX_NUM_PACKETS = 100;
		public static final int MIN_NUM_PACKETS = 1;

	/**
		Valid range of requestDataSize
	*/
		public static final int MIN_DATA_SIZE = 0;
		public static final int MAX_DATA_SIZE = 16384;
		public static final int DEFAULT_DATA_SIZE = 28;

	/**
		Valid range of thresold
	*/
		public static final int MIN_THRESHOLD = 0;
		public static final long MAX_THRESHOLD = 2147483647L;

	/**
		Valid range of timeout
	*/
		public static final int DEFAULT_TIMEOUT = 5000;
		public static final int MIN_TIMEOUT = 0;
		public static final int MAX_TIMEOUT = 604800000;
		public static final int DEFAULT_THRESHOLD = 5000;

	/**
		Ranges of ToS
	*/
		public static final int MIN_TOS = 0;
		public static final int MAX_TOS = 255;
		public static final int DEFAULT_TOS = 0;
    
    // The default of -1 is below MIN_SLA_ID, so a new entry fails validation until an id is set.
    @JsonProperty (value = "slaId", required = true)
    @Min (value = MIN_SLA_ID, message = "STATIC-ROUTES-INVALID-SLA-ID")
    @Max (value = MAX_SLA_ID, message = "STATIC-ROUTES-INVALID-SLA-ID")
    private long slaId = -1L;

    @JsonProperty ("frequencyInSeconds")
    @Min (value = MIN_FREQUENCY, message = "STATIC-ROUTES-INVALID-FREQ")
    @Max (value = MAX_FREQUENCY, message = "STATIC-ROUTES-INVALID-FREQ")
	private int frequency = DEFAULT_FREQUENCY;

    @JsonProperty ("dataSizeInBytes")
    @Min (value = MIN_DATA_SIZE, message = "STATIC-ROUTES-INVALID-DATA-SIZE")
    @Max (value = MAX_DATA_SIZE, message = "STATIC-ROUTES-INVALID-DATA-SIZE")
	private int dataSize = DEFAULT_DATA_SIZE;

    @JsonProperty ("thresholdInMilliseconds")
    @Min (value = MIN_THRESHOLD, message = "STATIC-ROUTES-INVALID-THRESHOLD")
    @Max (value = MAX_THRESHOLD, message = "STATIC-ROUTES-INVALID-THRESHOLD")
	private long threshold = DEFAULT_THRESHOLD;

    @JsonProperty ("ToS")
    @Min (value = MIN_TOS, message = "STATIC-ROUTES-INVALID-TOS")
    @Max (value = MAX_TOS, message = "STATIC-ROUTES-INVALID-TOS")
	private int tos = DEFAULT_TOS;

    @JsonProperty ("timeoutInMilliseconds")
    @Min (value = MIN_TIMEOUT, message = "STATIC-ROUTES-INVALID-TIMEOUT")
    @Max (value = MAX_TIMEOUT, message = "STATIC-ROUTES-INVALID-TIMEOUT")
	private int timeout = DEFAULT_TIMEOUT;

    @JsonProperty ("numPackets")
    @Min (value = MIN_NUM_PACKETS, message = "STATIC-ROUTES-INVALID-NUM-OF-PACKETS")
    @Max (value = MAX_NUM_PACKETS, message = "STATIC-ROUTES-INVALID-NUM-OF-PACKETS")
	private int numPackets = DEFAULT_NUM_PACKETS;
	// Stores the interface's name. JSON reaches this field only through the targetInterface
	// accessor pair below, which converts between the name and an interface object.
	private String targetInterface = "";
    @JsonProperty (value = "trackedIP", required = true)
    @Pattern (regexp = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$", message = "STATIC-ROUTES-INVALID-TRACK-IP")
	private String trackedIp = "";
	// Not serialized; it is used only by isTargetChanged and the copy methods.
	private String protocol = "ipIcmpEcho";

	public KeyEntry()
	{
	}

	public KeyEntry(ConfigObject owner)
	{
		super(owner);
	}

	@Override
	public void generateDelete(Vector list)
	{
		// For example, id 5 gives "no sla monitor 5".
		addLine(list, "no sla monitor " + getSlaId());
	}

	@Override
	public void generateDelta(ConfigObject prev, Vector list)
	{
		// When prev is null, the entry is compared with a fresh default entry that has the same
		// owner, so only non-default settings produce lines. A prev of any other type is rejected
		// with IllegalArgumentException.
		KeyEntry pe = null;
		if (prev != null && !(prev instanceof KeyEntry))
			throw new IllegalArgumentException();
		if (prev != null)
			pe = (KeyEntry)prev;
		else
			pe = new KeyEntry((ConfigObject)getOwner());
		// No lines are added when the id, the target and all timing values match.
		if (equals(pe))
			return;
		String modename = "sla monitor " + getSlaId();
		// An existing monitor is removed first and then rebuilt. This is why the append helpers
		// below reissue every non-default value, not only the values that changed.
		if (prev != null)
			addLine(list, "no " + modename);
		// The mode command is set for the settings lines and is cleared to null before the
		// schedule line.
		setModeCommand(modename);

        addLine(list, "type echo protocol ipIcmpEcho " + getTrackedIp() + " interface " + getTargetInterface());

		appendIntIfChanged(list, getNumPackets(), pe.getNumPackets(), DEFAULT_NUM_PACKETS, "num-packets ");
		appendIntIfChanged(list, getDataSize(), pe.getDataSize(), DEFAULT_DATA_SIZE, "request-data-size ");
		appendLongIfChanged(list, getThreshold(), pe.getThreshold(), DEFAULT_THRESHOLD, "threshold ");

		// Frequency is in seconds and timeout is in milliseconds. Frequency 3 gives 3000, which is
		// below 5000, so timeout is written before frequency. Frequency 60 gives 60000, so
		// frequency comes first.
		if (getFrequency() * 1000 < DEFAULT_TIMEOUT) {
			appendIntIfChanged(list, getTimeout(), pe.getTimeout(), DEFAULT_TIMEOUT, "timeout ");
			appendIntIfChanged(list, getFrequency(), pe.getFrequency(), DEFAULT_FREQUENCY, "frequency ");
		} else {
			appendIntIfChanged(list, getFrequency(), pe.getFrequency(), DEFAULT_FREQUENCY, "frequency ");
			appendIntIfChanged(list, getTimeout(), pe.getTimeout(), DEFAULT_TIMEOUT, "timeout ");
		}

		appendIntIfChanged(list, getTos(), pe.getTos(), DEFAULT_TOS, "tos ");
		setModeCommand(null);
		addLine(list, "sla monitor  schedule " + getSlaId() + " start-time now life forever");
	}

    @Override
	public boolean equals(Object obj)
	{
		// Compares the id, the six timing values and the three target strings; the owner is not
		// compared.
		KeyEntry ke = (KeyEntry)obj;
        if (!isTimingChanged(ke) && getSlaId() == ke.getSlaId() && !isTargetChanged(ke)) {
            return true;
		}
		return false;
	}

	public boolean isTargetChanged(KeyEntry ke)
	{
        if (!getTrackedIp().equals(ke.getTrackedIp()) || !getTargetInterface().equals(ke.getTargetInterface()) || !getProtocol().equals(ke.getProtocol())) {
            return true;
        }
		return false;
	}

	public boolean isTimingChanged(KeyEntry ke)
	{
        if (getFrequency() != ke.getFrequency() || getDataSize() != ke.getDataSize() || getThreshold() != ke.getThreshold() || getTos() != ke.getTos() || getTimeout() != ke.getTimeout()
            || getNumPackets() != ke.getNumPackets()) {
            return true;
        }
		return false;
	}

	public void setFrequency(int val)
	{
		if (frequency != val) {
			frequency = val;
			setModified();
		}
	}

	public void setDataSize(int size)
	{
		if (dataSize != size) {
			dataSize = size;
			setModified();
		}
	}

	public void setThreshold(long val)
	{
		if (threshold != val) {
			threshold = val;
			setModified();
		}
	}

	public void setTimeout(int val)
	{
		if (timeout != val) {
			timeout = val;
			setModified();
		}
	}

	public void setNumPackets(int val)
	{
		if (numPackets != val) {
			numPackets = val;
			setModified();
		}
	}

	public void setSlaId(long id)
	{
		if (slaId != id) {
			slaId = id;
			setModified();
		}
	}

	public void setTos(int val)
	{
		if (tos != val) {
			tos = val;
			setModified();
		}
	}

	public void setTargetInterface(String val)
	{
        // A null stored name always counts as a change.
        if (targetInterface == null || !targetInterface.equals(val)) {
			targetInterface = val;
			setModified();
		}
	}

	public void setTrackedIp(String ip)
	{
        if (!trackedIp.equals(ip)) {
			trackedIp = ip;
			setModified();
		}
	}

	public void setProtocol(String val)
	{
        if (!protocol.equals(val)) {
			protocol = val;
			setModified();
		}
	}

	@Override
	public Object clone()
	{
		// Each setter call marks the clone modified only where its value differs from what
		// super.clone produced.
		KeyEntry ke = (KeyEntry)super.clone();
		ke.setFrequency(getFrequency());
		ke.setDataSize(getDataSize());
		ke.setThreshold(getThreshold());
		ke.setTos(getTos());
		ke.setTimeout(getTimeout());
		ke.setNumPackets(getNumPackets());
		ke.setSlaId(getSlaId());
		ke.setTrackedIp(getTrackedIp());
		ke.setTargetInterface(getTargetInterface());
		ke.setProtocol(getProtocol());
		return ke;
	}

	public void copyFrom(KeyEntry src)
	{
		setFrequency(src.getFrequency());
		setDataSize(src.getDataSize());
		setThreshold(src.getThreshold());
		setTos(src.getTos());
		setTimeout(src.getTimeout());
		setNumPackets(src.getNumPackets());
		setSlaId(src.getSlaId());
		setTrackedIp(src.getTrackedIp());
		setTargetInterface(src.getTargetInterface());
		setProtocol(src.getProtocol());
	}

	// Copies only the six values that isTimingChanged compares. The id, address, interface and
	// protocol stay as they are.
	public void copyTimingFrom(KeyEntry src)
	{
		setFrequency(src.getFrequency());
		setDataSize(src.getDataSize());
		setThreshold(src.getThreshold());
		setTos(src.getTos());
		setTimeout(src.getTimeout());
		setNumPackets(src.getNumPackets());
	}

	public int getFrequency()
	{
		return frequency;
	}

	public int getDataSize()
	{
		return dataSize;
	}

	public long getThreshold()
	{
		return threshold;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public int getNumPackets()
	{
		return numPackets;
	}

	public long getSlaId()
	{
		return slaId;
	}

	public int getTos()
	{
		return tos;
	}

	public String getTargetInterface()
	{
		return targetInterface;
	}

	public String getTrackedIp()
	{
		return trackedIp;
	}

	public String getProtocol()
	{
		return protocol;
	}

	private void appendIntIfChanged(Vector list, int val, int prev, int def, String msg)
	{
        // A line is skipped only when the value equals both the previous value and the default.
        // numPackets 1 with prev 1 adds nothing, but numPackets 3 with prev 3 still adds
        // "num-packets 3".
        if (val != prev || val != def) {
			addLine(list, msg + val);
		}
	}

	private void appendLongIfChanged(Vector list, long val, long prev, int def, String msg)
	{
        // Follows the same rule for long values. The int default widens to long, so threshold 5000
        // and DEFAULT_THRESHOLD 5000 compare equal.
        if (val != prev || val != def) {
			addLine(list, msg + val);
		}
	}

    @JsonProperty ("targetInterface")
    @Codec (kind = ObjectType.INTERFACE)
    public ConfigObject getTargetInterfaceEntry()
    {
        // Looks up the stored name on the current device at each call, so the result depends on
        // which device is current at that moment.
        return MainFrameController.currentDevice().getInterfaceByName(targetInterface);
    }

    // null clears the name to an empty one. Any other value must be a FirewallInterface, and its nameif
    // becomes the stored name.
    @JsonProperty (value = "targetInterface", required = true)
    public void setTargetInterfaceEntry(ConfigObject i)
    {
        if (null == i)
        {
            targetInterface = "";
            return;
        }

        targetInterface = ((FirewallInterface)i).getNameIf();
    }

	// The names PartitionIndex/PartitionSizes use for the same fields (monitored address, target interface, SLA id).
	public String getName() { return getTrackedIp(); }
	public void setName(String ip) { setTrackedIp(ip); }
	public String getDescription() { return getTargetInterface(); }
	public void setDescription(String val) { setTargetInterface(val); }
	public long getId() { return getSlaId(); }
	public void setId(long id) { setSlaId(id); }
}
