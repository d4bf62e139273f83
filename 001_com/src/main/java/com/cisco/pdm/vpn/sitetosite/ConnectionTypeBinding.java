/*
 * Binds a combo box to the connection-type value of a static crypto map entry. The constructor
 * fills the combo with three fixed choices. Loading selects the stored value, and saving writes
 * back the text of the selected item.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ConnectionTypeBinding extends CryptoMapRowBase
{
   private JComboBox connectionTypeCombo;

   public ConnectionTypeBinding(JComboBox connectionTypeCombo, IpsecL2lProfile profile)
   {
      super(profile);
      this.connectionTypeCombo = connectionTypeCombo;
      populateTypes();
   }

   @Override
   public void saveToConnection(DynamicCryptoMapEntry entry)
   {
      // The cast means only static crypto map entries can be passed here; any other
      // DynamicCryptoMapEntry subtype throws ClassCastException. The same holds for
      // loadFromConnection.
      CryptoMapStaticEntry se = (CryptoMapStaticEntry) entry;
      se.setConnectionType(connectionTypeCombo.getSelectedItem().toString());
   }

   @Override
   public void loadFromConnection(DynamicCryptoMapEntry entry)
   {
      CryptoMapStaticEntry se = (CryptoMapStaticEntry) entry;
      connectionTypeCombo.setSelectedItem(se.getConnectionType());
   }

   @Override
   public String[] getKeywords() {
      // Search keywords are the map prefix plus "connection-type" and the combo's component name.
      return new String[]{getMapPrefix() + " connection-type",
                          connectionTypeCombo.getName()};
   }

   @Override
   protected JComponent getAnchor() {
      return connectionTypeCombo;
   }

   private void populateTypes() {
      // Clearing first keeps the list at exactly these three entries, even if the combo arrived
      // with items of its own.
      connectionTypeCombo.removeAllItems();
      connectionTypeCombo.addItem("bidirectional");
      connectionTypeCombo.addItem("answer-only");
      connectionTypeCombo.addItem("originate-only");
   }
}
