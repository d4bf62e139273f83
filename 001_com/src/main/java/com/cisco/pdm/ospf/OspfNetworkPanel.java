/*
 * Lays out a small network entry form with an action choice, an IP address field and a netmask
 * field, each on its own labelled row followed by a blank label line. The fields are
 * package-private and get no listeners here, so code in the same package fills and reads them.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.gui.swing.components.MaskField;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OspfNetworkPanel extends JPanel
{
   /* NETWORK */
   JTextField ipAddressField = new JTextField();
   MaskField netmaskField = new MaskField();

   JComboBox actionCombo = new JComboBox();

   private ExtendedFormBuilder layout = null;

   public OspfNetworkPanel()
   {
      try
      {
         buildLayout();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception
   {

      layout = new ExtendedFormBuilder("pref, lgap, pref", this, true);

      layout.appendLabelledLine("Action:", actionCombo);
      layout.appendLabelLine("");
      layout.appendLabelledLine("IP address:", ipAddressField);
      layout.appendLabelLine("");
      layout.appendLabelledLine("Netmask:", netmaskField);
      layout.appendLabelLine("");
   }

}
