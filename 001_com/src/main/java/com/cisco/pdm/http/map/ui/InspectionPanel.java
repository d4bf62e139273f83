package com.cisco.pdm.http.map.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Base class for the set of panels under the HTTP Map configuration screen.
 * 
 * These panels are functionally similar, so the common code lives here. The particular differences of each subclass
 * such as the descriptive text etc. are retrieved using the abstract methods.
 */
public abstract class InspectionPanel extends JPanel
{
    /**
     * All components come from field initializers, which run before the constructor body, so they
     * already exist when initLayout calls the subclass's initContent.
     */
    WrappingLabel description = new WrappingLabel();

    JLabel hintLabel = new JLabel();
    JCheckBox syslogCheck = new JCheckBox();
    JComboBox defaultActionCombo = new JComboBox();
    TitledPanel defaultActionGroup = new TitledPanel();

    TitledPanel specificActionGroup = new TitledPanel();
    TitledPanel addGroup = new TitledPanel();

    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JComboBox addTypeCombo = new JComboBox();
    JCheckBox addSyslogCheck = new JCheckBox();

    EnhancedTable availableTable = new EnhancedTable();
    EnhancedTable addedTable = new EnhancedTable();
    JScrollPane availableScroll = new JScrollPane(availableTable);
    JScrollPane addedScroll = new JScrollPane(addedTable);

    /**
     * Constructs the Inspection Panel
     */
    public InspectionPanel()
    {
        // If layout throws, the stack trace is printed and construction still completes, leaving
        // the panel only partly built.
        try
        {
            initLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Constructs the panel and initializes various components
     */
    void initLayout() throws Exception
    {
        // The size is fixed at 659x452. A null layout computes no preferred size, so the size is
        // copied over for enclosing layouts to use.
        this.setSize(new Dimension(659, 452));
        this.setPreferredSize(this.getSize());
        // With a null layout every child is placed by setBounds, and each child's bounds are
        // relative to its containing group, not to this panel.
        this.setLayout(null);
        description.setBounds(34, 12, 560, 65);
        hintLabel.setBounds(18, 20, 515, 22);
        hintLabel.setText("To be filled in...");
        syslogCheck.setText("Generate Syslog");
        syslogCheck.setBounds(300, 50, 139, 28);
        defaultActionCombo.setBounds(20, 50, 134, 28);
        defaultActionGroup.setTitle("Default Action");
        defaultActionGroup.setBounds(27, 351, 613, 95);
        specificActionGroup.setBounds(27, 92, 613, 249);
        addGroup.setBounds(6, 20, 176, 217);
        availableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableScroll.setBounds(19, 20, 134, 115);
        addTypeCombo.setBounds(19, 144, 134, 28);
        addSyslogCheck.setBounds(19, 174, 134, 28);
        addSyslogCheck.setText("Generate Syslog");
        addButton.setBounds(188, 96, 100, 28);
        addButton.setText("Add >>");
        removeButton.setBounds(188, 134, 100, 28);
        removeButton.setText("<< Remove");
        addedScroll.setBounds(300, 33, 298, 198);
        // The widths 87+107+102 = 296 fit inside the 298-wide added scroll pane. The three widths
        // match the three headers each subclass returns from getTableHeaders.
        addedTable.setColumnWidths(87, 107, 102);
        defaultActionGroup.add(hintLabel, null);
        defaultActionGroup.add(defaultActionCombo, null);
        defaultActionGroup.add(syslogCheck, null);
        addGroup.add(availableScroll, null);
        addGroup.add(addTypeCombo, null);
        addGroup.add(addSyslogCheck, null);
        specificActionGroup.add(addGroup, null);
        specificActionGroup.add(addButton, null);
        specificActionGroup.add(addedScroll, null);
        specificActionGroup.add(removeButton, null);
        add(description, null);
        add(specificActionGroup, null);
        add(defaultActionGroup, null);

        // This runs last so subclasses set texts and titles on components that are already placed.
        // It runs during superclass construction, so overrides should use only inherited fields.
        initContent();
    }

    /**
     * To be overridden in the subclasses to set various components such as the descriptive labels
     */
    protected abstract void initContent() throws Exception;

    /**
     * @return the column header for the "Available" table
     */
    public abstract String[] getAvailableHeaders();

    /**
     * @return the column header for the "Added" table
     */
    public abstract String[] getTableHeaders();
}
