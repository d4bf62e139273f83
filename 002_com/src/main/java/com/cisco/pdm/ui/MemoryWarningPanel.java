/*
 * Shows a warning that the device has less memory than the running image needs. It lists the
 * installed and required amounts in MB and offers a check box to suppress the dialog on later
 * loads. Texts and values are set once while the constructor builds the layout and are not
 * refreshed afterward.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MemoryWarningPanel
    extends JPanel
{
    JCheckBox dontShowAgainBox = new JCheckBox();
    JLabel installedRamLabel = new JLabel("Installed RAM:");
    JLabel requiredRamLabel = new JLabel("Required RAM:");

    JLabel installedRamValue = new JLabel();
    JLabel requiredRamValue = new JLabel();

    JLabel installedUnitLabel = new JLabel("MB");
    JLabel requiredUnitLabel = new JLabel("MB");

    String lowMemoryMessage = "This ASA does not meet the minimum memory " +
        "requirements needed to run this image.";
    String upgradeMessage = "Please install additional memory or downgrade to ASA version 8.2 or earlier.";

    String detailsMessage = "Here are the details of the memory,";

    String unsupportedMessage = "Continuing to run without a memory upgrade" +
        " is unsupported,";
    String criticalMessage = "and critical system features will not function" +
        " properly.";

    public MemoryWarningPanel()
    {
        super();

        // Layout errors are printed and swallowed, which can leave a panel that is only partly
        // filled.
        try
        {
            buildLayout();
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }

    void
    buildLayout() throws Exception
    {
        // The installed amount arrives from the device as an int and is converted to text; the
        // required amount comes from StatsRegistry already as a string.
        installedRamValue.setText(
            new Integer( AsdmMainWindow.getFirePowerDevice().
                         getInstalledMemory()).toString());
        requiredRamValue.setText( StatsRegistry.getRequiredMemory());

        dontShowAgainBox.setText(
            "Don't display this dialog again when " +
            AsdmDeviceUtils.getProductName() +
            " loads.");

        // Five columns hold the label, value and unit of each memory row, while message lines and
        // the check box span all five.
        FormBuilder layout = new FormBuilder(
            "pref, lgap, pref, rgap, pref:grow", this);

        layout.appendText( lowMemoryMessage, 5);
        layout.appendText( upgradeMessage, 5);
        layout.appendText( detailsMessage, 5);

        layout.appendTriple( installedRamLabel, installedRamValue, installedUnitLabel);
        layout.appendTriple( requiredRamLabel, requiredRamValue, requiredUnitLabel);

        layout.appendText( unsupportedMessage, 5);
        layout.appendText( criticalMessage, 5);
        layout.appendSpanning( dontShowAgainBox, 5);
    }
}
