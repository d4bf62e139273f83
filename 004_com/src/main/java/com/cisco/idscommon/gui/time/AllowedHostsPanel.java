/*
 * Builds a fixed AWT form for listing allowed hosts or networks. A description label runs across
 * the top, a two-column paged table sits in the centre, and a column of Add, Edit and Delete
 * buttons sits on the right. All widgets are created as field initialisers, and buildLayout, which
 * the constructor calls once, only configures and nests them. The shown code adds no rows and
 * attaches no listeners, so code holding these package-visible fields must fill the table and
 * handle the buttons.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class AllowedHostsPanel extends Panel {
	AlignedLabel descriptionText = new AlignedLabel();
	PagedTable hostList = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton editButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();
    LayoutPanel buttonPanel = new LayoutPanel();
    FlowLayout buttonLayout = new FlowLayout();
    LayoutPanel topPanel = new LayoutPanel();
    BorderLayout topLayout = new BorderLayout();
    LayoutPanel listPanel = new LayoutPanel();
    BorderLayout listLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();
    
    /**
     * Must be declared before the column constants, because static initialisers run in textual
     * order. IP_ADDRESS_COLUMN gets 0 and NETMASK_COLUMN gets 1, which matches the order of
     * columnNames and columnAlignments.
     */
    private static int counter = 0;
    public static final int IP_ADDRESS_COLUMN = counter++;
    public static final int NETMASK_COLUMN = counter++;
    
    private static final String[] columnNames =
    {
        "IP Address",
        "Network Mask",
    };

    private static final String[] columnAlignments =
    {
    	"Left",
    	"Left",
    };


    /**
     * Any exception thrown while building is printed and swallowed, so the panel can come back
     * only partly laid out.
     */
    public AllowedHostsPanel() {
        try {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {

    	descriptionText.setText("Specify the addresses of all hosts or networks that have permission to access the sensor through the network.");
    	descriptionText.setBounds(new Rectangle(0, 0, 556, 40));
    	// The border layout is installed before any component is added with a NORTH, CENTER or
    	// EAST constraint, because add passes the constraint to the current layout manager.
    	this.setLayout(mainLayout);
    	hostList.setHeaders(columnNames);
    	hostList.setLayout(null);
    	hostList.setBounds(new Rectangle(0, 0, 526, 292));
    	hostList.setColumnAlignments(columnAlignments);
    	addButton.setLabel("Add");
    	editButton.setLabel("Edit");
    	deleteButton.setLabel("Delete");
    	buttonPanel.setTitle("");
    	buttonPanel.setOption(1);
    	buttonPanel.setRightMargin(5);
    	buttonPanel.setInnerLeft(0);
    	buttonPanel.setMode(3);
    	buttonPanel.setBounds(new Rectangle(430, 50, 120, 280));
    	buttonPanel.getContentPanel().setLayout(buttonLayout);
    	buttonLayout.setVgap(10);
    	topPanel.setTitle("");
    	topPanel.setOption(1);
    	topPanel.setTopMargin(5);
    	topPanel.setLeftMargin(5);
    	topPanel.setBorderColor(Color.black);
    	topPanel.setMode(3);
    	topPanel.setBounds(new Rectangle(0, 0, 556, 40));
    	topPanel.getContentPanel().setLayout(topLayout);
    	topLayout.setHgap(0);
    	topLayout.setVgap(0);
    	listPanel.setTitle("");
    	listPanel.setLeftMargin(0);
    	listPanel.setInnerLeft(4);
    	listPanel.setMode(3);
    	listPanel.setBounds(new Rectangle(0, 50, 426, 292));
    	listPanel.getContentPanel().setLayout(listLayout);
    	mainLayout.setHgap(10);
    	mainLayout.setVgap(10);
        // A BorderLayout recomputes the bounds of its components when the container is laid out,
        // so these setBounds rectangles and this size serve only as starting values.
        this.setSize(new Dimension(530, 330));
        buttonPanel.getContentPanel().add(addButton, null);
        buttonPanel.getContentPanel().add(editButton, null);
        buttonPanel.getContentPanel().add(deleteButton, null);
        this.add(topPanel, BorderLayout.NORTH);
        topPanel.getContentPanel().add(descriptionText, BorderLayout.CENTER);
        this.add(listPanel, BorderLayout.CENTER);
        listPanel.getContentPanel().add(hostList, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);
    }

}
