/*
 * Builds the layout for a list of trusted host certificates: a description header, a paged
 * three-column table of IP address, MD5 and SHA1 values, and Add, View and Delete buttons. The
 * outer BorderLayout puts the header north, the table in the center and the buttons east, with
 * 10-pixel gaps. Public column index constants follow the same order as the header names.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class TrustedCertPanel extends Panel
{
    AlignedLabel descriptionLabel = new AlignedLabel();
    PagedTable certList = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton viewButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();
    LayoutPanel buttonPanel = new LayoutPanel();
    LayoutPanel headerPanel = new LayoutPanel();
    BorderLayout headerLayout = new BorderLayout();
    LayoutPanel listPanel = new LayoutPanel();
    BorderLayout listLayout = new BorderLayout();
    BorderLayout buttonLayout = new BorderLayout();
    
    /**
     * Each constant takes the counter's current value and then increments it, so in declaration
     * order TYPE_IP is 0, TYPE_MD5 is 1 and TYPE_SHA1 is 2, matching their positions in
     * TYPE_NAMES. The counter has to be declared first, because static fields initialize in
     * textual order.
     */
    private static int nextIndex = 0;
    public static final int TYPE_IP = nextIndex++;
    public static final int TYPE_MD5 = nextIndex++;
    public static final int TYPE_SHA1 = nextIndex++;
    private static final String TYPE_NAMES[] = 
    {
        "IP Address",
        "MD5",
        "SHA1"
    };

    /**
     * There is one alignment entry per table column, so this array has to stay the same length as
     * TYPE_NAMES.
     */
    private static final String ALIGNMENTS[] = 
    {
        "Left",
        "Left",
        "Left"
    };
    
    public TrustedCertPanel()
    {
        // Any exception during layout is printed and swallowed, so construction does not fail but
        // the panel may be only partly built.
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void layoutComponents() throws Exception
    {
        descriptionLabel
            .setText(
            "Specify all host certificates trusted by the sensor. ");
        descriptionLabel.setBounds(new Rectangle(0, 0, 556, 40));
        // The same BorderLayout instance gets its 10-pixel gaps further down in this method. Those
        // settings still apply because they happen before the panel is ever laid out.
        this.setLayout(buttonLayout);
        certList.setHeaders(TYPE_NAMES);
        certList.setLayout(null);
        certList.setBounds(new Rectangle(0, 0, 526, 292));
        certList.setColumnAlignments(ALIGNMENTS);
        addButton.setLabel("Add");
        // The button panel's content has a null layout, so the three 100-by-28 buttons stack at y
        // 0, 37 and 74, with 9 pixels between each.
        addButton.setBounds(new Rectangle(7, 0, 100, 28));
        viewButton.setLabel("View");
        viewButton.setBounds(new Rectangle(7, 37, 100, 28));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(7, 74, 100, 28));
        buttonPanel.setTitle("");
        buttonPanel.setOption(1);
        buttonPanel.setRightMargin(5);
        buttonPanel.setInnerLeft(0);
        buttonPanel.setMode(3);
        buttonPanel.setBounds(new Rectangle(430, 50, 120, 280));
        buttonPanel.getContentPanel().setLayout(null);
        headerPanel.setTitle("");
        headerPanel.setOption(1);
        headerPanel.setTopMargin(5);
        headerPanel.setLeftMargin(5);
        headerPanel.setBorderColor(Color.black);
        headerPanel.setMode(3);
        headerPanel.getContentPanel().setLayout(headerLayout);
        headerLayout.setHgap(0);
        headerLayout.setVgap(0);
        listPanel.setTitle("");
        listPanel.setLeftMargin(0);
        listPanel.setInnerLeft(4);
        listPanel.setMode(3);
        listPanel.setBounds(new Rectangle(0, 50, 426, 292));
        listPanel.getContentPanel().setLayout(listLayout);
        buttonLayout.setHgap(10);
        buttonLayout.setVgap(10);
        this.setSize(new Dimension(587, 330));
        buttonPanel.getContentPanel().add(addButton, null);
        buttonPanel.getContentPanel().add(viewButton, null);
        buttonPanel.getContentPanel().add(deleteButton, null);
        this.add(headerPanel, "North");
        headerPanel.getContentPanel().add(descriptionLabel, "Center");
        this.add(listPanel, "Center");
        listPanel.getContentPanel().add(certList, "Center");
        this.add(buttonPanel, "East");
    }
}
