/*
 * Holds the state shared by the IP audit policy resources: a one-byte type code and three action
 * switches (alarm, drop and reset) that mirror the action bit mask of a stored audit record.
 * fromRecord unpacks a record's mask into the booleans, and toFlags packs them back, so a read
 * followed by a write returns the same mask. Through JSON the type arrives as a name, and
 * setTypeName derives the code from it. getTypeLabel turns the code back into "Attack" or "Info".
 * Delete and delta generation add no settings.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * The base class for the IP audit policy resource types
 */

public abstract class AbstractPolicy extends ConfigObject {

    /**
     * Returns null for a null record. Otherwise it fills this object in place and returns it, so a
     * caller can chain the call onto a new instance. For example, an actions value of 5 (binary
     * 101) gives alarm true, drop false and reset true.
     */
    public AbstractPolicy fromRecord(IpAuditConfig.AuditAction record) {
        if (record == null)
            return null;

        // action bits: 1 = alarm, 2 = drop, 4 = reset
        typeCode = record.getType();
        alarmEnabled = (record.getActions() & 1) == 1;
        dropEnabled = (record.getActions() & 2) == 2;
        resetEnabled = (record.getActions() & 4) == 4;

        return this;
    }

    public byte getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(byte typeCode) {
        this.typeCode = typeCode;
    }

    @JsonProperty(value = "type", required = true)
    public void setTypeName(String typeName) {
        this.typeName = typeName;
        // Any name other than "attack", in any case and including null, maps to code 0. This
        // setter rejects nothing, so callers that need strict input check the name before calling
        // it.
        this.typeCode = "attack".equalsIgnoreCase(typeName) ? (byte) 1 : (byte) 0;
    }

    public String getTypeName() {
        return typeName;
    }

    @JsonProperty(value = "type", required = true)
    protected String getTypeLabel() {
        // Every code other than 1 is labelled Info, so the label is never null, even when no type
        // was set.
        return typeCode == 1 ? "Attack" : "Info";
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarm) {
        this.alarmEnabled = alarm;
    }

    public boolean isDropEnabled() {
        return dropEnabled;
    }

    public void setDropEnabled(boolean drop) {
        this.dropEnabled = drop;
    }

    public boolean isResetEnabled() {
        return resetEnabled;
    }

    public void setResetEnabled(boolean reset) {
        this.resetEnabled = reset;
    }

    /**
     * Inverse of fromRecord: with alarm and reset on and drop off, the result is 1 | 4 = 5.
     */
    public byte toFlags() {
        byte actions = 0;
        actions |= isAlarmEnabled() ? 1 : 0;
        actions |= isDropEnabled() ? 2 : 0;
        actions |= isResetEnabled() ? 4 : 0;

        return actions;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cings) {
    }

    @Override
    public void generateDelta(ConfigObject compareTo, Vector<ConfigSetting> cings) {
    }

    private String typeName = null;
    private byte typeCode;
    @JsonProperty(value = "alarm", required = true)
    private boolean alarmEnabled;

    @JsonProperty(value = "drop", required = true)
    private boolean dropEnabled;

    @JsonProperty(value = "reset", required = true)
    private boolean resetEnabled;

    public final static String infoTypeName = "info";
    public final static String attackTypeName = "attack";
}
