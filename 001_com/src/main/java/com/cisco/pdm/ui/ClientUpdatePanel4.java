/*
 * Shows the device's client update entries in a table, with an enable checkbox, an update-now
 * button and, when allowed, a tunnel-group selector. The base table pane runs the table through
 * createBoundModel, getModelData and createEntryController. This class handles the checkbox by
 * writing straight into the client update settings and enabling Apply. It handles the update-now
 * button by checking preconditions before sending a client-update command. TUNNEL_GROUP_NAMES
 * converts between the combo's display text and the key used in that command.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.applet.support.PropertyResolver;
import com.cisco.applet.support.StringTranslationTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Panel managing the upgrade of VPN clients.
 */
public class ClientUpdatePanel4 extends BaseTablePane implements ActionListener {
  /**
   * static string translation table for tunnel group names.
   */
  public static final StringTranslationTable TUNNEL_GROUP_NAMES = new StringTranslationTable(new String[][] {
    {"-- All --", "all"},
  }, new PropertyResolver() {
    @Override
    public String resolve(String s, int dir) {
      // A nonzero dir adds the prefix, so "sales" becomes "tunnel-group sales". A zero dir drops
      // as many leading characters as the prefix has (13), so "tunnel-group sales" becomes
      // "sales".
      String prefix = "tunnel-group ";
      String result;
      if (dir != 0) {
        result = prefix + s;
      } else {
        try {
          result = s.substring(prefix.length());
        } catch (StringIndexOutOfBoundsException e) {
          // Input shorter than the prefix makes substring throw, and the string is then returned
          // unchanged.
          result = s;
        }
      }
      return result;
    }
  });

  /**
   * Client update panel.
   */
  private ClientUpdatePanel clientUpdatePanel;

  /**
   * Tunnel groups enabled.
   */
  private boolean tunnelGroupsEnabled = false;

  /**
   * Creates a new instance of the Client Upgrade settings tab.
   *
   * @param frame the tabbed frame for this tab
   * @param applet the containing ManagerApplet
   */

  public ClientUpdatePanel4(TabPage frame, ManagerApplet applet) {
    super(frame, applet, new ClientUpdatePanel());

    table.setColumnWidths(80, 60, 60, 60, 220, 60);
    // The panel's widgets are reached through this cast field, and both listeners route to
    // actionPerformed below.
    clientUpdatePanel = (ClientUpdatePanel) createContent();
    clientUpdatePanel.updateNowButton.addActionListener(this);
    clientUpdatePanel.enableUpdateCheckBox.addActionListener(this);

    // The tunnel-group combo and the table context menu appear only when both the feature check
    // and isRestricted hold. Otherwise the update separator and panel are hidden, and onOpen skips
    // filling the combo because tunnelGroupsEnabled stays false.
    if (MainFrameController.currentDevice().isFeatureEnabled(15) && applet.isRestricted()) {
      tunnelGroupsEnabled = true;
      installPopupMenu(new TableContextMenu(this));
    } else {
      clientUpdatePanel.updateSeparator.setVisible(false);
      clientUpdatePanel.updatePanel.setVisible(false);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected BoundTableModel createBoundModel() {
    return new DeviceInfoTableModel();
  }

  /** {@inheritDoc} */
  @Override
  protected KeyedCollection getModelData() {
    return MainFrameController.currentDevice().getExtraSettings().getClientUpdateSettings();
  }

  /** {@inheritDoc} */
  @Override
  protected EditableItem createEntryController() {
    return new ClientUpdateDialog();
  }

  /**
   * On open, update selections from model.
   */
  @Override
  public void onOpen() {
    super.onOpen();
    // On each open, the checkbox is reloaded from the stored setting, so any earlier unapplied
    // toggle is overwritten.
    clientUpdatePanel.enableUpdateCheckBox.setSelected(
      MainFrameController.currentDevice().getExtraSettings().getClientUpdateSettings().isClientUpdateEnabled());
    if (tunnelGroupsEnabled) {
      // The translation-table entries such as "-- All --" come first, followed by each sorted
      // entry name from the device.
      TUNNEL_GROUP_NAMES.populateComboBox(clientUpdatePanel.tunnelGroupCombo);
      Iterator groups = MainFrameController.currentDevice().getSortedEntryNames();
      while (groups.hasNext()) {
        String group = (String)groups.next();
        clientUpdatePanel.tunnelGroupCombo.addItem(group);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == clientUpdatePanel.updateNowButton) {
      notifyClients();
    } else if (e.getSource() == clientUpdatePanel.enableUpdateCheckBox) {
      // The change goes into the model at once and enables Apply; notifyClients treats an enabled
      // Apply button as unapplied configuration.
      MainFrameController.currentDevice().getExtraSettings().getClientUpdateSettings().setClientUpdateEnabled(
        clientUpdatePanel.enableUpdateCheckBox.isSelected());
      getApplyButton().setEnabled(true);
    }
  }

  /**
   * Send client upgrade command to device.
   */
  private void notifyClients() {
    // The checks run in order, and the first one that fails shows its message with focus on the
    // widget the user must fix.
    boolean enabled = clientUpdatePanel.enableUpdateCheckBox.isSelected();
    if (!enabled) {
      FormValidator.showErrorAndFocus(this, clientUpdatePanel.enableUpdateCheckBox, "Client update is disabled.  Please enable client update and apply your changes.");
    } else if (getApplyButton().isEnabled()) {
      FormValidator.showErrorAndFocus(this, getApplyButton(),
        "You cannot update the clients now, because the client update configuration has not been applied yet.  Please apply your changes first.");
    } else if (getModelData().size5() <= 0) {
      FormValidator.showErrorAndFocus(this, clientUpdatePanel.editButton, "Please conifigure at least one client update entry and apply your changes.");
    } else if (0 == FrameDialog.showOptionDialog(clientUpdatePanel, "Confirm Update Clients",
      "Are you sure you want to notify connected clients about an upgrade?",
        1, "Yes",  "No",
        null, null, null)) {
      // exit method
    } else {
      // The key comes from TUNNEL_GROUP_NAMES, which pairs the "-- All --" entry with "all".
      String cmd = "client-update " + TUNNEL_GROUP_NAMES.getSelectedComboKey(clientUpdatePanel.tunnelGroupCombo)  ;
      MainFrameController.getConfigHelper().executeFull(null, cmd, true, null, null, false, false);
    }
  }
}
