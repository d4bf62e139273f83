/*
 * Builds a Swing panel with an unindented intro paragraph, then two indented sections. The first
 * covers the ASA identity certificate and has a generate button and a status label. The second
 * covers the local server certificate and has an install button and a status label. Each wrapping
 * label is created with its raw template, so the {0}-style MessageFormat placeholders stay in the
 * text until other code formats it. The fields are package-private, so other code in this package
 * can reach the labels, buttons and separator after construction.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CertificatePage extends JPanel {
    public static final String MANAGE_TEXT = "Manage the certificates that are exchanged between {0} and the ASA.";
    public static final String PROXY_TEXT = "This self-signed identity certificate is used as a proxy for a {0}s certificate. " +
            " This proxy is presented by the ASA to {1} during a TLS handshake.  You will need to import the generated proxy certificate to {2}.";
    public static final String SELF_SIGNED_TEXT = "{0} must be configured to use self-signed certificates.";
    /**
     * Four placeholders; {1} and {3} sit directly after the word "certificate", so whatever suffix
     * the caller formats in is joined onto that word.
     */
    public static final String LOCAL_CERT_TEXT = "{0} certificate{1} used by the ASA to validate {2} during a TLS handshake. " +
            " The certificate{3} must be self-signed.";
        
    WrappingLabel introText = new WrappingLabel(MANAGE_TEXT);
    WrappingLabel proxyText = new WrappingLabel(PROXY_TEXT);
    WrappingLabel selfSignedText = new WrappingLabel(SELF_SIGNED_TEXT);
    WrappingLabel localCertText = new WrappingLabel(LOCAL_CERT_TEXT);

    JLabel summaryLabel = new JLabel();
    JButton generateButton = new JButton("Generate and Export ASA's Identity Certificate");
    JButton installButton = new JButton("Install Server's Certificate");
    /**
     * Assigned from the value appendSeparator returns, so the "Local Server's Certificate" heading
     * stays reachable after the layout is built.
     */
    JComponent localSeparator;

    JLabel proxyStatusLabel = new JLabel();
    JLabel localStatusLabel = new JLabel();



    public CertificatePage() {
        // Both status labels are centred because each one spans a full row under a centred button
        // bar.
        proxyStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        localStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The intro and status lines use a span of 5, while the text and button rows use 4.
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default, filler", this, true);
        // The intro alone is placed unindented; indent() comes right after it, so every later row,
        // separators included, is laid out indented.
        builder.unindent();
        builder.appendLineWithSpan(introText, 5);
        builder.indent();

        builder.appendSeparator("ASA's Identity Certificate");

        builder.appendLineWithSpan(proxyText, 4);
        // Empty label lines act as vertical spacing between the text blocks and the controls below
        // them.
        builder.appendLabelLine("");

        builder.append(summaryLabel);
        builder.appendLineWithSpan(selfSignedText, 2);
        builder.appendLabelLine("");

        builder.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[]{generateButton}, true), 4);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(proxyStatusLabel, 5);

        localSeparator = builder.appendSeparator("Local Server's Certificate");
        builder.appendLineWithSpan(localCertText, 4);
        builder.appendLabelLine("");

        builder.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[]{installButton}, true), 4);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(localStatusLabel, 5);
    }
}
