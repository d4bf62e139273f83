/*
 * Edits the ordered list of fields that make up the CLI prompt, using two tables on a
 * CliPromptPanel. One table holds the unused fields and the other holds the chosen fields in
 * prompt order. loadData fills both tables from a FailoverPrompt, and the Add, Delete and Move
 * buttons, or actions fired by the tables, shift entries between and within them. Every change
 * rebuilds a text preview of the resulting prompt, and saveData writes both lists back in lower
 * case. The failover flag chooses where the FailoverPrompt, hostname and domain are read from: the
 * context's partition info when true, the FirePower device attributes otherwise.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.settings.FailoverPrompt;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PromptOrderPanel extends ConfigPanel
    implements ItemListener, ActionListener, ListSelectionListener
{

    public PromptOrderPanel(PageHost host, ManagerApplet context, boolean failover)
    {
        super(host, context);
        panel = null;
        this.failover = false;
        panel = new CliPromptPanel();
        this.failover = failover;
        setFailoverMode(failover);
        // Runs after the panel is created because it installs models and listeners on the panel's
        // tables and buttons.
        initListeners();
    }

    @Override
    public Container getView()
    {
        return panel;
    }

    @Override
    public void loadData()
    {
        FailoverPrompt failoverPrompt = null;
        if(failover)
            failoverPrompt = getContext().getPartitionInfo().getAttributes().getFailoverPrompt();
        else
            failoverPrompt = AsdmMainWindow.getFirePowerDevice().getAttributes().getFailoverPrompt();
        Vector availableFields = failoverPrompt.getAvailableFields();
        Vector promptFields = failoverPrompt.getPromptFields();
        // selectedList receives the available fields and availableList the fields already in the
        // prompt; every other method in the class relies on this pairing.
        panel.selectedList.getEntryModel().setEntries(availableFields);
        panel.availableList.getEntryModel().setEntries(promptFields);
        updateAddRemoveButtons();
        updatePromptPreview();
    }

    @Override
    public void saveData()
    {
        FailoverPrompt failoverPrompt = null;
        if(failover)
            failoverPrompt = getContext().getPartitionInfo().getAttributes().getFailoverPrompt();
        else
            failoverPrompt = AsdmMainWindow.getFirePowerDevice().getAttributes().getFailoverPrompt();
        // Rows are read in table order and lower-cased, so a row shown as "Hostname" is stored as
        // "hostname". The unused list goes to updateAvailableFields and the ordered prompt list
        // goes to setPromptFields.
        Vector availablePrompts = new Vector(panel.selectedList.getRowCount());
        for(int i = 0; i < panel.selectedList.getRowCount(); i++)
            availablePrompts.addElement(((String)panel.selectedList.getEntryModel().getEntry(i)).toLowerCase());

        failoverPrompt.updateAvailableFields(availablePrompts);
        Vector selectedPrompts = new Vector(panel.availableList.getRowCount());
        for(int i = 0; i < panel.availableList.getRowCount(); i++)
            selectedPrompts.addElement(((String)panel.availableList.getEntryModel().getEntry(i)).toLowerCase());

        failoverPrompt.setPromptFields(selectedPrompts);
    }

    @Override
    public boolean validateInput()
    {
        // Entries can only move between the two loaded lists, so there is nothing to reject.
        return true;
    }

    protected void initListeners()
    {
        panel.selectedList.addListener(this);
        panel.availableList.addListener(this);
        panel.selectedList.getSelectionModel().addListSelectionListener(this);
        panel.availableList.getSelectionModel().addListSelectionListener(this);
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.moveUpButton.addActionListener(this);
        panel.moveDownButton.addActionListener(this);
        // Each table gets a one-column StringTableModel, and sorting is off so the row order stays
        // as the user arranges it, which is the order that gets saved.
        panel.selectedList.setModel(new StringTableModel("Available Prompts"));
        panel.availableList.setModel(new StringTableModel("Selected Prompts"));
        panel.selectedList.setSortingEnabled(false);
        panel.availableList.setSortingEnabled(false);
        // The context and system-mode preview widgets are shown only for a multi-context device.
        if(AsdmMainWindow.getFirePowerDevice().isMultiContext())
        {
            panel.contextLabel.setVisible(true);
            panel.systemPreviewLabel.setVisible(true);
            panel.systemModePreview.setVisible(true);
            panel.systemModeLabel.setVisible(true);
        } else
        {
            panel.contextLabel.setVisible(false);
            panel.systemPreviewLabel.setVisible(false);
            panel.systemModePreview.setVisible(false);
            panel.systemModeLabel.setVisible(false);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        getApplyButton().setEnabled(true);
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        updateAddRemoveButtons();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // The Add button, or an action fired by the unused-fields table, moves that table's
        // selected row into the prompt; Delete, or an action from the prompt table, moves the
        // selected prompt row back.
        if(source == panel.addButton || source == panel.selectedList)
            moveToSelected();
        else
        if(source == panel.deleteButton || source == panel.availableList)
            moveToAvailable();
        else
        if(source == panel.moveUpButton)
        {
            // Move Up shifts the selected prompt row one place up and keeps it selected, so row 2
            // becomes row 1. updateMoveButtons enables the button only when the selected row is
            // above 0, so a button press never yields a negative gotoRow.
            ListTable table = panel.availableList;
            int gotoRow = panel.availableList.getSelectedRow() - 1;
            int currentRow = panel.availableList.getSelectedRow();
            table.getEntryModel().moveRow(currentRow, gotoRow);
            table.selectRow(gotoRow);
            updateMoveButtons();
            updatePromptPreview();
        } else
        if(source == panel.moveDownButton)
        {
            // Move Down mirrors Move Up; its button is enabled only while a row exists below the
            // selection.
            ListTable table = panel.availableList;
            int gotoRow = panel.availableList.getSelectedRow() + 1;
            int currentRow = panel.availableList.getSelectedRow();
            table.getEntryModel().moveRow(currentRow, gotoRow);
            table.selectRow(gotoRow);
            updateMoveButtons();
            updatePromptPreview();
        }
        getApplyButton().setEnabled(true);
    }

    protected void moveToSelected()
    {
        // Appends the selected unused field at the end of the prompt and selects it there. The
        // source table keeps a selection at the same index, or at the previous index when the last
        // row was taken. For example, removing row 3 of 4 leaves 3 rows, so count equals fromRow
        // and row 2 is selected.
        ListTable listFrom = panel.selectedList;
        ListTable listTo = panel.availableList;
        int fromRow = listFrom.getSelectedRow();
        Object value = listFrom.getEntryModel().getEntry(fromRow);
        listFrom.getEntryModel().removeRow(fromRow);
        int count = listFrom.getRowCount();
        if(count > 0)
            if(count == fromRow)
                listFrom.selectRow(fromRow - 1);
            else
                listFrom.selectRow(fromRow);
        int toRow = listTo.getRowCount();
        listTo.getEntryModel().insertRow(toRow, value);
        listTo.selectRow(toRow);
        updateAddRemoveButtons();
        updatePromptPreview();
    }

    protected void updatePromptPreview()
    {
        // Walks the prompt table in order and builds two previews: contextPreview, which is always
        // shown, and shellPreview, which is shown only in failover mode. Each field adds a segment
        // followed by "/", and the final slash is trimmed, so hostname then state gives
        // "<host>/<failover state>".
        int count = 0;
        String gotResponse = "";
        String shellPreview = "";
        String tokens = "";
        String response = "";
        String hostPreview = "";
        String domainPreview = "";
        String statePreview = "";
        String slotPreview = "";
        String priorityPreview = "";
        String contextPreview = "";
        String host = "";
        String domain = "";
        // The hostname and domain come from the same source that loadData uses for the
        // FailoverPrompt.
        if(failover)
        {
            SystemConfig partitionInfo = getContext().getPartitionInfo();
            host = partitionInfo.getHostname();
            domain = partitionInfo.getDomainName();
        } else
        {
            FirewallSettings globalSettings = AsdmMainWindow.getFirePowerDevice().getAttributes();
            host = globalSettings.getHostname();
            domain = globalSettings.getDomainName();
        }
        count = panel.availableList.getRowCount();
        for(int i = 0; i < count; i++)
        {
            String value = (String)panel.availableList.getEntryModel().getEntry(i);
            if(value != null)
            {
                if(value.equals("hostname"))
                {
                    hostPreview = host;
                    shellPreview += (new StringBuilder()).append(hostPreview).append("/").toString();
                    contextPreview += (new StringBuilder()).append(hostPreview).append("/").toString();
                } else
                if(value.equals("domain"))
                {
                    domainPreview = domain;
                    shellPreview += (new StringBuilder()).append(domainPreview).append("/").toString();
                    contextPreview += (new StringBuilder()).append(domainPreview).append("/").toString();
                } else
                if(value.equals("context"))
                {
                    // The context placeholder goes only into contextPreview; shellPreview gets no
                    // segment for it.
                    contextPreview += "<context>/";
                } else
                if(value.equals("state"))
                {
                    statePreview = "<failover state>";
                    shellPreview += (new StringBuilder()).append(statePreview).append("/").toString();
                    contextPreview += (new StringBuilder()).append(statePreview).append("/").toString();
                } else
                if(value.equals("priority"))
                {
                    // Each rebuild runs "sh failover" on the device. The first response line must
                    // start with "Failover"; the third whitespace token of the second line then
                    // gives "sec" if it equals "Secondary" and "pri" otherwise. For a second line
                    // of "A B Secondary", the loop leaves tokens as "Secondary". If the first line
                    // does not match, no segment is added.
                    String command = "sh failover";
                    try
                    {
                        gotResponse = AsdmMainWindow.getCliRunner().runCommand(command);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    StringTokenizer tok = new StringTokenizer(gotResponse, "\n");
                    if(tok.hasMoreTokens() && tok.nextToken().startsWith("Failover"))
                    {
                        String token = tok.nextToken();
                        StringTokenizer tok2 = new StringTokenizer(token);
                        int k;
                        for(k = 0; k <= 2; k++)
                            tokens = tok2.nextToken();

                        if(tokens.equals("Secondary"))
                            priorityPreview = "sec";
                        else
                            priorityPreview = "pri";
                        shellPreview += (new StringBuilder()).append(priorityPreview).append("/").toString();
                        contextPreview += (new StringBuilder()).append(priorityPreview).append("/").toString();
                    }
                } else
                if(value.equals("slot"))
                {
                    // The token after the one starting with "EOBC" is split on "." and its fourth
                    // part decides the slot. A three-character part is cut to its first two
                    // characters, anything else to its first character, so "101" gives "10" and
                    // "21" gives "2".
                    String command = "show interface ip brief | grep EOBC";
                    try
                    {
                        gotResponse = AsdmMainWindow.getCliRunner().runCommand(command);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    StringTokenizer tok = new StringTokenizer(gotResponse);
                    if(tok.hasMoreTokens() && tok.nextToken().startsWith("EOBC"))
                    {
                        String token = tok.nextToken();
                        StringTokenizer tok2 = new StringTokenizer(token, ".");
                        int k;
                        for(k = 0; k <= 3; k++)
                            tokens = tok2.nextToken();

                        if(tokens.length() == 3)
                            slotPreview = tokens.substring(0, 2);
                        else
                            slotPreview = tokens.substring(0, 1);
                    }
                    // Unlike priority, the slot segment and its "/" are appended whether or not an
                    // EOBC line matched; slotPreview then stays empty.
                    contextPreview = (new StringBuilder()).append(contextPreview).append(slotPreview).append("/").toString();
                    shellPreview = (new StringBuilder()).append(shellPreview).append(slotPreview).append("/").toString();
                }
            } else
            {
                // Stop at the first empty row
                i = count;
            }
        }

        // Drops the trailing "/" of the last segment; an empty preview stays empty.
        int length = contextPreview.length();
        if(length > 0)
            contextPreview = contextPreview.substring(0, length - 1);
        panel.contextPreview.setText(contextPreview);
        // Outside failover mode, the system-mode preview is not updated.
        if(failover)
        {
            length = shellPreview.length();
            if(length > 0)
                shellPreview = shellPreview.substring(0, length - 1);
            panel.systemModePreview.setText(shellPreview);
        }
    }

    protected void moveToAvailable()
    {
        // Here listTo is the prompt table being taken from and listFrom is the unused-fields table
        // being filled. The prompt table keeps a selection at the same index, or at the previous
        // one when its last row was removed.
        ListTable listFrom = panel.selectedList;
        ListTable listTo = panel.availableList;
        int fromRow = listTo.getSelectedRow();
        String value = (String)listTo.getEntryModel().getEntry(fromRow);
        listTo.getEntryModel().removeRow(fromRow);
        int count = listTo.getRowCount();
        if(count > 0)
            if(count == fromRow)
                listTo.selectRow(fromRow - 1);
            else
                listTo.selectRow(fromRow);
        int toRow = 0;
        // Scans for the first row that value does not sort after by String.compareTo, so the
        // returned field lands in alphabetical place; for example, "priority" goes after
        // "hostname" and before "slot". The table stays sorted only if it already was.
        for(; toRow < listFrom.getRowCount() && value.compareTo((String)listFrom.getEntryModel().getEntry(toRow)) > 0; toRow++);
        listFrom.getEntryModel().insertRow(toRow, value);
        listFrom.selectRow(toRow);
        updateAddRemoveButtons();
        updatePromptPreview();
    }

    protected void updateAddRemoveButtons()
    {
        // Add needs a selection in the unused-fields table, and Delete needs one in the prompt
        // table.
        panel.addButton.setEnabled(panel.selectedList.getSelectedRow() > -1);
        panel.deleteButton.setEnabled(panel.availableList.getSelectedRow() > -1);
        updateMoveButtons();
    }

    protected void updateMoveButtons()
    {
        int selectedRow = panel.availableList.getSelectedRow();
        // Both move buttons are off for an empty prompt table or no selection. Otherwise Up needs
        // a row above and Down a row below; with 3 rows and row 2 selected, Up is on and Down is
        // off.
        if(panel.availableList.getRowCount() == 0 || selectedRow == -1)
        {
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
        } else
        {
            panel.moveUpButton.setEnabled(selectedRow > 0);
            panel.moveDownButton.setEnabled(selectedRow + 1 < panel.availableList.getRowCount());
        }
    }

    private CliPromptPanel panel;
    private boolean failover;
}
