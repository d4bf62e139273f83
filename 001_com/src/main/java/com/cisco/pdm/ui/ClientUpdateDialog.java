/*
 * Edits one client update entry of a ClientUpdateConfig for a table editor that works through
 * EditableItem. initialize fills the form from an existing entry, editing a clone, or sets
 * defaults for a new one; it must run first, since it sets entries and editedEntry. isActive
 * checks the fields and rejects a selector key already used by another entry. reset copies the
 * form into editedEntry, and isModified3 compares it with the original. The four selector radios
 * call updateFields, which enables only the input for the chosen selector.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.ClientUpdate;
import com.cisco.pdm.pdmdata.config.ClientUpdateConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ClientUpdateDialog implements EditableItem, ActionListener
{
    private DeviceIdentityPanel form = null;
    /**
     * 0 means adding (title and initialize branch on it); any other value means editing.
     */
    private int mode = 2;
    /**
     * Passed to validateServerAddress when the image URL is checked.
     */
    TypeDetailHolder validation = new TypeDetailHolder();
    
    /**
     * Null when adding; when editing it is left untouched while changes go to editedEntry, its
     * clone.
     */
    ClientUpdate originalEntry = null;
    ClientUpdate editedEntry = null;
    /**
     * Parent config, searched by selector key for duplicates.
     */
    ClientUpdateConfig entries = null;
    
    public ClientUpdateDialog()
    {
        form = new DeviceIdentityPanel();

        String[] platforms = AsdmDeviceUtils.getSupportedPlatforms();
        for (int i = 0; i < platforms.length; i++) { 
            form.deviceTypeCombo.addItem(platforms[i]);
        }
        String[] families = AsdmDeviceUtils.getSupportedFamilies();
        for (int i = 0; i < families.length; i++) { 
            // The FWSM family is left out of the family choices.
            if (!families[i].equalsIgnoreCase("FWSM")) {
                form.deviceFamilyCombo.addItem(families[i]);
            }
        }
        form.imageTypeCombo.addItem("http");
        form.imageTypeCombo.addItem("https");
        
        form.deviceIdRadio.addActionListener(this);
        form.deviceTypeRadio.addActionListener(this);
        form.deviceFamilyRadio.addActionListener(this);
        form.notSpecifiedRadio.addActionListener(this);
        
        // Editable combos accept typed values as well as listed ones.
        form.deviceTypeCombo.setEditable(true);
        form.deviceFamilyCombo.setEditable(true);     
    }

    /**
     * Each field is checked through MessageDialogs.validateInputField, only for the selected
     * selector plus the revision and server address; the first failure returns false.
     */
    @Override
    public boolean isActive()
    {
        if (form.deviceIdRadio.isSelected()) {
            if (!MessageDialogs.validateInputField(form, form.deviceIdField, 63, 3))
                return false;
        }
        if (form.deviceFamilyRadio.isSelected()) {
            if (!MessageDialogs.validateInputField(form, form.deviceFamilyCombo, 7, 3))
                return false;
        }
        if (form.deviceTypeRadio.isSelected()) {
            if (!MessageDialogs.validateInputField(form, form.deviceTypeCombo, 15, 3))
                return false;
        }
        
        if (!MessageDialogs.validateInputField(form, form.clientRevisionField, 127, 3))
            return false;
        
        if (!AutoUpdateServerPanel.validateServerAddress(form.imageUrlServer, form.imageUrlPath,
                validation))
            return false;
        
        // Determine the selector value.
        String selector = "";
        String intro = "";
        if (form.deviceIdRadio.isSelected()) {
            selector = (intro += form.deviceIdField.getText());
        } else if (form.deviceTypeRadio.isSelected()) {
            selector = (intro += form.deviceTypeCombo.getSelectedItem());
        } else if (form.deviceFamilyRadio.isSelected()) {
            selector = (intro += form.deviceFamilyCombo.getSelectedItem());
        }
        // The key is the selector text followed by the image type. Example: device type "asa5505"
        // with the ASDM image gives "asa5505asdm"; no selector with a boot image gives "boot".
        selector += form.asdmImageRadio.isSelected() ? "asdm" : "boot";
        
        // A match is allowed only when it is the entry being edited, compared by identity; when
        // adding, originalEntry is null so any match is refused.
        if (entries.containsKey(selector) && (entries.lookup(selector)!=originalEntry))
        {
            String msg = "";
            // An empty intro means no selector was chosen, so the clash is with the default entry.
            if (intro.length() == 0)
                msg = "A default entry already exists.";
            else
                msg = "An entry for the device identification " + intro + " already exists";
            // Focus goes to the device ID field whichever selector clashed.
            MessageDialogs.showErrorAndFocus(form, form.deviceIdField, msg);
            return false;
        }
        
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "properties_ae_client_update";
    }

    @Override
    public String getTitle()
    {
        if (mode == 0)
            return "Add Client Update Entry";
        else
            return "Edit Client Update Entry";
    }

    @Override
    public Component getComponent2()
    {
        return form;
    }

    /**
     * Selector codes: 3 = device type, 2 = device ID, 1 = family, anything else = not specified;
     * reset uses the same numbers.
     */
    @Override
    public void initialize(int mode, Object data, Object parentData)
    {
        this.entries = (ClientUpdateConfig)parentData;
        this.mode = mode;
        if (mode != 0)
        {
            this.originalEntry = (ClientUpdate)data;
            this.editedEntry = (ClientUpdate)originalEntry.clone();
            
            // populate the fields based on the selector
            int selector = originalEntry.getSelector();
            if (selector == 3) {
                form.deviceTypeRadio.setSelected(true);
                form.deviceTypeCombo.setSelectedItem(originalEntry.getComponentType());
            } else if (selector == 2) {
                form.deviceIdRadio.setSelected(true);
                form.deviceIdField.setText(originalEntry.getDeviceId());
            } else if (selector == 1) {
                form.deviceFamilyRadio.setSelected(true);
                form.deviceFamilyCombo.setSelectedItem(originalEntry.getFamily());
            } else
                form.notSpecifiedRadio.setSelected(true);
            
            if (originalEntry.isBoot()) {
                form.bootImageRadio.setSelected(true);
            } else {
                form.asdmImageRadio.setSelected(true);
            }
            
            form.clientRevisionField.setText(originalEntry.getRevision());
            form.imageTypeCombo.setSelectedItem(originalEntry.getUrlScheme());
            // Splits at the first slash: "host/dir/img.bin" gives server "host" and path
            // "dir/img.bin"; with no slash the whole string is the server and the path is empty.
            String path = originalEntry.getUrlPath();
            int slashIndex = path.indexOf('/');
            form.imageUrlServer.setText(slashIndex == -1 ? path : path.substring(0, slashIndex));
            form.imageUrlPath.setText(slashIndex == -1 ? "" : path.substring(slashIndex+1));
        } else
        {
            // A new entry is created against the parent config and the form gets defaults: device
            // ID selector, boot image, https.
            editedEntry = new ClientUpdate((ConfigObject)parentData);
            form.deviceIdRadio.setSelected(true);
            form.deviceTypeCombo.setSelectedItem("asa5505");
            form.deviceFamilyCombo.setSelectedItem("ASA".toLowerCase());
            form.bootImageRadio.setSelected(true);
            form.imageTypeCombo.setSelectedItem("https");
        }
        // Syncs input enablement with the selector radio just set.
        updateFields();
    }

    @Override
    public void reset()
    {
        if (form.bootImageRadio.isSelected())
            editedEntry.setLoadType("boot");
        else
            editedEntry.setLoadType("asdm");
        editedEntry.setUrl((String)form.imageTypeCombo.getSelectedItem()+"://"+
                form.imageUrlServer.getText().trim()+"/"+form.imageUrlPath.getText().trim());
        editedEntry.clearSelector();
        if (form.deviceFamilyRadio.isSelected()) {
            editedEntry.setFamily((String)form.deviceFamilyCombo.getSelectedItem());
            editedEntry.setSelector(1);
        } else if (form.deviceTypeRadio.isSelected()) {
            editedEntry.setComponentType((String)form.deviceTypeCombo.getSelectedItem());
            editedEntry.setSelector(3);
        } else if (form.deviceIdRadio.isSelected()) {
            editedEntry.setDeviceId(form.deviceIdField.getText());
            editedEntry.setSelector(2);
        } else {
            editedEntry.setSelector(0);
        }
        editedEntry.setRevision(form.clientRevisionField.getText());
    }

    @Override
    public Object getEditedValue()
    {
        return editedEntry;
    }

    @Override
    public boolean isModified3()
    {
        // True when the edited copy no longer equals the original entry.
        return !editedEntry.equals(originalEntry);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the selector radios change enablement; the image radios do not.
        if (e.getSource() == form.deviceIdRadio || e.getSource() == form.deviceTypeRadio ||
                e.getSource() == form.deviceFamilyRadio || e.getSource() == form.notSpecifiedRadio)
            updateFields();
    }
    
    private void updateFields()
    {
        if (form.deviceFamilyRadio.isSelected()) {
            form.deviceFamilyCombo.setEnabled(true);
            form.deviceTypeCombo.setEnabled(false);
            form.deviceIdField.setEnabled(false);
        } else if (form.deviceTypeRadio.isSelected()) {
            form.deviceFamilyCombo.setEnabled(false);
            form.deviceTypeCombo.setEnabled(true);
            form.deviceIdField.setEnabled(false);
        } else {
            form.deviceFamilyCombo.setEnabled(false);
            form.deviceTypeCombo.setEnabled(false);
            form.deviceIdField.setEnabled(true);
        }
    }
}
