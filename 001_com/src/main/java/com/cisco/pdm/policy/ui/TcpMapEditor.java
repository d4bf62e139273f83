/*
 * Edits one TCP map row inside a tabbed panel, copying values between the TcpMap from the panel's
 * getEditedValue and the GeneralTcpPanel fields. activate2 loads the map into the fields.
 * canDeactivate validates the two numeric fields and reports every problem in one dialog, and
 * deactivate writes the fields back. saveRow parses without catching NumberFormatException, so it
 * depends on canDeactivate having returned true before deactivate runs.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;

/**
 *Rule editor for TCP maps
 */
public class TcpMapEditor implements Panel {
	/** parent panel */
	private final TabbedPanel m_panel;

	/** UI panel */
	private final GeneralTcpPanel m_ui;

	/** was it modified */
	private boolean modified = false;
	/** currently loaded/ saved */
	private TcpMap cur = null;

	/**
	 * constructor
	 *
	 * @param panel
	 */
	public TcpMapEditor(TabbedPanel panel) {
		m_panel = panel;
		m_ui = new GeneralTcpPanel();
	}

	/*
	 * @see com.cisco.pdm.panel.Panel#activate2()
	 */
	@Override
	public void activate2() {
		// Each activation reloads from the panel, replacing any field edits that were not saved.
		loadRow(fetchRowData());
	}

	/*
	 * @see com.cisco.pdm.panel.Panel#deactivate()
	 */
	@Override
	public void deactivate() {
		saveRow();
	}

	/*
	 * @see com.cisco.pdm.panel.Panel#canActivate()
	 */
	@Override
	public boolean canActivate() {
		return true;
	}

	/*
	 * @see com.cisco.pdm.panel.Panel#canDeactivate()
	 */
	@Override
	public boolean canDeactivate() {
		// Returning true here is what allows deactivate's unchecked parsing to go ahead.
		return validateInput();
	}

	/*
	 * @see com.cisco.pdm.panel.Searchable2#getHelpTopic()
	 */
	@Override
	public String getHelpTopic() {
		return null;
	}

	/*
	 * @see com.cisco.pdm.panel.Searchable2#getComponent()
	 */
	@Override
	public Component getComponent() {
		return m_ui;
	}

	/*
	 * @see com.cisco.pdm.panel.Searchable2#getSubItems()
	 */
	@Override
	public Searchable2[] getSubItems() {
		return null;
	}

	/*
	 * @see com.cisco.pdm.panel.Searchable2#getContext()
	 */
	@Override
	public ManagerApplet getContext() {
		return null;
	}

	/**
	 * @return the current row object
	 */
	private Object fetchRowData() {
		return m_panel.getEditedValue();
	}

	/**
	 * populate the UI with current setup
	 *
	 * @param value
	 */
	private void loadRow(Object value) {
		//keep reference
		cur = (TcpMap) value;

		// cur is kept from here, but saveRow fetches the edited value again instead of reusing it.
		m_ui.queueLimitField.setText(Integer.toString(cur.getQueueLimit()));
		m_ui.timeoutField.setText(Integer.toString(cur.getTimeout()));
		// Each radio is selected only on an exact match, so a reserved-bits value equal to none of
		// CLEAR, ALLOW or DROP leaves all three unselected.
		m_ui.clearAndAllowRadio.setSelected(cur.getReservedBits() == TcpMap.CLEAR);
		m_ui.allowOnlyRadio.setSelected(cur.getReservedBits() == TcpMap.ALLOW);
		m_ui.dropRadio.setSelected(cur.getReservedBits() == TcpMap.DROP);

		// Each checkbox is ticked only for one constant: DROP here, CLEAR for the urgent flag,
		// DROP_CONNECTION for window variation; any other value shows unticked.
		m_ui.dropSynDataCheck.setSelected(cur.getSynData() == TcpMap.DROP);
		m_ui.dropOversizeSegmentCheck.setSelected(cur.getExceedMss() == TcpMap.DROP);
		m_ui.clearUrgentCheck.setSelected(cur.getUrgentFlag() == TcpMap.CLEAR);
		m_ui.windowVariationCheck.setSelected(cur.getWindowVariation() == TcpMap.DROP_CONNECTION);
		m_ui.verifyChecksumCheck.setSelected(cur.isChecksumVerification());
		m_ui.retransmitCheck.setSelected(cur.isRetransmissionCheck());
		m_ui.ttlEvasionCheck.setSelected(cur.isTtlEvasionProtection());
		m_ui.dropSynAckDataCheck.setSelected(cur.getSynackData() == TcpMap.DROP);
		m_ui.dropInvalidAckCheck.setSelected(cur.getInvalidAck() == TcpMap.DROP);
		m_ui.dropPastWindowCheck.setSelected(cur.getSeqPastWindow() == TcpMap.DROP);

	}

