/*
 * Builds the message panel shown before configuration is sent to a failover unit, and returns the
 * user's choice from the confirm dialog that show opens. The failover state bits choose between a
 * "suppressed" warning (the Secondary would not forward configuration) and a "bundling" notice (a
 * sync was in progress at a given time), or neither. The constructor stamps the sync time and
 * builds the text. When the panel is first shown inside a ConfirmDialog it registers itself as a
 * Probe, so each SYNC_EVENT rebuilds the text from the main window's current failover state until
 * show removes the probe in its finally block.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This is a dialog that shows the status of the failover state of this firewall
 * and if any command delivery was held up pending a sync complete.
 * 
 */
@SuppressWarnings("serial")
public class FailoverStatusDialog extends JPanel implements Probe {
	private AsdmMainWindow systemContext = AsdmMainWindow.getMainWindow();
	private WrappedLabel messageLabel = new WrappedLabel();
	/**
	 * Set once, by the first componentShown whose parent is a ConfirmDialog; buildMessage closes
	 * this dialog when no question is left to ask.
	 */
	private volatile ConfirmDialog hostContainer = null;
	/**
	 * Chooses the suppression mask in buildMessage: 16 for a Secondary, AsdmMainWindow.commandMode
	 * otherwise.
	 */
	private volatile boolean secondary = false;
	/**
	 * Zero offset; dateFormat is switched to it whenever a device time is available, and the zone
	 * id from StatsRegistry is printed after the date.
	 */
	private static final SimpleTimeZone utcZone = new SimpleTimeZone(0, "UTC");
	private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
	/**
	 * Last sync time and its zone id, kept between events so a SYNC_EVENT with no device time
	 * reuses them.
	 */
	private volatile Date lastSyncDate;
	private volatile String lastSyncSource = null;

	/**
	 * Creates a new FailoverStatusDialog for a secondary and displays the state
	 * of the firewall.
	 * 
	 * @param secondary
	 *            Whether the dialog is for the failover secondary.
	 * @param state
	 *            The failover state of the firewall.
	 */
	private FailoverStatusDialog(boolean secondary, int state) {
		// Lays out the label first, so buildMessage below has a component to write into.
		this();
		this.secondary = secondary;
		long currentTime = StatsRegistry.getAdjustedTime();
		// A device time of 0 falls back to the local clock with no zone id, so the date prints in
		// the default zone with no suffix.
		if (currentTime == 0) {
			lastSyncDate = new Date();
			lastSyncSource = null;
		} else {
			dateFormat.setTimeZone(utcZone);
			// The adjusted time is multiplied by 1000 because Date takes milliseconds; for example
			// 1000 becomes 1,000,000 ms.
			lastSyncDate = new Date(currentTime * 1000);
			lastSyncSource = StatsRegistry.getTimeZoneId();
		}
		buildMessage(state, lastSyncDate, lastSyncSource);

		/*
		 * Add a component listener which is used to grab the focus on the OK
		 * button after the dialog component is shown.
		 */
		addComponentListener(new ComponentAdapter() {
			// Runs once the panel is visible and its parent is the ConfirmDialog: the OK button
			// gets focus, the listener removes itself so this happens only once, and only then is
			// the panel added as a probe, so sync events cannot arrive before hostContainer is
			// set.
			@Override
			public void componentShown(final ComponentEvent ce) {
				if (hostContainer == null) {
					Container cont = FailoverStatusDialog.this.getParent();
					if (cont instanceof ConfirmDialog) {
						hostContainer = (ConfirmDialog) cont;
						final JButton okButton = hostContainer.getOkButton();
						okButton.requestFocus();

						FailoverStatusDialog.this.removeComponentListener(this);
	
						// Set up callback to synchronise date state
						ConnectionEvents.getInstance().addProbe(FailoverStatusDialog.this);
					} else {
						// Here hostContainer stays null and the listener stays registered, so the
						// next componentShown tries again.
						cont.getParent();
					}
				}

			}
		});

	}

	/**
	 * Constructs a new dialog used to give feedback as to when command delivery
	 * will be delivered.
	 */
	private FailoverStatusDialog() {
		layoutComponents();
	}

	private void layoutComponents() {
		setPreferredSize(new Dimension(400, 250));
		setLayout(null);

		messageLabel.setBounds(25, 25, 350, 220);
		add(messageLabel);
	}

