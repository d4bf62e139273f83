/*
 * Builds a panel with three VLAN sections (outside, inside and DMZ). Each section lets the user
 * either pick an existing VLAN from a combo or enter a new one, beside an enable checkbox and
 * fixed interface name and security level text. The DMZ section adds a third "Do not configure"
 * choice and can be hidden as a whole through setDmzVisible. As a ContextAware, it stores the
 * ManagerApplet that owns it so getPage can return it.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class VlanPage extends JPanel implements ContextAware
{
	/**
	 * The fields declared below the constructor are already set when it runs, because Java runs
	 * instance field initializers before the constructor body; a layout exception is printed and
	 * leaves the panel partly built.
	 */
	public VlanPage()
	{
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// Columns in JGoodies Forms syntax: margin, label, label gap, a field column at least
		// 20dlu wide, a related gap, a default column, an indent, and a final column that takes
		// the extra width.
		FormBuilder f = new FormBuilder(
			"margin, pref, lgap, max(20dlu;pref), rgap, default, indent, default:grow",
			this, true);
		f.addTopGap();
		f.addSpanning(vlanHeading, 10);
		f.startIndent();

		f.addSpanning(logicalVlanHelp, 8);
		f.startIndent();
		f.addSpacing();
		// The outside and inside sections pass null for the third button and get a three-row side
		// block; only the DMZ title is kept, for setDmzVisible.
		addVlanSection(f, "Outside VLAN", outsideChooseButton, outsideVlanCombo,
			outsideEnableBox, outsideInfo,
			outsideCreateButton, outsideVlanField, null);
		f.addSectionGap();
		addVlanSection(f, "Inside VLAN", insideChooseButton, insideVlanCombo,
			insideEnableBox, insideInfo,
			insideCreateButton, insideVlanField, null);
		f.addSectionGap();
		dmzTitle = addVlanSection(f, "DMZ VLAN", dmzChooseButton, dmzVlanCombo,
			dmzEnableBox, dmzInfo,
			dmzCreateButton, dmzVlanField, doNotConfigureButton);

	}

	/**
	 * Lays out one section and returns its title component. The choose radio and combo share a
	 * row, the checkbox and info label are placed beside the following rows by explicit
	 * CellConstraints, and the create radio and text field come after them. A new ButtonGroup is
	 * built on each call, so each section's radios exclude only one another.
	 */
	private static Component addVlanSection(FormBuilder f,
		String title,
		JRadioButton chooseButton, JComboBox combo,
		JCheckBox checkbox, WrappedLabel infoLabel,
		JRadioButton createButton, JTextField textField,
		JRadioButton doNotConfigureButton)
	{
		ButtonGroup buttonGroup = new ButtonGroup();
		JComponent titleLabel = f.addTitle(title, 1);
		f.append(chooseButton, combo);
		buttonGroup.add(chooseButton);
		int rowPos; // The first row, used for the following components.
		int colPos; // The first column, used for the following components.
		colPos = f.getColumn();
		rowPos = f.getRow();
		// A narrow gap row and a preferred row are appended after the position is read, so the
		// side block has rows to span.
		f.appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
		f.nextLine();
// 3 rows by default.  5 if the "do not configure button" is used.
		f.appendRow(FormFactory.PREF_ROWSPEC);
		int rowSpan = 3;
		if (doNotConfigureButton != null) {
			// A third button adds a related-gap row and a second preferred row, making five rows.
			f.appendRelatedComponentsGapRow();
			f.appendRow(FormFactory.PREF_ROWSPEC);
			rowSpan = 5;
		}
		// The checkbox and info label each span rowSpan rows from the recorded position and are
		// centered vertically; the info label sits two columns right of the checkbox, skipping the
		// column between them. The outside section gets a span of 3, the DMZ section a span of 5.
		f.add(checkbox, new CellConstraints(colPos, rowPos, 1, rowSpan, CellConstraints.DEFAULT, CellConstraints.CENTER));
		colPos += 2;
		f.add(infoLabel, new CellConstraints(colPos, rowPos, 1, rowSpan, CellConstraints.DEFAULT, CellConstraints.CENTER));
		f.nextLine();

		f.addPair(createButton, textField);
		buttonGroup.add(createButton);

		if (doNotConfigureButton != null) {
			f.appendRow(new RowSpec(Sizes.ZERO));  // Make this row have zero height.
			f.nextLine();
			// The do-not-configure radio joins the same group, so picking it clears the choose and
			// create radios.
			f.addLast(doNotConfigureButton);
			buttonGroup.add(doNotConfigureButton);
		}
		return titleLabel;
	}

	/**
	 * Toggles every component of the DMZ section; dmzTitle is set only in buildLayout, so this
	 * relies on that layout having completed.
	 */
	public void setDmzVisible(boolean b) {
		dmzTitle.setVisible(b);
		dmzChooseButton.setVisible(b);
		dmzVlanCombo.setVisible(b);
		dmzEnableBox.setVisible(b);
		dmzInfo.setVisible(b);
		dmzCreateButton.setVisible(b);
		dmzVlanField.setVisible(b);
		doNotConfigureButton.setVisible(b);
	}

	JLabel vlanHeading = LabelFactory.createTitle("Interface Selection");

	TitledPanel outsidePanel = new TitledPanel();
	TitledPanel insidePanel = new TitledPanel();
	TitledPanel dmzPanel = new TitledPanel();

	JRadioButton outsideChooseButton = new JRadioButton("Choose a VLAN");
	JRadioButton outsideCreateButton = new JRadioButton("Create new VLAN");
	JTextField outsideVlanField = new JTextField();
	JComboBox outsideVlanCombo = new JComboBox();
	ButtonGroup outsideButtons = new ButtonGroup();

	JRadioButton insideChooseButton = new JRadioButton("Choose a VLAN");
	JRadioButton insideCreateButton = new JRadioButton("Create new VLAN");
	JTextField insideVlanField = new JTextField();
	JComboBox insideVlanCombo = new JComboBox();
	ButtonGroup insideButtons = new ButtonGroup();

	JRadioButton dmzChooseButton = new JRadioButton("Choose a VLAN");
	JRadioButton dmzCreateButton = new JRadioButton("Create new VLAN");
	JTextField dmzVlanField = new JTextField();
	JComboBox dmzVlanCombo = new JComboBox();
	ButtonGroup dmzButtons = new ButtonGroup();

	WrappedLabel logicalVlanHelp =
		new WrappedLabel("Logical VLAN interfaces can divide the eight, Fast Ethernet switch ports of the ASA 5505 into " +
			 "separate, Layer-3 network groups.  Switch ports exchange packets at Layer 2 " +
			 "if they are on the same VLAN.  Choose or create VLAN identifiers to define " +
			"these logically named networks.");

	WrappedLabel physicalVlanHelp =
		new WrappedLabel("The next page will ask you to assign the physical interfaces, or switch ports, to the appropriate VLANs. " +
			"ASDM will create logical interfaces which will then, on a subsequent page, be assigned an IP addressing method.\n\n" +
			"Physical interfaces " +
			"on the same VLAN communicate with each other using hardware switching. " +
			"However, security policies can be applied to logical interfaces, " +
			"enabling strict access control of all communications between VLANs.");

	JCheckBox outsideEnableBox = new JCheckBox("Enable VLAN");
	JCheckBox insideEnableBox = new JCheckBox("Enable VLAN");
	JCheckBox dmzEnableBox = new JCheckBox("Enable VLAN");

	/**
	 * The interface name and security level shown for each section are fixed text, not read from
	 * any field.
	 */
	WrappedLabel outsideInfo = new WrappedLabel("Interface Name: outside\n Security Level: 0");
	WrappedLabel insideInfo = new WrappedLabel("Interface Name: inside\n Security Level: 100");
	WrappedLabel dmzInfo = new WrappedLabel("Interface Name: dmz\n Security Level: 50");

	Component dmzTitle;  // Used to hide or reveal the whole DMZ section.
	JRadioButton doNotConfigureButton = new JRadioButton("Do not configure");

	/**
	 * Set by the owning ManagerApplet. SummaryPage reads it back through getPage to reach each
	 * page's summary.
	 */
	private ManagerApplet page;

	@Override
	public void setPage(ManagerApplet page) {
		this.page = page;
	}

	@Override
	public ManagerApplet getPage() {
		return page;
	}

}