	/**
	 * valiudate content, show error to user if neccessary
	 *
	 * @return true if all values are OK
	 */
	private boolean validateInput() {
		StringBuffer sb = new StringBuffer();
		int r;
		// Version-three devices get range checks; other devices only need parseable integers.
		if (Firewall.isVersionTypeThree()) {
			try {
				// checkQueueLimit returns 0 for an accepted value; any nonzero code produces the
				// range message.
				r = TcpMap.checkQueueLimit(Integer.parseInt(m_ui.queueLimitField.getText()));
				if (0 != r)
					sb.append("The queue limit must be between " + TcpMap.MIN_QUEUE_LIMIT + " and "
							+ TcpMap.MAX_QUEUE_LIMIT + ".\n");
			} catch (NumberFormatException e) {
				// Non-numeric text such as "abc" gets this message instead of the range one, still
				// naming the limits.
				sb.append("The queue limit should be an integer value within the range "
						+ TcpMap.MIN_QUEUE_LIMIT + "-" + TcpMap.MAX_QUEUE_LIMIT + ".\n");
			}

			try {
				r = TcpMap.checkTimeout(Integer.parseInt(m_ui.timeoutField.getText()));
				if (0 != r)
					sb.append("The timeout must be between " + TcpMap.MIN_TIMEOUT + " and "
							+ TcpMap.MAX_TIMEOUT + ".\n");
			} catch (NumberFormatException e) {
				sb.append("The timeout should be an integer value within the range "
						+ TcpMap.MIN_TIMEOUT + "-" + TcpMap.MAX_TIMEOUT + ".\n");
			}
		} else {
			try {
				Integer.parseInt(m_ui.queueLimitField.getText());
			} catch (NumberFormatException e) {
				sb.append("The queue limit should be an integer value.\n");
			}

			try {
				Integer.parseInt(m_ui.timeoutField.getText());
			} catch (NumberFormatException e) {
				sb.append("The timeout should be an integer value.\n");
			}
		}

		if (sb.length() > 0) {
			// Messages for both fields are joined so the user sees every problem in a single
			// dialog.
			StandardDialog2.showMessage(m_ui, sb.toString(), 2);
			return false;
		}

		return true;
	}

	/**
	 * write content back to table
	 */
	private void saveRow() {
		// Re-reads the edited value, so the writes go to whichever row the panel holds now.
		cur = (TcpMap) m_panel.getEditedValue();

		int i;
		// Integer.parseInt throws on bad text, so validateInput must have passed first.
		i = Integer.parseInt(m_ui.queueLimitField.getText());
		cur.setQueueLimit(i);
		i = Integer.parseInt(m_ui.timeoutField.getText());
		cur.setTimeout(i);

		// An unticked box writes ALLOW, so a loaded value other than DROP or ALLOW is replaced on
		// save.
		if (m_ui.dropSynDataCheck.isSelected())
			cur.setSynData(TcpMap.DROP);
		else
			cur.setSynData(TcpMap.ALLOW);

		if (m_ui.dropOversizeSegmentCheck.isSelected())
			cur.setExceedMss(TcpMap.DROP);
		else
			cur.setExceedMss(TcpMap.ALLOW);

		if (m_ui.windowVariationCheck.isSelected())
			cur.setWindowVariation(TcpMap.DROP_CONNECTION);
		else
			cur.setWindowVariation(TcpMap.ALLOW_CONNECTION);

		if (m_ui.clearUrgentCheck.isSelected())
			cur.setUrgentFlag(TcpMap.CLEAR);
		else
			cur.setUrgentFlag(TcpMap.ALLOW);

		if (m_ui.dropSynAckDataCheck.isSelected())
			cur.setSynackData(TcpMap.DROP);
		else
			cur.setSynackData(TcpMap.ALLOW);

		if (m_ui.dropInvalidAckCheck.isSelected())
			cur.setInvalidAck(TcpMap.DROP);
		else
			cur.setInvalidAck(TcpMap.ALLOW);

		if (m_ui.dropPastWindowCheck.isSelected())
			cur.setSeqPastWindow(TcpMap.DROP);
		else
			cur.setSeqPastWindow(TcpMap.ALLOW);

		// With neither clear nor drop chosen, ALLOW is written, even when no radio at all was
		// selected.
		if (m_ui.clearAndAllowRadio.isSelected())
			cur.setReservedBits(TcpMap.CLEAR);
		else if (m_ui.dropRadio.isSelected())
			cur.setReservedBits(TcpMap.DROP);
		else
			cur.setReservedBits(TcpMap.ALLOW);

		// These three settings are plain booleans copied straight from the checkboxes.
		cur.setChecksumVerification(m_ui.verifyChecksumCheck.isSelected());
		cur.setRetransmissionCheck(m_ui.retransmitCheck.isSelected());
		cur.setTtlEvasionProtection(m_ui.ttlEvasionCheck.isSelected());

	}

}
