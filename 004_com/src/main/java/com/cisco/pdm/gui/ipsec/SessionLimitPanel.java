/*
 * Edits remote-access connection options and an optional VPN session limit through a
 * SessionLimitView. prepare fills the form from the device's ConnectionOptions and
 * RemoteAccessConfig. When the config's generation value holds no maximum yet, prepare also
 * submits this object to WorkerThread to query the device. onResult parses the reply into
 * maxSessions, and onStateChanged stores that in generation and fills the limit label. reset
 * writes the form back, and isBusy checks the entered limit against the range 1 to that stored
 * maximum.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.config.ConnectionOptions;
import com.cisco.pdm.pdmdata.vpn.RemoteAccessConfig;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.StringTokenizer;

public class SessionLimitPanel
	extends ChangeApplier
	implements ItemListener, ResultListener
{
	private SessionLimitView form;

	public final static String SESSION_LIMIT_COMMAND = "vpn-sessiondb max-session-limit ?";

	/**
	 * Maximum parsed from the device reply; it stays 0 until onResult finds a number, and 0 means
	 * there is nothing to show.
	 */
	private int maxSessions = 0;

	/**
	 * Set by reset from the peer-communication checkbox alone and reported by isDirty.
	 */
	private boolean changed = false;

	public SessionLimitPanel(BasePanel2 owner)
	{
		super(owner);
		form = new SessionLimitView();
		form.firstCheckbox.addItemListener(this);
		form.peerCommBox.addItemListener(this);
		form.sessionLimitBox.addItemListener(this);

		// Feature 45 decides whether the two compression boxes get listeners or are hidden
		// together with their panel.
		if (AppContext.getDevice().supportsFeature(45))
		{
			form.webVpnBox.addItemListener(this);
			form.sslVpnBox.addItemListener(this);
		}
		else
		{
			form.webVpnBox.setVisible(false);
			form.sslVpnBox.setVisible(false);
			form.compressionPanel.setVisible(false);
		}
	}

	public void prepare()
	{
		ConnectionOptions opt = AppContext.getDevice().getReferences().getConnectionOptions();
		RemoteAccessConfig config = AppContext.getDevice().getDeviceConfig();
		byte flags = opt.getConnectionFlags();

		// Checked when the bit with mask 4 is set in the connection flags.
		form.firstCheckbox
			.setState((flags & 4) == 4);
		form.peerCommBox.setState(opt.getSameSecurityIntraInterface());

		form.maxSessionsField.setLinkedButton(getPrimaryButton());

		// A stored limit above 0 means a limit is active. Zero or less clears the box and leaves
		// the field empty and disabled.
		if (config.getMaxSessionLimit() > 0)
		{
			form.sessionLimitBox.setState(true);
			form.maxSessionsField.setText("" + config.getMaxSessionLimit());
			setFieldsEnabled(true);
		}
		else
		{

			form.sessionLimitBox.setState(false);
			form.maxSessionsField.setText("");
			setFieldsEnabled(false);
		}

		// Query the device to get the display message that contains the max
		// session number

		if (config.getGeneration() <= 0)
		{
			// The wait cursor stays until onStateChanged restores it.
			form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			WorkerThread.submit(this);
		}

		form.sslVpnBox.setSelected(opt.getSvcCompression());
		form.webVpnBox.setSelected(opt.getHttpCompression());
		// this is preparing the info, no changes made
		getPrimaryButton().setEnabled(false);
	}

	public void reset()
	{
		ConnectionOptions opt = AppContext.getDevice().getReferences().getConnectionOptions();
		byte flags = opt.getConnectionFlags();

		// set or clear bit 4 of the connection flags from the first checkbox
		flags = form.firstCheckbox.getState() ? (byte) (flags | 4)
			: (byte) (flags & ~4);
		opt.setConnectionFlags(flags);
		// The comparison runs before the setter on the next line, so changed is true only when the
		// checkbox differs from the value stored before this call.
		changed = opt.getSameSecurityIntraInterface() != form.peerCommBox.getState();

		opt.setSameSecurityIntraInterface(form.peerCommBox.getState());

		RemoteAccessConfig config = AppContext.getDevice().getDeviceConfig();

		// Integer.parseInt throws NumberFormatException if the field is not a whole number. With
		// the box clear the limit is stored as 0, which prepare reads back as no limit.
		if (form.sessionLimitBox.getState())
			config.setMaxSessionLimit(Integer.parseInt(form.maxSessionsField.getTrimmedText()));
		else
			config.setMaxSessionLimit(0);

		opt.setSvcCompression(form.sslVpnBox.isSelected());
		opt.setHttpCompression(form.webVpnBox.isSelected());
	}

	public boolean isBusy()
	{
		RemoteAccessConfig config = AppContext.getDevice().getDeviceConfig();

		// With the box checked, the result comes from validateFieldRange over 1 to the stored
		// generation value; for example, after onResult parsed 5000 the range is 1 to 5000. With
		// the box clear the result is true.
		if (form.sessionLimitBox.getState())
			return FeatureFlags.validateFieldRange(form, form.maxSessionsField, 1, config
				.getGeneration());
		else
			return true;
	}

	public Panel getView()
	{
		return form;
	}

	public void itemStateChanged(ItemEvent evt)
	{
		// Only the session-limit box toggles the field, but an event from any of the watched boxes
		// enables apply.
		if (evt.getSource() == form.sessionLimitBox)
		{
			setFieldsEnabled(form.sessionLimitBox.getState());
		}
		// if anything changed, we can go ahead and enable the apply button
		getPrimaryButton().setEnabled(true);
	}

	private void setFieldsEnabled(boolean enabled)
	{
		form.maxSessionsLabel.setEnabled(enabled);
		form.maxSessionsField.setEnabled(enabled);
		form.maxSessionsField.setEditable(enabled);
	}

	/**
	 * Runs on the worker thread and returns early whenever that thread is interrupted.
	 */
	public void onResult(Object resultObject) throws Exception
	{
		if (WorkerThread.isCurrentInterrupted())
			return;
		String command = SESSION_LIMIT_COMMAND;
		String result = AppContext.getDevice().executeCommand(command).trim();
		BufferedReader r = new BufferedReader(new StringReader(result));

		if (r == null)
			return;

		String line = r.readLine();
		while (!WorkerThread.isCurrentInterrupted() && line != null)
		{
			line = line.trim();
			// Blank lines are skipped. The first non-blank line containing "<" or "-" ends the
			// loop, whether or not it yields a number.
			if (line.length() > 0)
			{

				int i = ScreenUtil.indexOfAny(line, new String[] {
					"<", "-"
				});
				if (i < 0)
				{
					line = r.readLine();
					continue;
				}

				StringTokenizer tokenizer;

				// Keeps the text after the first "-" at or past i, then splits it on spaces and
				// angle brackets. For "<1-5000>", i is 0, the "-" is at 2, the rest is "5000>" and
				// the token is 5000. If no "-" follows, indexOf gives -1 and the whole line is
				// tokenized.
				line = line.substring(line.indexOf("-", i) + 1).trim();
				tokenizer = new StringTokenizer(line, " <>");

				if (tokenizer.hasMoreElements())
					maxSessions = Integer.parseInt(tokenizer.nextToken());
				break;
			}
			else
				line = r.readLine();
		}
	}

	public void onStateChanged(boolean skipped, boolean done)
	{
		// Storing the maximum in generation is what stops later prepare calls from querying the
		// device again.
		if (!skipped && maxSessions > 0)
		{
			updateSessionLabel(maxSessions);
			AppContext.getDevice().getDeviceConfig().setGeneration(maxSessions);
		}
		if (!done)
		{
			// The default cursor replaces the wait cursor set in prepare, but only when done is
			// false.
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void updateSessionLabel(int maxSessions)
	{
		try
		{
			if (AppContext.getDevice().supportsFeature(54))
			{
				// The label's current text is the MessageFormat pattern. {0} gets loadNote (or an
				// empty string without feature 54) and {1} gets the maximum. The result replaces
				// the pattern, so later calls find no placeholders to fill.
				form.limitText.setText(MessageFormat.format(form.limitText.getText(),
					new String[] {
						"" + form.loadNote, "" + maxSessions
					}));
			}
			else
			{
				form.limitText.setText(MessageFormat.format(form.limitText.getText(),
					new String[] {
						"", "" + maxSessions
					}));
			}
		}
		catch (Exception ignore)
		{
			// On a formatting error the trace is printed and the label keeps its previous text.
			ignore.printStackTrace();
		}
		form.validate();
	}

	public boolean isDirty()
	{
		return changed;
	}
}
