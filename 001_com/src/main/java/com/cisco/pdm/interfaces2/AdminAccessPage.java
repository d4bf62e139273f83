/*
 * Builds the wizard page for administrative access: a title, a description, a scrollable table of
 * allowed hosts or networks with Add, Edit and Delete buttons, an HTTP server check box with a
 * warning, and a history metrics check box. The constructor creates the widgets, whose texts embed
 * the product and device names, and then lays them out in one form grid. setPage and getPage only
 * store and return the wizard model. The panel attaches no listeners to its buttons or check
 * boxes.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class AdminAccessPage extends JPanel
    implements WizardPageHolder
{

    private final JLabel accessTitleLabel = LabelFactory.createTitleLabel("Administrative Access");
    /**
     * Built during field initialization, so the device and product names are read once per page
     * instance.
     */
    WrappingLabel descriptionText = new WrappingLabel((new StringBuilder()).append("Specify the addresses of all hosts or networks, which are allowed to access the ").append(AsdmDeviceUtils.getDeviceName()).append(" using HTTPS/").append(AsdmDeviceUtils.getProductName()).append(", SSH or Telnet.").toString());
    EnhancedTable hostsTable = new EnhancedTable();
    JScrollPane hostsScrollPane;
    JButton addButton;
    JButton editButton;
    JButton deleteButton;
    JCheckBox httpEnableCheckBox;
    WrappingLabel httpWarningText;
    JCheckBox historyMetricsCheckBox;
    private WizardPage model;

    public AdminAccessPage()
    {
        hostsScrollPane = new JScrollPane(hostsTable);
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        httpEnableCheckBox = new JCheckBox((new StringBuilder()).append("Enable HTTP server for HTTPS/").append(AsdmDeviceUtils.getProductName()).append(" access").toString());
        httpWarningText = new WrappingLabel((new StringBuilder()).append("Disabling HTTP server will prevent HTTPS/").append(AsdmDeviceUtils.getProductName()).append(" access to this ").append(AsdmDeviceUtils.getDeviceName()).append(".").toString());
        historyMetricsCheckBox = new JCheckBox((new StringBuilder()).append("Enable ").append(AsdmDeviceUtils.getProductName()).append(" history metrics").toString());
        // A layout failure is printed and swallowed, so the page is still constructed even if its
        // layout is incomplete.
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout()
        throws Exception
    {
        // Six columns: three margins, one growing column, a related gap and a preferred-width
        // column. The title spans all six, and the lines appended after indent() span five.
        ExtendedFormBuilder layout = new ExtendedFormBuilder("margin, margin, margin, default:grow, rgap, pref", this);
        layout.appendLineWithSpan(accessTitleLabel, 6);
        layout.indent();
        layout.appendParagraphGap();
        layout.appendLineWithSpan(descriptionText, 5);
        layout.appendParagraphGap();
        // This row grows vertically, so extra height goes to the hosts table appended next.
        layout.appendRow("top:default:grow");
        DefaultUnitConverter dUnit = DefaultUnitConverter.getInstance();
        // Widths are given in dialog units and converted against the table's font, so they scale
        // with it. For example, 40 units become more pixels under a larger font. The array sets
        // four column widths.
        int colWidth[] = new int[4];
        colWidth[0] = dUnit.dialogUnitXAsPixel(40, hostsTable);
        colWidth[1] = dUnit.dialogUnitXAsPixel(36, hostsTable);
        colWidth[2] = dUnit.dialogUnitXAsPixel(82, hostsTable);
        colWidth[3] = dUnit.dialogUnitXAsPixel(51, hostsTable);
        hostsTable.setColumnWidths(colWidth);
        // A preferred size of 32767 by 32767 pixels makes the scroll pane ask for all the space
        // the growing row and column offer, instead of sizing to the table's content.
        hostsScrollPane.setPreferredSize(new Dimension(0x7fff, 0x7fff));
        JPanel buttonPanel = LabelFactory.createButtonPanel(addButton, editButton, deleteButton);
        // The table spans three columns, and the button panel follows it on the same line.
        layout.append(hostsScrollPane, 3);
        layout.appendLine(buttonPanel);
        layout.appendParagraphGap();
        layout.appendLineWithSpan(httpEnableCheckBox, 5);
        // The empty label occupies the label cell, so the warning text starts one cell in and sits
        // under the check box.
        layout.appendLabelledLineWithSpan("", httpWarningText, 3);
        layout.appendParagraphGap();
        layout.appendLineWithSpan(historyMetricsCheckBox, 5);
        layout.appendParagraphGap();
    }

    @Override
    public void setPage(WizardPage model)
    {
        this.model = model;
    }

    @Override
    public WizardPage getPage()
    {
        return model;
    }
}

