/*
 * A tabbed panel for certificate enrollment input. It holds Certificate Parameters, Enrollment
 * Mode and SCEP Challenge Password subpanels, with a fixed note above the tabs. The subpanels are
 * public fields created in initLayout. getTab looks up a tab's component by its title, normally
 * using the title constants declared here.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class EnrollmentPanel extends JPanel {
  public static final String ENROLLMENT_MODE_TAB = "Enrollment Mode";
  public static final String SCEP_PASSWORD_TAB = "SCEP Challenge Password";
  public static final String CERT_PARAMS_TAB = "Certificate Parameters";

  public EnrollmentModePanel enrollmentModePanel;
  public PasswordPanel scepPasswordPanel;
  public SslIpsecIdentityPanel extraPanel;
  public SubjectNamePanel certParamsPanel;
  JTabbedPane tabbedPane = new JTabbedPane();

  public EnrollmentPanel() {
    try {
      initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The subpanels are built here and not in field initializers. If an exception is thrown, the
   * constructor prints it and any subpanels not yet created stay null.
   */
  void initLayout() throws Exception {
    enrollmentModePanel = new EnrollmentModePanel();
    scepPasswordPanel = new PasswordPanel();
    certParamsPanel = new SubjectNamePanel();
    tabbedPane.setForeground(Color.black);
        // The order of adding gives Certificate Parameters index 0, Enrollment Mode 1 and SCEP
        // password 2.
        tabbedPane.add(certParamsPanel, CERT_PARAMS_TAB);
    tabbedPane.add(enrollmentModePanel, ENROLLMENT_MODE_TAB);
    tabbedPane.add(scepPasswordPanel,SCEP_PASSWORD_TAB);
    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
        mainBuilder.appendLabelLine("Enrollment mode parameters and SCEP challenge password are not available for self-signed certificates.");
        mainBuilder.appendLine(tabbedPane);
  }
    /**
     * A linear scan of the tab titles that returns the first match, or null when none matches. For
     * example, getTab(SCEP_PASSWORD_TAB) returns scepPasswordPanel at index 2. title must not be
     * null, because equals is called on it.
     */
    public Component getTab(String title) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (title.equals(tabbedPane.getTitleAt(i))) {
                return tabbedPane.getComponentAt(i);
            }
        }
        return null;
    }
}
