/*
 * Shows the device's IKEv1 policies as a read-only, comma-separated summary in a text field, with
 * a button that opens the global policy manager. Reading a tunnel group only refreshes that
 * summary and writing stores nothing, because the policies belong to the device rather than the
 * profile. Validation rejects an empty summary only while the manage button is enabled. In that
 * case it asks the owning page to switch to the tab matching ikev2Selected.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ipsec.IkePolicyTablePane;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IkePolicyPanel extends AbstractComponentRowEditor
{
   protected JTextField policyField;
   protected JButton manageButton;
   /**
    * Chooses which policy dialog opens and which tab validation brings forward. Nothing in this
    * class assigns it, so it stays false unless a subclass changes it.
    */
   protected boolean ikev2Selected = false;
   protected SiteToSitePage page;
   public IkePolicyPanel(JTextField policyField, JButton manageButton, SiteToSitePage page, ManagerApplet applet)
   {
      super(applet);
      this.policyField = policyField;
      // Display-only; its text always comes from buildPolicyList.
      policyField.setEditable(false);

      manageButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            showGlobalPolicyCaution();
         }
      });
      this.manageButton = manageButton;
      this.page = page;
   }

   @Override
   public void writeToPolicy(TunnelGroup policy)
   {
      // no policy settings here
   }

   @Override
   public void readFromPolicy(TunnelGroup policy)
   {
      policyField.setText(buildPolicyList());
   }

   @Override
   public boolean validatePolicy(TunnelGroup policy)
   {
      // While the manage button is disabled the field is not checked, so an empty policy list
      // passes.
      if (!isManageEnabled())
         return true;

      String fieldName = policyField.getName();
      if (policyField.getText().trim().length() == 0)
      {
         String message = fieldName + " cannot be empty.";
         MessageDialogs.showErrorAndFocus(policyField, policyField, message);
         notifyValidationResult();
         return false;
      }
      return true;
   }

   private void notifyValidationResult()
   {
      // Without a page there is nothing to switch; the error dialog alone reports the problem.
      if (page == null) return;
      if (ikev2Selected)
      {
         page.showIkev2Tab();
      }
      else
      {
         page.showIkev1Tab();
      }
   }

   private boolean isManageEnabled() {
      if (!manageButton.isEnabled())
         return false;

      return true;
   }

   @Override
   public String[] getKeywords()
   {
      // The first keyword depends on device support: "crypto ikev1 policy" when IKEv2 is
      // supported, "crypto isakmp policy" otherwise.
      String blatherForIke = TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2) ?
                             "crypto ikev1 policy" : "crypto isakmp policy";
      return new String[]{blatherForIke, "crypto ikev2 policy",
                          "IKE policy", policyField.getName()};
   }

   @Override
   protected JComponent getAnchor() {
      return manageButton;
   }

   protected void showGlobalPolicyCaution()
   {
      String message = "IKE policy is global. It is shared by all IPsec connection profiles.";
      String title = "Caution";
      JOptionPane.showMessageDialog(policyField, message, title, JOptionPane.WARNING_MESSAGE);
      // The dialog comes after the warning. readFromPolicy(null) then refreshes the summary; null
      // is fine because readFromPolicy ignores its argument.
      IkePolicyTablePane.showPolicyDialog(ikev2Selected, getContext());
      readFromPolicy(null);
   }

   protected String buildPolicyList()
   {
      String result = "";
      // Each enumerated priority is turned into a string and used to look up its policy.
      IkePolicyList policies = MainFrameController.currentDevice().getFeatureConfig().getIkeGlobals(); // the IKEv1 policies
      Enumeration priorities = policies.enumeratePolicies();
      while (priorities.hasMoreElements())
      {
         IkeV1Policy ikepol = policies.getPolicy(priorities.nextElement().toString());
         result = result + " " + formatPolicy(ikepol);
      }
      // Every formatted policy is prefixed by a space, then the string is trimmed and each space
      // becomes ", ". Two policies "a-b-c" and "d-e-f" give " a-b-c d-e-f", then "a-b-c, d-e-f".
      // No policies give "".
      return result.trim().replaceAll(" ", ", ");
   }

    public static String formatPolicy(IkeV1Policy policy)
    {
        // Auth name, encryption display and hash name, joined by hyphens.
        return policy.getAuthName() + "-" + policy.getEncryptionDisplay() + "-" + policy.getHashName();
    }
}
