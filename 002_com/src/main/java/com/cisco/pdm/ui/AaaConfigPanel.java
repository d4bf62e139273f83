/*
 * Edits which AAA server group authenticates each of five access paths: privileged mode, HTTP,
 * serial, SSH and Telnet. Each row is an enable check box, a server group combo and a local
 * fallback check box, all at the same index in three parallel arrays. loadSettings fills the rows
 * from the device's AaaConfig with listeners detached, and itemStateChanged then keeps each row
 * consistent while the user edits. validateInput blocks choices that would lock users out before
 * saveSettings writes the rows back, and onApply may then close the application.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServers;
import com.cisco.pdm.pdmdata.settings.AaaConfig;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;
import com.cisco.pdm.pdmdata.settings.LegacyUser;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.ConfigDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Configuration Authentication panel.
 */
public class AaaConfigPanel extends ConfigPanel implements ItemListener {
  static final String keytabCommand = "show aaa kerberos keytab";

  private ConfigDialog configDialog = null;

  /**
   * Field initializers run after the super constructor returns and before this body, so
   * authenticationPanel and the row arrays already exist when setUp runs.
   */
  public AaaConfigPanel(PageHost ph, ManagerApplet context) {
    super(ph, context);
    setUp();
  }

  protected void setUp() {
    configDialog = new ConfigDialog(authenticationPanel, owner);
    configDialog.setMode(0);
    configDialog.prepare();
  }

  @Override
  public Container getContent() {
    return authenticationPanel;
  }

  /**
   * Loads data stored on device
   */
  @Override
  public void loadSettings() {
    // Listeners come off first so that refilling and selecting below do not reach itemStateChanged
    // and enable Apply; re-adding them at the end keeps one registration per component across
    // repeated loads.
    removeListeners();
    FirewallSettings settings = AsdmMainWindow.getFirePowerDevice().getSettings();
    AaaConfig config = settings.getAaaConfig();
    AaaServerGroup[] groups = settings.getAuthServers().getServers();
    // Every row's combo gets the same list: each configured group except those whose protocol is
    // http-form.
    for (int i = 0; i <= 4; i++) {
      serverGroupBoxes[i].removeAllItems();
      for (int j = 0; j < groups.length; j++) {
        if (!groups[j].getProtocol().equals("http-form"))
          serverGroupBoxes[i].addItem(groups[j].getGroupTag());
      }
    }
    // A null stored group shows the row unchecked with its combo disabled. Fallback is editable
    // only for a stored group other than LOCAL, but its stored flag is shown either way.
    for (int i = 0; i <= 4; i++) {
      String name = config.getAuthentication().getServerGroup(i);
      serverGroupBoxes[i].setEnabled(name != null);
      enableBoxes[i].setSelected(name != null);
      localFallbackBoxes[i].setEnabled(serverGroupBoxes[i].isEnabled() && name != null ? !name.equals("LOCAL") : false);
      localFallbackBoxes[i].setSelected(config.getAuthentication().isLocalFallback(i));
      if (name != null)
        serverGroupBoxes[i].setSelectedItem(name);
    }
    addListeners();
  }

  /**
   * Save data to device
   */
  @Override
  public void saveSettings() {
    FirewallSettings settings = AsdmMainWindow.getFirePowerDevice().getSettings();
    AaaConfig config = settings.getAaaConfig();

    // An unchecked row stores a null group, which loadSettings reads back as a disabled row; the
    // fallback flag is stored as displayed.
    for (int i = 0; i <= 4; i++) {
      String groupTag = enableBoxes[i].isSelected() ? (String) serverGroupBoxes[i].getSelectedItem() : null;
      config.getAuthentication().setServerGroup(i, groupTag);
      config.getAuthentication().setLocalFallback(i, localFallbackBoxes[i].isSelected());
    }
  }

