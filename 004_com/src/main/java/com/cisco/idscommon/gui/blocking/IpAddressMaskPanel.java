/*
 * Builds a small fixed-size (267x131) form with an IP address field and an editable netmask list,
 * both placed by absolute coordinates in the constructor.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.NetmaskList;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class IpAddressMaskPanel extends Panel
{
    Label ipAddressLabel = new Label();
    InputField ipAddressField = new InputField();
    Label maskLabel = new Label();
    /**
     * The netmask list is made editable below, so a mask can be typed as well as picked.
     */
    NetmaskList maskField = new NetmaskList();

    /**
     * Any exception from building the layout is printed and swallowed.
     */
    public IpAddressMaskPanel()
    {
        try
        {
            this.initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        // With a null layout, the two rows at y=10 and y=48/50 are positioned only by setBounds.
        this.setLayout(null);
        this.setSize(new Dimension(267, 131));

        this.ipAddressLabel.setText("IP Address:");
        this.ipAddressLabel.setBounds(new Rectangle(10, 10, 75, 28));
        this.ipAddressField.setText("");
        this.ipAddressField.setBounds(new Rectangle(97, 10, 150, 28));

        this.maskLabel.setText("Mask:");
        this.maskLabel.setBounds(new Rectangle(10, 48, 75, 28));
        this.maskField.setEditable(true);
        this.maskField.setText("");
        this.maskField.setBounds(new Rectangle(97, 50, 150, 28));

        this.add(this.ipAddressLabel, null);
        this.add(this.ipAddressField, null);
        this.add(this.maskLabel, null);
        this.add(this.maskField, null);
    }
}
