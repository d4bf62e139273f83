/*
 * Builds a form for ordering host scan packages. At the top it shows an explanatory paragraph and
 * a priority list with Add, Move Up, Move Down and Remove buttons beside it. Below that are labels
 * for the currently applied package and the available installed packages. The shown code only lays
 * out components; it attaches no list model and no listeners. Fields are package-private, so other
 * classes in the package can fill them in.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

@Deprecated
public class HostScanPriorityPanel extends JPanel {
    
    JButton addButton = new JButton("Add...");
    JButton removeButton = new JButton("Remove");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    JPopupMenu popupMenu = new JPopupMenu();
    JLabel priorityLabel = new JLabel("Set host scan image priority.");
    JLabel orderLabel = new JLabel("Current package priority from the highest to lowest order:");
    JList priorityList = new JList();
    JScrollPane priorityScroll= new JScrollPane(priorityList);
    JLabel appliedLabel = new JLabel("Current applied package:");
    JLabel appliedValueLabel = new JLabel();
    WrappingLabel availablePackagesField = new WrappingLabel();
    JLabel availableLabel = new JLabel("Available installed packages are found in the following:");
    WrappingLabel packageField;

    public HostScanPriorityPanel() {
        // Exceptions from buildLayout are printed and swallowed, so the panel is still created
        // even if its layout is incomplete.
        try {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception {
        packageField = new WrappingLabel();
        packageField.setText("<HTML>Host scan package is distributed both as a stand-alone package and as a part of AnyConnect for Windows and Cisco Secure Desktop packages. If multiple host scan packages are installed, the ASA by default will use one with the most current version. To change the priority of installed packages, specify the desired package order below." +
            "If a package is listed below but is not installed, the ASA will use the next package from the priority list.  If none of the packages listed below are installed, the ASA will use the most current version (the default)." +
            "<br>NOTE: Removing a package from the priority list will not uninstall the package from the ASA.</HTML>");
        // The buttons get their own nested form. The two blank label lines push them down so they
        // line up beside the list instead of at its top edge.
        ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        buttonBuilder.appendLabelLine("");
        buttonBuilder.appendLabelLine("");
        buttonBuilder.appendLinePair(new JLabel(), addButton);
        buttonBuilder.appendLinePair(new JLabel(), moveUpButton);
        buttonBuilder.appendLinePair(new JLabel(), moveDownButton);
        buttonBuilder.appendLinePair(new JLabel(), removeButton);
        // The main form has five columns: a growing first column, then two pref columns separated
        // by gaps. A span of 5 therefore covers the full width.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow, lgap, pref, lgap, pref", this, true);
        mainBuilder.appendSeparator("Host Scan Image Priority");
        mainBuilder.appendLabelLine("");
        mainBuilder.appendLineWithSpan(packageField, 5);
        mainBuilder.appendLabelLine("");
        mainBuilder.appendLabelLine("");
        mainBuilder.appendLine(orderLabel);
        // Setting both the minimum and preferred size to 120 by 120 keeps the list from collapsing
        // when the form is squeezed.
        priorityScroll.setMinimumSize(new Dimension(120, 120));
        priorityScroll.setPreferredSize(new Dimension(120, 120));
        // One row holds the list, a spacer label and the nested button panel across the three
        // content columns.
        mainBuilder.appendLineTriple(priorityScroll, new JLabel(" "), buttonBuilder.getPanel());
        mainBuilder.appendLabelLine("");
        mainBuilder.appendParagraphGap();
        mainBuilder.appendSeparator("Current Packages");
        mainBuilder.appendLabelLine("");
        // The applied label spans the whole row, and the value label follows it on a line of its
        // own.
        mainBuilder.appendLineWithSpan(appliedLabel, 5);
        mainBuilder.appendLine(appliedValueLabel);
        mainBuilder.appendLabelLine("");
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLineWithSpan(availableLabel, 5);
        mainBuilder.appendLineWithSpan(availablePackagesField, 5);
    }
    
    void setControlsEnabled() {
        // Every control named here is turned off, including the list's scroll pane and the
        // explanatory text; nothing in this method turns any of them back on.
        orderLabel.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        priorityScroll.setEnabled(false);
        packageField.setEnabled(false);
        availableLabel.setEnabled(false);
        availablePackagesField.setEnabled(false);
        appliedLabel.setEnabled(false);
        appliedValueLabel.setEnabled(false);
    
    }

}
