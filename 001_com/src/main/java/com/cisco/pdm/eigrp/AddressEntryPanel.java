package com.cisco.pdm.eigrp;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

/**
 * Presents a panel for editing a summary address, including action, address,
 * and netmask.
 *
 */
public class AddressEntryPanel extends JPanel
{

    JTextField ipField = new JTextField();
    SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
    JComboBox actionCombo = new JComboBox();
    private ExtendedFormBuilder layout = null;

    /**
     * Ctros.
     */
    public AddressEntryPanel() {
        // Build errors are printed and swallowed, leaving a possibly partial panel.
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does all the work of building the panel.
     * 
     * @throws Exception
     */
    private void buildUi() throws Exception {
        // Three columns hold label, gap and field.
        layout = new ExtendedFormBuilder("pref, lgap, pref", this, true);
        layout.appendLabelledLine("Action:", this.actionCombo);
        // The empty label lines only add vertical space between the fields.
        layout.appendLabelLine("");
        layout.appendLabelledLine("IP address:", this.ipField);
        layout.appendLabelLine("");
        layout.appendLabelledLine("Netmask:", this.netmaskField);
        layout.appendLabelLine("");
    }
}
