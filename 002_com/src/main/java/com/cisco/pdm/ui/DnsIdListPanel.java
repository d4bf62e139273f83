/*
 * Edits the list of DNS reference identities for the entry held by the owning
 * ReferenceIdentityEditor, acting as a ConfigPage inside that dialog. loadFromConfig copies the
 * entry's DNS IDs into a list model, and the add and delete buttons change only that model.
 * saveToConfig writes the model back to the entry as a new Vector. Nothing reaches the entry until
 * saveToConfig runs, and saving before any load does nothing.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigRepository;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DnsIdListPanel implements ConfigPage, ActionListener, ListSelectionListener
{
  private final DnsIdView view;
  /**
   * Working copy of the IDs shown in the list; new additions go in at index 0.
   */
  DefaultListModel dnsListModel = new DefaultListModel();
  /**
   * The owner given to the constructor must be a ReferenceIdentityEditor, or the cast throws
   * ClassCastException.
   */
  private final ReferenceIdentityEditor parent;
  private CryptoCaReferenceIdentity currentConfig;
  private ConfigRepository currentSetting;
  
  public DnsIdListPanel(BaseDialog owner)
  {
    view = new DnsIdView();
    view.setName("DNS ID");
    view.setBorder(Borders.DIALOG_BORDER);
    parent = ((ReferenceIdentityEditor)owner);
    
    view.addButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.idList.setModel(dnsListModel);
    view.idList.getSelectionModel().addListSelectionListener(this);
  }
  


  public Container getView()
  {
    return view;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    if (o == view.addButton) {
      onAddClicked(e);
    } else if (o == view.deleteButton) {
      onDeleteClicked(e);
    }
  }
  
  @Override
  public void loadFromConfig() {
    loadFromParent();
  }
  
  @Override
  public void saveToConfig() {
    saveToParent();
  }
  
  @Override
  public boolean isValid() {
    return isValidInput();
  }
  
  @Override
  public boolean hasHelp() {
    return true;
  }
  
  @Override
  public String getHelpId() {
    return null;
  }
  
  @Override
  public Component getComponent() {
    return view;
  }
  
  @Override
  public ChildPage[] getChildPages() {
    return null;
  }
  
  @Override
  public ManagerApplet getContext() {
    return null;
  }
  


  /**
   * Exact, case-sensitive match against every element; dns must not be null, because equals is
   * called on it.
   */
  public boolean containsDns(String dns)
  {
    for (Enumeration e = dnsListModel.elements(); e.hasMoreElements();) {
      if (dns.equals(e.nextElement())) {
        return true;
      }
    }
    return false;
  }
  

  private void onAddClicked(ActionEvent ae)
  {
    // The text is trimmed before every check, so surrounding spaces count neither toward the
    // length limit nor toward making a duplicate look different.
    String newDns = view.idField.getText().trim();
    // An empty or all-space entry is rejected with a message, and focus goes back to the field.
    if ((newDns == "") || (newDns.isEmpty()) || (newDns == null)) {
      MessageDialogs.showMessage(this, newDns + "DNS ID cannot be empty.", 2);
      view.idField.requestFocus();
      return;
    }
    if (containsDns(newDns)) {
      MessageDialogs.showMessage(this, newDns + " already exists in the list.", 2);
      view.idField.requestFocus();
      return;
    }
    
    // The length is measured after trimming; exactly 255 characters is still accepted.
    if (newDns.length() > 255) {
      MessageDialogs.showMessage(this, "DNS ID cannot contain more then 255 characters.", 2);
      view.idField.requestFocus();
      return;
    }
    
    // The newest ID goes to the top and is selected, and the input field is cleared for the next
    // entry.
    dnsListModel.add(0, newDns);
    view.idField.setText("");
    view.idList.setSelectedIndex(0);
  }
  
  private void onDeleteClicked(ActionEvent ae) {
    // After removal the selection stays on the same index, or moves up one if the last row was
    // removed. Example: rows a, b, c with c selected at index 2; the size drops to 2, 2 + 1 > 2,
    // so index 1 (b) is selected. With nothing selected, nothing is removed.
    int i = view.idList.getSelectedIndex();
    if (i >= 0) {
      dnsListModel.removeElementAt(i);
      if (dnsListModel.getSize() > 0) {
        if (i + 1 > dnsListModel.getSize()) {
          view.idList.setSelectedIndex(i - 1);
        }
        else {
          view.idList.setSelectedIndex(i);
        }
      }
    }
  }
  

  /**
   * Every list state counts as valid; emptiness, duplicates and length are checked only when an ID
   * is added.
   */
  private boolean isValidInput() { return true; }
  
  @Override
  public void valueChanged(ListSelectionEvent e)
  {

  }
  
  private CryptoCaReferenceIdentity getConfig()
  {
    return (CryptoCaReferenceIdentity)parent.getEntry();
  }
  
  private void loadFromParent() {
    currentConfig = getConfig();
    currentSetting = parent.getIdentity();
    // The model is cleared before it is refilled, so repeated loads do not duplicate IDs; a null
    // DNS ID list leaves it empty, and the first ID is selected when there is one.
    dnsListModel.removeAllElements();
    
    if (currentConfig.getDnsIds() != null) {
      for (int i = 0; i < currentConfig.getDnsIds().size(); i++)
        dnsListModel.addElement(currentConfig.getDnsIds().elementAt(i));
    }
    if (dnsListModel.size() > 0) {
      view.idList.setSelectedIndex(0);
    }
  }
  

  public void saveToParent()
  {
    if (currentConfig == null) {
      return;
    }
    // A new Vector is passed to setDnsIds in list order, so later changes to the list model do not
    // alter the saved list.
    Vector v = new Vector();
    for (Enumeration e = dnsListModel.elements(); e.hasMoreElements();)
      v.add((String)e.nextElement());
    currentConfig.setDnsIds(v);
  }
}
