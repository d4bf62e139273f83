/*
 * Add/edit dialog for one interface's dynamic DNS settings. initialize fills the interface and
 * update-method combos from the current device and shows either an existing DdnsInterfaceSettings
 * or the defaults for a new one. reset then builds editedEntry from the widgets, and
 * getEditedValue returns it. isActive never rejects input; it only points out an empty hostname.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;
import com.cisco.pdm.pdmdata.config.SystemSettings;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class DdnsInterfaceEditor implements EditableItem {

  DnsUpdatePanel2 panel = new DnsUpdatePanel2();
  DdnsInterfaceSettings originalEntry = null;
  DdnsInterfaceSettings editedEntry = null;
  int mode = 0; //ADD=0, EDIT=2
  /**
   * Placeholder first item of the method combo; initialize selects it when the stored method name
   * is null or empty, and reset turns it back into an empty name.
   */
  public static final String NONE_ITEM = "--None--";

  /**
   * DdnsInterfaceEditor constructor
   */
  public DdnsInterfaceEditor() {
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_ddns_interface_settings";
  }
  @Override
  public boolean isActive() {
    String hostName = panel.hostnameField.getText();
    // An empty hostname is allowed; the message is only informational and the method still returns
    // true.
    if (hostName == null || hostName.length() <= 0 )
    {
      StandardDialog2.showLevelMessage(panel,
                "Hostname field is empty.\n " +
                "When sending the DNS updates, hostname of the system will be used. ",
                JOptionPane.INFORMATION_MESSAGE);
    }
    return true;
  }

  @Override
  public String getTitle() {
    String title = "Dynamic DNS Interface settings";
    if (mode == 0)
      return "add " + title;
    else
      return "edit " + title;
  }

  @Override
  public Component getComponent2() {
    return panel;
  }
  @Override
  public void initialize(int mode, Object editedObject, Object object) {
    // mode must be set before populateInterfaces, which reads it to decide which interfaces to
    // list.
    this.mode = mode;

    /* populate interface combo box */
    populateInterfaces();

    /* populater name combo box */
    populateNameBox();

    if (editedObject != null) {
      originalEntry = (DdnsInterfaceSettings)editedObject;

      // interface name
      panel.interfaceCombo.setSelectedItem(originalEntry.getInterfaceName());
      // Editing locks the interface choice.
      panel.interfaceCombo.setEnabled(false);

      String method = originalEntry.getMethodName();
      if ((null == method) || (method.length() == 0))
        method = NONE_ITEM;
      panel.updateMethodCombo.setSelectedItem(method);
      panel.hostnameField.setText(originalEntry.getHostname());

      // Record type 0 selects both records, 2 selects PTR only and anything else selects no
      // records; reset writes these back as 0, 2 and 1.
      if (originalEntry.getDnsRecordType() == 0)
        panel.bothRecordsRadio.setSelected(true);
      else if (originalEntry.getDnsRecordType() == 2)
        panel.ptrOnlyRadio.setSelected(true);
      else
        panel.noRecordsRadio.setSelected(true);
    } else {
      // New entries default to PTR only.
      panel.ptrOnlyRadio.setSelected(true);
    }
  }

  private void populateNameBox() {
    // get current ddns update methods
    SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
    KeyedCollection method2s = settings.getDdnsGlobalSettings().getPtrRecords();

    // NONE_ITEM always comes first, followed by each method with a non-empty name in collection
    // order; null methods and null names are skipped.
    panel.updateMethodCombo.addItem(NONE_ITEM);
    if (null != method2s) {
      for (Iterator it = method2s.getObjects().iterator(); it.hasNext(); ) {
        DdnsUpdateMethod method = (DdnsUpdateMethod)it.next();
        if ((null == method) || (null == method.getMethodName()))
          continue;
        if (method.getMethodName().length() > 0)
          panel.updateMethodCombo.addItem(method.getMethodName());
      }
    }
  }

  private void populateInterfaces() {
    Firewall dev = MainFrameController.currentDevice();
    FirewallInterface[] interfaces = dev.getActiveUnits();
    if (null == interfaces)
      return;
    for (int i = 0; i < interfaces.length; i++) {
      if (null == interfaces[i])
        continue;
      // Unnamed or hidden interfaces are never offered.
      if ((interfaces[i].getNameIf() == null)
          || (interfaces[i].getNameIf().length() <= 0)
          || interfaces[i].isHidden())
        continue;

      // modes 2 and 3 list every interface, otherwise only those without settings yet
      if (mode == 2 || mode == 3)
        panel.interfaceCombo.addItem(interfaces[i].getNameIf());
      else
      {
        // Availability is looked up by display name in the A-record collection, while the combo
        // shows the nameif.
        if (null == dev.getExtraSettings().
                     getDdnsGlobalSettings().getARecords().getEntry(interfaces[i].getDisplayName()))
          panel.interfaceCombo.addItem(interfaces[i].getNameIf());
      }
    }
  }

  @Override
  public void reset() {
    SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
    DdnsGlobalSettings ddnsSettings = settings.getDdnsGlobalSettings();
    // A null originalEntry means add, so a new object is built on the A-record collection;
    // otherwise changes go to a clone, and the original stays as it was for isModified3.
    if (originalEntry == null) { // ADD_MODE
      editedEntry =new DdnsInterfaceSettings(ddnsSettings.getARecords());
    } else { // EDIT_MODE or COPY_MODE
      editedEntry = (DdnsInterfaceSettings)originalEntry.clone();
    }

    // Resolves the selected name to an interface and stores its display name as the id; if none is
    // found, an error is logged and the id is left as it was.
    applyInterface((String)panel.interfaceCombo.getSelectedItem());

    editedEntry.setInterfaceName((String)panel.interfaceCombo.getSelectedItem());
    String updateMethod = (String)panel.updateMethodCombo.getSelectedItem();
    // if "none" selected, set method name to ""
    if(null != updateMethod)
    {
      String name = "";
      // The case-insensitive match maps only the placeholder to an empty method name.
      if(updateMethod.equalsIgnoreCase(NONE_ITEM))
        updateMethod = name;
    }
    editedEntry.setMethodName(updateMethod);
    editedEntry.setHostname(panel.hostnameField.getText());

    if (panel.bothRecordsRadio.isSelected())
      editedEntry.setDnsRecordType(0);
    else if (panel.ptrOnlyRadio.isSelected())
      editedEntry.setDnsRecordType(2);
    else
      editedEntry.setDnsRecordType(1);
  }

  private void applyInterface(String selectedInterface)
  {
    FirewallInterface iface = MainFrameController.currentDevice().findInterface(selectedInterface);
    if (null != iface)
      editedEntry.setInterfaceId(iface.getDisplayName());
    else
      DeviceContext.logError("Invalid interface specified");
  }

  @Override
  public Object getEditedValue() {
    return editedEntry;
  }

  @Override
  public boolean isModified3() {
    // editedEntry is assigned only in reset, so reset has to run before this check.
    return (!editedEntry.equals(originalEntry));
  }
}
