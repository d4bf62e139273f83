/*
 * Page that edits the URI ID list of a certificate reference identity. loadPage copies the entry's
 * URI IDs into a shared list model bound to the form. The Add and Delete buttons change that
 * model, and savePage writes the model back as a new vector on the same configuration object. The
 * entry comes from the ReferenceIdentityEditor passed in, so the dialog must be that type or the
 * constructor's cast fails.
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

public class UriIdPanel implements ConfigPage,
  ActionListener, ListSelectionListener {

  private final UriIdForm form;
  /**
   * Single model shared by the form's list, containsUri, loadList and saveList.
   */
  DefaultListModel uriList = new DefaultListModel();
  private final ReferenceIdentityEditor service;
  /**This is the object that we're configuring via this dialog.*/
  private CryptoCaReferenceIdentity config;
  private ConfigRepository profile;

  public UriIdPanel(BaseDialog service) {
    super();
    form = new UriIdForm();
    form.setName("URI ID");
    form.setBorder(Borders.DIALOG_BORDER);
    this.service = (ReferenceIdentityEditor)service;
    form.addButton.addActionListener(this);
    form.deleteButton.addActionListener(this);
    form.idList.setModel(uriList);
    form.idList.getSelectionModel().addListSelectionListener(this);

  }

  public Container getView() {
    return form;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src == form.addButton) {
      addUri(e);
    } else if (src == form.deleteButton) {
      removeUri(e);
    }
  }

  @Override
  public void loadPage() {
    loadList();
  }

  @Override
  public void savePage() {
    saveList();
  }

  @Override
  public boolean validatePage() {
    // isValid returns true, so this page never blocks validation; the checks happen when a URI is
    // added.
    return isValid();
  }

  @Override
  public boolean isPageComplete() {
    return true;
  }

  @Override
  public String getPageTitle() {
    return null;
  }

  @Override
  public Component getPageComponent() {
    return form;
  }

  @Override
  public ChildPage[] getChildPages() {
    return null;
  }

  @Override
  public ManagerApplet getPageContext() {
    return null;
  }


  /**
   * Matches by exact, case-sensitive string equality against every listed element.
   */
  public boolean containsUri(String domain) {
    for (Enumeration enumeration = uriList.elements();
      enumeration.hasMoreElements(); ) {
      if (domain.equals(enumeration.nextElement())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Trims the input and rejects duplicates and anything over 255 characters. An accepted URI is
   * inserted at the top and selected. Each rejection shows a message and returns focus to the
   * field.
   */
  private void addUri(ActionEvent event) {
    String uri = form.uriField.getText().trim();
    if (uri != "" && !uri.isEmpty() && uri != null) {
      if (containsUri(uri)) {
        MessageDialogs.showMessage(this,
                                                     uri +
                                                     " already exists in the list.",
                                                     2);
        form.uriField.requestFocus();
        return;
      }
      if (uri.length() > 255) {
        MessageDialogs.showMessage(this,
                                                     "URI ID cannot contain more then 255 characters.",
                                                     2);
        form.uriField.requestFocus();
        return;
      }
      uriList.add(0, uri);
      form.uriField.setText("");
      form.idList.setSelectedIndex(0);
    }
    else{
        MessageDialogs.showMessage(this,
                uri + "URI ID cannot be empty.",
                2);
        form.uriField.requestFocus();
        return;
    }
  }

  /**
   * After deleting, selects the row that moved into the gap, or the new last row. For example,
   * with 3 items and index 2 removed, index 1 is selected. An emptied list gets no selection.
   */
  private void removeUri(ActionEvent event) {
    int index = form.idList.getSelectedIndex();
    if (index >= 0) {
      uriList.removeElementAt(index);
      if (uriList.getSize() > 0) {
        if ( (index + 1) > uriList.getSize()) {
          form.idList.setSelectedIndex(index - 1);
        } else {
          form.idList.setSelectedIndex(index);
        }
      }
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {

  }

  public boolean isValid() {
    return true;
  }

  private CryptoCaReferenceIdentity getConfig() {
    return (CryptoCaReferenceIdentity) service.getEntry();
  }

  /**
   * Must run before saveList, because it sets config. The list is cleared first so reloading does
   * not duplicate entries.
   */
  private void loadList() {
    config = getConfig();
    profile = service.getIdentity();
    uriList.removeAllElements();
    if (config.getUriIds() != null) {
      for (int i = 0; i < config.getUriIds().size(); i++) {
        uriList.addElement(config.getUriIds().elementAt(i));
      }
    }
    if (uriList.size() > 0) {
      form.idList.setSelectedIndex(0);
    }
  }

  public void saveList() {

    // Without a prior loadList there is no configuration to write into, so nothing is saved.
    if (config == null) {
      return;
    }
    // The configuration's URI IDs are replaced wholesale with the list's current contents, in
    // display order.
    Vector urisIds = new Vector();
    for (Enumeration enumeration = uriList.elements();
      enumeration.hasMoreElements(); ) {
      urisIds.add( (String) enumeration.nextElement());
    }
    config.setUriIds(urisIds);
  }

}
