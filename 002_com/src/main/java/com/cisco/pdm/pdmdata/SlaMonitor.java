/*
 * Holds one SLA monitor: a tracked IPv4 address probed by ICMP echo through a target interface,
 * plus timing and packet parameters, each with a default and bean-validation limits. Setters mark
 * the object modified only on real change, and clone and copyFrom reuse them. generateDelta
 * compares against a baseline, or a default instance for a new SLA. If anything differs, it
 * removes any existing SLA, recreates it under its mode with each changed or non-default
 * parameter, then schedules it. JSON exposure is limited to annotated members, and the target
 * interface maps to and from a device interface by nameif.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.validator.RestProperty;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

/**
 * Maintains parameters for a single SLA
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({"slaId", "trackedIP"})
@RestProperty("slamonitorSettings")
public class SlaMonitor extends AbstractDMObject {
    // Used as the lower bound for slaId, not for frequency.
    public static final int MIN_FREQUENCY_VALUE = 1;
    public static final long MAX_SLA_ID_LONG = 2147483647;		// (2^31)-1
    public static final int MIN_FREQUENCY = 1;
    public static final int MAX_FREQUENCY = 604800;
    public static final int DEFAULT_FREQUENCY = 60;
    public static final int MIN_NUM_PACKETS = 1;
    public static final int MAX_NUM_PACKETS = 100;
    public static final int DEFAULT_NUM_PACKETS = 1;
    public static final int MIN_TOS = 0;
    public static final int MAX_DATA_SIZE = 16384;
    public static final int DEFAULT_DATA_SIZE = 28;
    public static final int MIN_DATA_SIZE = 0;
    // Also the upper bound for thresholdInMilliseconds.
    public static final long MAX_SLA_ID = 2147483647;		// (2^31)-1
    public static final int DEFAULT_THRESHOLD = 5000;
    public static final int MIN_THRESHOLD = 0;
    // 604800000 ms equals MAX_FREQUENCY's 604800 seconds.
    public static final int MAX_TIMEOUT = 604800000;
    public static final int DEFAULT_TIMEOUT = 5000;
    public static final int MIN_TIMEOUT = 0;
    public static final int MAX_TOS =255;
    public static final int DEFAULT_TOS =0;

    // The default -1 lies outside the 1 to 2147483647 range, so an id that was never set fails
    // validation.
    @JsonProperty(value = "slaId", required = true)
    @Min(value = MIN_FREQUENCY_VALUE, message = "STATIC-ROUTES-INVALID-SLA-ID")
    @Max(value = MAX_SLA_ID_LONG, message = "STATIC-ROUTES-INVALID-SLA-ID")
    private long slaId = -1;

    @JsonProperty("frequencyInSeconds")
    @Min(value = MIN_FREQUENCY, message = "STATIC-ROUTES-INVALID-FREQ")
    @Max(value = MAX_FREQUENCY, message = "STATIC-ROUTES-INVALID-FREQ")
    private int frequencyInSeconds = DEFAULT_FREQUENCY;

    @JsonProperty("dataSizeInBytes")
    @Min(value = MIN_DATA_SIZE, message = "STATIC-ROUTES-INVALID-DATA-SIZE")
    @Max(value = MAX_DATA_SIZE, message = "STATIC-ROUTES-INVALID-DATA-SIZE")
    private int dataSizeInBytes = DEFAULT_DATA_SIZE;

    @JsonProperty("thresholdInMilliseconds")
    @Min(value = 0, message = "STATIC-ROUTES-INVALID-THRESHOLD")
    @Max(value = MAX_SLA_ID, message = "STATIC-ROUTES-INVALID-THRESHOLD")
    private long thresholdInMilliseconds = DEFAULT_THRESHOLD;

    @JsonProperty("ToS")
    @Min(value = 0, message = "STATIC-ROUTES-INVALID-TOS")
    @Max(value = MAX_TOS, message = "STATIC-ROUTES-INVALID-TOS")
    private int tos = DEFAULT_TOS;

    @JsonProperty("timeoutInMilliseconds")
    @Min(value = MIN_TIMEOUT, message = "STATIC-ROUTES-INVALID-TIMEOUT")
    @Max(value = MAX_TIMEOUT, message = "STATIC-ROUTES-INVALID-TIMEOUT")
    private int timeoutInMilliseconds= DEFAULT_TIMEOUT;

    @JsonProperty("numPackets")
    @Min(value = MIN_NUM_PACKETS, message = "STATIC-ROUTES-INVALID-NUM-OF-PACKETS")
    @Max(value = MAX_NUM_PACKETS, message = "STATIC-ROUTES-INVALID-NUM-OF-PACKETS")
    private int numPackets = DEFAULT_NUM_PACKETS;

    // Not serialized itself; JSON reaches it through getTargetInterface and setTargetInterface.
    private String targetInterfaceName = "";          // nameif of the target interface

    @JsonProperty(value = "trackedIP", required = true)
    @Pattern(regexp = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$",
            message="STATIC-ROUTES-INVALID-TRACK-IP")
    private String trackedIp = "";

    // Compared in hasDifferentTarget; the type line in generateDelta writes ipIcmpEcho as literal
    // text.
    private String protocol = "ipIcmpEcho";

    /**
     * Constructor.
     */
    public SlaMonitor() {
    }

    /**
     *
     * @param owner    Owning object.
     */
    public SlaMonitor(AbstractDMObject owner) {
        super(owner);
    }

    @Override
    public void generateDelete(Vector commands) {
        addLineDelta(commands, "no sla monitor " + getSlaId());
    }

    /**
     * Produce CLI commands to convert a "starting" setting to "this" setting on a device
     * @param baseline  Parameters to modify.  null == a new SLA.
     * @param commands  Collection of commands to add commands to.
     */
    @Override
    public void generateDelta(AbstractDMObject baseline, Vector commands) {
        // A null baseline is replaced by a default instance with the same owner. The parameter
        // lines then compare against defaults, and no removal line is written.
        SlaMonitor baseElement = null;

        if (baseline != null && !(baseline instanceof SlaMonitor)) {
            throw new IllegalArgumentException();
        }
        if (baseline != null) {
            baseElement = (SlaMonitor) baseline;
        } else {
            baseElement = new SlaMonitor((AbstractDMObject)this.getOwner());
        }

        // If the configurations are the same, then there is no delta.
        if (equals(baseElement)) {
            return;
        }

        String mode = "sla monitor " + getSlaId();
        // After the removal the SLA is rebuilt from scratch. The parameter lines below re-state
        // each value that is changed or not at its default.
        if (baseline != null) {
            // remove the existing SLA
            addLineDelta(commands, "no " + mode);
        }
        // first create it
        setModeCommand(mode);
        addLineDelta(commands, "type echo protocol ipIcmpEcho " + getTrackedIp() + " interface " + getTargetInterfaceName());
        appendIntCommand(commands, getNumPackets(), baseElement.getNumPackets(), DEFAULT_NUM_PACKETS, "num-packets ");
        appendIntCommand(commands, getDataSize(), baseElement.getDataSize(), DEFAULT_DATA_SIZE, "request-data-size ");
        appendLongCommand(commands, getThreshold(), baseElement.getThreshold(), DEFAULT_THRESHOLD, "threshold ");
        // the order of timeout and frequency depends on the frequency compared to the default timeout
        if (getFrequency() * 1000 < DEFAULT_TIMEOUT){
            appendIntCommand(commands, getTimeout(), baseElement.getTimeout(), DEFAULT_TIMEOUT, "timeout ");
            appendIntCommand(commands, getFrequency(), baseElement.getFrequency(), DEFAULT_FREQUENCY, "frequency ");
        } else {
            appendIntCommand(commands, getFrequency(), baseElement.getFrequency(), DEFAULT_FREQUENCY, "frequency ");
            appendIntCommand(commands, getTimeout(), baseElement.getTimeout(), DEFAULT_TIMEOUT, "timeout ");
        }
        appendIntCommand(commands, getTos(), baseElement.getTos(), DEFAULT_TOS, "tos ");

        // Clears the mode so the schedule line is not added under the sla monitor mode.
        setModeCommand(null);
        // now schedule the SLA
        addLineDelta(commands, "sla monitor " + " schedule " + getSlaId() + " start-time now life forever");
    }

    /**
     * Compare objects for CLI differences.
     * @param obj   An object known to be of the same class as this - this doesn't check for that.
     * @return true if the SLA configurations are the same.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument passes the cast but throws NullPointerException in
        // hasDifferentParameters. Equality needs parameters, id and target all to match.
        SlaMonitor other = (SlaMonitor) obj;
        boolean paramsDiffer = hasDifferentParameters(other);

        boolean fail = paramsDiffer || this.getSlaId() != other.getSlaId() || this.hasDifferentTarget(other);

        return !fail;
    }

    public boolean hasDifferentTarget(SlaMonitor other) {
        // The target covers tracked address, target interface name and protocol; any one differing
        // makes the result true.
        boolean fail = !this.getTrackedIp().equals(other.getTrackedIp()) ||
                !equalsNullable(this.getTargetInterfaceName(), other.getTargetInterfaceName()) ||
                !this.getProtocol().equals(other.getProtocol());
        return fail;
    }

    public boolean hasDifferentParameters(SlaMonitor other) {
        // The six probe settings only, not the id or target; copyParametersFrom copies exactly
        // this set.
        boolean fail = this.getFrequency() != other.getFrequency() ||
                this.getDataSize() != other.getDataSize() ||
                this.getThreshold() != other.getThreshold() ||
                this.getTos() != other.getTos() ||
                this.getTimeout() != other.getTimeout() ||
                this.getNumPackets() != other.getNumPackets();
        return fail;
    }

    /**
     * @param frequency Frequency in seconds
     */
    public void setFrequency(int frequency) {
        // Each setter marks the object modified only when the value changes, so copying identical
        // values leaves the modified state untouched.
        if (this.frequencyInSeconds != frequency) {
            this.frequencyInSeconds = frequency;
            setModified();
        }
    }

    /**
     * @param dataSize Size of the data
     */
    public void setDataSize(int dataSize) {
        if (this.dataSizeInBytes != dataSize) {
            this.dataSizeInBytes = dataSize;
            setModified();
        }
    }

    /**
     * @param threshold Size of the threshold
     */
    public void setThreshold(long threshold) {
        if (this.thresholdInMilliseconds != threshold) {
            this.thresholdInMilliseconds = threshold;
            setModified();
        }
    }

    /**
     * @param timeout Size of the timeout
     */
    public void setTimeout(int timeout) {
        if (this.timeoutInMilliseconds != timeout) {
            this.timeoutInMilliseconds = timeout;
            setModified();
        }
    }

    /**
     * @param numPackets Number of packets to be sent
     */
    public void setNumPackets(int numPackets) {
        if (this.numPackets != numPackets) {
            this.numPackets = numPackets;
            setModified();
        }
    }

    /**
     * @param slaId SLA id
     */
    public void setSlaId(long slaId) {
        if (this.slaId != slaId) {
            this.slaId = slaId;
            setModified();
        }
    }

    /**
     * @param tos tos value of the SLA
     */
    public void setTos(int tos) {
        if (this.tos != tos) {
            this.tos = tos;
            setModified();
        }
    }

    /**
     * @param targetInterfaceName SLA target interface
     */
    public void setTargetInterfaceName(String targetInterfaceName) {
        // A null current name always counts as a change and is overwritten, even by null.
        if (this.targetInterfaceName == null || this.targetInterfaceName.equals(targetInterfaceName) != true) {
            this.targetInterfaceName = targetInterfaceName;
            setModified();
        }
    }

    /**
     * @param trackedIp IP of the tracked object (or next hop)
     */
    public void setTrackedIp(String trackedIp) {
        if (this.trackedIp.equals(trackedIp) != true) {
            this.trackedIp = trackedIp;
            setModified();
        }
    }

    /**
     * @param protocol Protocol to use for sending the ping messages
     */
    public void setProtocol(String protocol) {
        if (this.protocol.equals(protocol) != true) {
            this.protocol = protocol;
            setModified();
        }
    }

    @Override
    public Object clone() {
        // Fields are copied through the setters, which call setModified only where the clone's
        // value differs from this object's.
        SlaMonitor cloneEle = (SlaMonitor) super.clone();

        cloneEle.setFrequency(this.getFrequency());
        cloneEle.setDataSize(this.getDataSize());
        cloneEle.setThreshold(this.getThreshold());
        cloneEle.setTos(this.getTos());
        cloneEle.setTimeout(this.getTimeout());
        cloneEle.setNumPackets(this.getNumPackets());
        cloneEle.setSlaId(this.getSlaId());
        cloneEle.setTrackedIp(this.getTrackedIp());
        cloneEle.setTargetInterfaceName(this.getTargetInterfaceName());
        cloneEle.setProtocol(this.getProtocol());

        return cloneEle;
    }

    /**
     * Copies all values from objects
     * @param otherEle SlaMonitor to copy parameters from.
     */
    public void copyFrom(SlaMonitor otherEle) {
        // All ten fields are copied here; copyParametersFrom keeps the id, tracked address, target
        // and protocol.
        this.setFrequency(otherEle.getFrequency());
        this.setDataSize(otherEle.getDataSize());
        this.setThreshold(otherEle.getThreshold());
        this.setTos(otherEle.getTos());
        this.setTimeout(otherEle.getTimeout());
        this.setNumPackets(otherEle.getNumPackets());
        this.setSlaId(otherEle.getSlaId());
        this.setTrackedIp(otherEle.getTrackedIp());
        this.setTargetInterfaceName(otherEle.getTargetInterfaceName());
        this.setProtocol(otherEle.getProtocol());
    }

    public void copyParametersFrom(SlaMonitor otherEle) {
        this.setFrequency(otherEle.getFrequency());
        this.setDataSize(otherEle.getDataSize());
        this.setThreshold(otherEle.getThreshold());
        this.setTos(otherEle.getTos());
        this.setTimeout(otherEle.getTimeout());
        this.setNumPackets(otherEle.getNumPackets());
    }

    /**
     * @return SLA frequency
     */
    public int getFrequency() {
        return frequencyInSeconds;
    }

    /**
     * @return SLA data size
     */
    public int getDataSize() {
        return dataSizeInBytes;
    }

    /**
     * @return SLA threshold size
     */
    public long getThreshold() {
        return thresholdInMilliseconds;
    }

    /**
     * @return SLA timeout
     */
    public int getTimeout() {
        return timeoutInMilliseconds;
    }

    /**
     * @return SLA number of packets
     */
    public int getNumPackets() {
        return numPackets;
    }

    /**
     * @return SLA Id
     */
    public long getSlaId() {
        return slaId;
    }

    /**
     * @return SLA tos value
     */
    public int getTos() {
        return tos;
    }

    /**
     * @return SLA target interface name
     */
    public String getTargetInterfaceName() {
        return targetInterfaceName;
    }

    /**
     * @return SLA tracked Ip
     */
    public String getTrackedIp() {
        return trackedIp;
    }

    /**
     * @return SLA protocol
     */
    public String getProtocol() {
        return protocol;
    }

    private void appendIntCommand(Vector commands, int newValue, int oldValue, int defaultValue, String text) {
        // A line is written unless the new value equals both the old and the default. With default
        // 1: new 1 and old 1 writes nothing; new 1 and old 3 writes "num-packets 1"; new 5 and old
        // 5 still writes "num-packets 5" because 5 is not the default.
        if (newValue != oldValue || newValue != defaultValue) {
            addLineDelta(commands, text + newValue);
        }
    }

    // Same rule for long values such as the threshold; the int default widens for the comparison.
    private void appendLongCommand(Vector commands, long newValue, long oldValue, int defaultValue, String text) {
        if (newValue != oldValue || newValue != defaultValue) {
            addLineDelta(commands, text + newValue);
        }
    }

    @JsonProperty("targetInterface")
    @ConfigAttribute(
            kind = ObjectKind.INTERFACE
    )
    public AbstractDMObject getTargetInterface() {
        // Resolves the stored nameif to the current device's interface object for JSON output.
        AbstractDMObject tIntf = AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(targetInterfaceName);
        return tIntf;
    }

    @JsonProperty(value="targetInterface", required = true)
    public void setTargetInterface(AbstractDMObject dev) {
        // A null interface clears the name. Any other argument must be a FirewallInterface, or the
        // cast throws ClassCastException.
        if (null == dev) {
            targetInterfaceName = null;
            return;
        }

        targetInterfaceName = ((FirewallInterface)dev).getNameIf();
    }

}
