/*
 * Lays out a syslog format form: a facility combo, a timestamp check box and an optional
 * hide-username check box. Below it sits an ID setup section with a Show combo above a table that
 * has Edit and Restore Defaults buttons. The panel implements ToolbarButtons by exposing the Edit
 * button and the table, and returns null for the add and delete buttons. Layout runs once in the
 * constructor; an exception there is only printed and can leave the panel partly built.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class SyslogFormatPanel extends JPanel implements ToolbarButtons
{
    JLabel showLabel = new JLabel("Show:");
    JComboBox showCombo = new JComboBox();
	EnhancedTable table = new EnhancedTable();
    /**
     * The scroll pane, not the bare table, is what gets placed in the layout.
     */
    JScrollPane tableScroll = new JScrollPane(table);
    JButton editButton = new JButton("Edit");
    JButton restoreButton = new JButton("Restore Defaults");
	JComboBox facilityCombo = new JComboBox();
	JCheckBox timestampCheck = new JCheckBox("Include timestamp in syslogs");
	JCheckBox hideUsernameCheck = new JCheckBox("Hide username if its validity cannot be determined");;

    public SyslogFormatPanel()
    {
		try
        {
			buildLayout();   
        }
        catch (Exception ex)
        {
			ex.printStackTrace();	
        }
	}

    void buildLayout() throws Exception
    {
        // Both buttons start disabled; nothing in this class enables them.
        editButton.setEnabled(false);
        restoreButton.setEnabled(false);
		facilityCombo.setPreferredSize(new java.awt.Dimension(95, 20));
        showCombo.setPreferredSize(new java.awt.Dimension(365, 20));


        ExtendedFormBuilder formatBuilder =
			new ExtendedFormBuilder("pref, lgap, pref, filler", false);
        formatBuilder.appendLabelledLine("Facility Code to Include in Syslogs:", facilityCombo);
		formatBuilder.appendLineWithSpan(this.timestampCheck, 3);
        // the username option is only offered when the device supports feature 313
        if (MainFrameController.currentDevice().supportsFeature(313)) {
            // When the feature is absent, hideUsernameCheck still exists as a field but never
            // appears in the layout.
            formatBuilder.appendLineWithSpan(hideUsernameCheck, 4);
        }

        tableScroll.setPreferredSize(new java.awt.Dimension(100, 150));
        // Pairs the table's scroll pane with the Edit and Restore Defaults buttons as one panel.
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(
            this.tableScroll, new JButton[] {this.editButton, this.restoreButton});
        tableBuilder.setGrowRow();

        ExtendedFormBuilder idBuilder = 
            new ExtendedFormBuilder("pref, lgap, pref, filler", false);
        idBuilder.appendLinePair(this.showLabel, this.showCombo);

		// Lays out directly into this panel, stacking the format section, the ID section and then
		// the table panel.
		ExtendedFormBuilder mainBuilder =
			new ExtendedFormBuilder("pref:grow", this, true);
        mainBuilder.appendSeparator("Syslog Format");
		mainBuilder.appendLine(formatBuilder.getPanel());
        mainBuilder.appendSeparator("Syslog ID Setup");
        mainBuilder.appendLine(idBuilder.getPanel());
        mainBuilder.append(tableBuilder.getPanel());
        // Called after the table panel is appended, so the grow row spec applies to the row
        // holding the table.
        mainBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
	}

	/**
	 * No add button exists, so null is returned.
	 */
	@Override
	public AbstractButton getAddButton()
    {
        return null;		
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return null;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return this.table;
    }

    /**
     * The table's popup menu, created on first use.
     */
    JPopupMenu getActions()
    {
        // The popup is created on the first call only; later calls return the same menu.
        if (table.getPopupMenu() == null)
            table.setPopupMenu(new JPopupMenu());
        return table.getPopupMenu();
    }
}
