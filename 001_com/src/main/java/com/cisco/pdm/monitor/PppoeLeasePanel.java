/*
 * Builds a dialog that shows client lease details as read-only text in a scrolling area. A header
 * row either says no interface is configured or offers an interface chooser. buildLayout adds only
 * the text area, so setConfigured must be called to put one of the two header variants on screen;
 * it can be called again to switch between them.
 */
package com.cisco.pdm.monitor;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;

public class PppoeLeasePanel extends BaseDialog
{
    public static final String TITLE = "PPPoE Client Lease Information";

    JLabel notConfiguredLabel = new JLabel();
    JComboBox interfaceCombo = new JComboBox();
    JLabel selectLabel = new JLabel();
    JTextArea leaseText = new JTextArea();
    JScrollPane leaseScroll = new JScrollPane(leaseText);


    public PppoeLeasePanel()
    {
        super(TITLE, "");

        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void buildLayout() throws Exception
    {
        notConfiguredLabel.setText("PPPoE is not configured on any interface.");
        selectLabel.setText("Select a PPPoE interface:");

        notConfiguredLabel.setBounds(new Rectangle(40, 76, 175, 24));
        // Both labels share the same bounds, and setConfigured keeps only one of them added at a
        // time.
        selectLabel.setBounds(new Rectangle(40, 76, 175, 24));
        interfaceCombo.setBounds(new Rectangle(187, 76, 125, 24));
        leaseScroll.setBounds(new Rectangle(40, 130, 510, 320));
        leaseText.setBackground(AsdmConstants.controlColor);
        // The area stays enabled but is not editable, so its text is read-only.
        leaseText.setEnabled(true);

        leaseText.setEditable(false);
        add(leaseScroll, null);
        leaseScroll.getViewport().add(leaseText, null);

        leaseText.setText(" No PPPoE data available");
    }


    public void setConfigured(boolean configured)
    {
        if (!configured)
        {
            // Container.add first detaches a component from its current parent, and remove ignores
            // components that are not children, so repeated calls just swap the header widgets
            // without duplicating them.
            add(notConfiguredLabel);
            remove(interfaceCombo);
            remove(selectLabel);
        }
        else
        {
            remove(notConfiguredLabel);
            add(interfaceCombo);
            add(selectLabel);
        }
    }
}
