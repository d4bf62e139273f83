/*
 * Lists the groups held by an LDAP AAA server group and lets the user narrow that list with a
 * filter. The constructor fills the server-group combo, which starts a WorkerTask straight away.
 * doWork disables the controls and runs "sh ad-groups <group>" through the config helper, adding a
 * quoted filter when the filter button has set filterPending. onComplete then parses the stored
 * text into the list and restores the controls. serverGroup, filterPending, response and
 * groupCount are shared by the event handlers, the worker and the completion callback, so
 * serverGroup is set before each WorkerTask.start.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class AdGroupRetriever 
    implements ReorderableItems, ActionListener, KeyListener, WorkerCallback 
{
    private AdGroupPanel panel;
    /**
     * Raw command output, written by doWork and parsed by onComplete; null marks a failed command.
     */
    private String response = "";
    /**
     * Count parsed from the "Number" line; it keeps its value from one fetch to the next.
     */
    private int groupCount = 0;
    /**
     * Name of the server group that the next fetch queries, taken from the combo before each
     * WorkerTask.start.
     */
    private String serverGroup;
    /**
     * Set only by the filter button and cleared by doWork before it sends the command, so a filter
     * applies to one fetch only.
     */
    private boolean filterPending = false;

    public AdGroupRetriever() 
    {
        panel = new AdGroupPanel();
        setUpComponents();
    }

    protected void setUpComponents() 
    {
        // Runs before any listener is added, so filling the combo here does not fire
        // actionPerformed; loadServerGroups starts the first fetch itself.
        loadServerGroups();
        updateButtons();

        // Prevent editing of the name field.
        panel.groupNameField.setEditable(false);

        panel.groupCombo.addActionListener(this);
        panel.filterButton.addActionListener(this);
        panel.filterField.addKeyListener(this);
        panel.showAllButton.addActionListener(this);

        panel.groupList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Exactly one of the two buttons is enabled: filtering needs text, and show-all is offered
     * only while the filter box is empty.
     */
    public void updateButtons() 
    {
            if (panel.filterField.getText().length() == 0) 
            {
                panel.filterButton.setEnabled(false);
                panel.showAllButton.setEnabled(true);
            } 
            
            else 
            {
                panel.filterButton.setEnabled(true);
                panel.showAllButton.setEnabled(false);
            }
    }

    /**
     * Used after an empty response or a parse error; besides updateButtons, it also re-enables the
     * combo and filter box and drops the wait cursor.
     */
    private void restoreControls() 
    {
        panel.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        panel.groupCombo.setEnabled(true);
        panel.filterField.setEnabled(true);
        updateButtons();
    }

    @Override
    public boolean isActive() 
    {
        return true;
    }

    public String getTitle() 
    {
        return "Retrieve AD Groups from selected AD Server Group";
    }

    public JPanel getPanel() 
    {
        return panel;
    }

    @Override
    public boolean isCancelAllowed() 
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "retrieve_ad_groups";
    }

    public void loadServerGroups()
    {
        // Clear existing values
        panel.groupCombo.removeAllItems();

        Enumeration  enumeration =
                MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().elements2();

        while (enumeration.hasMoreElements())
        {
            AaaServerGroup  server = (AaaServerGroup)
                                       enumeration.nextElement();

            String  serverName = server.getName();

            // Only list LDAP server groups other than LOCAL
            if (!serverName.equalsIgnoreCase("LOCAL") && 
                server.getProtocol().equalsIgnoreCase("LDAP")) 
            {
                panel.groupCombo.addItem (serverName);
            }
        }

        // With no matching LDAP group the combo stays empty and no fetch starts; otherwise the
        // first listed group is fetched without a filter, since filterPending starts false.
        if ((panel.groupCombo.getItemCount() > 0)) 
        {
            serverGroup = (String) ((AdGroupPanel)getPanel()).groupCombo.getSelectedItem();
            WorkerTask.start (this);
        }
    }

    @Override
    public void doWork(Object param) throws Exception 
    {
        // Returns without fetching once the task reports an interruption, which leaves response
        // from the previous run for onComplete.
        if (WorkerTask.isInterrupted2()) 
        {
            return;
        }
        
        try
        {
            // The controls stay disabled until onComplete re-enables them, so the group and filter
            // can't be changed while the command runs.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
            panel.groupCombo.setEnabled(false);
            panel.filterButton.setEnabled(false);
            panel.filterField.setEnabled(false);
            panel.showAllButton.setEnabled(false);
                
            String cmd = "";
            if (filterPending) 
            {
                    String filterStr = panel.filterField.getText();
                    // Example: group "LDAP1" with filter "eng" gives sh ad-groups LDAP1 filter
                    // "eng"; the filter is wrapped in double quotes, which the filter button
                    // rejects inside the filter text.
                    cmd = "sh ad-groups " + serverGroup + " filter \"" + filterStr + "\"";
            } 
            else 
            {
                    cmd = "sh ad-groups " + serverGroup;
            }
                filterPending = false;
                response = MainFrameController.getConfigHelper().handle(cmd);
           }
           catch (Exception e) 
           {
                response = null;
                e.printStackTrace();
           }
    }

    @Override
    public void onComplete (boolean success, boolean cancellationAborted) 
    {
        // A null or empty response only restores the cursor and controls.
        if( response == null || response.length() == 0 )
        {
            restoreControls();
            return;
        }
        
        // The parse expects a header line starting "Server", then a status line, and on success a
        // line starting "Number" with a tab-separated count, followed by one group name per line.
        BufferedReader reader = new BufferedReader(new StringReader(response));

        try 
        { 
            String line = reader.readLine();
            while (line != null)
            {
                // Skip blank lines and lines starting with "."
                if (line.equals("") || line.startsWith("."))
                {
                    line = reader.readLine();
                    continue;
                }

                // The first remaining line must begin with "Server"
                if( !line.startsWith("Server"))
                {
                    StandardDialog2.showMessage(panel, "AAA Server Group does not exist.", 2);
                    panel.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                    panel.groupNameField.setEditable(false);
                    panel.groupCombo.setEnabled(true);
                    return;
                }

                // The status line decides the outcome: the prefixes "Not", "Failed" and "Request"
                // each pick an error message, and anything else counts as success, after which the
                // next line is read.
                String nAD = reader.readLine();

                String displayMessage = "";

                if (nAD.startsWith("Not")) 
                {
                    displayMessage = serverGroup + " is not Active Directory Server Group";
                } 
                
                else 
                    if (nAD.startsWith("Failed")) 
                    {
                        displayMessage = "Failed to retrieve Active Directory groups from "
                                + serverGroup + ". Please check the AAA server settings "
                                + "in Configuration > Remote Access VPN > AAA/Local Users > AAA Server Groups "
                                + "and test connectivity to the server.";
                    }
                
                    else 
                        if (nAD.startsWith("Request")) 
                        {
                            displayMessage = "Request timed out while trying to retrieve AD Groups from "
                                + serverGroup + ". Please increase the 'Group Search Timeout' value "
                                + "in 'Configuration > Remote Access VPN > AAA/Local Users > AAA Server Groups'.";
                        }
                    
                        else 
                        {
                            nAD = reader.readLine();
                            if (nAD.startsWith("Number")) 
                            {
                                // The second tab-separated token is the count; e.g. "Number of
                                // groups\t2" sets groupCount to 2, and the next two lines become
                                // list entries.
                                StringTokenizer t = new StringTokenizer(nAD, "\t");
                                t.nextToken();
                                // A count that is not a number throws NumberFormatException, which
                                // the catch below turns into the general failure message.
                                groupCount = Integer.parseInt(t.nextToken());
                                ((DefaultListModel)panel.groupList.getModel()).clear();

                                if (groupCount > 0) 
                                {
                                    for (int i = 0; i < groupCount; i++) 
                                    {
                                        line = reader.readLine();
                                        ((DefaultListModel)panel.groupList.getModel()).addElement(line);
                                    }
                                }
                            }

                            // If the line after the status line does not start with "Number", the
                            // list and groupCount keep their earlier contents, and the status text
                            // repeats that earlier count.
                            panel.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                            panel.groupNameField.setText("Retrieved " + groupCount + " Active Directory Groups.");
                    
                            panel.groupCombo.setEnabled(true);
                            panel.filterField.setEnabled(true);
                            updateButtons();
                            return;
                        }
                
                // Each error branch empties the list, so groups from an earlier fetch are not
                // shown next to the error message.
                if (nAD.startsWith("Not"))
                {
                    ((DefaultListModel)panel.groupList.getModel()).clear();
                }
                
                if (nAD.startsWith("Failed")) 
                {
                    ((DefaultListModel)panel.groupList.getModel()).clear();
                }
                
                if (nAD.startsWith("Request")) 
                {
                    ((DefaultListModel)panel.groupList.getModel()).clear();
                }

                StandardDialog2.showMessage(panel, displayMessage, 2);

                panel.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                panel.groupNameField.setEditable(false);
                panel.groupCombo.setEnabled(true);
                return;
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            restoreControls();
            StandardDialog2.showMessage(panel, "Failed to retrieve Active Directory groups from " + serverGroup + ".", 2);
        }

        finally 
        {
            // This close runs after every path through the parse, including the early returns
            // above.
            try 
            {
                reader.close();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void actionPerformed (ActionEvent ev) 
    {
            Object source = ev.getSource();

            // Picking another group clears the filter box and fetches that group's full list.
            if (source == panel.groupCombo) 
            {
                if (panel.groupCombo.getItemCount() > 0) 
                {
                    serverGroup = (String) ((AdGroupPanel)getPanel()).groupCombo.getSelectedItem();
                    panel.filterButton.setEnabled(false);
                    panel.filterField.setEnabled(true);
                    panel.filterField.setText("");
                    panel.showAllButton.setEnabled(true);
                    // filterPending is not set here, so this fetch has no filter.
                    WorkerTask.start (this);
                }
            } 
            
            else 
                if (source == panel.filterField) 
                {
                    updateButtons();
                } 
            
                else 
                    if (source == panel.showAllButton) 
                    {
                         // Clears the filter text before fetching; with filterPending still false,
                         // the command carries no filter.
                         serverGroup = (String) ((AdGroupPanel)getPanel()).groupCombo.getSelectedItem();
                         panel.filterField.setText("");
                         WorkerTask.start (this);
                         updateButtons();
                    } 
            
                    else 
                        if (source == panel.filterButton) 
                        {
                            serverGroup = (String) ((AdGroupPanel)getPanel()).groupCombo.getSelectedItem();
                            // Set before the character check and reset on rejection, so a refused
                            // filter never carries over into a later fetch.
                            filterPending = true;
                            String filterStr = panel.filterField.getText();
                        
                            /* 
                             * filterStr may not contain any of
                             * / \ [ ] : ; | = + ? < > * "
                             */
                            if( (filterStr.indexOf("*") != -1) || (filterStr.indexOf("/") != -1) || (filterStr.indexOf("\\") != -1) || 
                                (filterStr.indexOf("[") != -1) ||(filterStr.indexOf("]") != -1)  || (filterStr.indexOf(":") != -1)  || 
                                (filterStr.indexOf(";") != -1) ||(filterStr.indexOf("|") != -1)  || (filterStr.indexOf("=") != -1)  || 
                                (filterStr.indexOf("+") != -1) ||(filterStr.indexOf("?") != -1)  || (filterStr.indexOf("<") != -1)  || 
                                (filterStr.indexOf(">") != -1) ||(filterStr.indexOf("\"") != -1) ) 
                            { 
                                filterPending = false;

                                StandardDialog2.showMessage(panel, "The 'Filter By' value " + filterStr + 
                                                   " may not contain any of the following characters: */\\[]:;|=,+?<>\"",
                                                   2);

                                return;
                            }
                        
                            WorkerTask.start (this);
                        }
    }

    @Override
    public void keyTyped(KeyEvent ev) 
    {
        
    }

    @Override
    public void keyPressed(KeyEvent ev) 
    {
    }

    @Override
    public void keyReleased (KeyEvent ev) 
    {
            // Rechecks the buttons on every keystroke, so the filter button turns on as soon as
            // the box holds text.
            if (ev.getSource() == panel.filterField) 
            {
                updateButtons();
    }
    }
}
