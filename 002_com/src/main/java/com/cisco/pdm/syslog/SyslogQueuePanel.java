/*
 * Lays out the syslog server page. It holds a table of servers with Add, Edit and Delete buttons,
 * a queue size field with help text, and two checkboxes for traffic behaviour when a TCP server is
 * down or the queue is full. Through ButtonTablePanel it hands the table and its three buttons to
 * table-handling code. Everything is built in the constructor, and no listeners are attached here.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.toolkit.swing.layout.PanelLayoutBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SyslogQueuePanel extends JPanel implements ButtonTablePanel
{
    JTextField queueSizeField = new JTextField();
    
    WrappedLabel queueHelpLabel = new WrappedLabel(
                                                              "Specify the number of messages that are allowed to be queued when a syslog server is busy. Use 0 to indicate unlimited queue size.");
    
    /**
     * The stated server limit is fixed when the panel is created: 4 in multi-context mode, 16
     * otherwise. It is not recomputed later.
     */
    WrappedLabel serverHelpLabel = new WrappedLabel("Specify up to "
                                                                     + (AsdmMainWindow.isMultiContextMode() ? 4 : 16)
                                                                     + " syslog servers. Make sure logging is enabled in Configuration > Device Management > Logging > Logging Setup.");
    
    JButton editButton = new JButton("Edit");
    
    JButton addButton = new JButton("Add");
    
    JButton deleteButton = new JButton("Delete");
    
    ListTable serversTable = new ListTable();
    
    JScrollPane serversScroll = new JScrollPane(this.serversTable);
    
    JCheckBox allowTrafficCheck = new JCheckBox("Allow user traffic to pass when TCP syslog server is down");
    
    JCheckBox denyOnFullCheck = new JCheckBox("Deny connection upon queue full");
    
    public SyslogQueuePanel()
    {
        // A layout failure is printed and swallowed, so the constructor still returns a panel.
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    void buildUi()
        throws Exception
    {
        this.queueSizeField.setColumns(10);
        // Gives the servers table a preferred height of 150; the row holding it is set to FILL
        // below.
        this.serversScroll.setPreferredSize(new Dimension(100, 150));
        ButtonBar2 serverButtons = new ButtonBar2(this.serversScroll, new JButton[]{
                                                                                              this.addButton,
                                                                                              this.editButton,
                                                                                              this.deleteButton });
        
        serverButtons.layoutButtons();
        // The leading indent column is skipped, so the queue size row is indented under its help
        // text.
        PanelLayoutBuilder sizeBuilder = new PanelLayoutBuilder("indent, pref, lgap, pref, filler", false);
        
        sizeBuilder.skipColumn();
        sizeBuilder.appendRow("Queue Size:", this.queueSizeField);
        
        // The outer layout is built directly into this panel with two columns; the labels and
        // nested panels span both.
        PanelLayoutBuilder builder = new PanelLayoutBuilder("pref, filler", this, true);
        
        builder.appendSpanning(this.serverHelpLabel, 2);
        builder.appendGap();
        // The server table and its buttons span both columns on a FILL row, and nextLine moves on
        // before the queue section.
        builder.append(serverButtons.getPanel(), 2);
        builder.setRowAlignment(FormAlignment.FILL);
        builder.nextLine();
        builder.appendSpanning(this.queueHelpLabel, 2);
        builder.appendSpanning(sizeBuilder.getPanel(), 2);
        builder.appendFullRow(this.allowTrafficCheck);
        builder.appendFullRow(this.denyOnFullCheck);
    }
    
    /**
     * The ButtonTablePanel getters expose the same button and table instances built above.
     */
    @Override
    public AbstractButton getAddButton()
    {
        return this.addButton;
    }
    
    @Override
    public AbstractButton getDeleteButton()
    {
        return this.deleteButton;
    }
    
    @Override
    public AbstractButton getEditButton()
    {
        return this.editButton;
    }
    
    @Override
    public ListTable getTable()
    {
        return this.serversTable;
    }
}
