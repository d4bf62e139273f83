/*
 * Builds the enrollment form for a trustpoint. Two radio buttons choose manual enrollment or
 * enrollment from a CA. Beneath them sit stacked sub-panels for source interface, protocol and
 * URL, retry settings, credentials, key type, shared key or signing trustpoint, CA certificate,
 * and auto-enrollment. The CA list is filled once at construction from the current device's object
 * cache, keeping only trustpoints that hold a usable certificate. Several sub-panels start hidden,
 * and every control is a package-visible field, so toggling visibility and reading or writing
 * values happen outside this class.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class EnrollmentPanel
    extends JPanel
{
    JPanel protocolPanel = new JPanel();
    JPanel retryPanel = new JPanel();
    JPanel autoEnrollPanel = new JPanel();
    JPanel keyPanel = new JPanel();
    JPanel sourcePanel = new JPanel();
    JPanel caCertificatePanel = new JPanel();
    JPanel keyTypePanel = new JPanel();

    JRadioButton manualEnrollRadio = new JRadioButton("Request by manual enrollment");
    JRadioButton caEnrollRadio = new JRadioButton("Request from a CA");
    ButtonGroup enrollModeGroup = new ButtonGroup();
    ButtonGroup keyTypeGroup = new ButtonGroup();

    ButtonGroup sharedKeyGroup = new ButtonGroup();

    JTextField urlField = new JTextField();
    JTextField retryPeriodField = new JTextField();
    JTextField retryCountField = new JTextField();
    NumberField autoEnrollLifetimeField = new NumberField();

    JCheckBox regenerateOnRenewCheck = new JCheckBox("Auto Enroll Regenerate Key");

    JComboBox<String> sourceInterfaceCombo = new JComboBox<String>();
    /**
     * Stays null until buildLayout, where its item list depends on a device feature check. Code
     * reading it before layout would see null.
     */
    JComboBox<String> enrollmentProtocolCombo;

    JRadioButton sharedKeyRadio = new JRadioButton("Shared Key (reference:secret)");
    JRadioButton signingTrustpointRadio = new JRadioButton("Signing Trustpoint");

    JTextField sharedKeyField = new JTextField();
    JCheckBox autoEnrollCheck = new JCheckBox("Auto Enroll");

    JLabel autoEnrollLifetimeLabel = new JLabel("Auto Enroll Lifetime  :");
    JLabel percentLabel = new JLabel("(10-99)%");

    JComboBox<String> caCombo = new JComboBox<String>();

    JCheckBox regenerateKeyCheck = new JCheckBox("Regenerate the key pair");

    JButton browseCertificateButton = new JButton("Browse Certificate");
    JTextField caCertificateField = new JTextField();
    JLabel caCertificateLabel = new JLabel("CA Certificate: ");
    JLabel keyPairLabel = new JLabel("Key Pair:");
    JLabel modulusLabel = new JLabel("Modulus :");
    JRadioButton rsaRadio = new JRadioButton("RSA");
    JRadioButton ecdsaRadio = new JRadioButton("ECDSA");

    JLabel sourceInterfaceLabel = new JLabel("Source Interface:");
    JLabel retryPeriodLabel = new JLabel("Retry Period:");
    JLabel httpPrefixLabel = new JLabel("http://");
    JLabel httpsPrefixLabel = new JLabel("https://");
    JLabel enrollmentProtocolLabel = new JLabel("Enrollment Protocol :");
    JLabel minutesLabel = new JLabel("minutes");
    JLabel retryCountLabel = new JLabel("Retry Count:");
    JLabel retryHintLabel = new JLabel("(Use 0 to indicate unlimited retries)");
    JComboBox<String> keyModulusCombo = new JComboBox<String>();

    JPanel authenticationPanel = new JPanel();
    JLabel usernameLabel = new JLabel("Username:");
    JLabel passwordLabel = new JLabel("Password:");

    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();

    /**
     * If buildLayout throws, updateCaList is skipped and the exception is only printed. The panel
     * can then appear partly built with an empty CA list.
     */
    public EnrollmentPanel()
    {
        try
        {
            buildLayout();
            updateCaList();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void updateCaList()
    {
        // The list is read once; trustpoints added to the cache later appear only if updateCaList
        // runs again.
        String[] caList = getCaNames();
        caCombo.setModel(new DefaultComboBoxModel(caList));
    }

    private static boolean isUsableCa( String name )
    {
        // A name that is not in the device's object cache counts as unusable.
        CaTrustpoint trustpoint = (CaTrustpoint)MainFrameController.currentDevice().getObjectCache().get(name);
        if ( trustpoint == null )
            return false;
        // Worked example: a CA certificate plus one other certificate gives a size of 2, which is
        // usable. A CA certificate alone gives 1, which is not. With no CA certificate, a single
        // certificate of any type suffices.
        int certCount = trustpoint.getCertificateMap().size();
        if ( trustpoint.getCertificate("CA") == null )
        {
            // when there is no CA certificate, we should be able to use any other certificate type:
            return certCount > 0;
        }
        else
        {
            // when there is a CA certificate, it does not count:
            return certCount > 1;
        }
    }

    private String[] getCaNames()
    {
        // The LinkedHashSet keeps insertion order and drops duplicates, so --NONE-- stays first
        // and each trustpoint name appears once.
        Set names = new LinkedHashSet();
        names.add("--NONE--");
        for ( Iterator ite = MainFrameController.currentDevice().getObjectCache().iterator(); ite.hasNext(); )
        {
            // Every cached object is cast to CaTrustpoint; an object of any other type would throw
            // ClassCastException here.
            CaTrustpoint tp = (CaTrustpoint)ite.next();

            // isUsableCa looks the trustpoint up again by name. Null or empty names are only
            // filtered out after that check.
            if ( isUsableCa( tp.getTrustpointName() ) )
            {
                String name = tp.getTrustpointName();
                if ( (name != null) && (!name.equals("")) )
                {
                    names.add(name);
                }
            }
        }

        String[] names2 = new String[names.size()];
        names.toArray(names2);
        return names2;
    }

    void buildLayout()
        throws Exception
    {
        setPreferredSize(new Dimension(460, 310));

        retryPeriodField.setColumns(5);
        enrollModeGroup.add(manualEnrollRadio);
        enrollModeGroup.add(caEnrollRadio);
        manualEnrollRadio.setSelected(true);

        // Devices reporting feature 504 get est as a third protocol; others offer only scep and
        // cmp. scep is preselected in both cases.
        if( MainFrameController.currentDevice().isFeatureSupported(504) )
        {
            enrollmentProtocolCombo = new JComboBox(new String[]{"scep", "cmp", "est"});
        }
        else
        {
            enrollmentProtocolCombo = new JComboBox(new String[]{"scep", "cmp"});
        }
        enrollmentProtocolCombo.setSelectedIndex(0);

        FormBuilder protocolFb = new FormBuilder("pref, lgap, pref, lgap,pref,lgap,pref:grow", protocolPanel);

        protocolFb.append(enrollmentProtocolLabel);
        protocolFb.append(InputValidator.wrapInPanel(enrollmentProtocolCombo));
        protocolFb.append(httpPrefixLabel, urlField);

        regenerateOnRenewCheck.setToolTipText("Generate a new key while renewing the certificate.");

        FormBuilder sourceFb = new FormBuilder("pref, lgap, pref:grow", sourcePanel);

        sourceFb.append(sourceInterfaceLabel);
        sourceFb.append(InputValidator.wrapInPanel(sourceInterfaceCombo));

        FormBuilder retryFb = new FormBuilder("pref, lgap, pref, lgap, pref", retryPanel);

        retryFb.append(retryPeriodLabel, retryPeriodField);
        retryFb.append(minutesLabel);
        retryFb.append(retryCountLabel, retryCountField);
        retryFb.append(retryHintLabel);

        FormBuilder fb = new FormBuilder("indent, pref:grow", this);

        FormBuilder autoEnrollFb = new FormBuilder("pref,lgap,pref,rgap,pref,rgap,pref,lgap,pref",
                                                   autoEnrollPanel);

        autoEnrollLifetimeField.setColumns(2);
        autoEnrollFb.append(autoEnrollCheck);

        autoEnrollFb.append(autoEnrollLifetimeLabel, autoEnrollLifetimeField);
        autoEnrollFb.append(percentLabel);

        autoEnrollFb.append(regenerateOnRenewCheck);
        regenerateKeyCheck.setToolTipText("Regenerate the key pair to be used for enrollment");

        FormBuilder caFb = new FormBuilder("pref,lgap,160dlu,rgap,pref", caCertificatePanel);
        caFb.appendLabelFieldButton(caCertificateLabel, caCertificateField, browseCertificateButton);

        FormBuilder keyFb = new FormBuilder("pref,rgap,pref:grow", keyPanel);
        // sharedKeyRadio and signingTrustpointRadio share sharedKeyGroup, so selecting one
        // deselects the other. The shared key option starts selected.
        sharedKeyGroup.add(sharedKeyRadio);

        keyFb.append(regenerateKeyCheck, 3);
        keyFb.append(sharedKeyRadio);

        keyFb.append(sharedKeyField);
        keyFb.append(signingTrustpointRadio);
        keyFb.append(caCombo);

        sharedKeyGroup.add(signingTrustpointRadio);
        sharedKeyRadio.setSelected(true);

        FormBuilder keyTypeFb = new FormBuilder("pref,rgap,pref,rgap,pref,rgap,pref,rgap,pref:grow",
                                                keyTypePanel);
        rsaRadio.setSelected(true);
        // RSA starts selected and the modulus list holds CaEnrollment.RSA_KEY_SIZES. keyTypeGroup
        // makes rsaRadio and ecdsaRadio mutually exclusive.
        keyModulusCombo.setModel(new DefaultComboBoxModel(CaEnrollment.RSA_KEY_SIZES));

        keyTypeFb.appendRow(keyPairLabel, rsaRadio, ecdsaRadio, modulusLabel, keyModulusCombo);
        keyTypeGroup.add(rsaRadio);
        keyTypeGroup.add(ecdsaRadio);

        usernameField.setColumns(20);
        passwordField.setColumns(20);

        FormBuilder authFb = new FormBuilder("pref, lgap, pref, lgap, 60dlu", authenticationPanel);
        authFb.appendLabeledField(usernameLabel, usernameField);
        authFb.appendLabeledField(passwordLabel, passwordField);

        // These five sub-panels start hidden, but their rows are still appended below, so they can
        // be made visible later without being added again.
        autoEnrollPanel.setVisible(false);
        keyPanel.setVisible(false);
        caCertificatePanel.setVisible(false);
        keyTypePanel.setVisible(false);
        authenticationPanel.setVisible(false);

        // The two mode radios span both outer columns. After setLeadingColumnOffset(1), the
        // following rows start past the indent column, placing the sub-panels beneath the radios.
        fb.appendSpanned(manualEnrollRadio, 2);
        fb.appendSpanned(caEnrollRadio, 2);
        fb.setLeadingColumnOffset( 1 );

        // The sub-panels are appended top to bottom in this order, with the hidden ones after the
        // always-visible source, protocol and retry rows.
        fb.appendFullRow( sourcePanel);
        fb.appendFullRow( protocolPanel );
        fb.appendFullRow( retryPanel );
        fb.appendFullRow( authenticationPanel );

        fb.appendFullRow( keyTypePanel );
        fb.appendFullRow( keyPanel );
        fb.appendFullRow( caCertificatePanel );
        fb.appendFullRow( autoEnrollPanel );

        fb.nextLine();

        fb.setDefaultDialogBorder();
    }
}
