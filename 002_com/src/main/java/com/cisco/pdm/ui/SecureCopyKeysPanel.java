/*
 * Configuration page for SSH secure copy: a checkbox enabling secure copy and, when the feature
 * check in the constructor passes, a strict host key checking box and a table of stored host keys
 * with add, edit and delete. loadSettings and saveSettings read and write SshSettings, taken from
 * the page context in multi-context mode and otherwise from the device attributes. Changing either
 * checkbox enables Apply. The key list comes from the old device when the main window has one and
 * otherwise from the current device, and KeyTableHandler fills the table from it and deletes keys
 * from it.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.ui.common.table.InspectRequest;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.SecureCopyKey;
import com.cisco.pdm.pdmdata.settings.SecureCopyKeyList;
import com.cisco.pdm.pdmdata.settings.SshSettings;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

public class SecureCopyKeysPanel extends ConfigPanel implements ItemListener
{
    /**
     * Widths of the Hosts, Encoding and Fingerprint columns, in that order.
     */
    private static final int[] COLUMN_WIDTHS = new int[] {80, 50, 500};
    
    private final SecureCopyKeysForm form;
    private KeyTableHandler tableHandler;
    /**
     * Set to true by loadKeys when any stored key has non-empty data, and reported by hasChanges;
     * nothing here resets it to false.
     */
    private boolean hasKeys = false;
    /**
     * Fixed at construction. When it is false, tableHandler stays null and the strict box gets no
     * listener, so every use of either is guarded by this flag.
     */
    private boolean supportsCopy;
	private ManagerApplet owner;
    
    public SecureCopyKeysPanel(PageHost host, ManagerApplet owner)
    {
        super(host, owner);
        this.owner = owner;
        // Computed before setupTable runs, because setupTable reads it.
        supportsCopy = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(257);
                
        form = new SecureCopyKeysForm();

        setupTable();
        this.setMultiContextMode(AsdmMainWindow.isMultiContextMode());                              
    }

    protected void setupTable() {
        // The secure copy box is always listened to, whatever the device supports.
        form.scopyBox.addItemListener(this);
        if (supportsCopy)
        {
        	form.strictBox.addItemListener(this);
            ListTable keyTable = form.keyTable;
            keyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            keyTable.setColumnAutoResizable(true);
            keyTable.setColumnWidths(COLUMN_WIDTHS);
            keyTable.setName("Secure Copy Stored Keys");
            keyTable.setColumnResizable(1, true);

            tableHandler = new KeyTableHandler();
            tableHandler.setApplyButton(getApplyButton());
            setupButtons();
        }
    }

    @Override
    public Container getPanel()
    {
        return form;
    }
    
    @Override
    public void loadSettings()
    {
    	SshSettings sshSettings = null;
    	if(AsdmMainWindow.isMultiContextMode())
    	{    		
    		sshSettings = getPageHost().getContext().getSshSettings();
    	}
    	else
    	{    	
	        sshSettings = AsdmMainWindow.getFirePowerDevice().getAttributes().getSshSettings();
    	}
        	                
        form.scopyBox.setSelected(sshSettings.isScopyEnabled());
        if (supportsCopy)
        {
            tableHandler.setFirewall(Firewall.getInstance());
            form.strictBox.setSelected(sshSettings.isStrictHostKeyCheck());            
        }
        // Setting the checkboxes above can fire item events that enable Apply, so Apply is
        // disabled afterwards to show the freshly loaded state as unchanged.
        getApplyButton().setEnabled(false);
    }
    
    @Override
    public boolean canApply()
    {
        // No validation is done before applying.
        return true;
    }
    
    @Override
    public void saveSettings()
    {
    	SshSettings sshSettings = null;
    	if(AsdmMainWindow.isMultiContextMode())
    	{    		
    		sshSettings = getPageHost().getContext().getSshSettings();
    	}
    	else
    	{    	
	        sshSettings = AsdmMainWindow.getFirePowerDevice().getAttributes().getSshSettings();
    	}
            	        
        sshSettings.setScopyEnabled(form.scopyBox.isSelected());
        // The strict setting is written only when supported; otherwise the stored value is left
        // unchanged.
        if (supportsCopy)
        {
        	sshSettings.setStrictHostKeyCheck(form.strictBox.isSelected());
        }
    }

	@Override
	public void itemStateChanged(ItemEvent event) 
	{
		// Either checkbox enables Apply on any change; nothing here disables it again, even if a
		// box is switched back.
		Object source = event.getSource();
		if (source == form.scopyBox)
        {
			getApplyButton().setEnabled(true);
        }
        if (source == form.strictBox)
        {
			getApplyButton().setEnabled(true);			
        }		

	}
	
	@Override
	public boolean hasChanges()
	{
		// Reports whether stored key data was found by loadKeys rather than whether the user
		// edited anything.
		return hasKeys;
    }
	
	@Override
	public boolean loadKeys()
	{		
			Iterator it;
			if(AsdmMainWindow.getMainWindow().hasOldDevice())
				it = AsdmMainWindow.getMainWindow().getOldDevice().getSecureCopyKeys().iterator();
			else
				it = AsdmMainWindow.getFirePowerDevice().getSecureCopyKeys().iterator();
			
			while(it.hasNext()){
				SecureCopyKey key = (SecureCopyKey)it.next();
				// Keys with null or empty data do not count.
				if(key.getKeyData() != null && key.getKeyData().length() != 0)
					hasKeys = true;
			}
        
        return super.loadKeys();
    }
	
	@Override
	public void removeModifiedHosts()
    {
        // Hosts of modified keys are gathered in a first pass and removed in a second, so the key
        // list is not changed while it is being iterated. Each removal looks the key up again by
        // host.
        List keysToRemove = new LinkedList();
        SecureCopyKeyList keyList;
        
        if(AsdmMainWindow.getMainWindow().hasOldDevice())
        	keyList = AsdmMainWindow.getMainWindow().getOldDevice().getSecureCopyKeys();
        else
        	keyList = AsdmMainWindow.getFirePowerDevice().getSecureCopyKeys();
        
        Iterator it = keyList.iterator();
        while (it.hasNext())
        {
        	SecureCopyKey key = (SecureCopyKey) it.next();
            if (key.isModified())
                keysToRemove.add(key.getHost());
        }
        
        it = keysToRemove.iterator();
        while (it.hasNext())
        {
            String host = (String) it.next();
            SecureCopyKey key = (SecureCopyKey)keyList.findByHost(host);
            keyList.remove(key);
        }
        super.removeModifiedHosts();
    }
    
    /**
     * Read-only model of three columns, Host, Encoding and Fingerprint, over SecureCopyKey
     * entries.
     */
    private static final class KeyTableModel extends EntryTableModel<SecureCopyKey>
    {
        private static final int HOST_COLUMN = 0;
        private static final int ENCODING_COLUMN = 1;
        private static final int FINGERPRINT_COLUMN = 2;
        private JButton addButton;

        KeyTableModel(JButton addButton)
        {
                super("Hosts", "Encoding", "Fingerprint");
                setColumnEditor(ENCODING_COLUMN, encodingEditor);
                this.addButton = addButton;
        }
        
        @Override
        public Object getValueAt(int row, int col)
        {
            Object val = null;
            SecureCopyKey key = getEntry(row);
            switch (col)
            {
                case HOST_COLUMN:
                    return key.getHost();
                case ENCODING_COLUMN:
                	// A missing encoding or an empty fingerprint is shown as N/A.
                	if (key.getEncoding() == null)
                		return "N/A";
                	else
                	return key.getEncoding().toString();
                case FINGERPRINT_COLUMN:
                	if (key.getFingerprint().equals(""))
                		return "N/A";
                	else
                	return key.getFingerprint();
            }
            // Any column outside the three returns null.
            return val;
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
			return false;
        }

        @Override
        public void setValueAt(Object val, int row, int col)
        {
            SecureCopyKey key = getEntry(row);
            switch (col)
            {
                case HOST_COLUMN:
                    key.setHost(val.toString());
                    return;
                case ENCODING_COLUMN:
                    // The encoding text is turned back into an Encoding value with Encoding.of.
                    key.setEncoding(SecureCopyKey.Encoding.of(val.toString()));
                    return;
                case FINGERPRINT_COLUMN:
                        key.setFingerprint(val.toString());
                        return;  
            }
        }
    }

    /**
     * An inner class so it can reach the panel's form and owner when wiring the table and buttons.
     */
    private final class KeyTableHandler extends DataTableController
    {
        KeyTableHandler()
        {
            super(new InspectRequest(
                form.keyTable, form.addButton, form.editButton, form.deleteButton), owner);
        }
        
        /**
         * Copies the current key list into a Vector and sets it as the model entries; a null list
         * leaves the table unchanged, and the context argument is not used.
         */
        @Override
        protected void reload(Object context)
        {
        	Vector keys = new Vector();         	
        	Iterator keyItemsIterator;
        	
        	SecureCopyKeyList keyList;
                    
            if(AsdmMainWindow.getMainWindow().hasOldDevice())
            	keyList = AsdmMainWindow.getMainWindow().getOldDevice().getSecureCopyKeys();
            else
            	keyList = AsdmMainWindow.getFirePowerDevice().getSecureCopyKeys();
                      	
        	if(keyList == null)
        		return;
        
                  	
        	keyItemsIterator = keyList.iterator();
        	while(keyItemsIterator.hasNext())
        	{
        		keys.add(keyItemsIterator.next());
        		}
                   
            getKeyModel().setEntries(keys);
        }

        @Override
        protected KeyEditor createEditor()
        {
            return new KeyEditor(owner);
        }
        
        @Override
        protected KeyTableModel createModel()
        {
            return new KeyTableModel(getAddButton());
        }
        
        private KeyTableModel getKeyModel()
        {
            // The cast holds because createModel always builds a KeyTableModel.
            return (KeyTableModel) model;
        }
                
        @Override
        public void deleteSelected()
        {
                // With no row selected, nothing is deleted.
                int row = table.getTable().getSelectedRow();
                if (row == -1)
                        return;
                
                SecureCopyKey key = (SecureCopyKey) model.getEntry(row);
                
                // The key is removed from the current device's list only when it reports primary
                // mode, and also from the old device's list when one exists, before the base class
                // removes the row.
                if(AsdmMainWindow.getFirePowerDevice().isModePrimary()){
                	SecureCopyKeyList keyList = Firewall.getInstance().getSecureCopyKeys();
                	keyList.remove(key);	
                }
                
                if(AsdmMainWindow.getMainWindow().hasOldDevice())
                	AsdmMainWindow.getMainWindow().getOldDevice().getSecureCopyKeys().remove(key);
                
                super.deleteSelected();
        }
    }
}
