/*
 * Holds the EIGRP settings of one interface, keyed by interface name: AS number, delay, bandwidth
 * percent, hello interval, hold time, next-hop-self, split horizon and MD5 authentication data.
 * Most setters mark the object modified only when the value really changes. generateDelta compares
 * these settings with an earlier copy, or with a fresh default object when there is none, and
 * appends interface-mode commands to the target list. The static parse helpers check text input
 * against each setting's bounds through validateMinMaxValue.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class EigrpInterface extends ConfigObject {


    public static int ACTION_ADD = 1;
    public static int ACTION_DELETE = 2;
    public static int ACTION_MODIFY = 3;
    /**
     * The shifts give 4 and 16, each a single bit, whereas ADD, DELETE and MODIFY are 1, 2 and 3,
     * so MODIFY shares bits with ADD and DELETE.
     */
    public static int ACTION_DISPLAY = 1 << 2;
    public static int FLAG_16 = 1 << 4;

    public static int ACTION_NONE = 0;
    public static int MAX_BYTE_VALUE = 255;
    
    private String interfaceName = null;
    /**
     * Stays 0 until set, and is written into every eigrp command that generateDelta builds.
     */
    private int asNumber = 0;

    // authentication
    public static final int UNSET = -1;
    public static final int DEFAULT_AUTH_TYPE = 1;
    /**
     * Starts at UNSET (-1), so getAuthAlgorithm returns an empty string until the type is set to
     * AUTH_TYPE_MD5 (1).
     */
    public int authType = UNSET;
    public static final int AUTH_TYPE_MD5 = 1;
    public static final int MAX_KEY_ID = 255;
    public static final int MIN_KEY_ID = 1;
    public static final String EMPTY = "";
    String keyChain = EMPTY;
    private int keyStartSeq = 0;
    /**
     * Starts at UNSET; getKeyIdValue reports this state as 1.
     */
    int keyId = UNSET;
    /**
     * generateDelta compares this flag on both objects to decide which authentication lines to
     * emit.
     */
    public boolean authEnabled = false;
    public static final String MD5_ALGORITHM = "md5";

    // delay
    public static final int MIN_DELAY = 1;
    /**
     * (255 << 16) | (255 << 8) | 255 is 0xFFFFFF, which is 16777215, the largest three-byte value.
     */
    public static final int MAX_DELAY = (MAX_BYTE_VALUE << 16) | (MAX_BYTE_VALUE << 8) | MAX_BYTE_VALUE;
    /**
     * A value of 0 means no delay is configured, and generateDelta then passes an empty string for
     * it.
     */
    private int delay = 0;

    // bandwidth percent
    public static final int MIN_BANDWIDTH_PERCENT = 1;
    public static final int MAX_BANDWIDTH_PERCENT = 100;
    /**
     * A fresh default object also has 50, so a null comparison object yields the same bandwidth
     * value unless this one was changed.
     */
    private int bandwidthPercent = 50;

    // hello-interval
    public static final int MIN_HELLO_INTERVAL = 1;
    public static final int MAX_HELLO_INTERVAL = 65535; // 0xFF FF
    private int helloInterval = 0;

    // hold time
    public static final int MIN_HOLD_TIME = 1;
    public static final int MAX_HOLD_TIME = 65535; // unsigned 2 byte number
    private int holdTime = 0;

    // next hop
    private boolean nextHopSelf = false;

    /**
     * Starts true, so a fresh comparison object treats split horizon as already on.
     */
    private boolean splitHorizon = true;

    public EigrpInterface(String interfaceName) {
        this.interfaceName = interfaceName;
    };

    public String getObjectKey() {
        return interfaceName;
    }

    // Look up this interface in the enclosing firewall
    public FirewallInterface getFirewallInterface()
    {
        // Resolves the interface through the enclosing firewall by this object's key, which is the
        // interface name.
        return getFirewall().getInterface( getObjectKey() );
    }

    public String getAuthAlgorithm() {
        if(getAuthType() == AUTH_TYPE_MD5) {
            return MD5_ALGORITHM;
        } else {
            return "";
        }
    }

    /**
     * Like most setters here, this calls setModified only when the new value differs, so setting
     * the same value again leaves the modified state alone.
     */
    public void setKeyId(int value) {
        if(value != keyId) {
            keyId = value;
            setModified();
        }
    }

    public long getKeyIdValue() {
        // Maps UNSET to 1 and widens any other id unchanged, so -1 gives 1 and 7 gives 7.
        return (-1 == keyId)?1:(long)keyId;
    }

    public void setKeyChain(String value) {
        // Null is rejected, so through this setter keyChain is never null.
        if(value == null)
            throw new IllegalArgumentException();
        if(!value.equals(keyChain)) {
            keyChain = value;
            setModified();
        }
    }

    public String getKeyChain() {
        return (null == keyChain)?EMPTY
                                 :keyChain;
    }

    public int getKeyStartSeq() {
        return keyStartSeq;
    }

    public void setKeyStartSeq(int value)
    {
        if(keyStartSeq != value) {
            keyStartSeq = value;
            setModified();
        }
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(boolean value) {
        authEnabled = value;
    }

    public void setAuthType(int value) {
        if(value != authType ) {
            authType = value;
            setModified();
        }
    }

    public void setDelay(int value) {
        if(value != delay) {
            delay = value;
            setModified();
        }
    }

    public void setAsNumber(int value) {
        if(value != asNumber) {
            asNumber = value;
            setModified();
        }
    }

    public void setBandwidthPercent(int value) {
        if(value != bandwidthPercent ) {
            bandwidthPercent = value;
            setModified();
        }
    }

    public void setHelloInterval(int value) {
        if(value != helloInterval) {
            helloInterval = value;
            setModified();
        }
    }

    public void setHoldTime(int value) {
        if(value != holdTime) {
            holdTime = value;
            setModified();
        }
    }

    public void setNextHopSelf(boolean value) {
        if(value != nextHopSelf) {
            nextHopSelf = value;
            setModified();
        }
    }

    public void setSplitHorizon(boolean value) {
        if(value != splitHorizon) {
            splitHorizon = value;
            setModified();
        }
    }

    public int getAuthType() {
        return authType;
    }

    public int getDelay() {
        return delay;
    }

    public int getAsNumber() {
        return asNumber;
    }

    public int getBandwidthPercent() {
        return bandwidthPercent;
    }

    public int getHelloInterval() {
        return helloInterval;
    }

    public int getHoldTime() {
        return holdTime;
    }

    public boolean isNextHopSelf() {
        return nextHopSelf;
    }

    public boolean isSplitHorizon() {
        return splitHorizon;
    }

    /**
     * Compares every numeric and flag setting and the interface key, then authentication: if both
     * are disabled they match whatever their key data; if only one is enabled they differ; if both
     * are enabled, key chain, start sequence and key id must all match.
     */
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof EigrpInterface))
            return false;

        EigrpInterface o1 = (EigrpInterface) o;
        if(o1.delay != this.delay)
            return false;
        if(o1.asNumber != this.asNumber)
            return false;
        if(o1.bandwidthPercent != this.bandwidthPercent)
            return false;
        if(o1.helloInterval != this.helloInterval)
            return false;
        if(o1.holdTime != this.holdTime)
            return false;
        if(o1.nextHopSelf != this.nextHopSelf)
            return false;
        if(o1.splitHorizon != this.splitHorizon)
            return false;
        if(o1.authType != this.authType)
            return false;
        // Despite its name, authEquals holds the interface-key comparison.
        boolean authEquals = getObjectKey().equals(o1.getObjectKey());
        boolean saEquals = false;
        if(!this.authEnabled && !o1.authEnabled) {
            saEquals = true;
        } else if(this.authEnabled^o1.authEnabled) {
            saEquals = false;
        } else if(this.authEnabled && o1.authEnabled) {
            saEquals  = (this.keyChain.equals(o1.keyChain) &&
                         this.keyStartSeq == o1.keyStartSeq &&
                         this.keyId == o1.keyId);
        }

        return authEquals && saEquals;
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Produces no commands when this interface entry is deleted.
     */
    public void generateDelete(Vector<ConfigSetting> target) {}
    
    public void generateDelta(ConfigObject before, Vector<ConfigSetting> target) {
        if(before != null && !(before instanceof EigrpInterface))
            throw new IllegalArgumentException();
        // With no earlier copy, a default object with the same name stands in, so every setting
        // that differs from the defaults shows up as a change.
        EigrpInterface o1 = (EigrpInterface)before;
        if(o1 == null) {
            o1 = new EigrpInterface(interfaceName);
        }
        // Scopes the commands that follow to this interface's configuration mode.
        setModeCommand("interface " + interfaceName);
        String nowString = "";
        // A zero delay is passed as an empty string, while a delay of 100 is passed as " 100".
        if(delay != 0) {
            nowString = " " + delay;
        }
        String beforeString = "";
        if(o1.delay != 0) {
            beforeString = " " + o1.delay;
        }
        addStringDeltaPlain(target, beforeString, nowString,
                "delay {0}", "no delay");
        // Enabled before and disabled now emits the two removal lines; disabled before and enabled
        // now emits the mode line and then the key line; enabled on both sides emits only a key
        // line, and only when the chain or key id changed.
        if(o1.authEnabled && !authEnabled) {
            addLine(target, "no authentication mode eigrp " + this.asNumber + " " + MD5_ALGORITHM);
            addLine(target, "no authentication key eigrp " + this.asNumber);
        } else if(authEnabled && !o1.authEnabled) {
            String authInfo = "";
            String key = asNumber + " " + MD5_ALGORITHM;
            addLine(target, "authentication mode eigrp " + key);
            if(keyChain != null) { 
                // With AS 100, chain "k" and key id 5, this gives "100 k key-id 5"; a start
                // sequence of 3 gives "100 3 k key-id 5". An empty chain still produces the line
                // here.
                key = asNumber + " " + ((keyStartSeq > 0)?keyStartSeq + " ":"") + keyChain + " key-id " + keyId;
                addLine(target, "authentication key eigrp " + key);
            }

        } else if(o1.authEnabled && authEnabled) {
            // A change of start sequence alone does not trigger a new key line, and an empty chain
            // suppresses it.
            if(!getKeyChain().equals(o1.getKeyChain()) || keyId != o1.keyId) {
                String key = "";
                if(null != keyChain && keyChain.length() > 0) {
                    key = asNumber + " " + ((keyStartSeq > 0)?keyStartSeq + " ":"") + keyChain + " key-id " + keyId;
                    addLine(target, "authentication key eigrp " + key);
                }

            }
        }

        // Both strings carry the current AS number, so with AS 100 the comparison is, for example,
        // "100 50" against "100 75".
        addStringDeltaPlain(target, asNumber + " " + o1.bandwidthPercent, asNumber + " " + bandwidthPercent,
               "bandwidth-percent eigrp {0}", "no bandwidth-percent eigrp");
        nowString = "";
        // As with delay, a zero hello interval or hold time becomes an empty string rather than
        // "AS 0".
        if(0 != helloInterval) {
            nowString = asNumber + " " + helloInterval; 
        }
        beforeString = "";
        if(0 != o1.helloInterval) {
            beforeString = asNumber + " " + o1.helloInterval;
        }
        addStringDeltaPlain(target, beforeString, nowString,
                "hello-interval eigrp {0}", "no hello-interval eigrp {0}");
        nowString = "";
        if(0 != holdTime) {
            nowString = asNumber + " " + holdTime;
        }
        beforeString = "";
        if(0 != o1.holdTime) {
            beforeString = asNumber + " " + o1.holdTime;
        }
        addStringDeltaPlain(target, beforeString, nowString,
                "hold-time eigrp {0}", "no hold-time eigrp {0}");
        // Each flag is compared between the earlier and current object, and the command text
        // carries the AS number.
        addFlagDelta(target,o1.nextHopSelf, nextHopSelf, "next-hop-self eigrp " + asNumber);
        addFlagDelta(target,o1.splitHorizon, splitHorizon, "split-horizon eigrp " + asNumber);
    }


    /**
     * Returns whatever validateMinMaxValue gives for the bounds; for delay these are 1 to
     * 16777215.
     */
    public static int parseDelay(String value)
    {
        return validateMinMaxValue(value, MIN_DELAY, MAX_DELAY);
    }

    public static int parseBandwidthPercent(String value)
    {
        return validateMinMaxValue(value, MIN_BANDWIDTH_PERCENT, MAX_BANDWIDTH_PERCENT);
    }

    public static int parseHelloInterval(String value)
    {
        return validateMinMaxValue(value, MIN_HELLO_INTERVAL, MAX_HELLO_INTERVAL);
    }

    public static int parseHoldTime(String value)
    {
        return validateMinMaxValue(value, MIN_HOLD_TIME, MAX_HOLD_TIME);
    }
    
}
