/*
 * Builds the form for uploading a file from the local computer to the device's flash file system.
 * From top to bottom it shows an upload note, a radio group choosing all cluster devices or this
 * device only, an optional image combo, local and flash path fields with browse buttons, and a
 * module note for some configuration modes. Which optional rows appear depends on a static flag in
 * AsdmMainWindow and on the current device's configuration mode, both read once while the
 * constructor runs.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ImageUpgradePanel extends JPanel
{

    WrappedLabel uploadNote = new WrappedLabel();

    BoundedTextField localPathField = new BoundedTextField();
    BoundedTextField flashPathField = new BoundedTextField();

    JButton browseLocalButton = new JButton("Browse Local Files...");

    JButton browseFlashButton = new JButton("Browse Flash...");
    JComboBox imageCombo = new JComboBox();
    JPanel radioPanel = new JPanel();
    JLabel devicesLabel = new JLabel("Devices to Upgrade:");
    JRadioButton allDevicesRadio = new JRadioButton("All devices in the cluster");
    JRadioButton thisDeviceRadio = new JRadioButton("This device only");
    ButtonGroup deviceGroup = new ButtonGroup();

    WrappedLabel moduleNote = new WrappedLabel();

    /**
     * Public flag that starts false. Nothing in this class changes it.
     */
    public boolean selectionConfirmed = false;

    /**
     * Layout exceptions are printed, not thrown, so a failure leaves a partly built panel.
     */
    public ImageUpgradePanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        uploadNote.setText("Upload a file from local computer to flash file system on the device.  The upload process might take a few minutes.  Please wait for the operation to finish.");
        moduleNote.setText("Note: Module Firepower is not supported on this platform from ASA 9.10.1");

        FormBuilder b = new FormBuilder("pref, lgap, max(pref;160dlu), rgap, pref, filler", this);
        b.appendSpanned(uploadNote, 6);
        b.appendGapRow();
        b.appendSpanned(createDeviceSelectionPanel(), 3);
        // The image combo row is left out while AsdmMainWindow.uploadImageRequested is true.
        if(!AsdmMainWindow.uploadImageRequested) {
            b.appendLabeled("Image to Upload:", imageCombo);
        }
        b.appendLabeledWith("Local File Path:", localPathField, browseLocalButton);
        b.append("Flash File System Path:", flashPathField, browseFlashButton);
        b.appendGapRow();
        // platforms on which the Firepower module is not supported
        ArrayList configList = new ArrayList();
        configList.add(Integer.valueOf(Firewall.MODE_N));
        configList.add(Integer.valueOf(Firewall.MODE_GAT));
        configList.add(Integer.valueOf(Firewall.MODE_V));
        configList.add(Integer.valueOf(Firewall.MODE_X));
        if(configList.contains(AsdmMainWindow.getFirePowerDevice().getConfigMode())){
            b.appendSpanned(moduleNote, 6);
        }
    }

    /**
     * Grouping the two radio buttons makes them mutually exclusive, with all devices selected by
     * default. The method returns the radioPanel field itself, which the caller spans over three
     * columns.
     */
    private JPanel createDeviceSelectionPanel() {
        deviceGroup.add(allDevicesRadio);
        deviceGroup.add(thisDeviceRadio);
        deviceGroup.setSelected(allDevicesRadio.getModel(), true);
        FormBuilder f = new FormBuilder("pref, lgap, pref, rgap, pref", radioPanel);
        f.appendComponents(devicesLabel, allDevicesRadio, thisDeviceRadio);
        return radioPanel;
    }
}
