/*
 * Declares what a view of connection-profile precedence settings must expose: the profile-select
 * and fallback check boxes, the port-setting and device-certificate buttons, and a shutdown-notice
 * panel. It also declares a shared precedence note text. AllowProfileSelectPanel is a ready-made
 * nested panel that pairs the profile-select check box with an info button carrying HTML help.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public interface PrecedenceSettings extends ConnectionProfileView {

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * text.
     */
    public static final String precedenceNote =
            "Let group URL take precedence if group URL and certificate map match different connection " +
                    "profiles. Otherwise, the connection profile that matches the certificate map will be used.";

    public JCheckBox getAllowProfileSelectBox();
    public JButton getPortSettingButton();
    public JButton getDeviceCertButton();
    public ShutdownNoticePanel getShutdownNoticePanel();
    public JCheckBox getFallbackBox();

    /**
     * A class nested in an interface is implicitly public and static, so it can be created without
     * any implementing instance.
     */
    class AllowProfileSelectPanel extends JPanel {
        private JCheckBox allowProfileSelectCheckBox = new JCheckBox("Allow user to select connection profile on the login page.");
        private static String profileHelpText = "<html>Connection profile is identified by its alias on<br>login page. If user is not allowed to select<br>connection profile on the login page,<br><b><i>DefaultWebVPNGroup</i></b> will be the one.</html>";
        
        public AllowProfileSelectPanel() {
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, 1dlu, pref", this);
            fb.append(allowProfileSelectCheckBox, new InfoOverlayButton(profileHelpText, 4));
        }
        
        public JCheckBox getAllowProfileSelectCheckBox() {
            return allowProfileSelectCheckBox;
        }        
    }
}
