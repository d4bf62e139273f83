/*
 * Provides the wizard page where the connection profile picks an AnyConnect client profile. The
 * panel holds a combo with "--- none ---" at index 0 and a Manage... button. The single step fills
 * the combo from the device's web VPN settings and lets Manage... open the profile manager and
 * reload the list. On leaving, the step rebuilds the policy's profile collection with at most one
 * entry, the selected path.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wizard page to select the client profile used by the connection profile.
 */
class ClientProfilePage extends WizardPageBase {
    
    final static String TITLE = "Client Profile";
    final static String DESCRIPTION =
            "One can customize the behavior of " +
            "AnyConnect client program by a client profile.\n" +
            "This step allows you to select a client profile used by this connection profile.\n\n" +
            "To have IPsec (IKEv2) connection, you must have a client profile where host entry " +
            "with IPsec as Primary Protocol is in the Server List.";
    
    public ClientProfilePage(RemoteAccessProfile profile) {
        super(TITLE, DESCRIPTION, profile);
    }

    @Override
    public JComponent createWizardContent() {
        ClientProfilePanel panel = new ClientProfilePanel();
        // The step gets the panel's own combo and button, so it reads and fills the same widgets
        // that are shown.
        steps = new WizardStep[] {
                new ClientProfileStep(profile, panel.profileCombo, panel.manageButton), 
        };
        return panel;
    }
    
    @Override
    public String helpContent() {
        return "anyconnect_wiz_client_profile"; 
    }
    
    // PRIVATE INNER CLASSES
    
    private static class ClientProfilePanel extends JPanel {
        /**
         * This starting entry is replaced when the step's constructor calls reloadProfiles.
         */
        JComboBox profileCombo = new JComboBox(new String[] {"--- none ---"});
        JButton manageButton = new JButton("Manage...");
        
        ClientProfilePanel() {
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", this).appendLabelledLinePair(
                    "Client Profile:", profileCombo, manageButton);
        }
    }
    
    private static class ClientProfileStep extends WizardStep {
        private JComboBox profileCombo;
        
        /**
         * @param profileCombo - for showing selected client profile path.
         */
        public ClientProfileStep(
                RemoteAccessProfile profile, JComboBox profileCombo, JButton browseButton) 
        {
            super(profile);
            this.profileCombo = profileCombo;
            
            browseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    browseProfile();
                }
            });
            
            // The list is filled as soon as the step is built, before the page is first shown.
            reloadProfiles();            
        }
        
        protected void browseProfile() {
            String currentPath = profileCombo.getSelectedItem().toString();
            // This needs a JDialog ancestor; the wait cursor is shown while the blocking profile
            // selection runs.
            JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, profileCombo);
            dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String newPath = 
                AnyConnectProfileController.selectGroupProfile(((RemoteAccessProfile)callback).getContext(), currentPath); 
            dlg.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The list is reloaded so profiles created in the manager appear. The returned path,
            // if any, is then selected, because the reload clears the selection.
            reloadProfiles();
            if (newPath != null) profileCombo.setSelectedItem(newPath);            
        }
                
        private void reloadProfiles() {
            // Index 0 is always the none entry after a reload, and onLeave relies on index 0
            // meaning no profile.
            profileCombo.removeAllItems();
            profileCombo.addItem("--- none ---");
            Enumeration e = MainFrameController.currentDevice().getWebVpnConfig().getFirstSettings().elements(); // the client profiles (SvcCommand)
            while (e.hasMoreElements()) {
                profileCombo.addItem(e.nextElement());
            }
        }
        
        @Override
        public void onLeave() {
            SvcProfiles profiles = getProfile();
            // The collection is recreated and powered off on every leave, so a repeated visit does
            // not pile up entries. With none selected it stays empty.
            profiles.createCollection();
            profiles.setPowered(false);
            if (profileCombo.getSelectedIndex() != 0) {
                String currentPath = (String)profileCombo.getSelectedItem();
                AnyConnectProfile profile = new AnyConnectProfile(currentPath);
                profiles.addEntry(profile);
            }
        }

        @Override
        public boolean isValid() {
            // Any selection, including none, is accepted.
            return true;
        }
        
        /**
         * This is the policy's tunnel-configuration SVC settings; the collection is rebuilt there
         * on leave.
         */
        private SvcProfiles getProfile() {
            return ((RemoteAccessProfile)callback)
                    .getPolicyData().getRequiredAttributes().getGeneralAttributes()
                    .getTunnelConfig().getSvcSettings(); // the policy's webvpn AnyConnect profiles
        }
    }    
}
