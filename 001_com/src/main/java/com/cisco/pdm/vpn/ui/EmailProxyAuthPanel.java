/*
 * Builds the E-mail Proxy Authentication form: a deprecation note and a header label, then one
 * titled section per protocol, each with a row of authentication checkboxes. POP3S and IMAP4S get
 * AAA, Piggyback HTTPS and Certificate boxes, and SMTPS adds a fourth, Mailhost. The checkbox
 * fields are package-private, and the form sets no values and attaches no listeners.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.DeprecationNotes;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class EmailProxyAuthPanel extends JPanel
{
    private static final String PIGGYBACK_TITLE_FORMAT = "{0} Authentication";

    private final static String AAA_LABEL = "AAA";

    private final static String PIGGYBACK_LABEL = "Piggyback HTTPS";

    private final static String CERTIFICATE_LABEL = "Certificate";

    private final static String MAILHOST_LABEL = "Mailhost";

    public static final String EMAIL_PROXY_AUTH_TITLE = "E-mail Proxy Authentication";

    JCheckBox popPiggybackBox = new JCheckBox(PIGGYBACK_LABEL);

    JCheckBox popCertificateBox = new JCheckBox(CERTIFICATE_LABEL);

    JCheckBox popAaaBox = new JCheckBox(AAA_LABEL);

    JCheckBox imapAaaBox = new JCheckBox(AAA_LABEL);

    JCheckBox imapPiggybackBox = new JCheckBox(PIGGYBACK_LABEL);

    JCheckBox imapCertificateBox = new JCheckBox(CERTIFICATE_LABEL);

    JCheckBox smtpAaaBox = new JCheckBox(AAA_LABEL);

    JCheckBox smtpPiggybackBox = new JCheckBox(PIGGYBACK_LABEL);

    JCheckBox smtpCertificateBox = new JCheckBox(CERTIFICATE_LABEL);

    JCheckBox smtpMailhostBox = new JCheckBox(MAILHOST_LABEL);

    /**
     * Created with no text here and appended as the first line after the deprecation note.
     */
    WrappingLabel separatorHeader = new WrappingLabel();

    public EmailProxyAuthPanel()
    {
        ExtendedFormBuilder f = new ExtendedFormBuilder("default:grow", this, true);
        DeprecationNotes.addNote (f, "Email Proxy Authentication", 309);
        f.appendLine(separatorHeader);
        // Fills PIGGYBACK_TITLE_FORMAT with the tab name, giving "POP3S Authentication"; the
        // IMAP4S and SMTPS sections are titled the same way.
        f.appendSeparator(MessageFormat.format(PIGGYBACK_TITLE_FORMAT, new Object[]{EmailProxyAaaPanel.POP3S_TAB}));
        f.appendLine(buildThreeBoxRow(popAaaBox, popPiggybackBox, popCertificateBox));

        f.appendSeparator(MessageFormat.format(PIGGYBACK_TITLE_FORMAT, new Object[]{EmailProxyAaaPanel.IMAP4S_TAB}));
        f.appendLine(buildThreeBoxRow(imapAaaBox, imapPiggybackBox, imapCertificateBox));

        f.appendSeparator(MessageFormat.format(PIGGYBACK_TITLE_FORMAT, new Object[]{EmailProxyAaaPanel.SMTPS_TAB}));
        f.appendLine(buildFourBoxRow(smtpAaaBox, smtpPiggybackBox, smtpCertificateBox,
                smtpMailhostBox));

        popAaaBox.requestFocus();
    }

    /**
     * Returns a panel consisting of three check boxes.
     */
    private JPanel buildThreeBoxRow(JCheckBox aaaBox, JCheckBox piggybackBox, JCheckBox certificateBox)
    {
        // Passes a null fourth box, which selects the three-box branch in buildFourBoxRow.
        return buildFourBoxRow(aaaBox, piggybackBox, certificateBox, null);
    }

    /**
     * Returns a panel consisting of three or, if the last is given, four check boxes.
     */
    private JPanel buildFourBoxRow(JCheckBox aaaBox, JCheckBox piggybackBox, JCheckBox certificateBox,
            JCheckBox mailhostBox)
    {
        // Both branches use this one four-column spec of preferred-width columns separated by
        // urgap gaps.
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref, urgap, pref");
        // A non-null mailhostBox selects appendLineAll with four boxes; null selects
        // appendLineTriple.
        if (mailhostBox != null)
        {
            f.appendLineAll(aaaBox, piggybackBox, certificateBox, mailhostBox);
        }
        else
        {
            f.appendLineTriple(aaaBox, piggybackBox, certificateBox);
        }
        
        return f.getPanel();
    }
}
