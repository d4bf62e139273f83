/*
 * Builds a one-column form that explains the Essentials mode switch, shows essentialsCheckBox, and
 * adds a section with an HTML note and sessionsButton about active clientless sessions. A third
 * section with a second note is added only when the current device's hardware config reports
 * isSecureDesktopEnabled. That flag is read once, in the constructor, so the panel does not change
 * later if the flag changes. The checkbox is public and the button package-private, and no
 * listeners are attached here, so other code reads and wires them.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.HtmlLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class AnyConnectEssentialsPanel extends javax.swing.JPanel {

    private WrappedLabel notice;
    public JCheckBox essentialsCheckBox;
    JButton sessionsButton;

    public AnyConnectEssentialsPanel() {

        notice = new WrappedLabel("When AnyConnect is enabled, AnyConnect clients use Essentials mode,"
                                  + " and clientless SSL VPN access is disabled. Otherwise, AnyConnect clients use SSL VPN.");

        essentialsCheckBox = new JCheckBox("Enable AnyConnect Essentials");
        sessionsButton = new JButton("Check Number of Clientless SSL Sessions");

        String message = "AnyConnect Essential mode cannot be enabled when there are active clientless "
                         + "SSL VPN sessions on the device.  "
                         + " To view SSL VPN session details, go to "
                         + "<a href='Context!Monitoring!VPN!VPN Statistics!Sessions'>"
                         + "Monitoring > VPN > VPN Sessions</a> and select \"Filter By\" Clientless SSL VPN.";

        HtmlLabel essentialsNote = new HtmlLabel();
        essentialsNote.setText(message);

        // The 'pref:grow' spec gives one stretching column, and passing this makes the builder
        // place rows directly into this panel rather than into a separate one.
        FormBuilder builder = new FormBuilder("pref:grow", this);
        builder.appendRow(notice);
        builder.appendGap();
        builder.appendRow(essentialsCheckBox);


        builder.appendText("");
        builder.appendSeparator("SSL VPN Sessions");
        // A nested 'pref, filler' builder lets the note span both columns while the button keeps
        // its preferred width in the first column instead of stretching across the row.
        FormBuilder panel = new FormBuilder("pref, filler", true);
        panel.appendSpan(essentialsNote, 2);
        panel.appendGap();
        panel.appendRow(sessionsButton);
        builder.appendRow(panel.getPanel());

        if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().isSecureDesktopEnabled()) {
            String noteTxt = "AnyConnect Essentials cannot be enabled when "
                             + "Cisco Secure Desktop is active. Go to"
                             + "<a href='Context!Configuration!Remote Access VPN!Secure Desktop Manager!Setup'> "
                             + "Configuration > Remote Access VPN > Secure Desktop Manager > Setup</a> to disable Secure Desktop.";

            HtmlLabel secureDesktopNote = new HtmlLabel();
            secureDesktopNote.setText(noteTxt);

            // Same nested two-column pattern as the sessions section, so the note lines up with
            // the text above it.
            builder.appendSeparator("Cisco Secure Desktop");
            FormBuilder fb = new FormBuilder("pref, filler", true);
            fb.appendSpan(secureDesktopNote, 2);
            builder.appendRow(fb.getPanel());
        }

    }
}
