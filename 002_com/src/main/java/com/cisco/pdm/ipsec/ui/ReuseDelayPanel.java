/*
 * Connects the current device's VPN address assignment settings to an embedded
 * VpnAddressPoolPanel. load copies the AAA, DHCP and local pool settings for IPv4, and the AAA and
 * local pool settings for IPv6, into the form. save writes the same values back in the same order.
 * checkInput checks the IPv4 pool's reuse delay and then the IPv6 pool's, while check box changes
 * and both pool panels enable Apply.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.crypto.VpnAddressAssignConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 *  The only visible portion of this panel is the embedded
 *  VpnAddressPoolPanel object.
 */

public class ReuseDelayPanel extends ConfigPanel
   implements ItemListener{
   VpnAddressPoolPanel form ;

   /**
    * Fetched from the current device on every call, so load and save always act on the device's
    * current settings object.
    */
   public static VpnAddressAssignConfig getReuseConfig()
   {
      return MainFrameController.currentDevice().getDeviceContext().getVpnAddressAssignConfig();
   }

   public ReuseDelayPanel(PageHost host, ManagerApplet context) {
      this(host, context, new VpnAddressPoolPanel());
   }

   /**
    * Lets a caller supply the pool panel; the other constructor passes a new one.
    */
   public ReuseDelayPanel(PageHost host, ManagerApplet context,
                          VpnAddressPoolPanel panel) {
      super(host, context);
      form = panel;

      form.ipv4AuthServerBox.addItemListener(this);
      form.ipv6AuthServerBox.addItemListener(this);
      form.useDhcpBox.addItemListener(this);
      // The pool panels are handed the Apply button itself rather than this item listener.
      form.ipv4PoolPanel.addListener(getApplyButton());
      form.ipv6PoolPanel.addListener(getApplyButton());
   }

   //
   // persist changes from the GUI back into the VpnAddressAssignConfig
   //   object.
   //
   @Override
   public void save()
   {
      VpnAddressAssignConfig config = getReuseConfig();

      config.getAaaAssign().setValue(
            form.ipv4AuthServerBox.isSelected());
      config.getDhcpAssign().setValue(
            form.useDhcpBox.isSelected());
      form.ipv4PoolPanel.saveTo(config.getLocalAssign());

      config.getAaaIpv6Assign().setValue(
            form.ipv6AuthServerBox.isSelected());
      form.ipv6PoolPanel.saveTo(config.getLocalIpv6Assign());
   }

   //
   // read the persisted data from the VpnAddressAssignConfig
   // object, and put that data into the GUI.
   //
   @Override
   public void load()
   {
      VpnAddressAssignConfig config = getReuseConfig();

      form.ipv4AuthServerBox.setSelected(
            config.getAaaAssign().getValue().booleanValue());
      form.useDhcpBox.setSelected(
            config.getDhcpAssign().getValue().booleanValue());
      form.ipv4PoolPanel.loadFrom(config.getLocalAssign());

      form.ipv6AuthServerBox.setSelected(
            config.getAaaIpv6Assign().getValue().booleanValue());
      form.ipv6PoolPanel.loadFrom(config.getLocalIpv6Assign());
   }

   @Override
   public Container getPanel() {
      return (form);
   }

   /**
    * Checks only a field that is displayable and enabled; any other field passes. Text that does
    * not parse leaves delay at -1, so "abc" fails the lower bound just as "0" does, and anything
    * above MAX_REUSE_DELAY fails too. On failure the field gets focus, its text is selected and an
    * error dialog names the allowed range.
    */
   public static boolean validateDelayField(JTextField fld)
   {
      int delay = -1;
      if (fld.isDisplayable() && fld.isEnabled())
      {
         try {
            delay = Integer.parseInt(fld.getText());
         } catch ( Exception e) {
         }
         if((delay > VpnAddressAssignConfig.MAX_REUSE_DELAY) ||
            (delay < 1))
         {
            fld.requestFocus();
            fld.selectAll();
            JOptionPane.showMessageDialog(fld, "The value of the reuse delay is between 1 and "
                    + VpnAddressAssignConfig.MAX_REUSE_DELAY + '.',
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }
      return true;
   }

   @Override
   public boolean checkInput() {
      // The && stops at the first failing field, so at most one error dialog appears.
      return validateDelayField(form.ipv4PoolPanel.reuseDelayField) &&
             validateDelayField(form.ipv6PoolPanel.reuseDelayField);
   }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Any item event from the three check boxes, selecting or deselecting, enables Apply.
        getApplyButton().setEnabled(true);
    }
}
