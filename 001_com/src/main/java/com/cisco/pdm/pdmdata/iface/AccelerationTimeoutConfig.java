/*
 * Holds the idle timeout for service acceleration and turns it into device command lines.
 * generateDelta compares the timeout against the previous object. With no previous object it sends
 * the timeout command. When the two objects differ, it either removes the old setting or sends the
 * new value. Both setters mark the object modified only when the value actually changes.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AccelerationTimeoutConfig extends ConfigObject{
	private boolean explicitTimeout = false;
	public static final String DEFAULT_TIMEOUT_LABEL = "Default (0:04:00)";
	public static final String DEFAULT_TIMEOUT = "0:04:00";
	public static final String MAX_TIMEOUT = "24:00:00";
    /**
     * The initial value is DEFAULT_TIMEOUT, a time value usable in the device command.
     */
    private String idleTimeout = DEFAULT_TIMEOUT;
    
    public AccelerationTimeoutConfig(ConfigObject owner) {
    	super(owner);
    }
    
    @Override
    public boolean equals(Object o) {
    	if(o == null || !(o instanceof AccelerationTimeoutConfig)) {
    		return false;
    	}
    	
    	AccelerationTimeoutConfig other = (AccelerationTimeoutConfig)o;
    	return super.equals(o) && this.idleTimeout.equals(other.idleTimeout) && 
    			this.explicitTimeout == other.explicitTimeout;
    }

	@Override
	public void generateDelete(Vector vector) {
		// The "no" form repeats this object's own value, so generateDelta calls it on the old
		// object to remove the value that is actually configured.
		appendLine(vector, "no " + this.buildTimeoutCommand());
		
	}

	@Override
	public void generateDelta(ConfigObject config, Vector out) {
		
		// Null is allowed and means nothing was configured before; any other type is rejected
		// before the cast below.
		if(config != null && !(config instanceof AccelerationTimeoutConfig)) {
			throw new IllegalArgumentException();
		}
		
		if(config == null) {
			appendLine(out, this.buildTimeoutCommand());
		}else {
			if(!this.equals(config)) {
				// Example: old "0:10:00", new "0:04:00" and not explicit gives "no
				// service-acceleration timeout idle 0:10:00"; if explicit, "service-acceleration
				// timeout idle 0:04:00" is sent instead.
				if((this.idleTimeout.equals(((AccelerationTimeoutConfig)config).getIdleTimeout()) ||
						this.idleTimeout.equals(DEFAULT_TIMEOUT)) && !this.explicitTimeout) {
					//new value equals the old one or is the default, and was not set explicitly - delete
					config.generateDelete(out);
				}else {
					//otherwise emit the new value
					appendLine(out, this.buildTimeoutCommand());
				}
			}
		}
		
	}
	
	private String buildTimeoutCommand() {
		return "service-acceleration timeout idle " + this.idleTimeout;
	}

	public String getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(String idleTimeout) {
		if(!this.idleTimeout.equals(idleTimeout)) {
			this.idleTimeout = idleTimeout;
			setModified();
		}
	}

	public boolean isExplicitTimeout() {
		return explicitTimeout;
	}

	public void setExplicitTimeout(boolean explicitTimeout) {
		if(this.explicitTimeout != explicitTimeout) {
			this.explicitTimeout = explicitTimeout;
			setModified();
		}
	}
	
}
