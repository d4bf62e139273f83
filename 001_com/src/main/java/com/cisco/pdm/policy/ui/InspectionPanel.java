/*
 * Lays out an inspection-settings panel: a strict FTP option, a choice between the default and a
 * custom inspect map (backed by a table and a New button), DNS snooping, a fail-open or fail-close
 * choice, and either the encrypted-traffic proxy settings or just the TLS proxy selector,
 * depending on the device platform. buildLayout groups the radio buttons, builds each section into
 * its own sub-panel, then stacks the sections on this panel. The two public adjusters then edit
 * that finished FormLayout in place, so they only work after construction. The map table and the
 * New button are exposed through ToolbarButtons, which reports no edit or delete button.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class InspectionPanel extends JPanel implements ToolbarButtons {

	/**
	 * These are MessageFormat-style templates with a {0} placeholder; the radio buttons below are
	 * created with the unformatted templates as their text.
	 */
	String defaultMapText = "Use the default {0} inspection map";
	String selectMapText = "Select a {0} inspect map for fine control over inspection";
	String selectAnMapText = "Select an {0} inspect map for fine control over inspection";
	WrappingCheckBox strictFtpCheck = new WrappingCheckBox("Use strict FTP (prevent Web browsers from sending embedded commands in FTP requests)");

	JRadioButton defaultMapRadio = new JRadioButton(defaultMapText);
	JRadioButton customMapRadio = new JRadioButton(selectMapText);
	EnhancedTable mapTable = new EnhancedTable();
	JScrollPane mapTableScroll = new JScrollPane(mapTable);
	JButton newMapButton = new JButton("New...");
	JPanel mapPanel = new JPanel();
	JPanel dnsPanel = new JPanel();
	JCheckBox dnsSnoopingCheck = new JCheckBox("Enable DNS snooping for the Botnet Traffic Filter");
	JPanel encryptedTrafficPanel = new JPanel();
	JCheckBox encryptedTrafficCheck = new JCheckBox("Enable encrypted traffic inspection");
	JComponent proxyTypeComponent;
	JPanel proxyPanel = new JPanel();
	JRadioButton tlsProxyRadio = new JRadioButton("TLS Proxy");
	JRadioButton phoneProxyRadio = new JRadioButton("Phone Proxy");
	JButton configureTlsButton = new JButton("Configure...");
	JRadioButton imeProxyRadio = new JRadioButton("UC-IME Proxy");
	JButton configureImeButton = new JButton("Configure...");
	JComboBox tlsProxyCombo = new JComboBox();
	JButton manageTlsButton = new JButton("Manage...");
	JPanel failPanel = new JPanel();
	JRadioButton failOpenRadio = new JRadioButton("Fail Open");
	JRadioButton failCloseRadio = new JRadioButton("Fail Close");
	
	ButtonGroup failGroup = new ButtonGroup();
	ButtonGroup proxyGroup = new ButtonGroup();
	ButtonGroup mapGroup = new ButtonGroup();

	public InspectionPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {

		mapGroup.add(defaultMapRadio);
		mapGroup.add(customMapRadio);
		proxyGroup.add(tlsProxyRadio);
		proxyGroup.add(phoneProxyRadio);
		proxyGroup.add(imeProxyRadio);
		// The initial choices are TLS Proxy and Fail Close; each ButtonGroup keeps its radios
		// mutually exclusive.
		tlsProxyRadio.setSelected(true);
		failGroup.add(failCloseRadio);
		failGroup.add(failOpenRadio);
		failCloseRadio.setSelected(true);

		// The map table sits after the indent column with the New button to its right; the row
		// grows and is top-aligned, so the button stays at the top as the table stretches.
		ExtendedFormBuilder mapBuilder = new ExtendedFormBuilder("indent, pref:grow, rgap, pref", mapPanel);
		mapBuilder.indent();
		mapBuilder.append(mapTableScroll, newMapButton);
		mapBuilder.setCurrentRowSpec(new RowSpec("top:default:grow"));
		
		ExtendedFormBuilder encryptedBuilder = new ExtendedFormBuilder("pref, filler", encryptedTrafficPanel, true);
		encryptedBuilder.appendLabelLine("");
		encryptedBuilder.appendLine(encryptedTrafficCheck);

		ExtendedFormBuilder proxyBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, filler", proxyPanel, true);
		proxyBuilder.indent();
		// The Proxy Type separator component is kept in a field rather than discarded.
		proxyTypeComponent = proxyBuilder.appendSeparator("Proxy Type", 1);
		proxyBuilder.appendLine(tlsProxyRadio);
		proxyBuilder.appendLinePair(phoneProxyRadio, configureTlsButton);
		proxyBuilder.appendLinePair(imeProxyRadio, configureImeButton);
		proxyBuilder.appendParagraphGap();
		proxyBuilder.appendSeparator("TLS Proxy to Use", 1);

		// This builder has no target panel. The combo column is the larger of 80 and the combo's
		// preferred width, and the Manage button sits to its right.
		ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder("max(80;pref), rgap, pref, filler");
		innerBuilder.appendLinePair(tlsProxyCombo, manageTlsButton);
		// The TLS selector panel spans four columns of the proxy section, after its label.
		proxyBuilder.appendLabelledLineWithSpan("TLS Proxy Name:", innerBuilder.getPanel(), 4);
		// The whole proxy section is nested below the encrypted-traffic check box, spanning both
		// of its columns.
		encryptedBuilder.appendLineWithSpan(proxyPanel, 2);

		ExtendedFormBuilder dnsBuilder = new ExtendedFormBuilder("indent, pref, filler", dnsPanel, true);
		// The empty label lines pad the space above and below the separator; the same pattern is
		// used for the fail-action section.
		dnsBuilder.appendLabelLine("");
		dnsBuilder.appendSeparator("DNS Snooping");
		dnsBuilder.appendLabelLine("");

		dnsBuilder.indent();
		dnsBuilder.appendLine(dnsSnoopingCheck);

		ExtendedFormBuilder failBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", failPanel, true);
		failBuilder.appendLabelLine("");
		failBuilder.appendSeparator("Cloud Web Security Traffic Action");
		failBuilder.appendLabelLine("");

		failBuilder.indent();
		failBuilder.appendLinePair(failCloseRadio, failOpenRadio);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);
		// The strict FTP check spans both columns; the indent after it shifts the later rows into
		// the second column.
		builder.appendLineWithSpan(strictFtpCheck, 2);
		builder.indent();
		builder.appendLine(defaultMapRadio);
		builder.appendLine(customMapRadio);
		builder.appendLine(mapPanel);
		builder.appendLine(dnsBuilder.getPanel());
		builder.appendLine(failBuilder.getPanel());
		// On platform type 2, the TLS selector panel is added here directly instead of the
		// encrypted-traffic section. Because a Swing component has only one parent, this takes it
		// out of the proxy section.
		if (MainFrameController.currentDevice().getPlatformType() == 2) {
			builder.appendLine(innerBuilder.getPanel());
		} else {
			builder.appendLine(encryptedBuilder.getPanel());
		}
		builder.appendLabelLine("");
	}
	
	/**
	 * Only hiding is supported; passing true does nothing. Hiding removes the check box and the
	 * first column of this panel's layout, so call it with false at most once: each later false
	 * call removes another leading column.
	 */
	public void setStrictFtpVisible(boolean visible) {
		if (!visible) {
			remove(strictFtpCheck);
			((FormLayout) getLayout()).removeColumn(1);
		}
	}

	/**
	 * Hides both map radios and puts a label holding the custom radio's text plus a period in the
	 * default radio's cell. The table's cell then moves one column left and widens by one, so it
	 * covers the indent while its right edge stays put; for example, column 2 with width 1 becomes
	 * column 1 with width 2. The changed constraints are written back with setConstraints so the
	 * layout uses them.
	 */
	public void showDefaultMapNote(boolean show) {
		if (!show) {
			defaultMapRadio.setVisible(false);
			customMapRadio.setVisible(false);
			CellConstraints cc = ((FormLayout) getLayout()).getConstraints(defaultMapRadio);
			add(new JLabel(customMapRadio.getText() + "."), cc);
			FormLayout layout = (FormLayout) mapPanel.getLayout();
			cc = layout.getConstraints(mapTableScroll);
			cc.gridX--;
			cc.gridWidth++;
			layout.setConstraints(mapTableScroll, cc);
		}
	}

	@Override
	public AbstractButton getAddButton() {
		return newMapButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return null;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return null;
	}

	@Override
	public EnhancedTable getTable() {
		return mapTable;
	}
}
