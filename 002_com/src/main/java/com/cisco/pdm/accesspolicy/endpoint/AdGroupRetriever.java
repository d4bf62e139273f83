/*
 * Fetches the AD groups of a chosen LDAP server group by sending a show command to the device, and
 * lists them in an AdGroupPanel. On construction it fills the server group combo and, if any group
 * exists, schedules a fetch with CommandRunner; changing the combo, Filter and Show All schedule
 * further fetches. execute builds and sends the command and stores the reply in response, which
 * processResult parses into the list and status field. While a command is out, the controls are
 * disabled and a wait cursor is shown until the result paths put them back.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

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

public class AdGroupRetriever
  implements OrderableListListener, ActionListener, KeyListener, Activatable
{
  private AdGroupPanel panel = null;
  /**
   * Raw CLI reply from the last execute. It is null after a send failure, which processResult
   * treats like an empty reply.
   */
  private String response = "";
  private int groupCount = 0;
  private String selectedServerGroup;
  /**
   * Set by the Filter button and cleared in execute once the command is built, so only that one
   * fetch carries the filter clause.
   */
  private boolean filterPending = false;
  
  public AdGroupRetriever()
  {
    this.panel = new AdGroupPanel();
    
    initListeners();
  }
  
  /**
   * loadServerGroups runs before the listeners are added, so filling the combo and its automatic
   * first selection do not reach actionPerformed; the first fetch is scheduled by loadServerGroups
   * itself.
   */
  protected void initListeners() {
    loadServerGroups();
    
    updateButtons();
    
    this.panel.statusField.setEditable(false);
    
    this.panel.serverGroupCombo.addActionListener(this);
    this.panel.filterButton.addActionListener(this);
    this.panel.filterField.addKeyListener(this);
    this.panel.showAllButton.addActionListener(this);
    
    // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several groups can be selected at
    // once.
    this.panel.groupList.setSelectionMode(2);
  }
  
  /**
   * Filter and Show All are never enabled together: an empty filter field enables only Show All,
   * and any text enables only Filter.
   */
  public void updateButtons() {
    if (this.panel.filterField.getText().length() == 0) {
      this.panel.filterButton.setEnabled(false);
      this.panel.showAllButton.setEnabled(true);
    } else {
      this.panel.filterButton.setEnabled(true);
      this.panel.showAllButton.setEnabled(false);
    }
  }
  
  /**
   * Puts back the default cursor and re-enables the controls that execute disabled, with the
   * buttons set from the filter text.
   */
  private void restoreControls() {
    this.panel.setCursor(Cursor.getPredefinedCursor(0));
    this.panel.serverGroupCombo.setEnabled(true);
    this.panel.filterField.setEnabled(true);
    updateButtons();
  }
  
  @Override
  public boolean validate() {
    return true;
  }
  
  public String getTitle() {
    return "Retrieve AD Groups from selected AD Server Group";
  }
  
  public JPanel getPanel() {
    return this.panel;
  }
  
  @Override
  public boolean cancel() {
    return true;
  }
  
  @Override
  public String getHelpTopic() {
    return "retrieve_ad_groups";
  }
  
  /**
   * Keeps only LDAP-protocol server groups and drops the one tagged LOCAL (case ignored). When at
   * least one remains, the combo's selection, which is the first item added, becomes the target
   * and a fetch is scheduled; with none, nothing is fetched.
   */
  public void loadServerGroups()
  {
    this.panel.serverGroupCombo.removeAllItems();
    
    Enumeration serverGroups = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getAaaConfig().getServerGroups();
    
    while (serverGroups.hasMoreElements()) {
      AaaServerGroup nextElement = (AaaServerGroup)serverGroups.nextElement();
      String groupTag = nextElement.getGroupTag();
      
      if ((!groupTag.equalsIgnoreCase("LOCAL")) && (nextElement.getProtocol().equalsIgnoreCase("LDAP")))
      {
        this.panel.serverGroupCombo.addItem(groupTag);
      }
    }
    if (this.panel.serverGroupCombo.getItemCount() > 0) {
      this.selectedServerGroup = (String)((AdGroupPanel)getPanel()).serverGroupCombo.getSelectedItem();
      
      CommandRunner.schedule(this);
    }
  }
  
  @Override
  public void execute(Object params) throws Exception {
    // If another command is running, this returns without touching the controls, and response
    // keeps the previous reply.
    if (CommandRunner.isBusy()) {
      return;
    }
    try {
      // 3 is Cursor.WAIT_CURSOR; the controls stay disabled until the reply is handled.
      this.panel.setCursor(Cursor.getPredefinedCursor(3));
      
      this.panel.serverGroupCombo.setEnabled(false);
      this.panel.filterButton.setEnabled(false);
      this.panel.filterField.setEnabled(false);
      this.panel.showAllButton.setEnabled(false);
      
      String command = null;
      
      if (this.filterPending) {
        String filterRequest = this.panel.filterField.getText();
        
        // For example, server group grp with filter text eng gives: sh ad-groups grp filter "eng".
        command = "sh ad-groups " + this.selectedServerGroup + " filter \"" + filterRequest + "\"";
      }
      else {
        command = "sh ad-groups " + this.selectedServerGroup;
      }
      
      // Cleared before sending, so a failed send does not leave the next fetch filtered.
      this.filterPending = false;
      
      this.response = AsdmMainWindow.getCliRunner().sendCommand(command);
    } catch (Exception e) {
      this.response = null;
      e.printStackTrace();
    }
  }
  
  @Override
  public void processResult(boolean cancelled, boolean error) {
    // With no reply the cursor and controls are restored and this returns at once.
    if ((this.response == null) || (this.response.length() == 0)) {
      restoreControls();
      return;
    }
    
    // The first line that is neither blank nor starts with a dot decides the outcome, and parsing
    // stops after handling it.
    BufferedReader responseReader = new BufferedReader(new StringReader(this.response));
    try
    {
      String responseLine = responseReader.readLine();
      
      // empty lines and lines starting with "." are skipped
      while (responseLine != null) {
        if ((!responseLine.equals("")) && (!responseLine.startsWith("."))) {
          if (responseLine.startsWith("Server"))
          {
            // The line after the Server header is either an error line starting with Not, Failed
            // or Request, or a line that is skipped before the Number line.
            responseLine = responseReader.readLine();
            
            if ((responseLine.startsWith("Not")) || (responseLine.startsWith("Failed")) || (responseLine.startsWith("Request")))
            {
              if (responseLine.startsWith("Not")) {
                ((DefaultListModel)this.panel.groupList.getModel()).clear();
                
                MessageDialogs.showMessage(this.panel, this.selectedServerGroup + " is not Active Directory Server Group", 2);
              }
              
              if (responseLine.startsWith("Failed")) {
                ((DefaultListModel)this.panel.groupList.getModel()).clear();
                
                MessageDialogs.showMessage(this.panel, "Failed to retrieve Active Directory groups from " + this.selectedServerGroup + ". " + "Please check the AAA server settings in Configuration > Remote Access VPN > AAA/Local Users > AAA Server Groups and " + "test connectivity to the server.", 2);
              }
              
              if (responseLine.startsWith("Request")) {
                ((DefaultListModel)this.panel.groupList.getModel()).clear();
                
                MessageDialogs.showMessage(this.panel, "Request timed out while trying to retrieve AD Groups from " + this.selectedServerGroup + ". " + "Please increase the 'Group Search Timeout' value in 'Configuration > Remote Access VPN > AAA/Local Users > AAA Server Groups'.", 2);
              }
              
              // The error paths reset only the cursor and the combo, so another server group can
              // be picked.
              this.panel.setCursor(Cursor.getPredefinedCursor(0));
              
              this.panel.statusField.setEditable(false);
              
              this.panel.serverGroupCombo.setEnabled(true);
              
              return;
            }
            
            responseLine = responseReader.readLine();
            
            if (responseLine.startsWith("Number")) {
              // The count is the second tab-separated field. For example, when that field is 3,
              // groupCount becomes 3 and the next three lines are added to the list as they are.
              StringTokenizer tokens = new StringTokenizer(responseLine, "\t");
              
              tokens.nextToken();
              // parseInt throws for a non-numeric field, which the catch below reports as a failed
              // retrieval.
              this.groupCount = Integer.parseInt(tokens.nextToken());
              
              ((DefaultListModel)this.panel.groupList.getModel()).clear();
              
              if (this.groupCount > 0) {
                for (int i = 0; i < this.groupCount; i++) {
                  responseLine = responseReader.readLine();
                  
                  ((DefaultListModel)this.panel.groupList.getModel()).addElement(responseLine);
                }
              }
            }
            
            this.panel.setCursor(Cursor.getPredefinedCursor(0));
            this.panel.statusField.setText("Retrieved " + this.groupCount + " Active Directory Groups.");
            
            this.panel.serverGroupCombo.setEnabled(true);
            this.panel.filterField.setEnabled(true);
            
            updateButtons();
            
            break;
          }
          
          // Any other first content line is reported as a missing server group.
          MessageDialogs.showMessage(this.panel, "AAA Server Group does not exist.", 2);
          
          this.panel.setCursor(Cursor.getPredefinedCursor(0));
          
          this.panel.statusField.setEditable(false);
          
          this.panel.serverGroupCombo.setEnabled(true);
          
          break;
        }
        
        responseLine = responseReader.readLine();
      }
      
      return;
    }
    catch (Exception e)
    {
      // Any exception while parsing, including one from a reply that ends early, restores the
      // controls and shows a generic failure message.
      e.printStackTrace();
      restoreControls();
      MessageDialogs.showMessage(this.panel, "Failed to retrieve Active Directory groups from " + this.selectedServerGroup + ".", 2);
    } finally {
      try {
        responseReader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    Object source = evt.getSource();
    
    // The item-count check ignores events from an empty combo, such as those fired while
    // removeAllItems runs.
    if (source == this.panel.serverGroupCombo) {
      if (this.panel.serverGroupCombo.getItemCount() > 0) {
        this.selectedServerGroup = (String)((AdGroupPanel)getPanel()).serverGroupCombo.getSelectedItem();
        
        this.panel.filterButton.setEnabled(false);
        this.panel.filterField.setEnabled(true);
        this.panel.filterField.setText("");
        this.panel.showAllButton.setEnabled(true);
        
        CommandRunner.schedule(this);
      }
    } else if (source == this.panel.filterField) {
      updateButtons();
    } else if (source == this.panel.showAllButton) {
      // Show All clears the filter text and schedules a fetch without setting filterPending, so
      // execute sends the plain command.
      this.selectedServerGroup = (String)((AdGroupPanel)getPanel()).serverGroupCombo.getSelectedItem();
      
      this.panel.filterField.setText("");
      
      CommandRunner.schedule(this);
      
      updateButtons();
    } else if (source == this.panel.filterButton) {
      this.selectedServerGroup = (String)((AdGroupPanel)getPanel()).serverGroupCombo.getSelectedItem();
      
      // The flag is set before the check and cleared again on rejection, so a rejected filter
      // schedules nothing and leaves the next fetch unfiltered.
      this.filterPending = true;
      String filterRequest = this.panel.filterField.getText();
      // Rejects the text if it contains any of the listed characters; for example eng* is refused
      // while eng passes.
      if ((filterRequest.indexOf("*") != -1) || (filterRequest.indexOf("/") != -1) || (filterRequest.indexOf("\\") != -1) || (filterRequest.indexOf("[") != -1) || (filterRequest.indexOf("]") != -1) || (filterRequest.indexOf(":")  != -1) || (filterRequest.indexOf(";")  != -1) || (filterRequest.indexOf("|") != -1) || (filterRequest.indexOf("=")  != -1) || (filterRequest.indexOf("+") != -1) || (filterRequest.indexOf("?") != -1) || (filterRequest.indexOf("<") != -1) || (filterRequest.indexOf(">")  != -1) || (filterRequest.indexOf("\u0094")  != -1) || (filterRequest.indexOf(",") != -1) || (filterRequest.indexOf("\"") != -1))
      {
        this.filterPending = false;
        
        MessageDialogs.showMessage(this.panel, "The 'Filter By' value " + filterRequest + " may not contain any of the following characters: */\\[]:;|=,+?<>\"", 2);
        
        return;
      }
      
      CommandRunner.schedule(this);
    }
  }
  
  @Override
  public void keyTyped(KeyEvent evt) {}
  
  @Override
  public void keyPressed(KeyEvent evt) {}
  
  @Override
  public void keyReleased(KeyEvent evt)
  {
    // Re-evaluates the buttons after each keystroke, so Filter is enabled only while the field
    // holds text.
    if (evt.getSource() == this.panel.filterField) {
      updateButtons();
    }
  }
}
