package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * One "logging recipient-address ADDRESS level LEVEL" entry: an e-mail address that gets syslog
 * messages up to a severity level (an index into LoggingConfig.LEVEL_NAMES). LoggingConfig keeps
 * them keyed by the lower-cased address.
 */
public class LoggingRecipient extends ConfigObject {

    private final String address;

    private int level;

    public LoggingRecipient(String address, int level) {
        this.address = address;
        this.level = level;
    }

    public String getAddress() {
        return address;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        if (this.level != level) {
            this.level = level;
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return address.toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoggingRecipient)) {
            return false;
        }
        LoggingRecipient other = (LoggingRecipient) o;
        return address.equalsIgnoreCase(other.address) && level == other.level;
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    private String command() {
        return "logging recipient-address " + address + " level " + LoggingConfig.LEVEL_NAMES[level].toLowerCase();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
        appendLine(delta, "no " + command());
    }

    /**
     * A new address or a new level writes the entry again; the device replaces the level.
     */
    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
        LoggingRecipient base = (LoggingRecipient) ref;
        if (base == null || base.level != level) {
            appendLine(delta, command());
        }
    }
}
