/*
 * Controls the page of a reference identity dialog that edits an entry's list of SRV IDs. loadPage
 * copies the entry's IDs into a list model, the add and delete buttons edit that model, and
 * savePage writes the model back to the same entry as a new Vector. The dialog passed in must be a
 * ReferenceIdentityEditor, and saving does nothing until a load has set currentData.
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

public class ServerIdListController implements ConfigPage,
                                               ActionListener, ListSelectionListener{
    private final SrvIdentifierPanel panel;
    /**
     * Holds the IDs as strings in display order; additions go to the top.
     */
    DefaultListModel listModel = new DefaultListModel(); 
    private final ReferenceIdentityEditor host;
    private CryptoCaReferenceIdentity currentData;
    private ConfigRepository dataContext;

    public ServerIdListController( BaseDialog dialog ) {
        this.panel = new SrvIdentifierPanel();
        panel.setName( "SRV ID" );
        panel.setBorder(Borders.DIALOG_BORDER);
        this.host = (ReferenceIdentityEditor)dialog;
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.identifierList.setModel(listModel);
        panel.identifierList.getSelectionModel().addListSelectionListener(this);
    }

    public Container getPanel()
    {
        return panel;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        Object source = e.getSource();
        if ( source == panel.addButton ) {
            handleAdd( e );
        } else if ( source == panel.deleteButton ) {
            handleRemove( e );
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
        return isValidState();
    }

    @Override
    public boolean isPageComplete() {
        return true;
    }

    @Override
    public String getHelpId() {
        return null;
    }

    @Override
    public Component getComponent() {
        return this.panel;
    }

    @Override
    public ChildPage[] getChildPages() {
        return null;
    }

    @Override
    public ManagerApplet getConfigContext() {
        return null;
    }

    /**
     * Linear scan with exact, case-sensitive equals, so abc and ABC count as different IDs.
     */
    public boolean containsId(String id) {
        Enumeration e = listModel.elements();
        while (e.hasMoreElements()) {
            if(id.equals(e.nextElement())) {
                return true;
            }
        }
        
        return false;
    }

    private void handleAdd( ActionEvent e ) {
        // Trimmed first, so surrounding spaces are never stored and an all-space entry is treated
        // as empty.
        String id = panel.identifierField.getText().trim();
        // Checks run in order empty, duplicate, over 255 characters; the first failure shows a
        // message and refocuses the field without touching the list.
        if(id == "" || id.isEmpty() || id == null) {
            MessageDialogs.showMessage(this,id + "SRV ID cannot be empty.",2);
            panel.identifierField.requestFocus();
        } else if (containsId(id)) {
            MessageDialogs.showMessage(this,id + " already exists in the list.", 2);
            panel.identifierField.requestFocus();
        } else if (id.length() > 255) {
            MessageDialogs.showMessage(this, "SRV ID cannot contain more then 255 characters.", 2);
            panel.identifierField.requestFocus();
        } else {
            // New IDs go to index 0 and are selected, and the field is cleared for the next entry.
            listModel.add(0, id);
            panel.identifierField.setText("");
            panel.identifierList.setSelectedIndex(0);
        }
    }

    private void handleRemove( ActionEvent e ) {
        // After removal the same index stays selected, now holding the next item, unless the last
        // item was removed. Example: with three items, deleting index 2 leaves size 2, and since 3
        // > 2 index 1 is selected; deleting index 0 selects the new index 0. With no selection
        // nothing happens.
        int index = panel.identifierList.getSelectedIndex();
        if (index >= 0) {
            listModel.removeElementAt(index);
            if(listModel.getSize() > 0) {
                if(index + 1 > listModel.getSize()){
                    panel.identifierList.setSelectedIndex(index - 1);
                } else {
                    panel.identifierList.setSelectedIndex(index);
                }
            }
        }
    }

    private boolean isValidState() {
        return true;
    }

    public CryptoCaReferenceIdentity getData()
    {
        return (CryptoCaReferenceIdentity)host.getEntry();
    }

    private void loadList()
    {
        // The list is cleared before filling so repeated loads do not duplicate entries; a null ID
        // vector leaves it empty.
        currentData = getData();
        dataContext = host.getIdentity();
        listModel.removeAllElements();
        if (currentData.getSrvIds() != null) {
            for (int i=0; i < currentData.getSrvIds().size(); i++) {
                listModel.addElement(currentData.getSrvIds().elementAt(i));
            }
        }
        if(listModel.size() > 0) {
            panel.identifierList.setSelectedIndex(0);
        }
               
    }

    public void saveList() {
        if (currentData == null) {
            return;
        } else {
            // Copies the model into a new Vector in display order, so recently added IDs come
            // first.
            Vector ids = new Vector();
            Enumeration e = listModel.elements();
            while(e.hasMoreElements()) {
                ids.add((String)e.nextElement());
            }
            currentData.setSrvIds(ids);
        }
    }

    /**
     * Selection changes are received but ignored; delete reads the selection when clicked.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {}
}
