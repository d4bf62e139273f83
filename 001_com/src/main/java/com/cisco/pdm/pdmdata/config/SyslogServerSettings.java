/*
 * Keeps the global syslog options (queue size, permit-hostdown, deny-conn-queue-full) together
 * with a keyed collection of SyslogServer entries. The field-based add, remove and lookup calls
 * build a SyslogServer and then go through addEntry or its object key, so calls with the same
 * fields address the same entry. Setters mark the object modified only on a real change.
 * generateDelta writes the three global lines before handing the server entries to the
 * collection's own delta. validateSettings checks the deny-queue-full flag against the current
 * device's feature support and records the result in the ErrorResponse it is given.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class SyslogServerSettings extends KeyedCollection {
    /**
     * The protocol codes are indexes into PROTOCOLS: 0 is "UDP" and 1 is "TCP".
     */
    public static final int PROTOCOL_UDP = 0;
    public static final int PROTOCOL_TCP = 1;
    public static final int MAX_QUEUE_SIZE = 8192;
    public static final int MIN_QUEUE_SIZE = 0;
    public static final int DEFAULT_QUEUE_SIZE = 512;

    /**
     * Bound as "loggingQueue" in JSON, and kept within 0 to 8192 by bean validation, with both
     * bounds reporting the same message key.
     */
    @JsonProperty("loggingQueue")
    @Min(value = MIN_QUEUE_SIZE, message= "SYSLOG-SERVER-SETTINGS-QUEUE-RANGE")
    @Max(value = MAX_QUEUE_SIZE, message= "SYSLOG-SERVER-SETTINGS-QUEUE-RANGE")
    private int queueSize;

    @JsonProperty("permitHostdown")
    private boolean permitHostdown;

    @JsonProperty("denyQueueFull")
    private boolean denyQueueFull;

    public static final String[] PROTOCOLS = { "UDP", "TCP" };

    public SyslogServerSettings() {
        super();
        // Both constructors start with a queue size of 512 and both flags off.
        queueSize = DEFAULT_QUEUE_SIZE;
        permitHostdown = false;
        denyQueueFull = false;
    }

    public SyslogServerSettings(ConfigObject owner) {
        super(owner);
        queueSize = DEFAULT_QUEUE_SIZE;
        permitHostdown = false;
        denyQueueFull = false;
    }

    public void setPermitHostdown(boolean permitHostdown) {
        if (this.permitHostdown != permitHostdown) {
            this.permitHostdown = permitHostdown;
            this.setModified();
        }
    }

    public boolean isPermitHostdown() {
        return this.permitHostdown;
    }

    public void setDenyQueueFull(boolean denyQueueFull) {
        if (this.denyQueueFull != denyQueueFull) {
            this.denyQueueFull = denyQueueFull;
            this.setModified();
        }
    }

    public boolean isDenyQueueFull() {
        return this.denyQueueFull;
    }

    public void setQueueSize(int queueSize) {
        if (this.queueSize != queueSize) {
            this.queueSize = queueSize;
            this.setModified();
        }
    }

    public int getQueueSize() {
        return this.queueSize;
    }

    public ConfigObject addSyslogServer(IpAddress address, String fqdn, int protocol, int port, boolean logAccounting,
                                        boolean securePlaintext) {
        return this.addEntry(new SyslogServer(address, fqdn, protocol, port, logAccounting, securePlaintext));
    }

    public ConfigObject addServer(SyslogServer server) {
        if (server == null) {
            // A null server is rejected here, while removeServer ignores null.
            throw new IllegalArgumentException();
        } else {
            return this.addEntry(server);
        }
    }

    public void removeSyslogServer(IpAddress address, String fqdn, int protocol, int port, boolean logAccounting,
                                   boolean securePlaintext) {
        this.removeServer(new SyslogServer(address, fqdn, protocol, port, logAccounting, securePlaintext));
    }

    public void removeServer(SyslogServer server) {
        if (server != null) {
            // Removal goes by the server's object key, not by the object itself.
            this.removeEntry(server.getObjectKey());
        }
    }

    public boolean hasSyslogServer(IpAddress address, String fqdn, int protocol, int port, boolean logAccounting,
                                   boolean securePlaintext) {
        // The lookup tests only whether the built server's object key is present.
        return this.containsKey(new SyslogServer(address, fqdn, protocol, port, logAccounting, securePlaintext)
            .getObjectKey());
    }

    /**
     * Equality compares only the three global settings; the server entries are not part of it.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof SyslogServerSettings) {
            SyslogServerSettings tmp = (SyslogServerSettings)o;
            if (this.queueSize != tmp.queueSize) {
                return false;
            } else if (this.permitHostdown != tmp.permitHostdown) {
                return false;
            } else {
                return this.denyQueueFull == tmp.denyQueueFull;
            }
        } else {
            return false;
        }
    }

    public void generateDelta(ConfigObject oldObject, Vector buf) {
        // An old object of this type is required and the object must not be a backup; anything
        // else, including a null old object, throws.
        if (oldObject != null && oldObject instanceof SyslogServerSettings && !this.isBackup()) {
            SyslogServerSettings oldSettings = (SyslogServerSettings)oldObject;
            // The queue size is compared as decimal strings, and the two flags are handled as
            // on/off commands.
            this.addStringDeltaSimple(buf, String.valueOf(oldSettings.queueSize), String.valueOf(this.queueSize),
                "logging queue {0}");
            this.addFlagDelta(buf, oldSettings.permitHostdown, this.permitHostdown, "logging permit-hostdown");
            this.addFlagDelta(buf, oldSettings.denyQueueFull, this.denyQueueFull, "logging deny-conn-queue-full");
            super.generateDelta(oldObject, buf);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String getDMObjectKeyForRestApi() {
        // Gives no key for the REST API.
        return null;
    }
    
    public boolean validateSettings(ErrorResponse errorResponse, String configHistoryUuid) {
    	
    	// The shared response is switched into validating mode before any check runs.
    	errorResponse.setValidating(true);
    	   	
    	// The only rule checked here: deny-queue-full turned on, on a device without feature 53,
    	// adds an error against the "denyQueueFull" field.
    	if((!MainFrameController.currentDevice().isFeatureSupported(53) && denyQueueFull)) {
    		errorResponse.addErrorEntry("Error", "SYSLOG-SERVER-SETTINGS-FEATURE-NOT-SUPPORTED", "denyQueueFull", null);
    	}
    	
    	return errorResponse.isValid();
    }
}
