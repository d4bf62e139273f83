/*
 * Provides the wizard step that picks and edits a local address pool for a connection profile. The
 * constructor fills the combo from the pool store chosen by poolType and puts a "--- Select ---"
 * placeholder at index 0. Picking a real pool shows the inline editor loaded with it, and the
 * New... action adds a pool through a dialog. On leaving, the selected pool's name is written into
 * the group's AddressPool entry, and any inline edit replaces the old pool object in the store.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.addresspool.IpPoolEditor;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;

public class AddressPoolPage extends WizardStep {

    protected JComboBox poolCombo;
    protected IpPoolEditor poolEditor;
    /**
     * The value 512 selects the IPv4 store and the IPv4 group pool list, both in getPoolStore and
     * in onLeave; any other value selects the other store and the IPv6 list.
     */
    protected int poolType;
    protected String helpKey;

    public AddressPoolPage(
            WizardDataModel model, JComboBox poolCombo, JButton newButton, 
            IpPoolEditor poolEditor, int poolType, String helpKey) 
    {
        super(model);
        this.poolCombo = poolCombo;
        this.poolEditor = poolEditor;
        this.poolType = poolType;
        this.helpKey = helpKey;
        // This is set once, before any pool is loaded, so pools opened from the combo are edited
        // with their name fixed.
        this.poolEditor.setNameEditable(false);
        
        newButton.setAction(new NewPoolAction());

        populatePools();
    }

    protected void populatePools() {
        // Pools are added before the listener is registered, so auto-selection of the first added
        // pool fires no editor load.
        for (IpLocalPool p : getPoolStore(poolType)) poolCombo.addItem(p);

        poolCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Each change also fires a DESELECTED event for the old item; skipping it means
                // only the newly selected item is handled.
                if (event.getStateChange() == ItemEvent.DESELECTED) return;
                Object poolName = event.getItem();
                // Only an IpLocalPool item shows the editor; the placeholder string hides it, and
                // the editor is initialized only while it is visible.
                poolEditor.getComponent2().setVisible(poolName instanceof IpLocalPool);
                if (poolEditor.getComponent2().isVisible()) {
                    poolEditor.initialize(2, poolName, 
                            getPoolStore(poolType));
                }
            }
        });
        // The placeholder is inserted and selected after the listener exists, so the resulting
        // SELECTED event carries a String and hides the editor at start.
        poolCombo.insertItemAt("--- Select ---", 0);
        poolCombo.setSelectedIndex(0);
    }

    static com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> getPoolStore(int poolType) {
        // 512 (IPv4) selects the IPv4 local pools; any other poolType the IPv6 local pools.
        return poolType == 512 
               ? MainFrameController.currentDevice().getIpLocalPools() :
                 MainFrameController.currentDevice().getNatPool();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLeave() {
        // Update AddressPool
        KeyedCollection pools;
        
        // Any poolType other than 512 writes to the IPv6 list, matching the store choice in
        // getPoolStore.
        if (poolType == 512) 
            pools = ((WizardDataModel)callback).getGroupName()
                        .getGeneralAttributes().getIpv4Pools();
        else
            pools = ((WizardDataModel)callback).getGroupName()
                        .getGeneralAttributes().getIpv6Pools();

        AddressPool ap = (AddressPool)pools.lookup("");
        // The entry is looked up by its empty name and created on first leave, so repeated visits
        // update one entry instead of adding duplicates.
        if (ap == null) {
            ap = new AddressPool("", poolType);
            pools.addEntry(ap);
        }
        // Index 0 is the placeholder, which clears the members to an empty string; otherwise the
        // pool's toString() is stored.
        ap.setMembers(poolCombo.getSelectedIndex() == 0 ? "" : 
                poolCombo.getSelectedItem().toString());

        // Update the edited pool, only if the editor is visible (value is modifiable)
        if (!poolEditor.getComponent2().isVisible()) return;

        // reset() comes before isModified3() and getEditedValue(), in the same order the New...
        // action uses after its dialog.
        poolEditor.reset();
        if (!poolEditor.isModified3()) return;

        IpLocalPool oldPool = (IpLocalPool)poolCombo.getSelectedItem();
        IpLocalPool newPool = (IpLocalPool)poolEditor.getEditedValue();
        // The old object is removed before the edited value is added, so the store holds only the
        // edited pool. The combo still lists the old object.
        getPoolStore(poolType).removeObject(oldPool);
        getPoolStore(poolType).addObject(newPool);
    }

    @Override
    public boolean isValid() {
        // The placeholder at index 0 blocks moving on and puts focus on the combo.
        if (poolCombo.getSelectedIndex() == 0) {
            MessageDialogs.showErrorAndFocus(poolCombo.getParent(), poolCombo, 
                    "Please select an address pool.");
            return false;
        }
        // The page is also refused when the editor's isResizable() returns false. No message is
        // shown for that case.
        if (!poolEditor.isResizable()) return false;
        return true;
    }

    protected class NewPoolAction extends AbstractAction {
        NewPoolAction() { super("New..."); }
        @Override
        public void actionPerformed(ActionEvent e) {
            IpPoolEditor editor = new IpPoolEditor(
                    poolType, ((WizardDataModel)callback).getContext(), helpKey);
            editor.initialize(0, null, 
                    getPoolStore(poolType));
            int confirm = FrameDialog.showDialog(
                    editor.getTitle(),
                    editor.getComponent2(), 
                    editor);
            // Only an OK result stores the pool. The new pool is added to the store, appended to
            // the combo and selected, which fires the listener and loads it into the inline
            // editor.
            if (confirm == FrameDialog.RESULT_OK) {
                editor.reset();
                Object newObj = editor.getEditedValue();
                getPoolStore(poolType).addObject(
                (IpLocalPool)newObj);
                poolCombo.addItem(newObj);
                poolCombo.setSelectedItem(newObj);
            }
        }
    }
}
