package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.NamedValue;

/**
 * The base class for an individual alert group subscription in an ASA device's
 * Call Home configuration. The alert group is the subscription's value and
 * object key.
 * 
 */
public abstract class AlertGroupSubscription extends NamedValue {
	/**
	 * The command used to subscribe to an alert group.
	 */
	public static final String SUBSCRIBE_COMMAND = "subscribe-to-alert-group";

	/**
	 * Stores the alert group as the value, so the value and object key always name the group.
	 */
	AlertGroupSubscription(AlertGroup alertGroupType) {
		super(SUBSCRIBE_COMMAND);
		this.value = alertGroupType;
	}

	/**
	 * Get the value substituted in the command as the alert group's identity.
	 */
	public AlertGroup getAlertGroup() {
		return (AlertGroup) value;
	}

	@Override
	public String getObjectKey() {
		// The key is the lower-case group name, e.g. "syslog".
		return value.toString();
	}

	@Override
	public String describe() {
		return description + ' ' + getAlertGroup().toString();
	}
}
