package com.cisco.pdm.certificate.wizard;

import com.cisco.pdm.cert.ui.EnrollmentController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardControl;
import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The Identity Certificate Wizard (Wizards menu, and the launch button of the identity
 * certificate page): a one-step wizard over the identity certificate form of
 * {@link EnrollmentController}, where the self-signed certificate the launcher needs is created
 * (or a PKCS#12 file imported). Finish runs the controller's checks and sends the trustpoint and
 * its enroll command; the dialog closes when that succeeds, or on Cancel.
 */
public class CertWizardPanel extends WizardPanel {

    /** Certificate usage passed to the controller: identity certificates (as the Identity Certificates page uses). */
    private static final int IDENTITY_USAGE = 2;

    public CertWizardPanel(final TitledDialog dialog, ManagerApplet context) {
        setWizardSize(new Dimension(700, 480));

        final EnrollmentController enrollment = new EnrollmentController(context, IDENTITY_USAGE, null);
        enrollment.reset();
        addPage(enrollment.getForm());

        buildLayout(false);
        setNavigator(new WizardNavigator(this) {
            @Override
            public boolean isActionEnabled(JComponent current, JComponent next, int action) {
                if (action == WizardControl.FINISH) {
                    return enrollment.isActive();
                }
                return super.isActionEnabled(current, next, action);
            }

            @Override
            public void onFinish() {
                dialog.dispose();
            }

            @Override
            public void onCancel() {
                dialog.dispose();
            }
        });
        start(0);
        setBorder(BorderFactory.createEmptyBorder());
    }
}
