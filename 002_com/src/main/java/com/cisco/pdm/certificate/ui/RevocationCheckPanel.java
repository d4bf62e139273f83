/*
 * Lays out the revocation-checking options: a pair of radios choosing whether to check, and an
 * indented block under the check radio. The block holds two single-selection lists with their
 * button bars, plus a checkbox for treating unavailable revocation data as valid. The block is
 * built first in methodsPanel, and the outer builder then adds that panel as one full row beneath
 * the radios.
 */
package com.cisco.pdm.certificate.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

class RevocationCheckPanel extends JPanel {
	ButtonGroup revocationGroup = new ButtonGroup();
	JRadioButton noCheckRadio = new JRadioButton("Do not check certificates for revocation");
	JRadioButton checkRadio = new JRadioButton("Check certificates for revocation");
	JPanel methodsPanel = new JPanel();
	WrappedLabel descriptionLabel = new WrappedLabel("Specify the methods used for revocation checking and their order.  If both methods are selected, the second method will be used only if the first one returns error.");
	JList availableList = new JList(new DefaultListModel());
	JList orderList = new JList(new DefaultListModel());
	JScrollPane availableScroll = new JScrollPane(availableList);
	JScrollPane orderScroll = new JScrollPane(orderList);
	JButton addButton = new JButton("Add>>");
	JButton removeButton = new JButton("<<Remove");
	JButton moveUpButton = new JButton("Move Up");
	JButton moveDownButton = new JButton("Move Down");
	JCheckBox validIfUnavailableBox = new JCheckBox("Consider certificate valid if revocation information cannot be retrieved");
	
	public RevocationCheckPanel() {
		// Any layout failure is only printed, so a partly built panel can still reach callers.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		availableScroll.setPreferredSize(new Dimension(120, 100));
		orderScroll.setPreferredSize(new Dimension(120, 100));
		// Both radios share one group and the no-check radio is preselected, so a new panel starts
		// with revocation checking off.
		revocationGroup.add(checkRadio);
		revocationGroup.add(noCheckRadio);
		noCheckRadio.setSelected(true);

		orderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The spec has three entries: two growing columns with a gap between them. appendPair
		// therefore puts the available list's bar on the left and the order list's bar on the
		// right, and spans of 3 cover the full width.
		FormBuilder fb = new FormBuilder("pref:grow, urgap, pref:grow", methodsPanel, true);
		// Each ButtonBar2 pairs a scroll pane with two buttons: Add and Remove go with the
		// available list, and Move Up and Move Down with the order list.
		ButtonBar2 arrowPanel = new ButtonBar2(availableScroll, new JButton[] {addButton, removeButton});
		ButtonBar2 arrowPanel1 = new ButtonBar2(orderScroll, new JButton[] {moveUpButton, moveDownButton});
		fb.appendSeparator("Revocation Methods");
		fb.appendSpanning(descriptionLabel, 3);
		fb.appendPair(arrowPanel.getPanel(), arrowPanel1.getPanel());
		fb.appendGapRow();
		fb.appendSpanning(validIfUnavailableBox, 3);

		
		FormBuilder pb = new FormBuilder("indent, pref:grow", this);
		pb.appendSpanning(noCheckRadio, 2);
		pb.appendSpanning(checkRadio, 2);
		pb.indent(1);
		pb.appendFullRow(fb.getPanel());
		pb.setDefaultDialogBorder();
	}

}
