/*
 * Ties a caller's combo box of certificate-store choices to three keywords in a tunnel group's
 * WebVPN authentication preference set. The constructor fills the combo with four fixed items.
 * readFromPolicy selects the item matching the keywords found, and writeToPolicy adds the keyword
 * for the chosen item and removes the other two.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public class CertificateStorePanel extends AbstractComponentRowEditor 
{
   private static final String NONE_ITEM = " --None--";
   private static final String MACHINE_STORE_ITEM =
   "Machine certificate store only";
   private static final String USER_AND_MACHINE_ITEM =
   "User and machine stores";
   private static final String USER_STORE_ITEM =
   "User certificate store only";
   private JComboBox<String> storeCombo;
   private JRadioButton storeRadio = new JRadioButton();
   
   /**
    * The combo is owned by the caller; construction clears whatever items it already held.
    */
   public CertificateStorePanel(JComboBox<String> comboBox,ManagerApplet context) {
      super(context);
      storeCombo = comboBox;
      populateStores();
     
   }
   
   /**
    * Clearing first means repeated calls always leave exactly these four items in this order.
    */
   private void populateStores()
   {
      storeCombo.removeAllItems();
      storeCombo.addItem(NONE_ITEM);
      storeCombo.addItem(MACHINE_STORE_ITEM);
      storeCombo.addItem(USER_AND_MACHINE_ITEM);
      storeCombo.addItem(USER_STORE_ITEM);
   }
   
   @Override
   public void readFromPolicy(TunnelGroup connection)
   {
      LimitedStringSet attr = connection.getWebvpnAttributes().getAuthPreference();
      boolean isMachineStore = attr.contains("machine-store");
      boolean userAndMachineStore = attr.contains("user-and-machine-store");
      boolean isUserStore = attr.contains("user-store");
      
    // When several keywords are present, machine-store wins over user-and-machine-store, which
    // wins over user-store; for example the set {user-store, machine-store} selects the
    // machine-store item.
    if (isMachineStore) { 
       storeCombo.setSelectedItem(MACHINE_STORE_ITEM);
    } else if(userAndMachineStore) {
       storeCombo.setSelectedItem(USER_AND_MACHINE_ITEM);
    } else if(isUserStore) {
       storeCombo.setSelectedItem(USER_STORE_ITEM);
    } else {
       storeCombo.setSelectedItem(NONE_ITEM);
    }
   }
   @Override
   public void writeToPolicy(TunnelGroup connection)
   {
      LimitedStringSet attr = connection.getWebvpnAttributes().getAuthPreference();
      // Each flag compares the selection with a constant item string; with "--None--" selected all
      // three are false, so all three keywords are removed below.
      boolean machineStore = storeCombo.getSelectedItem().equals(MACHINE_STORE_ITEM);
      boolean userAndMachinestore = storeCombo.getSelectedItem().equals(USER_AND_MACHINE_ITEM);
      boolean userStore = storeCombo.getSelectedItem().equals(USER_STORE_ITEM);
      
      // Adding the chosen keyword and removing the other two leaves at most one of the three in
      // the set; for example choosing "User and machine stores" over a set holding user-store
      // swaps it for user-and-machine-store.
      if(machineStore) {
         attr.add("machine-store");  
      } else {
       attr.remove("machine-store");
      }
      if(userAndMachinestore) {
         attr.add("user-and-machine-store");  
      } else {
         attr.remove("user-and-machine-store");  
      }
      
      if(userStore) {
         attr.add("user-store");  
      } else {
         attr.remove("user-store");
      }
   }
   @Override
   public String[] getKeywords()
   {
      // Returns a single fixed keyword.
      return new String[] { "multiple-certificate" };
   }
   
}
