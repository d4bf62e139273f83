/*
 * Builds the flow-export settings form: an enable checkbox, timeout and update-interval fields, a
 * delay for flow-creation events, collectors, and redundant-syslog controls, all kept as
 * package-visible widgets for a controller to read. The constructor picks the collector help text
 * by simpleMode, creates two SyslogServerPanel3 collector editors, and lays out nested
 * ExtendedFormBuilder forms. It then hides rows by device feature: with feature 113 the fixed
 * collector editors are hidden and the delay and table rows stay, otherwise the reverse. The
 * collector table and its add, edit and delete buttons are exposed through ToolbarButtons.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NetFlowPanel extends JPanel implements ToolbarButtons
{
	/**
	 * Reused in redundantSyslogNote below, with a sentence holding a link appended.
	 */
	public static final String REDUNDANT_SYSLOG_NOTE =
		"Enabling NetFlow to export flow information makes some syslogs redundant. In the interest of performance, it is advised to disable the redundant syslogs as the same information is exported through NetFlow.";

	/**
	 * Help text placed under the collector editors, shown as plain text or with an extra sentence
	 * holding a link depending on simpleMode.
	 */
	static final String COLLECTORS_HELP_TEXT = "Specify up to five collectors to which NetFlow packets will be sent.";

	WrappingLabel	netFlowDescription				= new WrappingLabel(
			"Configure NetFlow settings.  NetFlow is used to export "
					+ "information about the progression of a flow "
					+ "of packets from start to finish.");

	WrappingLabel	collectorDescription			= new WrappingLabel(
			"Specify up to two collectors to which NetFlow packets will "
					+ "be sent.");

	/**
	 * A plain label in simple mode, otherwise a label with a link to the service-policy screen; it
	 * is set in the constructor before buildLayout places it.
	 */
	Component		collectorHelp;

	JCheckBox		enableNetFlowCheckBox			= new JCheckBox(
			"Enable the transmission of NetFlow packets");

	JPanel			delayPanel						= new JPanel();

	JCheckBox		delayCheckBox					= new JCheckBox(
			"Delay transmission of flow creation events for "
					+ "short-lived flows");

	JTextField		delayField						= new JTextField();

	SyslogServerPanel3	collector1;

	JCheckBox		configureCollector1CheckBox		= new JCheckBox(
			"Configure collector #1");

	JTextField		templateTimeoutField			= new JTextField();

	JTextField		flowUpdateIntervalField			= new JTextField();

	SyslogServerPanel3	collector2;

	JCheckBox		configureCollector2CheckBox		= new JCheckBox(
			"Configure collector #2");

	/**
	 * The href holds a '!'-separated screen path, the same form used for collectorHelp.
	 */
	HyperlinkLabel	redundantSyslogNote				= new HyperlinkLabel(
			REDUNDANT_SYSLOG_NOTE
			        + "  You will still be able to enable or disable "
					+ "individual syslogs in "
					+ "<a href='Context!Configuration!Device Management!Logging!Syslog Setup'>"
					+ "Configuration > Device Management > Logging > Syslog Setup</a>.");

	/**
	 * Both a three-state box and a plain box are built for the same option, and appendLineTriple
	 * places them on one line with the show button.
	 */
	TristateCheckBox disableRedundantTriCheckBox	= new TristateCheckBox(
			"Disable redundant syslog messages");

	JCheckBox disableRedundantCheckBox				= new JCheckBox(
			"Disable redundant syslog messages");

	JButton showRedundantButton						= new JButton(
			"Show Redundant Syslog Messages");

	JButton					editButton				= new JButton(
			"Edit");

	JButton					addButton				= new JButton("Add");

	JButton					deleteButton			= new JButton(
			"Delete");

	EnhancedTable			collectorTable			= new EnhancedTable();

	JScrollPane				collectorScrollPane		= new JScrollPane(
			collectorTable);

	/**
	 * Created in buildLayout; the constructor hides its panel when feature 113 is off.
	 */
	ScrollPaneFormBuilder	collectorTablePanel;

	public NetFlowPanel(ManagerApplet context, boolean simpleMode)
	{
		// Assigned first because both the help-text choice here and buildLayout read it.
		this.simpleMode = simpleMode;
		if (simpleMode)
		{
			collectorHelp = new WrappingLabel(COLLECTORS_HELP_TEXT);
		}
		else
		{
			collectorHelp = new HyperlinkLabel(COLLECTORS_HELP_TEXT
					+ "  You can then match NetFlow events with the collectors "
					+ "by defining a global service policy rule in "
					+ "<a href='Context!Configuration!Firewall!Service Policy Rules'>"
					+ "Configuration > Firewall > Service Policy Rules</a>.");
		}

		// Both collector editors must exist before buildLayout, which names their inner widgets.
		collector1 = new SyslogServerPanel3(context, false);
		collector2 = new SyslogServerPanel3(context, false);

		// Layout exceptions are printed and swallowed, so the panel is still constructed.
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Feature 113 chooses between the table of collectors and the two fixed collector editors;
		// setRowVisible hides the whole form row holding each widget.
		if (MainFrameController.getInstance2().getCurrentDevice().isFeatureEnabled(113)) {
			ExtendedFormBuilder.setRowVisible(collectorDescription, false);
			ExtendedFormBuilder.setRowVisible(enableNetFlowCheckBox, false);
			ExtendedFormBuilder.setRowVisible(configureCollector1CheckBox, false);
			ExtendedFormBuilder.setRowVisible(collector1, false);
			ExtendedFormBuilder.setRowVisible(configureCollector2CheckBox, false);
			ExtendedFormBuilder.setRowVisible(collector2, false);
		} else {
			ExtendedFormBuilder.setRowVisible(delayCheckBox, false);
			ExtendedFormBuilder.setRowVisible(delayField, false);
			ExtendedFormBuilder.setRowVisible(collectorHelp, false);
			ExtendedFormBuilder.setRowVisible(collectorTablePanel.getPanel(), false);
		}
		// Without feature 239 the update-interval row is hidden.
		if (!MainFrameController.getInstance2().getCurrentDevice().isFeatureEnabled(239)) {
			ExtendedFormBuilder.setRowVisible(flowUpdateIntervalField, false);
		}
	}

	void buildLayout() throws Exception
	{
		// Column counts set only preferred widths; they do not limit how many characters can be
		// typed.
		templateTimeoutField.setColumns(4);
		flowUpdateIntervalField.setColumns(4);
		delayField.setColumns(3);

		// The names tell apart the widgets of the two otherwise identical collector editors.
		collector1.interfaceCombo.setName("first collector interface");
		collector1.ipAddressEditor.setName("first collector IP address or hostname");
		collector1.udpPortField.setName("first collector UDP port");

		collector2.interfaceCombo.setName("second collector interface");
		collector2.ipAddressEditor.setName("second collector IP address or hostname");
		collector2.udpPortField.setName("second collector UDP port");

		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, pref, filler", false);
		builder.append("Template Timeout Rate:", templateTimeoutField);
		builder.appendLabelLine("minutes");
		builder.append("Flow Update Interval:", flowUpdateIntervalField);
		builder.appendLabelLine("minutes");

		// The delay row goes into delayPanel behind a leading indent column, so it sits under
		// delayCheckBox.
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"indent, pref, lgap, pref, lgap, pref, filler",
				delayPanel, false);
		formBuilder.indent();
		formBuilder.append("Delay By:", delayField);
		formBuilder.appendLabelLine("seconds");

		// In the collector form each checkbox spans two columns and each editor is indented
		// beneath its checkbox.
		ExtendedFormBuilder collectorBuilder = new ExtendedFormBuilder(
				"indent, pref, 50dlu:grow(0.7), 0dlu:grow(0.3)", true);

		collectorBuilder.appendLineWithSpan(collectorDescription, 4);

		collectorBuilder.appendLineWithSpan(configureCollector1CheckBox, 2);
		collectorBuilder.indent();
		collectorBuilder.appendLine(collector1);
		collectorBuilder.unindent();

		collectorBuilder.appendLineWithSpan(configureCollector2CheckBox, 2);
		collectorBuilder.indent();
		collectorBuilder.appendLine(collector2);
		collectorBuilder.unindent();

		collectorBuilder.appendLineWithSpan(collectorHelp, 4);
		collectorBuilder.appendParagraphGap();

		// The table is sized to five visible rows, and its scroll pane is wrapped with the add,
		// edit and delete buttons.
		collectorTable.setVisibleRows(5);
		collectorTablePanel = new ScrollPaneFormBuilder(
				collectorScrollPane, new JButton[] { addButton, editButton,
						deleteButton });
		collectorTablePanel.setGrowRow();

		// In simple mode the table spans all four columns; otherwise it spans three, leaving the
		// last grow column empty.
		if (simpleMode)
		{
			collectorBuilder.appendLineWithSpan(collectorTablePanel.getPanel(), 4);
		}
		else
		{
			collectorBuilder.appendLineWithSpan(collectorTablePanel.getPanel(), 3);
		}

		ExtendedFormBuilder formBuilder2 = new ExtendedFormBuilder(
				"pref, 0dlu, pref, urgap, pref, filler", true);
		formBuilder2.appendLineWithSpan(redundantSyslogNote, 6);
		formBuilder2.appendParagraphGap();

		formBuilder2.appendLineTriple(disableRedundantTriCheckBox,
				disableRedundantCheckBox, showRedundantButton);

		// The outer form is built on this panel itself and nests builder, delayPanel, the
		// collector form and formBuilder2 from top to bottom, so the inner panels must be built
		// first.
		ExtendedFormBuilder formBuilder3 = new ExtendedFormBuilder(
				"pref, filler", this, false);
		formBuilder3.appendLineWithSpan(netFlowDescription, 2);
		formBuilder3.appendParagraphGap();
		formBuilder3.appendLine(enableNetFlowCheckBox);
		formBuilder3.appendLineWithSpan(builder.getPanel(), 2);

		formBuilder3.appendLine(delayCheckBox);
		formBuilder3.appendLineWithSpan(delayPanel, 2);

		formBuilder3.appendSeparator("Collectors");
		formBuilder3.appendLineWithSpan(collectorBuilder.getPanel(), 2);

		formBuilder3.appendSeparator("Redundant Syslog Messages");
		formBuilder3.appendLineWithSpan(formBuilder2.getPanel(), 2);
	}

	// ToolbarButtons implementation
	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public EnhancedTable getTable()
	{
		return collectorTable;
	}

	/**
	 * Declared after the methods but assigned first in the constructor; true selects the plain
	 * help label and the full-width table.
	 */
	boolean	simpleMode;
}
