/*
 * Base editor behind the add and edit dialogs for one AAA server host in a server group.
 * Subclasses supply the concrete host type through createServer and extend validation, apply and
 * load with their own protocol fields. The calls run in order: setEntry loads a row, or null to
 * add, then pdmValidate, then applyChanges. applyChanges builds a fresh editedServer, which
 * getAttributes hands back and isValid compares with originalServer. The panel, group and add flag
 * are protected so that subclasses can share them.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;

import java.awt.Component;

import javax.swing.JComboBox;

abstract class AaaServerDialog
    implements EntryEditorControl
{
  /**
   * Rebuilt by every applyChanges call and null until the first one, so isValid and getAttributes
   * depend on applyChanges having run.
   */
  protected AaaServerHost editedServer;
  protected AaaServerHost originalServer;
  protected AaaServerPanel2 dialogPanel;
  protected AaaServerGroup serverGroup;
  /**
   * True when setEntry received null; it switches the title, the preset field values and the
   * duplicate check to add mode.
   */
  protected boolean adding;

  AaaServerDialog(AaaServerGroup group, AaaServerPanel2 panel)
  {
    dialogPanel = panel;
    serverGroup = group;

    // The interface combo is filled when the dialog is built, so setEntry can later select an
    // existing host's interface name from it.
    FirewallUtils.populateComboBox(AppContext.getDevice(), panel.interfaceCombo);
  }

  protected abstract AaaServerHost createServer(String serverName,
                                          String interfaceName);

  public String pdmGetHelpURL()
  {
    return "ae_aaa_servers";
  }

  public Object getAttributes()
  {
    return editedServer;
  }

  public String getTitle()
  {
    return adding?"Add AAA Server":"Edit AAA Server";
  }

  public Component getComponent2()
  {
    return dialogPanel;
  }

  /**
   * In add mode originalServer is null, and under the usual equals contract a non-null host never
   * equals null, so any built host counts as changed.
   */
  public boolean isValid()
  {
    return !editedServer.equals(originalServer);
  }

  public boolean pdmCancel()
  {
    return true;
  }

  public boolean pdmValidate()
  {
    // The address passes if either the IP check or the DNS-name check returns null, meaning no
    // error; only such addresses get the duplicate lookup.
    String hostname = dialogPanel.serverAddressField.getText().trim();
    String message1=com.cisco.pdm.pdmdata.FirewallUtils.validateIpAddress(hostname,false);
    String message2= com.cisco.dmcommon.util.ComponentUtils.validateDnsName(hostname);
    if(message1==null || message2==null)
    {
               // Set true when the address clashes with another host: when adding, any host with
               // that address; when editing, one other than the host being edited, so keeping the
               // same address on edit is accepted.
               boolean unique = false;
         AaaServerHost existing = serverGroup.findServerHost(hostname);

    if (adding) {
      unique = (existing != null);
    }

    else {
      unique = (existing != null) && (existing != originalServer);
    }
    if (unique) {
      String error = new StringBuffer().append("AAA server ").append(hostname).
          append(" is already in the Server Group \"").
          append(serverGroup.getServerGroup()).append("\".").toString();
      PromptDialog.displayMessage(dialogPanel, error, 2);
      return false;
    }
    }
    // The address is rejected only when both checks return messages; focus and selection go back
    // to the field so the user can correct it.
    if(message1!=null && message2!=null)
    	{
    	     String errMsg="Server Name or IP address is incorrect. The elements of DNS name should be separated by '.' Each of its" +
          " element must start and end with an alphanumeric character and contain only alphanumeric characters or hyphen. A " +
          "DNS name cannot exceed 128 characters.";
    		 PromptDialog.displayMessage(dialogPanel, errMsg, 2);
    		 dialogPanel.serverAddressField.requestFocus();
    		 dialogPanel.serverAddressField.selectAll();
             return false;
    	}

    // This check runs after the address checks, so address errors are reported first.
    if( !FeatureFlags.validateLongTextField(dialogPanel,dialogPanel.timeoutField, 1L,300L, 10L))
        return false;

    return true;
  }

  public void applyChanges()
  {
    // A new host is built from the trimmed address and the selected interface instead of changing
    // originalServer, so the loaded entry stays as it was for isValid. The parseInt relies on
    // pdmValidate having passed.
    editedServer = createServer(dialogPanel.serverAddressField.getText().trim(),
                                dialogPanel.interfaceCombo.getSelectedItem().
                                toString());
    editedServer.setTimeout(Integer.parseInt(dialogPanel.timeoutField.getText()));
  }

  public void setEntry(Object object)
  {
    originalServer = (AaaServerHost)object;
    adding = (object == null);
    // The group name label is set in both modes.
    dialogPanel.groupNameLabel.setText(serverGroup.getServerGroup());

    if (adding) {
            // In add mode only the timeout field is preset, from AuthManager.maxServers(); address
            // and interface keep whatever the panel already shows.
            dialogPanel.timeoutField.setText(new StringBuffer().append("").
                                            append(AuthManager.maxServers()).
                                            toString());
    }
    else {
      dialogPanel.interfaceCombo.setSelectedItem(originalServer.
                                          getInterfaceName());
      dialogPanel.serverAddressField.setText(originalServer.getHostAddress());
      dialogPanel.timeoutField.setText(new StringBuffer().append("").append(originalServer.getTimeout()).toString());
    }
  }

  /**
   * Fills the combo with labels for 1 to 10 seconds, so selectedSeconds can recover the value as
   * index plus one.
   */
  protected static void populateSecondsBox(JComboBox box)
  {
    box.removeAllItems();
    for (int i = 1; i <= 10; i++) {
      box.addItem(secondsLabel(i));
    }
  }

  /**
   * For example, 1 gives "1 second" and 3 gives "3 seconds".
   */
  protected static String secondsLabel(int i)
  {
    String label = new StringBuffer().append(i).append(" second").toString();
    return i <= 1 ? label : new StringBuffer().append(label).append('s').toString();
  }

  /**
   * Index 0 maps to 1 second. With nothing selected, getSelectedIndex returns -1, which gives 0.
   */
  protected static int selectedSeconds(JComboBox box)
  {
    return box.getSelectedIndex() + 1;
  }

}
