/*
 * Controller behind a PortSettingsPanel that edits the speed and duplex of one named interface,
 * exposed through ReorderableItems. The constructor fills the combos from the gigabit speed and
 * duplex lists and selects the existing interface's values, or "auto" for both when the session
 * has no such interface. isActive rejects half duplex and some 1000 speeds, asks before changing a
 * shared hardware port and warns about connectivity. It then writes any change to the existing
 * interface or to interfaceData, copies it to every channel member of the matching group, and
 * enables Apply.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.interfaces.InterfaceSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.JButton;

/**
 *  Controller class for settings a duplex/speed of a port
 */
class PortSpeedDuplexController implements ReorderableItems, ItemListener
{
    /** variable for PortSettingsPanel. */
    PortSettingsPanel panel;
    /** existing InterfaceConfig. */
    InterfaceConfig existingInterface;
    /** applyButton. */
    JButton applyButton;
    /** The context. */
    ManagerApplet context;
    /** Unused interface names. */
    String unusedItems[];
    /** Array of speed values that can be assigned to an interface. */
    String speedItems[];
    /** Array of duplex values that can be assigned to an interface. */
    String duplexItems[];
    /** The interface name. */
    String selectedName;
    /** Interface short name. */
    String interfaceName = "";
    /** Member or not a member interface. */
    boolean isMemberInterface = true;
    /** Interface data. */
    InterfaceSettings interfaceData = null;
    /** Is duplex in a fixed mode. */
    private boolean duplexFixed = false;

    /**
     * Constructor.
     * @param panel the port settings panel to edit.
     * @param selectedName name of the interface
    */
    PortSpeedDuplexController (PortSettingsPanel panel, String selectedName,
                               boolean isMemberInterface, JButton applyButton,
                               ManagerApplet context, InterfaceSettings interfaceData, boolean duplexFixed)
    {
        this.panel = panel;
        this.isMemberInterface = isMemberInterface;
        this.applyButton = applyButton;
        this.context = context;
        this.interfaceData = interfaceData;
        // When duplexFixed is true, a duplex change is still stored but does not enable Apply by
        // itself.
        this.duplexFixed = duplexFixed;

        populateFields(selectedName);
        initListeners();
    }

    /**
     * Populates interface fields.
     * @param selectedName The interface name.
     */
    private void populateFields(String selectedName)
    {
        // This is null when the session has no interface of that name; isActive then writes to
        // interfaceData instead.
        existingInterface = context.getSession().getInterface(selectedName);
                    
        // The name is kept in spacerLabel, and isActive reads it back, lowercased, as the
        // interface name.
        panel.spacerLabel.setText(selectedName);        
        
        panel.mediaTypeLabel.setEnabled(false);
        panel.mediaTypeCombo.setEnabled(false);
        
        //// Add all possible auto negotiation speeds
        speedItems = FirewallInterface.GIGABIT_SPEEDS;
        for (int i=0; i < speedItems.length; i++) {
            panel.speedCombo.addItem(speedItems[i]);
        }
                    
        //// Add all possible duplex modes
        duplexItems = FirewallInterface.DUPLEX_MODES;
        for (int i=0; i < duplexItems.length; i++) {
                panel.duplexCombo.addItem(duplexItems[i]);
        }
                        
        if (existingInterface == null) {
            panel.speedCombo.setSelectedItem("auto");
            panel.duplexCombo.setSelectedItem("auto");
        } else {
            // For a combo that is not editable, a value missing from the lists leaves the
            // selection unchanged.
            panel.speedCombo.setSelectedItem(existingInterface.getSpeed());
            panel.duplexCombo.setSelectedItem(existingInterface.getDuplex());
            if (existingInterface.getDescription() != null)
                panel.unitLabel.setText(existingInterface.getDescription());
        }
              
        panel.speedCombo.addItemListener(this);		
        // Called once with null so the unit label matches the initial speed; the handler never
        // reads the event.
        itemStateChanged(null);
        panel.pauseFramePanel.setVisible(false);
    }

    private void initListeners()
    {
    }

