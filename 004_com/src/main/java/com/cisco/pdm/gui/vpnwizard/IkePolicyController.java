/*
 * Fills and reads the IKE policy panel. init fills the encryption, hash and Diffie-Hellman choices
 * once. selectDhGroup and getDhGroup convert between group numbers 1, 2, 5, 7 and choice indexes 0
 * to 3, and validateAlgorithm checks the chosen encryption before the wizard goes on.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;

public class IkePolicyController
{
    private IkePolicyPanel panel;
    boolean ready;

    public IkePolicyController(IkePolicyPanel panel)
    {
        this.panel = panel;
    }

    public void init(int mode)
    {
        // Items are added only when the choice is empty, so a repeated init just reselects the DH
        // group instead of adding duplicates.
        if (panel.encryptionChoice.getItemCount() > 0)
        {
            selectDhGroup(mode);

            return;
        }

        FeatureFlags.populateRuleTypeChoice(panel.encryptionChoice, false);
        FeatureFlags.populateSecondaryChoice(panel.authenticationChoice, false);

        panel.dhGroupChoice.addItem("1");
        panel.dhGroupChoice.addItem("2");
        panel.dhGroupChoice.addItem("5");
        panel.dhGroupChoice.addItem("7");

        AppContext.getMainInstance();
        // When the device's rule holder is enabled the second encryption entry is preselected,
        // otherwise the first.
        if (AppContext.getDevice().getRuleHolder().isEnabled())
        {
            panel.encryptionChoice.select(1);
        }
        else
        {
            panel.encryptionChoice.select(0);
        }

        panel.authenticationChoice.select("SHA");

        selectDhGroup(mode);
   }

    public void selectDhGroup(int mode)
    {
        // Group 5 maps to index 2 and group 7 to index 3. Any other mode uses mode - 1, so 1 gives
        // 0 and 2 gives 1.
        if (mode == 5)
        {
            panel.dhGroupChoice.select(2);
        }
        else if (mode == 7)
        {
            panel.dhGroupChoice.select(3);
        }
        else
        {
            panel.dhGroupChoice.select(mode - 1);
        }
    }

    public boolean validateAlgorithm()
    {
        AppContext.getMainInstance();
        String m =
            AppContext.getDevice().getDeviceConfig().getIpsecConfig().
                licenseErrorFor(panel.encryptionChoice.getSelectedItem());

        // A non-null message from the license check blocks the step.
        if (m != null)
        {
            PromptDialog.displayMessage(panel, m, 2);

            return false;
        }

        if (panel.encryptionChoice.getSelectedItem().startsWith("AES"))
        {
            // An AES choice with group 1 or 2 only warns with message type 0, and the method still
            // returns true.
            if ((getDhGroup() != 5) && (getDhGroup() != 7))
            {
                m = "Due to the large key sizes provided by AES, it's " +
                    "recommended to use Diffie-Hellman group 5 in IKE " +
                    "negotiation.";

                PromptDialog.displayMessage(panel, m, 0);
            }
        }

        return true;
    }

    public int getDhGroup()
    {
        // Adds one to the index, then turns 3 into 5 and 4 into 7. For example, index 2 gives
        // group 5.
        int dh = panel.dhGroupChoice.getSelectedIndex() + 1;

        if (dh == 3)
        {
            dh = 5;
        }
        else if (dh == 4)
        {
            dh = 7;
        }

        return dh;
    }

    public String getEncryption()
    {
        int i = panel.encryptionChoice.getSelectedIndex();

        return panel.encryptionChoice.getItem(i);
    }

    public String getHashName()
    {
        return panel.authenticationChoice.getSelectedItem();
    }

    public boolean isReady()
    {
        return ready;
    }
}
