/*
 * Holds the IPS mode (inline or promiscuous), the fail action (fail-open or fail-close) and a
 * sensor name, and validates the mode values in the constructor and the setters. toCommand and
 * getDisplay both leave out the sensor when it has the default name. The setters mark the object
 * modified only when a value really changes.
 */
package com.cisco.pdm.pdmdata.policy;

public class IpsSettings extends ConfigObject {

	/**
	 * The constructor and setAction accept only INLINE or PROMISCUOUS, and the fail-action paths
	 * accept only FAIL_OPEN or FAIL_CLOSE, so both kinds of check reject ACTION_OTHER.
	 */
	public static int
	INLINE = 1,
	PROMISCUOUS = 2,
	FAIL_OPEN = 3,
	FAIL_CLOSE = 4,
    ACTION_OTHER = 5;

	public static String DEFAULT_SENSOR_NAME = "Default Sensor";
	
	int action = PROMISCUOUS;
	int failAction =  FAIL_OPEN;
	public String sensorName = DEFAULT_SENSOR_NAME;

	public IpsSettings(int action, int failAction, String sensorName) {
		if (!(action == INLINE || action == PROMISCUOUS))
			throw new IllegalArgumentException("The action for IDS should be either inline or promiscuous");
		if (!(failAction == FAIL_OPEN || failAction == FAIL_CLOSE))
			throw new IllegalArgumentException("The fail action for IDS should be either fail-open or fail-close");
		this.action = action;
		this.failAction = failAction;
		// A null name keeps DEFAULT_SENSOR_NAME, so construction never stores null.
		if (sensorName != null) {
			this.sensorName = sensorName;
		}
	}
	
	public void setAction(int action) { 
		if (!(action == INLINE || action == PROMISCUOUS))
			throw new IllegalArgumentException("The action for IDS should be either inline or promiscuous");
		if (this.action != action) {
			this.action = action;
			setModified();
		}
	}
	
	public int getAction() {
		return action;
	}
	
	public String getSensorName() {
		return sensorName;
	}
	
	public void setSensorName(String  sensorName) {
		// A null name maps back to the default name before the comparison, so clearing the sensor
		// restores DEFAULT_SENSOR_NAME.
		if (sensorName == null)
			sensorName = DEFAULT_SENSOR_NAME;
		if (!this.sensorName.equals(sensorName)) {
			this.sensorName = sensorName;
			setModified();
		}
	}
		
	public void setFailAction(int action) { 
		if (!(action == FAIL_OPEN || action == FAIL_CLOSE))
			throw new IllegalArgumentException("The fail action for IDS should be either fail-open or fail-close");
		if (this.failAction != action) {
			this.failAction = action;
			setModified();
		}
	}
	
	public int getFailAction() {
		return failAction;
	}
	
	@Override
	public String toCommand() {
		// E.g. INLINE, FAIL_CLOSE and sensor "s1" give "ips inline fail-close sensor s1"; with the
		// default sensor the sensor part is left off.
		return "ips " +
		(action == INLINE ? "inline" : "promiscuous") +
		(failAction == FAIL_OPEN ? " fail-open" : " fail-close") +
		(!sensorName.equals(DEFAULT_SENSOR_NAME) ? " sensor " + sensorName : "");

	}

	@Override
	public String getDisplay() {
		// Same shape as toCommand but with readable words, e.g. "ips promiscuous, permit traffic".
		return "ips " +
		(action == INLINE ? "inline" : "promiscuous") +
		(failAction == FAIL_OPEN ? ", permit traffic" : ", close traffic") + 
		(!sensorName.equals(DEFAULT_SENSOR_NAME) ? ", sensor " + sensorName : "");
	}

	/**
	 * Returns the key value used for container comparisons.
	 *
	 * @return String returns an "ids" as the key name for this object.
	 */
	@Override
	public String getObjectKey() {
		// Every instance returns the same key, "ids".
		return getKeyName();
	}

	public static String getKeyName() {
		return "ids";
	}

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IpsSettings)) {
            return false;
        }
        final IpsSettings other = (IpsSettings) obj;
        // Compares only action, fail action and sensor name; super.equals is not consulted.
        return action == other.action && failAction == other.failAction &&
            sensorName.equals(other.getSensorName());
    }
}
