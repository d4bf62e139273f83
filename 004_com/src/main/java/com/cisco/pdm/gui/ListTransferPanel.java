/*
 * Shows IP audit signatures in two AWT lists, enabled and disabled, and moves them between the
 * lists. prepare rebuilds both lists from the device's signature table. Clicking a button or
 * double-clicking a list moves the selected labels and changes each moved signature's disabled
 * flag in the model straight away. reset does nothing, and isBusy always allows the change.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;

import java.awt.Button;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Enumeration;

public final class ListTransferPanel
    extends ChangeApplier
    implements ActionListener, ItemListener, MouseListener {
    
    private IpAuditPanel panel = new IpAuditPanel();
    private static final String ENTRY_FORMAT = "{0} ({1}) {2}";
    
    public ListTransferPanel(BasePanel2 basePanel) {
        super(basePanel);
        registerListeners();
    }
    
    public Panel getView() {
        return panel;
    }
    
    public void prepare() {
        FirewallConfig fwConfig = AppContext.getDevice();
        IpAuditConfig.SignatureTable entries =
            fwConfig.getReferences().getIpsConfig().getSignatures();
        // Both lists are cleared first, so calling prepare again does not add duplicate entries.
        panel.disabledList.removeAll();
        panel.enabledList.removeAll();
        // The buttons stay off until itemStateChanged sees a selection.
        panel.enableButton.setEnabled(false);
        panel.disableButton.setEnabled(false);
        String entryFormat;
        
        
        for (Enumeration i = entries.elements(); i.hasMoreElements();) {
            IpAuditConfig.AuditSignature entry = (IpAuditConfig.AuditSignature)i.nextElement();
            entryFormat = formatEntry(entry);
            if (entry.isDisabled()) {
                panel.disabledList.add(entryFormat);
            } else {
                panel.enabledList.add(entryFormat);
            }
        }
    }
    
    
    public void reset() {
    }
    
    public boolean isBusy() {
        return true;
    }
    
    public void actionPerformed(ActionEvent event) {
        List sourceList = null;
        List targetList = null;
        
        // The disable button moves entries from the enabled list to the disabled list; the enable
        // button moves them the other way.
        if (event.getSource() == panel.disableButton) {
            sourceList = panel.enabledList;
            targetList = panel.disabledList;
        } else if (event.getSource() == panel.enableButton) {
            sourceList = panel.disabledList;
            targetList = panel.enabledList;
        }
        
        String[] items = sourceList.getSelectedItems();
        
        if(items == null || targetList == null || sourceList == null)
            return;
        
        moveItems(sourceList, targetList, items);
        
        // Signatures moved into the disabled list become disabled, and those moved out of it
        // become enabled.
        applyEnabledState(items, targetList == panel.disabledList ? true : false);
    }
    
    /**
     * Copies all labels to the target before removing them from the source. Removal goes by label
     * text, so each label must be unique; the id at its start keeps it so.
     */
    private void moveItems(List sourceList, List targetList, String[] items) {
        int i;
        for(i = 0; i < items.length; i++)
            targetList.add(items[i]);
        for(i = 0; i < items.length; i++)
            sourceList.remove(items[i]);
        
        // After the loop, i equals the number of items moved, so the primary button turns on when
        // at least one signature moved.
        getPrimaryButton().setEnabled(i > 0);
        panel.enableButton.setEnabled(false);
        panel.disableButton.setEnabled(false);
    }
    
    /**
     * Finds each signature again through the id parsed from its label. For example, "2000 (I)
     * name" gives "2000", which is looked up in the signature table before the flag is set.
     */
    private void applyEnabledState(String[] items, boolean enabled) {
        MessageFormat entryLabelFormat = new MessageFormat(ENTRY_FORMAT);
        for(int i = 0; i < items.length; i++) {
            IpAuditConfig.SignatureTable entries =
                AppContext.getDevice().getReferences().getIpsConfig().getSignatures();
            Object [] items2 = null;
            
            try {
                items2 = entryLabelFormat.parse(items[i]);
            }
            catch(Exception e) {}
            
            ((IpAuditConfig.AuditSignature)entries.getObject(items2[0].toString())).setDisabled(enabled);
        }
    }
    
    public void itemStateChanged(ItemEvent event) {
        // Each button tracks the list it takes entries from: enable follows the disabled list's
        // selection, and disable follows the enabled list's selection.
        panel.enableButton.setEnabled(panel.disabledList.getSelectedItems().length != 0);
        panel.disableButton.setEnabled(panel.enabledList.getSelectedItems().length != 0);
    }
    
    public void mouseClicked(MouseEvent event) {
        // Only a double click moves an entry, and it runs the same path as the button for that
        // list.
        if (event.getClickCount() != 2)
            return;
        Button button;
        button = (event.getSource() == panel.enabledList) ? panel.disableButton : panel.enableButton;
        actionPerformed(new ActionEvent(button, 0, null));
    }
    
    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}
    
    
    private void registerListeners() {
        panel.enableButton.addActionListener(this);
        panel.disableButton.addActionListener(this);
        panel.disabledList.addItemListener(this);
        panel.enabledList.addItemListener(this);
        panel.disabledList.addMouseListener(this);
        panel.enabledList.addMouseListener(this);
    }
    
    private String formatEntry(IpAuditConfig.AuditSignature entry) {
        return MessageFormat.format(
            ENTRY_FORMAT,
            Integer.toString(entry.getId()),
            entry.getType() == 0 ? "I" : "A",
            entry.getName()
            );
    }
}
