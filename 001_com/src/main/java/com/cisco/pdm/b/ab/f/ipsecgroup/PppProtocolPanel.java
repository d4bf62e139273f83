/*
 * Swing form listing the five PPP authentication protocols a connection profile may permit, one
 * check box each. A note below carries an info button that shows which AAA server types accept
 * which protocols. The check boxes are package-private fields that PppTab reads and writes. This
 * class only lays them out, once, from the constructor, and keeps no other state.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.InfoOverlayButton;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PppProtocolPanel extends JPanel {

    JCheckBox papCheckBox = new JCheckBox("PAP");
    JCheckBox chapCheckBox = new JCheckBox("CHAP");
    JCheckBox eapProxyCheckBox = new JCheckBox("EAP-PROXY");
    JCheckBox msChapV1CheckBox = new JCheckBox("MS-CHAP-V1");
    JCheckBox msChapV2CheckBox = new JCheckBox("MS-CHAP-V2");

    public PppProtocolPanel() {
        // Layout errors are printed and swallowed, so the panel is constructed even if layout
        // stops partway.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        JLabel warningHeadingComp = new JLabel();
        warningHeadingComp.setText("Specify the authentication protocols permitted " +
                "for a PPP connection.");

        // Two columns, the first an indent, so the heading spans 2 while the indented check boxes
        // sit in the second column.
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("indent, pref:grow", this, true);
        builder.appendLineWithSpan(warningHeadingComp, 2);
        builder.indent();
        // The display order (CHAP, MS-CHAP-V1, MS-CHAP-V2, PAP, EAP-PROXY) differs from the field
        // order; it does not affect the stored flags, which PppTab maps box by box.
        builder.appendLine(chapCheckBox);
        builder.appendLine(msChapV1CheckBox);
        builder.appendLine(msChapV2CheckBox);
        builder.appendLine(papCheckBox);
        builder.appendLine(eapProxyCheckBox);
        // The builder is unindented before the note so that the note's span of 2 starts at the
        // first column.
        builder.unindent();
        builder.appendParagraphGap();
        builder.appendLineWithSpan(buildNotePanel(), 2);
    }

    /**
     * The method is static and uses no instance state; the hint HTML is only displayed by the
     * InfoOverlayButton and is not checked against the selected boxes.
     */
    private static JComponent buildNotePanel() {
        String htmlHint =
                "<html>" +
                "L2TP/IPsec on ASA supports the following AAA Server & PPP combinations:<br><br>" +
                "<table border=\"0\">" +
                "<tr><td>LOCAL Authentication:</td><td>PAP, MSCHAPv1, MSCHAPv2</td></tr>" +
                "<tr><td>RADIUS Authentication:</td><td>PAP, CHAP, MSCHAPv1, MSCHAPv2, EAP-Proxy</td></tr>" +
                "<td>TACACS+ Authentication:</td><td>PAP, CHAP, MSCHAPv1</td>" +
                "<tr><td>LDAP Authentication:</td><td>PAP</td></tr>" +
                "<tr><td>NT Authentication:</td><td>PAP</td></tr>" +
                "<tr><td>KERBEROS Authentication:</td><td>PAP</td></tr>" +
                "<tr><td>SDI Authentication:</td><td>PAP</td></tr>" +
                "</table>" +
                "</html>";

        // Columns for the note text, a gap, and the info button.
        ExtendedFormBuilder infoPanelBuilder = new ExtendedFormBuilder("pref, lgap, pref");
        infoPanelBuilder.appendLabelledLine("Note: L2TP/IPsec on ASA only supports certain AAA Server " +
                "and PPP combinations.",
                new InfoOverlayButton(htmlHint, 2));
        return infoPanelBuilder.getPanel();
    }

}
