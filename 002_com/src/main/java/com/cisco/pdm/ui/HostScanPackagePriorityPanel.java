/*
 * Lays out a deprecated panel for ordering installed host scan packages. It shows a description, a
 * priority list in a fixed-size scroll pane, and a button column for add, move up, move down and
 * remove. Below that are labels for the currently applied package and the available installed
 * packages. This class only creates, places and disables the controls: it attaches no listeners
 * and puts no data into the list or labels. disableControls depends on buildLayout having created
 * descriptionArea.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

@Deprecated
public class HostScanPackagePriorityPanel extends JPanel
{
    JButton addButton;
    JButton removeButton;
    JButton moveUpButton;
    JButton moveDownButton;
    JPopupMenu popupMenu;
    JList priorityList;
    JLabel priorityLabel;
    JScrollPane listScrollPane;
    JLabel titleLabel;
    JLabel appliedLabel;
    JLabel availablePackagesLabel;
    WrappedLabel availablePackagesArea;
    WrappedLabel descriptionArea;
    JLabel appliedPackageLabel;

    public HostScanPackagePriorityPanel()
    {
        addButton = new JButton("Add...");
        removeButton = new JButton("Remove");
        moveUpButton = new JButton("Move Up");
        moveDownButton = new JButton("Move Down");
        popupMenu = new JPopupMenu();
        titleLabel = new JLabel("Set hostscan image priority.");
        priorityLabel = new JLabel("Current package priority from the highest to lowest order:");
        priorityList = new JList();
        listScrollPane = new JScrollPane(priorityList);
        appliedLabel = new JLabel("Current applied package:");
        appliedPackageLabel = new JLabel();
        availablePackagesArea = new WrappedLabel();
        availablePackagesLabel = new JLabel("Available installed packages are found in the following:");


        try
        {
            buildLayout();
        } catch (Exception e) { e.printStackTrace(); }
    }

    void buildLayout() throws Exception
    {
        // descriptionArea is created here rather than in the constructor, so it stays null if
        // buildLayout fails before this line.
        descriptionArea = new WrappedLabel();
        descriptionArea.setText("<HTML>HostScan package is distributed both as a stand-alone package and as a part of AnyConnect for Windows and Cisco Secure Desktop packages. If multiple HostScan packages are installed, the ASA by default will use one with the most current version. To change the priority of installed packages, specify the desired package order below.If a package is listed below but is not installed, the ASA will use the next package from the priority list.  If none of the packages listed below are installed, the ASA will use the most current version (the default).<br>NOTE: Removing a package from the priority list will not uninstall the package from the ASA.</HTML>");
        // Button column: two empty text rows push the buttons down, then each button is paired
        // with an empty label that fills the narrow first column.
        FormBuilder buttonBuilder = new FormBuilder("pref, lgap, pref:grow");
        buttonBuilder.appendText("");
        buttonBuilder.appendText("");
        buttonBuilder.appendPair(new JLabel(), addButton);
        buttonBuilder.appendPair(new JLabel(), moveUpButton);
        buttonBuilder.appendPair(new JLabel(), moveDownButton);
        buttonBuilder.appendPair(new JLabel(), removeButton);

        // The spec has five columns, so spanning 5 makes a row cross the whole form.
        FormBuilder b = new FormBuilder("pref:grow, lgap, pref, lgap, pref", this, true);
        b.appendSeparator("HostScan Image Priority");
        b.appendText("");
        b.appendSpanned(descriptionArea, 5);
        b.appendText("");
        b.appendText("");
        b.appendRow(priorityLabel);
        // The minimum and preferred sizes are both 120 by 120, so the list keeps that size instead
        // of shrinking.
        listScrollPane.setMinimumSize(new Dimension(120, 120));
        listScrollPane.setPreferredSize(new Dimension(120, 120));
        // The list, a single-space spacer label and the button panel share one row.
        b.appendTriple(listScrollPane, new JLabel(" "), buttonBuilder.getPanel());
        b.appendText("");
        b.appendBlankRow();
        // This section is filled from outside: appliedPackageLabel and availablePackagesArea start
        // empty.
        b.appendSeparator("Current Packages");
        b.appendText("");
        b.appendSpanned(appliedLabel, 5);
        b.appendRow(appliedPackageLabel);
        b.appendText("");
        b.appendBlankRow();
        b.appendSpanned(availablePackagesLabel, 5);
        b.appendSpanned(availablePackagesArea, 5);
    }

    /**
     * Greys out the labels, buttons, text areas and list scroll pane together; nothing in this
     * class enables them again.
     */
    void disableControls()
    {
        priorityLabel.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        listScrollPane.setEnabled(false);
        descriptionArea.setEnabled(false);
        availablePackagesLabel.setEnabled(false);
        availablePackagesArea.setEnabled(false);
        appliedLabel.setEnabled(false);
        appliedPackageLabel.setEnabled(false);
    }
}
