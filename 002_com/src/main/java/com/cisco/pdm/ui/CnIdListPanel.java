/*
 * Presents a CnIdentifierPanel form as a configuration page that edits the list of CN ID strings
 * held by a CryptoCaReferenceIdentity, which it obtains from the owning ReferenceIdentityEditor
 * dialog. The add and delete buttons report to actionPerformed, which routes to onAdd and
 * onRemove; both change listModel, the model behind the on-screen list. load pulls the entry from
 * the editor into referenceIdentity and copies its CN IDs into the model. save writes the model
 * back as a new Vector, and it does nothing until load has set referenceIdentity.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.pdmdata.ConfigRepository;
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

public class CnIdListPanel implements ConfigPage, ActionListener, ListSelectionListener {

    private final CnIdentifierPanel panel;
    
    /**
     * Working copy of the CN IDs between load and save; onAdd and onRemove edit this model rather
     * than the entry itself.
     */
    DefaultListModel listModel = new DefaultListModel();
    
    private final ReferenceIdentityEditor editor;
    private CryptoCaReferenceIdentity referenceIdentity;   
    private ConfigRepository configRepository;
        
    
   
    /**
     * The dialog passed in must be a ReferenceIdentityEditor, or the cast throws
     * ClassCastException. Registering this object on both buttons and on the list selection routes
     * every UI event back to this class.
     */
    public CnIdListPanel(BaseDialog editor) {
        panel = new CnIdentifierPanel();
        panel.setName("CN ID");
        panel.setBorder(Borders.DIALOG_BORDER);
        this.editor=(ReferenceIdentityEditor)editor;
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.cnList.setModel(listModel);
        panel.cnList.getSelectionModel().addListSelectionListener(this);
    }

    public Container getPanel() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == panel.addButton){
            onAdd(e);
        }else if (src == panel.deleteButton){
            onRemove(e);
        }
    }
    
    @Override
    public void loadPage() {
        load();
    }

    @Override
    public void savePage() {
        save();
    }

    @Override
    public boolean validatePage() {
        return isValid();
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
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
     * Linear scan using equals, so matches are exact and case-sensitive; a null item throws
     * NullPointerException on the first element.
     */
    public boolean contains(String item) {
        Enumeration e = listModel.elements();
        while (e.hasMoreElements()) {
            if (item.equals(e.nextElement())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Trims the field text, then rejects empty, duplicate or overlong values with a message,
     * putting focus back in the field; example: typing "  host1 " stores "host1".
     */
    private void onAdd(ActionEvent e){
        String item = panel.cnField.getText().trim();
        // check if it is empty
        if(item=="" || item.isEmpty() || item==null ){
            MessageDialogs.showMessage(this,item+"CN ID cannot be empty.", 2);
            panel.cnField.requestFocus(); 
            return;
        }
        // check if it is already on the list
        else if(contains(item)==true){
            MessageDialogs.showMessage(this,item+" already exists in the list.", 2);
            panel.cnField.requestFocus();
            return;
        }
        // check if it has more than 255 characters
        else if(item.length()>255){
            MessageDialogs.showMessage(this,"CN ID cannot contain more then 255 characters.", 2);
            panel.cnField.requestFocus();
            return;
        }
        
        // Inserting at index 0 puts the newest entry first, and selecting index 0 highlights it.
        listModel.add(0,item);
        panel.cnField.setText("");
        panel.cnList.setSelectedIndex(0);
    }
    
    /**
     * Keeps the selection near the removed row. Example: with 3 items, removing index 2 leaves
     * size 2, and 2+1>2, so index 1 is selected. Removing index 0 leaves the next item selected at
     * index 0. Nothing is selected once the list is empty.
     */
    private void onRemove(ActionEvent e){
        int index = panel.cnList.getSelectedIndex();
        if(index>=0){
            listModel.removeElementAt(index);
            if(listModel.getSize()>0){
                if(index+1>listModel.getSize()){
                    panel.cnList.setSelectedIndex(index-1);
                }else{
                    panel.cnList.setSelectedIndex(index);
                }
            }
        }
    }
    
    public boolean isValid() {         
        return true;
    }

    private CryptoCaReferenceIdentity getMapping() {
        return (CryptoCaReferenceIdentity) editor.getEntry();
    }

    /**
     * Replaces the model's contents with the entry's CN IDs in their stored order; a null list
     * leaves the model empty. The editor must return a non-null entry, since getCnIds is called on
     * it directly.
     */
    public void load() {
        
        referenceIdentity = getMapping();
        configRepository = editor.getIdentity();
        listModel.removeAllElements();
        if(referenceIdentity.getCnIds()!=null)
        {
        for (int i = 0; i < referenceIdentity.getCnIds().size(); i++) {
                listModel.addElement(referenceIdentity.getCnIds().elementAt(i));
        }
        }
        if(listModel.size()>0)
            panel.cnList.setSelectedIndex(0);
    }

    public void save() {
        if (referenceIdentity == null) {
            return;
        }
        // A fresh Vector is built in display order, so setCnIds receives the most recently added
        // IDs first.
        Vector<String>cnids = new Vector<String>();
        Enumeration el = listModel.elements();
        while (el.hasMoreElements()) {
            cnids.add((String) el.nextElement());
        }
        referenceIdentity.setCnIds(cnids);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        
    }
    
    
}
