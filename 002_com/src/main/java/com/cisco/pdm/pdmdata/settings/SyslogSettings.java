/*
 * Holds a container of SyslogServer entries plus three global logging settings: queue size,
 * permit-hostdown and deny-conn-queue-full. The settings are bound to JSON by field, and the queue
 * size is bean-validated to 0..8192. Servers are stored by object key, so add, remove and lookup
 * build a SyslogServer from the same ten arguments and use its key. generateDelta writes the three
 * setting lines before handing the contained servers to the container's own delta. dispatch
 * reports which servers a given reference identity points at.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class SyslogSettings extends ModelContainer implements MessageCodes {
    
    public static final int ENABLED = 0;
    public static final int DISABLED_QUEUE = 1;
    
    public static final int MAX_QUEUE_SIZE = 8192;
    public static final int MIN_QUEUE_ALT = 0;
    public static final int DEFAULT_QUEUE_SIZE = 512;
    
    
    /**
     * Both bound violations use the same message key.
     */
    @JsonProperty("loggingQueue")
    @Min(value = MIN_QUEUE_ALT, message = "SYSLOG-SERVER-SETTINGS-QUEUE-RANGE")
    @Max(value = MAX_QUEUE_SIZE, message = "SYSLOG-SERVER-SETTINGS-QUEUE-RANGE")
    private int loggingQueue = DEFAULT_QUEUE_SIZE;
    
    @JsonProperty("permitHostdown")
    private boolean permitHostdown = false;
    
    @JsonProperty("denyQueueFull")
    private boolean denyQueueFull = false;

    public static final String[] PROTOCOLS = {"UDP", "TCP"};

    public SyslogSettings() {
    }

    public SyslogSettings(AbstractDMObject owner) {
        super(owner);
    }

    /**
     * the permitHostdown to set
     */
    public void setPermitHostdown(boolean permitHostdown) {
        if (this.permitHostdown != permitHostdown) {
            this.permitHostdown = permitHostdown;
            setModified();
        }
    }

    /**
     * @return the permitHostdown
     */
    public boolean isPermitHostdown() {
        return permitHostdown;
    }

    /**
     * the denyQueueFull to set
     */
    public void setDenyQueueFull(boolean denyQueueFull) {
        if (this.denyQueueFull != denyQueueFull) {
            this.denyQueueFull = denyQueueFull;
            setModified();
        }
    }

    /**
     * @return the denyQueueFull
     */
    public boolean isDenyQueueFull() {
        return denyQueueFull;
    }

    /**
     * the loggingQueue to set
     */
    public void setLoggingQueue(int loggingQueue) {
        if (this.loggingQueue != loggingQueue) {
            this.loggingQueue = loggingQueue;
            setModified();
        }
    }

    /**
     * @return the loggingQueue
     */
    public int getLoggingQueue() {
        return loggingQueue;
    }

	// Servers
	public AbstractDMObject addServer (IpAddress ipAddress, String protocol, int port, int tcpTimeout, boolean secured, boolean emblemFormat, String interfaceName, boolean is_signed, boolean developer, String permitIgnore)
	{
	    SyslogServer server = new SyslogServer(ipAddress, protocol, port, tcpTimeout, secured, emblemFormat, interfaceName, is_signed, developer, permitIgnore);
		// addItem's return value goes back to the caller unchanged.
		return addItem (server);
	}
	
	
	public AbstractDMObject addServerEntry (SyslogServer server)
	{
		// Null is rejected here, whereas removeServerEntry silently ignores it.
		if (server == null)
			throw new IllegalArgumentException ();

		return addItem (server);
	}

	public void removeServer (IpAddress ipAddress, String protocol, int port, int tcpTimeout, boolean secured, boolean emblemFormat, String interfaceName, boolean is_signed, boolean developer, String permitIgnore)
	{
		// A temporary entry is built only so that its getObjectKey can locate the stored one.
		SyslogServer server = new SyslogServer (ipAddress, protocol, port, tcpTimeout, secured, emblemFormat, interfaceName, is_signed, developer, permitIgnore);
		removeServerEntry (server);
	}

	public void removeServerEntry (SyslogServer server)
	{
		if (server != null)
			removeKey (server.getObjectKey());		
	}

	public boolean hasServer (IpAddress ipAddress, String protocol, int port, int tcpTimeout, boolean secured, boolean emblemFormat, String interfaceName, boolean is_signed, boolean developer, String permitIgnore)
	{
		SyslogServer server = new SyslogServer (ipAddress, protocol, port, tcpTimeout, secured, emblemFormat, interfaceName, is_signed, developer, permitIgnore);
		return containsKey (server.getObjectKey());
	}
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SyslogSettings)) {
            return false;
        }
        
        SyslogSettings oo = (SyslogSettings)o;
        // Only the three settings are compared; the contained servers are not.
        if (loggingQueue != oo.loggingQueue) {
            return false;
        }
        if (permitHostdown != oo.permitHostdown) {
            return false;
        }
        if (denyQueueFull != oo.denyQueueFull) {
            return false;
        }
        
        return true;
    }

    @Override
    public void generateDelta(AbstractDMObject from, Vector v) {
        // Throws on a null or foreign source, and also when this object is a backup.
        if ((from == null) || !(from instanceof SyslogSettings) || isBackup()) {
            throw new IllegalArgumentException();
        }
        
        SyslogSettings ss = (SyslogSettings)from;
        // The queue size is emitted as a value line and the two booleans as flag lines, in this
        // order and ahead of the server entries.
        addValueDeltaSimple(v, String.valueOf(ss.loggingQueue), String.valueOf(loggingQueue), "logging queue {0}");
        addFlagDeltaSimple(v, ss.permitHostdown, permitHostdown, "logging permit-hostdown");
        addFlagDeltaSimple(v, ss.denyQueueFull, denyQueueFull, "logging deny-conn-queue-full");
        
        super.generateDelta(ss, v);
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        return null;
    }

    public boolean validate(ErrorResponse err, String mode) {
        // err is marked modified before checking, and the result is whatever err.isModified()
        // reports afterwards.
        err.setModified(true);

        // denyQueueFull is refused when the device lacks feature id 53; the message carries a key
        // and a field but no text.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(53) && denyQueueFull) {
            err.addMessage("Error", "SYSLOG-SERVER-SETTINGS-FEATURE-NOT-SUPPORTED", "denyQueueFull", null);
        }

        return err.isModified();
    }

    @Override
    public void dispatch(int type, String key, Vector refs) {
        // Only type 44 is handled. Every contained value is cast to SyslogServer, so another entry
        // type raises ClassCastException. One Assignment is added for each server whose reference
        // identity equals key.
        if (type == 44) {
            Iterator it = values().iterator();
            while (it.hasNext()) {
                SyslogServer ss = (SyslogServer)it.next();
                if (ss.getReferenceIdentity().equals(key)) {
                    refs.add(new Assignment(this, "Syslog Server"));
                }
            }
        }
    }
}
