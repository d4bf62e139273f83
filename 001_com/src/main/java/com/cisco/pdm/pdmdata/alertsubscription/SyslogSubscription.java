package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.Range;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Configuration for a syslog alert group subscription.
 * 
 */
public class SyslogSubscription extends SeveritySubscription {

	/** Minimum allowed syslog message ID. */
	public static final int MIN_MESSAGE_ID = 100000;
	/** Maximum allowed syslog message ID. */
	public static final int MAX_MESSAGE_ID = 999999;

	/** Valid range of allowed syslog message IDs. */
	public static final Range<Integer> MESSAGE_ID_RANGE = new Range<>(
			MIN_MESSAGE_ID, MAX_MESSAGE_ID);

	/**
	 * IDs and ID ranges, in the order they were added.
	 */
	private OrderedSet messageIds;

	/**
	 * Creates a new empty syslog subscription.
	 */
	public SyslogSubscription() {
		super(AlertGroup.SYSLOG);
		// A new subscription has no severity level, so it has no command of its own to delete
		// until one is set.
		severity = null;
		messageIds = new OrderedSet(description + ' '
				+ getAlertGroup().toString() + " message ");
		// The set reports to this subscription; clone() points it at the copy instead.
		messageIds.setOwner(this);
	}

	@Override
	public void setModeCommand(String modeCommand) {
		// The message ID commands are issued in the same mode as the subscription.
		super.setModeCommand(modeCommand);
		messageIds.setModeCommand(modeCommand);
	}

	@Override
	public void setModifiedDeep() {
		super.setModifiedDeep();
		messageIds.setModifiedDeep();
	}

	/**
	 * Add an individual ID to the the subscription.
	 */
	public void addMessageId(int id) {
		messageIds.add(id);
	}

	/**
	 * Add a range of IDs to the subscription.
	 */
	public void addMessageIdRange(int start, int end) {
		Range<Integer> range = new Range<Integer>(start, end);
		messageIds.add(range);
	}

	public Set getMessageIds() {
		// A copy in the same order; changing it does not change the subscription.
		return new LinkedHashSet(messageIds);
	}

	/**
	 * Replaces this syslog subscription's set of message IDs with the
	 * entries of {@code messageIds}.
	 */
	public void setMessageIds(Set messageIds) {
		this.messageIds.replaceItems(messageIds);
	}

	/**
	 * Creates a string recording all message IDs.
	 */
	public static String formatMessageIds(Set messageIds, String placeholder) {
		String recordedMessageIds = LimitedStringSet.join(messageIds,
				placeholder);
		// Count this as unspecified instead of empty.
		if ((recordedMessageIds != null) && recordedMessageIds.length() == 0) {
			recordedMessageIds = null;
		}
		return recordedMessageIds;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SyslogSubscription)) {
			return false;
		}
		SyslogSubscription other = (SyslogSubscription) o;
		// Equal only when the base subscription fields and the message IDs both match.
		return super.equals(other) && messageIds.equals(other.messageIds);
	}

	@Override
	public ConfigObject clone() {
		SyslogSubscription clone = (SyslogSubscription) super.clone();
		// The copy gets its own set, owned by the copy, and does not keep the original's set.
		clone.messageIds = (OrderedSet) messageIds.clone();
		clone.messageIds.setOwner(clone);
		return clone;
	}

	@Override
	public void generateDelete(Vector configuration) {
		// The subscription's own command is removed before the message ID commands.
		generateOwnDelete(configuration);
		messageIds.generateDelete(configuration);
	}

	private void generateOwnDelete(Vector configuration) {
		// Only a subscription with a severity level has a command of its own to delete.
		if (severity != null) {
			super.generateDelete(configuration);
		}
	}

	@Override
	public void generateDelta(ConfigObject prior, Vector configuration) {
		SyslogSubscription other;
		if (prior == null) {
			// With no prior state, the delta is taken against a new subscription without a
			// severity or message IDs.
			other = new SyslogSubscription();
		} else {
			other = (SyslogSubscription) prior;
		}

		// The base command changes only when the base fields differ; the message IDs are compared
		// on their own below.
		if (!super.equals(other)) {
			// Without a severity, only the prior subscription is removed.
			if (severity == null) {
				other.generateOwnDelete(configuration);
			} else {
				super.generateDelta(other, configuration);
			}
		}
		// Runs whether or not the base fields changed.
		messageIds.generateDelta(other.messageIds, configuration);
	}
}
