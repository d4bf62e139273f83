/*
 * Fills a PortSettingsPanel with the media type, speed and duplex of one interface, and isActive
 * writes the choices back. populateFields runs once, from the constructor. It looks the interface
 * up by name in the session, loads the combos, and registers this object as the speed combo's
 * listener. For a new interface (no session entry, or isCreating with a draft), the choices go
 * into the InterfaceSettings draft. For an existing one, only changed values are set on its
 * InterfaceConfig, and each change enables the shared apply button.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.interfaces.InterfaceSettings;
import com.cisco.pdm.interfaces.InterfacesPanel2;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

/**
 * Controller of the Hardware Properties dialog of one system interface: media type, speed and
 * duplex. Built like PortSpeedDuplexController (its EtherChannel twin): a new interface keeps
 * the values in the draft settings, an existing one gets them set directly.
 */
class HardwarePropertiesPanel implements ReorderableItems, ItemListener
{
    InterfacesPanel2 host;
    PortSettingsPanel panel;
    /** existing InterfaceConfig, null for a new interface. */
    InterfaceConfig existingInterface;
    JButton applyButton;
    ManagerApplet context;
    /** The interface is being created (its editor holds the draft). */
    boolean isCreating;
    /** Interface data of a new interface. */
    InterfaceSettings interfaceData;

    HardwarePropertiesPanel(InterfacesPanel2 host, PortSettingsPanel panel, String selectedName,
                            JButton applyButton, ManagerApplet context, boolean isCreating,
                            InterfaceSettings interfaceData)
    {
        this.host = host;
        this.panel = panel;
        this.applyButton = applyButton;
        this.context = context;
        this.isCreating = isCreating;
        this.interfaceData = interfaceData;

        populateFields(selectedName);
    }

    private void populateFields(String selectedName)
    {
        // A name with no session entry leaves existingInterface null, and the panel treats the
        // interface as new from here on.
        existingInterface = context.getSession().getInterface(selectedName);

        panel.spacerLabel.setText(selectedName);

        // Media type only where the interface reports one.
        boolean media = existingInterface != null && existingInterface.isMediaTypeSupported();
        panel.mediaTypeLabel.setEnabled(media);
        panel.mediaTypeCombo.setEnabled(media);
        if (media) {
            // Items are added, not replaced, so populating a second time would list each choice
            // twice.
            String[] mediaItems = existingInterface.getMediaChoices();
            for (int i = 0; i < mediaItems.length; i++) {
                panel.mediaTypeCombo.addItem(mediaItems[i]);
            }
            panel.mediaTypeCombo.setSelectedItem(existingInterface.getMediaType());
        }

        String[] speedItems = InterfaceBase.GIGABIT_SPEEDS;
        for (int i = 0; i < speedItems.length; i++) {
            panel.speedCombo.addItem(speedItems[i]);
        }
        String[] duplexItems = InterfaceBase.DUPLEX_MODES;
        for (int i = 0; i < duplexItems.length; i++) {
            panel.duplexCombo.addItem(duplexItems[i]);
        }

        if (existingInterface == null) {
            // A draft value is used only when it is present. For example, a draft with a speed but
            // a null duplex selects that speed and "auto" for duplex.
            boolean drafted = interfaceData != null && interfaceData.speed != null;
            panel.speedCombo.setSelectedItem(drafted ? interfaceData.speed : "auto");
            drafted = interfaceData != null && interfaceData.duplex != null;
            panel.duplexCombo.setSelectedItem(drafted ? interfaceData.duplex : "auto");
        } else {
            panel.speedCombo.setSelectedItem(existingInterface.getSpeed());
            panel.duplexCombo.setSelectedItem(existingInterface.getDuplex());
            if (existingInterface.getDescription() != null)
                panel.unitLabel.setText(existingInterface.getDescription());
            // A fixed port offers no speed/duplex choice.
            if (existingInterface.isSpeedDuplexFixed()) {
                panel.speedCombo.setEnabled(false);
                panel.duplexCombo.setEnabled(false);
            }
        }

        // The listener is attached after the initial selections, so loading the combos does not
        // fire it. The direct call with null then sets the Mbits label once for the starting
        // speed.
        panel.speedCombo.addItemListener(this);
        itemStateChanged(null);
        panel.pauseFramePanel.setVisible(false);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        String selectedSpeed = (String) panel.speedCombo.getSelectedItem();
        // The unit label is hidden only for "auto". A null selection is not equal to "auto", so it
        // leaves the label shown.
        panel.mbitsLabel.setVisible(!"auto".equals(selectedSpeed));
    }

    /**
     * Applies changes in media type, speed and duplex.
     */
    @Override
    public boolean isActive()
    {
        String newSpeed = (String) panel.speedCombo.getSelectedItem();
        String newDuplex = (String) panel.duplexCombo.getSelectedItem();

        // An interface being created keeps the values in its draft until the editor applies it.
        if (existingInterface == null || (isCreating && interfaceData != null))
        {
            if (interfaceData != null) {
                interfaceData.speed = newSpeed;
                interfaceData.duplex = newDuplex;
            }
            applyButton.setEnabled(true);
            return true;
        }

        // Each value is compared with the stored one and set only if it differs, so an unchanged
        // dialog leaves the apply button as it was.
        if (!newSpeed.equals(existingInterface.getSpeed()))
        {
            existingInterface.setSpeed(newSpeed);
            applyButton.setEnabled(true);
        }
        if (!newDuplex.equals(existingInterface.getDuplex()))
        {
            existingInterface.setDuplex(newDuplex);
            applyButton.setEnabled(true);
        }
        // Media type is written only when its combo was enabled, which happens only when the
        // interface reports media support; a null selection is skipped.
        if (panel.mediaTypeCombo.isEnabled())
        {
            String newMedia = (String) panel.mediaTypeCombo.getSelectedItem();
            if (newMedia != null && !newMedia.equals(existingInterface.getMediaType()))
            {
                existingInterface.setMediaType(newMedia);
                applyButton.setEnabled(true);
            }
        }
        // Every path returns true.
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
        return "cfg_physical_ifc";
    }
}