  /**
   * Validates UI input.
   * @return true if the form is ready for Apply; false otherwise
   */
  @Override
  public boolean validateInput() {
    FirewallSettings settings = AsdmMainWindow.getFirePowerDevice().getSettings();
    AuthServers servers = settings.getAuthServers();
    boolean localEmpty = !settings.getUserDatabase().hasUsers();
    String msg = null;
    String enabledServers = null;
    boolean warning = false;
    int i = 0;
    // Checks only enabled rows and stops at the first that would leave users unable to log in;
    // after a break, i keeps that row's index.
    for (; i < this.serverGroupBoxes.length; i++) {
      if (serverGroupBoxes[i].isEnabled()) {
        String name = (String) serverGroupBoxes[i].getSelectedItem();
        AaaServerGroup aaagroup = servers.findServer(name);
        boolean fb = localFallbackBoxes[i].isSelected();
        String m = "Server Group " + name + " cannot be used. ";

        // First case: the group uses LOCAL or falls back to it while the local database is empty;
        // with fallback ticked, the message names LOCAL as secondary.
        if ((aaagroup.getProtocol() == "LOCAL" || fb) && localEmpty) {
          String usersMsg = "Users will not be able to access this device, because LOCAL database is empty.\n";
          if (fb) {
            m = "Server Group LOCAL cannot be used as Secondary. " + usersMsg;
            m += "Add LOCAL users in Configuration > Device Management > Users/AAA > User Accounts before continuing.\n";
          } else {
            m += usersMsg;
            m += "Select a different server group or add LOCAL users in Configuration > Device Management > Users/AAA > User Accounts before continuing.\n";
          }
          msg = m;
          break;
        } else if (aaagroup.getServerCount() == 0 && aaagroup.getProtocol() != "LOCAL") {
          m += "Users will not be able to access this device, because the server group is empty.\n";
          m += "Select a different server group  or add a server to the server group \"" + name
              + "\" in Configuration > Device Management > Users/AAA > AAA Server Groups before continuing.\n";
          msg = m;
          break;
        }
        // Builds a quoted, comma-separated list of passing rows, e.g. "RAD1", "TAC1" after two
        // rows.
        enabledServers = (null == enabledServers ? "\"" + name + "\"" : enabledServers + ", \"" + name + "\"");
        // Overwritten on each passing row, so after the loop it tells whether the last passing row
        // has no group in the device configuration.
        warning = AsdmMainWindow.getFirePowerDevice().getSettings().getAaaConfig().getAuthentication()
            .getServerGroup(i) == null;
      }
    }
    // A value below the array length means the loop broke, e.g. a failing SSH row leaves i at 3.
    if (i < this.serverGroupBoxes.length) {
      MessageDialogs.showMessage(authenticationPanel, msg, 2);
      serverGroupBoxes[i].requestFocus();
      return false;
    }
    // Asks only when some row passed, no listed name contains LOCAL and warning is set; any result
    // other than 1 stops the apply.
    if (enabledServers != null && enabledServers.indexOf("LOCAL") < 0 && warning) {
      String m = "If servers for the server group(s):  " + enabledServers + " are not setup properly, "
          + "users many not be able to access the device and execute commands. \nAre  you sure all the servers are setup correctly?";
      int result = DialogHelper.showOptionDialog(this.authenticationPanel, "AAA Configuration Confirmation", m, 1,
          "Yes", "No", null, null, null);
      if (result != 1)
        return false;
    }

    // With HTTP checked, a LegacyUser, a Java version starting with 1.4.1 and warning set, the
    // user must agree that the application closes after applying; declining moves focus to the
    // HTTP box.
    if (authenticationPanel.httpCheckBox.isSelected() && Log.getCurrentUser() instanceof LegacyUser
        && Log.getJavaVersion().startsWith("1.4.1") && warning) {
      String m = "Due to a bug, 4755765, in JDK 1.4.1, ASDM has to be shut down after HTTP/ASDM authentication is turned on.\n";
      m += " You can restart ASDM afterwards to continue your operation.\n\nDo you still want to continue?";
      int n = DialogHelper.showOptionDialog(this.authenticationPanel, "HTTP/ASDM Authentication Confirmation", m, 1,
          "Yes", "No", null, null, null);
      if (n != 1) {
        this.authenticationPanel.httpCheckBox.requestFocus();
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean onApply() {
    // After a successful apply, the same HTTP, LegacyUser and 1.4.1 test closes the application,
    // this time without the warning flag.
    boolean result = super.onApply();
    if (result)
      if (authenticationPanel.httpCheckBox.isSelected() && Log.getCurrentUser() instanceof LegacyUser
          && Log.getJavaVersion().startsWith("1.4.1"))
        AsdmMainWindow.instance.exitApplication();
    return result;
  }

  /**
   * Called when a check box or combo box changes state.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    FirewallSettings settings = AsdmMainWindow.getFirePowerDevice().getSettings();

    // Clicks on the fallback boxes also arrive here, but they give -1 from indexOfCheckBox and so
    // only enable Apply below.
    if (source instanceof JCheckBox) {
      JCheckBox enableBox = (JCheckBox) source;
      int i = indexOfCheckBox(enableBox);
      if (i != -1) {
        // Checking a row enables its combo and ticks fallback for a non-LOCAL selection;
        // unchecking disables the combo and clears and disables fallback.
        this.serverGroupBoxes[i].setEnabled(enableBox.isSelected());
        this.localFallbackBoxes[i].setEnabled(
            serverGroupBoxes[i].isEnabled() ? !serverGroupBoxes[i].getSelectedItem().equals("LOCAL") : false);
        if (!enableBox.isSelected())
          this.localFallbackBoxes[i].setSelected(false);
        else if (!serverGroupBoxes[i].getSelectedItem().equals("LOCAL"))
          this.localFallbackBoxes[i].setSelected(true);
      }
    }
    // A selection equal to this row's stored group restores the stored fallback flag. Any other
    // selection ticks fallback unless it is LOCAL, which leaves fallback unticked and disabled.
    if (source instanceof JComboBox) {
      JComboBox combo = (JComboBox) source;
      int i = indexOfComboBox(combo);
      String name = (String) combo.getSelectedItem();
      if (null != name) {
        this.localFallbackBoxes[i].setEnabled(!name.equals("LOCAL"));
        if (name.equals(settings.getAaaConfig().getAuthentication().getServerGroup(i)))
          this.localFallbackBoxes[i].setSelected(settings.getAaaConfig().getAuthentication().isLocalFallback(i));
        else
          this.localFallbackBoxes[i].setSelected(!name.equals("LOCAL"));
      }
    }
    // Any change on any of the fifteen listened components marks the form as edited.
    getApplyButton().setEnabled(true);
  }

  private void addListeners() {
    for (int i = 0; i < enableBoxes.length; i++) {
      enableBoxes[i].addItemListener(this);
      localFallbackBoxes[i].addItemListener(this);
      serverGroupBoxes[i].addItemListener(this);
    }
  }

  private void removeListeners() {
    for (int i = 0; i < enableBoxes.length; i++) {
      enableBoxes[i].removeItemListener(this);
      localFallbackBoxes[i].removeItemListener(this);
      serverGroupBoxes[i].removeItemListener(this);
    }
  }

  /**
   * Guess which authentication type this check box belongs to
   * 
   * @param box
   *          a check box
   * @return a value indicating ID of the check box, -1 is returned if the argument is not one of enable check boxes
   *         known by the class
   */
  private int indexOfCheckBox(JCheckBox box) {
    int index = -1;
    for (int i = 0; i < enableBoxes.length; i++) {
      if (box == enableBoxes[i]) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * Guess which authentication type this combo belongs to
   * 
   * @param box
   *          a combo box
   * @return a value indicating ID of the combo box, -1 is returned if the argument is not one of server group boxes
   *         known by the class
   */
  private int indexOfComboBox(JComboBox box) {
    int index = -1;
    // The loop is bounded by enableBoxes.length, which equals serverGroupBoxes.length because both
    // hold five entries.
    for (int i = 0; i < enableBoxes.length; i++) {
      if (box == serverGroupBoxes[i]) {
        index = i;
        break;
      }
    }
    return index;
  }

  // Data members
  private AuthenticationPanel authenticationPanel = new AuthenticationPanel();
  /**
   * All three arrays share one row order, privileged, HTTP, serial, SSH, Telnet. They must stay
   * declared after authenticationPanel, because field initializers run in textual order.
   */
  private JComboBox[] serverGroupBoxes = { authenticationPanel.privilegedServerGroup,
      authenticationPanel.httpServerGroup, authenticationPanel.serialServerGroup, authenticationPanel.sshServerGroup,
      authenticationPanel.telnetServerGroup };
  private JCheckBox[] enableBoxes = { authenticationPanel.enableCheckBox, authenticationPanel.httpCheckBox,
      authenticationPanel.serialCheckBox, authenticationPanel.sshCheckBox, authenticationPanel.telnetCheckBox };
  private JCheckBox[] localFallbackBoxes = { authenticationPanel.privilegedLocalFallback,
      authenticationPanel.httpLocalFallback, authenticationPanel.serialLocalFallback,
      authenticationPanel.sshLocalFallback, authenticationPanel.telnetLocalFallback };
}
