/*
 * Lays out the form for uploading a local file to the device's flash file system. It shows a
 * description, the device-scope radio buttons, an optional image combo, and local and flash path
 * fields with browse buttons. Its fields are package-visible so other code can read and wire them.
 * Layout errors are printed, not thrown, so the panel may come up incomplete.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FlashUploadPanel
    extends JPanel
{
    WrappingLabel description       = new WrappingLabel();

    TextField     localPathField    = new TextField();
    TextField     flashPathField    = new TextField();
    JButton       browseLocalButton = new JButton("Browse Local Files...");
    JButton       browseFlashButton = new JButton("Browse Flash...");    
    JComboBox     imageCombo        = new JComboBox();
    
    JPanel        deviceOptionsPanel= new JPanel();
    JLabel        devicesLabel      = new JLabel("Devices to Upgrade:");
    JRadioButton  allDevicesRadio   = new JRadioButton("All devices in the cluster");
    JRadioButton  thisDeviceRadio   = new JRadioButton("This device only");
    ButtonGroup   deviceGroup       = new ButtonGroup();
    
    /**
     * Public flag that nothing in this class reads or sets.
     */
    public boolean ready = false;
	
    public FlashUploadPanel()
        {
        try
            {
            buildLayout();
            }
        catch(Exception e) { e.printStackTrace(); }
        }
    
    private void buildLayout() throws Exception
        {
    	description.setText("Upload a file from local computer to flash file system on the device.  "+
                "The upload process might take a few minutes.  Please wait for the operation to finish.");
        
        // Six columns: label, gap, field capped at 160dlu, gap, button, and a filler. The
        // description spans all six, and the device panel spans the first three.
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, max(pref;160dlu), rgap, pref, filler",this);

        b.appendLineWithSpan(description,6);
        b.appendParagraphGap();
        b.appendLineWithSpan(buildDevicePanel(), 3);
        // Read once at construction, so the image row is present only if no image upload was
        // requested at that time.
        if(! MainFrameController.uploadImageRequested)
            b.appendLabelledLine("Image to Upload:",imageCombo);

        b.appendLabelledLinePair("Local File Path:",localPathField,browseLocalButton);
        b.append("Flash File System Path:",flashPathField,browseFlashButton);
        
        b.appendParagraphGap();
        
        }

    private JPanel buildDevicePanel()
    	{
        // Putting both radios in one group makes them exclusive, and "all devices" is selected by
        // default.
        deviceGroup.add(allDevicesRadio);
        deviceGroup.add(thisDeviceRadio);
        deviceGroup.setSelected(allDevicesRadio.getModel(), true);
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", deviceOptionsPanel);
        b.appendLineTriple(devicesLabel, allDevicesRadio, thisDeviceRadio);
        return(deviceOptionsPanel);
    	}
    }
