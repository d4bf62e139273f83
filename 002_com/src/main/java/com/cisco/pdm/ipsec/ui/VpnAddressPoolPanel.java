/*
 * Builds the form for choosing how VPN client addresses are assigned. For IPv4 it offers
 * authentication server, DHCP and internal address pools; an IPv6 section with server and pool
 * options appears only when the current device supports the UNIFIED_IPADDRESS_TYPE feature. Each
 * AddressPoolPanel turns its checkboxes into a reuse-delay integer through loadReuseDelay and
 * saveReuseDelay, and enableOnChange lets a caller's button become enabled after any edit. The
 * IPv4 pool panel includes the reuse-delay row, while the IPv6 one shows only the pools checkbox.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VpnAddressPoolPanel extends JPanel
{
    /**
     * Pool options for one address family; a true constructor flag leaves out the reuse-delay row.
     */
    public static class AddressPoolPanel extends JPanel
    {

        /**
         * Edits to the delay text and clicks on either checkbox enable the button; nothing here
         * disables it again.
         */
        public void enableOnChange(final JButton button)
        {
            allowReuseDelay.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent documentevent)
                {
                    button.setEnabled(true);
                }

                @Override
                public void removeUpdate(DocumentEvent documentevent)
                {
                    button.setEnabled(true);
                }

                @Override
                public void changedUpdate(DocumentEvent documentevent)
                {
                    button.setEnabled(true);
                }
            });
            useInternalPools.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    button.setEnabled(true);
                }
            });
            allowReuseCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    button.setEnabled(true);
                }
            });
        }

        public void saveReuseDelay(IntRange intrange)
        {
            // -1: no internal pools, 0: pools without address reuse delay
            int i = -1;
            // The delay counts only when the reuse checkbox is displayable, which in Swing needs
            // it inside a realized window. The IPv6 panel never adds that checkbox, so checked
            // pools save 0 there. A delay text that is not a number leaves -1.
            if(useInternalPools.isSelected())
                if(allowReuseCheckBox.isDisplayable() && allowReuseCheckBox.isSelected())
                {
                    try
                    {
                        i = Integer.parseInt(allowReuseDelay.getText());
                    }
                    catch(Exception _ex) { }
                } else
                {
                    i = 0;
                }
            intrange.setValue(i);
        }

        public void loadReuseDelay(IntRange intrange)
        {
            // For example, 30 checks both pools and reuse and shows "30". 0 checks pools only and
            // leaves the delay text as it was. -1 clears pools and leaves the rest untouched.
            int i = intrange.getValue().intValue();
            // When this changes the selection, the pools item listener enables or disables the
            // reuse controls to match.
            useInternalPools.setSelected(i != -1);
            if(useInternalPools.isSelected())
            {
                allowReuseCheckBox.setSelected(i > 0);
                if(i > 0)
                    allowReuseDelay.setText("" + i);
            }
        }

        private JPanel makeAllowReuseDelayPanel()
        {
            JLabel jlabel = new JLabel("minutes after it is released.");
            FormBuilder formbuilder = new FormBuilder("indent, pref, rgap, pref, rgap, pref");
            formbuilder.beginRow();
            formbuilder.addCells(allowReuseCheckBox, allowReuseDelay, jlabel);
            JPanel jpanel = formbuilder.getPanel();
            // The delay field and its label start disabled and then follow the reuse checkbox's
            // state.
            allowReuseDelay.setEnabled(false);
            allowReuseDelay.setEditable(false);
            jlabel.setEnabled(false);
            allowReuseDelay.setHorizontalAlignment(11);
            allowReuseCheckBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent itemevent)
                {
                    // Focus moves to the delay field only while internal pools are selected.
                    boolean flag = 1 == itemevent.getStateChange();
                    allowReuseDelay.setEnabled(flag);
                    allowReuseDelay.setEditable(flag);
                    jlabel.setEnabled(flag);
                    if(useInternalPools.isSelected())
                        allowReuseDelay.requestFocus();
                }
            });
            return jpanel;
        }

        JCheckBox useInternalPools;
        JCheckBox allowReuseCheckBox;
        JTextField allowReuseDelay;

        /**
         * With a true flag, the constructor returns after adding only the pools checkbox.
         */
        AddressPoolPanel(boolean flag)
        {
            useInternalPools = new JCheckBox("Use internal address pools");
            allowReuseCheckBox = new JCheckBox("Allow the reuse of an IP address ");
            allowReuseDelay = new JTextField(5);
            FormBuilder formbuilder = new FormBuilder("default:grow", this);
            formbuilder.addFullWidth(useInternalPools);
            if(flag)
            {
                return;
            } else
            {
                formbuilder.addFullWidth(makeAllowReuseDelayPanel());
                // The reuse checkbox stays disabled until internal pools are checked; the delay
                // field is enabled only while both boxes are checked.
                FormBuilder.setEnabledDeep(allowReuseCheckBox, false);
                useInternalPools.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemevent)
                    {
                        boolean on = itemevent.getStateChange() == 1;
                        FormBuilder.setEnabledDeep(allowReuseCheckBox, on);
                        FormBuilder.setEnabledDeep(allowReuseDelay, on && allowReuseCheckBox.isSelected());
                    }
                });
                return;
            }
        }
    }


    public VpnAddressPoolPanel()
    {
        ipv4AuthServerBox = new JCheckBox("Use authentication server");
        ipv6AuthServerBox = new JCheckBox("Use authentication server");
        useDhcpBox = new JCheckBox("Use DHCP");
        ipv4PoolPanel = new AddressPoolPanel(false);
        ipv6PoolPanel = new AddressPoolPanel(true);
        // A layout failure is printed, and the panel keeps whatever rows were added before the
        // failure.
        try
        {
            buildLayout();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void buildLayout()
        throws Exception
    {
        WrappedLabel wrappedlabel = new WrappedLabel("For VPN address assignment, the following options are tried in order, until an address is found.\n\nParameter only applies to full-tunnel IPSec and SSL VPN clients, and not Clientless SSL VPN.");
        FormBuilder formbuilder = new FormBuilder("default:grow", this);
        formbuilder.addFullWidth(wrappedlabel);
        // The IPv4 heading and the whole IPv6 section appear only when the device supports
        // UNIFIED_IPADDRESS_TYPE; without it, the IPv4 options stand without a heading.
        if(TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
            formbuilder.appendSeparator("IPv4 Policy");
        formbuilder.addFullWidth(ipv4AuthServerBox);
        formbuilder.addFullWidth(useDhcpBox);
        formbuilder.addFullWidth(ipv4PoolPanel);
        if(TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            formbuilder.appendSeparator("IPv6 Policy");
            formbuilder.addFullWidth(ipv6AuthServerBox);
            formbuilder.addFullWidth(ipv6PoolPanel);
        }
    }

    JCheckBox ipv4AuthServerBox;
    JCheckBox ipv6AuthServerBox;
    JCheckBox useDhcpBox;
    private static final String fullTunnelOnlyNote = "Parameter only applies to full-tunnel IPSec and SSL VPN clients, and not Clientless SSL VPN.";
    AddressPoolPanel ipv4PoolPanel;
    AddressPoolPanel ipv6PoolPanel;
}
