/*
 * Edits a TCP map through a form. loadMap fills the fields and a table of TCP option ranges from
 * an existing map, or starts a new one. The user adds or removes ranges with buttons, and
 * pdmValidate writes every field and every table row into the working map held in mapConfig. Key
 * listeners filter typed characters, and the item listener keeps the delete button enabled only
 * while a row is selected. The queue limit field is shown, filtered and read only when
 * FirewallConfig reports an ASA device.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;
import com.cisco.pdm.pdmdata.gtpmap.TcpOptionsRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

public class TcpMapPanel implements Labelled, ActionListener, KeyListener,
		ItemListener {
	//	main form
	private TcpOptionsPanel form = new TcpOptionsPanel();

	//	constants
	static int nextOrdinal;
	/**
	 * Passed unchanged to FeatureFlags.validateTextInput when a new map's name is checked.
	 */
	static int validateFlags = 63;
	/**
	 * Static initializers run in order from nextOrdinal = 0, giving the start, end and option
	 * columns the indexes 0, 1 and 2.
	 */
	public static final int COLUMN_START = nextOrdinal++;
	public static final int COLUMN_END = nextOrdinal++;
	public static final int COLUMN_OPTION = nextOrdinal++;


	//	instance vars
	private final int ordinal = nextOrdinal;
	/**
	 * True when the form creates a map; only then is the name field editable, validated and
	 * written to mapConfig.
	 */
	private boolean newMap = false;	//	vs. editMap
	/**
	 * The map the form edits; callers read it through getMapConfig.
	 */
	private TcpMap mapConfig = null;

	//	constructors
	TcpMapPanel() {
		//	set up default options
		form.queueLimitLabel.setVisible(FirewallConfig.isDetectedAsa());
		form.queueLimitField.setVisible(FirewallConfig.isDetectedAsa());

		//	set up callbacks
		form.addRangeButton.addActionListener(this);
		form.deleteRangeButton.addActionListener(this);
		form.lowerRangeField.addKeyListener(this);
		form.upperRangeField.addKeyListener(this);
		form.mapNameField.addKeyListener(this);
		// Only the ASA queue limit field gets digit filtering, which matches the visibility set
		// above.
		if (FirewallConfig.isDetectedAsa()) {
			form.queueLimitField.addKeyListener(this);
		}
		form.rangeTable.addItemListener(this);
	}

	public TcpMap getMapConfig() {
		return mapConfig;
	}

	//	runtime
	public void loadMap(TcpMap tcpMap) {
		//	init related fields
		form.rangeTable.clear();
		if (tcpMap != null) {
			// mapConfig holds the result of tcpMap.clone(), not tcpMap itself, and the name field
			// is locked for existing maps. The table rows below are still read from tcpMap.
			mapConfig = (TcpMap) tcpMap.clone();
			form.mapNameField.setEnabled(false);

			//	load range info
			int i = 0;
			// Each range becomes one table row, with its ports stored as text that pdmValidate and
			// addRange later parse back with Integer.parseInt.
			for (Enumeration e = tcpMap.valueEnumerator(); e.hasMoreElements();) {
				TcpOptionsRange range = (TcpOptionsRange) e.nextElement();
				form.rangeTable.setCell(i, COLUMN_START, (Object) Integer.toString(range.getStartPort()));
				form.rangeTable.setCell(i, COLUMN_END, (Object) Integer.toString(range.getEndPort()));
				form.rangeTable.setCell(i, COLUMN_OPTION, (Object) range.getOption());
				++i;
			}
			// A first row is selected only when at least one range was loaded, so an empty table
			// starts with nothing selected.
			if (i > 0) {
				form.rangeTable.selectRow(0);
			}
			newMap = false;
		} else {
			mapConfig = new TcpMap();
			form.mapNameField.setEnabled(true);
			newMap = true;
		}
		updateGotoState();
		// The entry fields and the option choice are reset on every load, so no input from a
		// previous map remains.
		form.lowerRangeField.setText("");
		form.upperRangeField.setText("");
		form.actionChoice.select(0);

		//	set field values
		form.mapNameField.setText(mapConfig.getName());
		if (mapConfig.getSelectiveAck() == TcpMap.clearAlt) {
			form.clearSelectiveAckBox.setState(true);
		} else {
			form.clearSelectiveAckBox.setState(false);
		}
		if (mapConfig.getTimestamp() == TcpMap.clearAlt) {
			form.clearTimestampBox.setState(true);
		} else {
			form.clearTimestampBox.setState(false);
		}
		if (mapConfig.getWindowScale() == TcpMap.clearAlt) {
			form.clearWindowScaleBox.setState(true);
		} else {
			form.clearWindowScaleBox.setState(false);
		}
		// Reserved bits map onto three mutually exclusive boxes: clearAlt checks clear-and-allow,
		// dropAlt checks drop, and any other value checks allow-only.
		if (mapConfig.getReservedBits() == TcpMap.clearAlt) {
			form.clearAndAllowBox.setState(true);
			form.dropBox.setState(false);
			form.allowOnlyBox.setState(false);
		} else if (mapConfig.getReservedBits() == TcpMap.dropAlt) {
			form.dropBox.setState(true);
			form.allowOnlyBox.setState(false);
			form.clearAndAllowBox.setState(false);
		} else {
			form.allowOnlyBox.setState(true);
			form.clearAndAllowBox.setState(false);
			form.dropBox.setState(false);
		}
		if (mapConfig.getSynData() == TcpMap.dropAlt) {
			form.dropSynWithDataBox.setState(true);
		} else {
			form.dropSynWithDataBox.setState(false);
		}
		if (mapConfig.getExceedMss() == TcpMap.dropAlt) {
			form.dropOversizeBox.setState(true);
		} else {
			form.dropOversizeBox.setState(false);
		}
		// The urgent flag box is inverted: it is checked for every value except allowAlt.
		if (mapConfig.getUrgentFlag() == TcpMap.allowAlt) {
			form.clearUrgentFlagBox.setState(false);
		} else {
			form.clearUrgentFlagBox.setState(true);
		}
		if (mapConfig.getWindowVariation() == TcpMap.dropConnectionAlt) {
			form.dropOnWindowVariationBox.setState(true);
		} else {
			form.dropOnWindowVariationBox.setState(false);
		}
		if (FirewallConfig.isDetectedAsa()) {
			form.queueLimitField.setText(Integer.toString(mapConfig.getQueueLimit()));
		}

		//	set the remaining checkboxes
		form.verifyChecksumBox.setState(mapConfig.getChecksumVerification());
		form.checkRetransmitBox.setState(mapConfig.getCheckRetransmission());
		form.ttlEvasionBox.setState(mapConfig.getTtlEvasionProtection());
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == form.addRangeButton) {
			addRange();
		} else if(e.getSource() == form.deleteRangeButton) {
			removeSelectedRange();
		}
	}

	/**
	 * Check if the range entered in the lower and upper fields is valid.
	 * Valid option ranges are <6-7, 9-255>, and the lower bound must not exceed the upper bound.
	 *
	 * @return true if both fields hold numbers forming a valid range
	 */
	public boolean isPortRangeValid() {
		int lowerBound;
		int upperBound;
		try {
			lowerBound = Integer.parseInt(form.lowerRangeField.getText());
			upperBound = Integer.parseInt(form.upperRangeField.getText());
		} catch (NumberFormatException e) {
			// Empty or non-numeric text in either field counts as an invalid range.
			return false;
		}
		// Rejects a reversed pair, any bound outside 6..255, either bound equal to 8, and any pair
		// that spans 8. So 6-7 and 9-255 pass, 7-9 fails on the last clause, and 5-7 fails on the
		// lower limit.
		if (lowerBound > upperBound || lowerBound < 6 || upperBound < 6 || lowerBound == 8 || upperBound == 8 ||
				lowerBound > 255 || upperBound > 255 || (lowerBound <= 7 && upperBound >= 9)) {
			return false;
		}
		return true;
	}

	public boolean pdmValidate() {
		//	containers for temp data
		int i;
		StringBuffer messages = new StringBuffer();

		//	map name
		if (newMap) {
			// Name checks run only for new maps; an existing map keeps the name it was loaded
			// with.
			if (!FeatureFlags.validateTextInput(form, form.mapNameField, validateFlags)) {
				return false;
			}
			String mapName = form.mapNameField.getText().trim();
			// The trimmed name is looked up among the device's existing TCP maps, and a match
			// stops validation with an error focused on the name field.
			if (AppContext.getDevice().getServiceConfig().getTcpMaps().get(mapName) != null) {
				String msgBody = ("A TCP Map by the name '" + mapName + "' already exists." +
				                  "\nPlease use a different value for TCP Map Name.");
				FeatureFlags.showErrorAndFocus(form, form.mapNameField, msgBody);
				return false;
			}
			mapConfig.setName(mapName);
		}

		//	queue limit
		if (FirewallConfig.isDetectedAsa()) {
			try {
				final int queueLimit = Integer.parseInt(form.queueLimitField.getText());
				// A queue limit error is collected in messages rather than returned at once, so
				// the remaining fields are still written before it is reported.
				if (0 != TcpMap.validateMss(queueLimit)) {
					messages.append("The Queue Limit must be between " + TcpMap.minMss + " and " + TcpMap.maxMss + ".\n");
				} else {
					mapConfig.setQueueLimit(queueLimit);
				}
			} catch (NumberFormatException nfe1) {
				messages.append("The Queue limit should be a integer value within the range " + TcpMap.minMss + "-" + TcpMap.maxMss + ".\n");
			}
		}

		//	apply changes
		mapConfig.clear();

		//	save range info
		final int rowcount = form.rangeTable.getRowCount();
		// The table is the only source of ranges. After mapConfig.clear(), each row is added again
		// in table order, parsed from the text that loadMap or addRange stored.
		for (i = 0; i < rowcount; ++i) {
			String startPort = form.rangeTable.cellText(i, COLUMN_START);
			String endPort = form.rangeTable.cellText(i, COLUMN_END);
			String option = form.rangeTable.cellText(i, COLUMN_OPTION);
			mapConfig.addEntryByValues(Integer.parseInt(startPort),
			        Integer.parseInt(endPort),
			        option);
		}
		//	save field values
		if (form.clearSelectiveAckBox.getState()) {
			mapConfig.setSelectiveAck(TcpMap.clearAlt);
		} else {
			mapConfig.setSelectiveAck(TcpMap.allowAlt);
		}
		if (form.clearTimestampBox.getState()) {
			mapConfig.setTimestamp(TcpMap.clearAlt);
		} else {
			mapConfig.setTimestamp(TcpMap.allowAlt);
		}
		if (form.clearWindowScaleBox.getState()) {
			mapConfig.setWindowScale(TcpMap.clearAlt);
		} else {
			mapConfig.setWindowScale(TcpMap.allowAlt);
		}
		if (form.dropSynWithDataBox.getState()) {
			mapConfig.setSynData(TcpMap.dropAlt);
		} else {
			mapConfig.setSynData(TcpMap.allowAlt);
		}
		if (form.dropOversizeBox.getState()) {
			mapConfig.setExceedMss(TcpMap.dropAlt);
		} else {
			mapConfig.setExceedMss(TcpMap.allowAlt);
		}
		if (form.dropOnWindowVariationBox.getState()) {
			mapConfig.setWindowVariation(TcpMap.dropConnectionAlt);
		} else {
			mapConfig.setWindowVariation(TcpMap.allowConnectionAlt);
		}
		if (form.clearUrgentFlagBox.getState()) {
			mapConfig.setUrgentFlag(TcpMap.clearAlt);
		} else {
			mapConfig.setUrgentFlag(TcpMap.allowAlt);
		}
		// The reserved-bits boxes are tested in the order clear, drop, allow; allowAlt is written
		// only when neither of the first two is checked.
		if (form.clearAndAllowBox.getState()) {
			mapConfig.setReservedBits(TcpMap.clearAlt);
		} else if (form.dropBox.getState()) {
			mapConfig.setReservedBits(TcpMap.dropAlt);
		} else {
			mapConfig.setReservedBits(TcpMap.allowAlt);
		}

		mapConfig.setChecksumVerification(form.verifyChecksumBox.getState());
		mapConfig.setCheckRetransmission(form.checkRetransmitBox.getState());
		mapConfig.setTtlEvasionProtection(form.ttlEvasionBox.getState());

		// All collected messages are shown together and validation fails, but mapConfig has
		// already received every value written above.
		if (messages.length() > 0) {
			PromptDialog.displayMessage(form, messages.toString(), 2);
			return false;
		}
		return true;
	}

	public boolean pdmCancel() {
		return true;	//	allow
	}

	public String pdmGetHelpURL() {
		return "ae_tcp_maps";
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
		if(e.getSource() == form.lowerRangeField || e.getSource() == form.upperRangeField || e.getSource() == form.queueLimitField) {
			// Range and queue limit fields accept only digits and character 8; any other key is
			// consumed before it reaches the field.
			if(!Character.isDigit(e.getKeyChar()) && e.getKeyChar()!=8) {
				e.consume();
			}
		} else if(e.getSource() == form.mapNameField) {
			// Space characters are blocked in the map name.
			if(Character.isSpaceChar(e.getKeyChar()))
				e.consume();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == getForm().rangeTable) {
			updateGotoState();
		}
	}

	public TcpOptionsPanel getForm() {
		return form;
	}


	// private
	private void updateGotoState() {
		int selected = form.rangeTable.getSelectedRow();
		// The delete button is enabled exactly when a row is selected, and getSelectedRow returns
		// -1 when none is.
		form.deleteRangeButton.setEnabled(selected != -1);
	}

	private void addRange() {
		if(true==isPortRangeValid()) {
			int prevLowerBound=0, prevUpperBound=0;
			boolean overlap = false;
			String startPortStr = form.lowerRangeField.getText();
			String stopPortStr = form.upperRangeField.getText();
			int lowerBound = Integer.parseInt(startPortStr);
			int upperBound = Integer.parseInt(stopPortStr);
			String option = form.actionChoice.getSelectedItem();
			int i;
			final int rowcount = form.rangeTable.getRowCount();
			for (i = 0; i < rowcount; ++i) {
				String tempStart = form.rangeTable.cellText(i, COLUMN_START);
				String tempEnd = form.rangeTable.cellText(i, COLUMN_END);
				prevLowerBound = Integer.parseInt(tempStart);
				prevUpperBound = Integer.parseInt(tempEnd);
				// Two ranges overlap when the new lower or upper bound falls inside an existing
				// row, or when the new range encloses that row. With an existing 10-20, a new
				// 15-30 hits the first test, 5-12 the second, and 5-25 the third.
				if ((lowerBound >= prevLowerBound && lowerBound <= prevUpperBound)
				    || (upperBound >= prevLowerBound && upperBound <= prevUpperBound)
				    || (lowerBound < prevLowerBound && upperBound > prevUpperBound)) {
					overlap = true;
					break;
				}
			}
			if (overlap == true) {
				// On an overlap the loop broke early, so i is the clashing row; it is selected to
				// point the user at it.
				form.rangeTable.selectRow(i);
				PromptDialog.displayMessage(form, "New TCP option range overlap with the existing range " + prevLowerBound + "-" + prevUpperBound +
						".\n Please use a different range value or delete current overlapping ranges and try add.", 2);
				return;
			}
			// With no overlap, the loop ends with i equal to the row count, so the new range is
			// written as a new last row.
			form.rangeTable.setCell(i, COLUMN_START, (Object) startPortStr);
			form.rangeTable.setCell(i, COLUMN_END, (Object) stopPortStr);
			form.rangeTable.setCell(i, COLUMN_OPTION, (Object) option);

			form.rangeTable.selectRow(i);
			form.lowerRangeField.setText("");
			form.upperRangeField.setText("");
			updateGotoState();
		} else {
			PromptDialog.displayMessage(form, "Valid TCP option range is <6-7, 9-255>.\n Also, the lower bound should be less than or equal to the upper bound.", 2);
		}
	}

	private void removeSelectedRange() {
		removeRangeAt(-1);
	}

	private void removeRangeAt(int ordinal) {
		// An argument of -1 removes the selected row; any other value removes the last row.
		int selected = form.rangeTable.getRowCount() - 1;
		if (ordinal == -1) {
			selected = form.rangeTable.getSelectedRow();
		}
		if (selected >= 0) {
			form.rangeTable.removeRow(selected);
			int rowcount = form.rangeTable.getRowCount();
			if (rowcount > 0) {
				// After removal the selection stays at the same index, moved back to the new last
				// row if the deleted row was last. Deleting row 2 of 3 leaves rows 0 and 1 and
				// selects row 1.
				if (selected > rowcount - 1) {
					selected = rowcount - 1;
				}
				form.rangeTable.selectRow(selected);
			}
			updateGotoState();
		}
	}
}
