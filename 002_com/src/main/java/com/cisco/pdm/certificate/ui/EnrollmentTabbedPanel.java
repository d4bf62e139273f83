/*
 * Groups three sub-panels into a tabbed pane, placed below a note in one growing column:
 * certificate parameters, enrollment mode and SCEP challenge password. The tab titles are public
 * constants, and getTabByTitle uses them to return a sub-panel without knowing its index. The
 * constructor builds the tabs and prints any failure instead of throwing it, so a failed build
 * leaves a partly filled panel.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class EnrollmentTabbedPanel extends JPanel
{
    public static final String ENROLLMENT_MODE_TAB = "Enrollment Mode";
    public static final String SCEP_PASSWORD_TAB = "SCEP Challenge Password";
    public static final String CERT_PARAMETERS_TAB = "Certificate Parameters";

    public EnrollmentPanel enrollmentModePanel;
    public PasswordPanel challengePasswordPanel;
    public SslIpsecOptionPanel extraPanel;
    public CertificateParametersPanel certificateParametersPanel;

    JTabbedPane tabbedPane = new JTabbedPane();

    public EnrollmentTabbedPanel()
    {
        try
        {
            buildTabs();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    void buildTabs() throws Exception
    {
        enrollmentModePanel = new EnrollmentPanel();
        challengePasswordPanel = new PasswordPanel();
        certificateParametersPanel = new CertificateParametersPanel();
        tabbedPane.setForeground(Color.black);

        // Tabs appear in the order of these add calls, so certificate parameters is index 0.
        tabbedPane.add(certificateParametersPanel, CERT_PARAMETERS_TAB);
        tabbedPane.add(enrollmentModePanel, ENROLLMENT_MODE_TAB);
        tabbedPane.add(challengePasswordPanel, SCEP_PASSWORD_TAB);
        FormBuilder fb = new FormBuilder("pref:grow", this);

        fb
                .addNote("Enrollment mode parameters and SCEP challenge password are not available for self-signed certificates.");

        fb.add(tabbedPane);
    }

    /**
     * Scans the tabs in order and returns the component of the first tab whose title equals the
     * argument exactly, or null when none matches; the title must not be null, since equals is
     * called on it.
     */
    public Component getTabByTitle(String title)
    {
        for (int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            if (title.equals(tabbedPane.getTitleAt(i)))
                return tabbedPane.getComponentAt(i);
        }
        return null;
    }
}