    /**
     * Listens for item changes.
     * @param e The item event.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        String selectedSpeed = (String) panel.speedCombo.getSelectedItem();
        // The unit label is shown for any fixed speed and hidden for "auto". Putting the constant
        // first also copes with no selection.
        panel.mbitsLabel.setVisible(!"auto".equals(selectedSpeed));
    }
            
    /**
     * Validates and applies changes in speed and duplex.
     */
    @Override
    public boolean isActive() 
    {
        String newSpeed = (String)panel.speedCombo.getSelectedItem();
        String newDuplex = (String)panel.duplexCombo.getSelectedItem();
        String ifName = panel.spacerLabel.getText().toLowerCase();

        // Half duplex is rejected before any other check.
        if (newDuplex.equals("half"))
        {
            FormValidator.showErrorAndFocus (panel, panel.duplexCombo,
                                               "Half duplex is not supported in EtherChannel.");
            return false;
        }

        // A speed of "1000" is rejected when isMemberInterface is false.
        if (newSpeed.equals("1000") && !isMemberInterface)
        {
            FormValidator.showErrorAndFocus (panel, panel.speedCombo,
                                                    "Speed 1000 cannot be applied to one of the member interface.");
            return false;
        }

        Collection<InterfaceConfig> duplicates = context.getSession().findInterfacesByName(ifName);
        // More than one logical interface with this name means the change is shared. Only
        // RESULT_CANCEL stops here, and any other answer proceeds.
        if (duplicates.size() > 1)
        {
            int resultIndex = FrameDialog.showOptionDialog(panel, "Shared Hardware Port",
                                                    "There are multiple logical interfaces configured on this hardware port. " +
                                                    "Changes you are about to make will affect all those logical interfaces. " +
                                                    "Do you still wish to proceed?",
                                                    1,
                                                    "Yes", "No",
                                                    null, null, null);
            if (resultIndex == FrameDialog.RESULT_CANCEL) return false;
        }

        // This is only a warning; processing continues after the message.
        if (existingInterface != null && InterfaceListView.isInterfaceAllowed(existingInterface.getParentName(), existingInterface.getSubInterfaceId(), context))
        {
            String message = "Changes to interface " + existingInterface.getName() + " may cause a loss of " +
                    AsdmDeviceUtils.getProductName() + " connectivity.";
            StandardDialog2.showMessage(MainFrameController.instance, message,
                                     1);
        }

        //// If speed has changed
        if ( existingInterface == null || !newSpeed.equals(existingInterface.getSpeed()))
        {
            // Mark as touched
            if (existingInterface != null)
                existingInterface.setSpeed(newSpeed);
            else
                interfaceData.speed = newSpeed;                
            // Update all the members of a given channel-group
            String cgId = ifName.substring("port-channel".length());
            // The channel group id is the part after "port-channel", so "port-channel5" gives "5".
            // The name must be at least that long for the substring call.
            InterfaceConfig [] cluIfaces = context.getSession().getInterfaces();
            // The loop is bounded by getInterfaceCount rather than the array length, so that count
            // must not exceed the array just fetched.
            for (int i = 0; i < context.getSession().getInterfaceCount(); i++)
            {
                InterfaceConfig nif = cluIfaces[i];
                if (nif.isChannelMember() && nif.getChannelGroup() != null && nif.getChannelGroup().equals(cgId))
                {
                    nif.setSpeed(newSpeed);
                }
            }
            applyButton.setEnabled(true);
        }

        if (existingInterface == null || !newDuplex.equals(existingInterface.getDuplex()))
        {
            // Mark as touched
            if (existingInterface != null)
                existingInterface.setDuplex(newDuplex);
            else
                interfaceData.duplex = newDuplex;                
            // Update all the members of a given channel-group
            String cgId = ifName.substring("port-channel".length());
            InterfaceConfig [] cluIfaces = context.getSession().getInterfaces();
            for (int i = 0; i < context.getSession().getInterfaceCount(); i++)
            {
                InterfaceConfig nif = cluIfaces[i];
                if (nif.isChannelMember() && nif.getChannelGroup() != null && nif.getChannelGroup().equals(cgId))
                {
                    nif.setDuplex(newDuplex);
                }
            }
            // Without duplexFixed a duplex change enables Apply here, whereas a speed change
            // enables it unconditionally above.
            if (!duplexFixed) applyButton.setEnabled(true);
        }
        // False is returned only by the three early rejections above.
        return true;
    }
            
    /**
     * Returns always true.
     * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
     */
    @Override
    public boolean isCancelAllowed() 
    {
        return true;
    }    

    /**
     * Returns always cfg_physical_ifc.
     * @see com.cisco.pdm.ui.db.ReorderableItems#getPanelId()
     */
    @Override
    public String getCaption() 
    {
        return "cfg_physical_ifc";
    }
}