	/**
	 * Builds the label text from the failover state. bundling is true when state has any bit of
	 * 0x24; suppressed is true when state shares a bit with the mask chosen by secondary. For
	 * example secondary true and state 16 gives suppressed true and bundling false, so the text is
	 * the warning ending in "Continue?". With neither flag set no text is written and the host
	 * dialog is closed.
	 */
	public void buildMessage(int state, Date d, String tzid) {
		StringBuffer msg = new StringBuffer(300);

		final boolean bundling = 0 != (state & 0x24);

		final boolean suppressed = 0 != (state & (secondary ? 16 : AsdmMainWindow.commandMode));

		if (!suppressed) {
			if (!bundling) {
				// With neither condition there is nothing to ask, so the host dialog closes once
				// componentShown has set hostContainer.
				if (hostContainer != null)
					hostContainer.closeDialog();
				Log.log("FailoverStatusDialog",
						state + ", " + this.systemContext.getFailoverState() + ", " + secondary + "\n", 4);
				return;
			} else {
				// Only bundling is set, so the panel is shrunk to 400 by 150 for the shorter text.
				this.setSize(400, 150);
			}
		} else {
			msg.append("If ");
			msg.append(AsdmDeviceUtils.getProductName());
			msg.append(" sends configuration to this Secondary ");
			msg.append(AsdmDeviceUtils.getDeviceName());
			msg.append(", the Secondary will not forward the configuration to the Primary ");
			msg.append(AsdmDeviceUtils.getDeviceName());
			msg.append(", losing synchronization of the configuration of the failover pair.  \n  \n  \n");
			// "Continue?" is asked only when no bundling paragraph follows, since that paragraph
			// ends with its own question.
			if (!bundling)
				msg.append("Continue?\n");
		}

		if (bundling) {
			msg.append("At ");
			msg.append(dateFormat.format(d));

			if (tzid != null) {
				msg.append(' ');
				msg.append(tzid);
			}
			// The sentence names the Secondary receiving configuration when suppressed, otherwise
			// the Primary sending it.
			msg.append(suppressed ? ", this Secondary " + AsdmDeviceUtils.getDeviceName() + " was receiving configuration from the Primary " : ", this Primary "
					+ AsdmDeviceUtils.getDeviceName() + " was sending its configuration to the Secondary ");
			msg.append(AsdmDeviceUtils.getDeviceName());
			msg.append(" and would not properly accept configuration changes.");
			if (!suppressed) {
				msg.append("  After this ");
				msg.append(AsdmDeviceUtils.getDeviceName());
				msg.append(" notifies ");
				msg.append(AsdmDeviceUtils.getProductName());
				msg.append(" that configuration synchronization is complete, ");
				msg.append(AsdmDeviceUtils.getProductName());
				msg.append(" will send the current configuration changes.");
			}

			msg.append("\n\nSend configuration to the ");
			msg.append(AsdmDeviceUtils.getDeviceName());
			msg.append(" now anyway");
			// The closing question differs: a Secondary is asked plainly, a Primary is asked
			// whether to skip waiting for the sync to finish.
			msg.append(suppressed ? "?" : " rather than waiting?");
		}

		messageLabel.setText(msg.toString());
	}

	/**
	 * Returns the result of the confirm dialog, or 0 without showing it when the device's session
	 * reports its configuration locked. The message panel is built before the lock check, and the
	 * finally block detaches its probe on every path.
	 */
	public static int show(Component parent, boolean secondary, int state) {
		FailoverStatusDialog msg = new FailoverStatusDialog(secondary, state);
		try {
			// A managed device is reached through getOldDevice, otherwise through the FirePower
			// device.
			FireWallDevice dev = AsdmMainWindow.getMainWindow().isDeviceManaged() ? AsdmMainWindow.getMainWindow().getOldDevice() : AsdmMainWindow.getFirePowerDevice();
			SshSessionTask st = dev.getSessionTask();
			if (st.isConfigLocked()) {
				MessageDialogs.showTitledMessage(parent, "Secondary configuration changes locked",
						"Configuration changes are not allowed on this firewall as configuration changes are locked and this firewall is in failover standby state. Configuration changes are replicated from Primary unit", 0);
				return 0;
			}
			// Same suppression test as buildMessage, used here to pick the dialog title.
			final boolean suppressed = 0 != (state & (secondary ? 16 : AsdmMainWindow.commandMode));
			final String title = suppressed ? "Deliver commands to Secondary?" : "Waiting to deliver commands";
			final String ok = "Force send";
			final String cancel = "Cancel";

			int result = DialogHelper.showConfirmDialog(parent, title, true, msg, ok, cancel, null, null);

			return result;
		} finally {
			// Detaching the probe here stops SYNC_EVENT callbacks from rebuilding a panel whose
			// dialog has closed.
			ConnectionEvents.getInstance().removeProbe(msg);
		}
	}

	/**
	 * Only SYNC_EVENT is handled. A device time of 0 keeps the previous date and zone, and the
	 * text is rebuilt from the main window's current failover state, not the state passed to show.
	 */
	@Override
	public void handleEvent(int event) {
		if (event == ConnectionEvents.SYNC_EVENT) {
			long currentTime = StatsRegistry.getAdjustedTime();
			if (currentTime != 0) {
				dateFormat.setTimeZone(utcZone);
				lastSyncDate = new Date(currentTime * 1000);
				lastSyncSource = StatsRegistry.getTimeZoneId();
			}
			buildMessage(systemContext.getFailoverState(), lastSyncDate, lastSyncSource);
		}
	}

	/**
	 * Fixed identifier for this probe.
	 */
	@Override
	public String getSummary() {
		return "failoverStatusDialog";
	}
}
