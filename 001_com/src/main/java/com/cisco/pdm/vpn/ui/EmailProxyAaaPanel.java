/*
 * Builds the E-mail Proxy AAA form: a deprecation note and linked info text above a tabbed pane
 * with one tab each for POP3S, IMAP4S and SMTPS. buildServerPanel produces every tab from that
 * protocol's own combos, checkbox, radio buttons and labels, so the three tabs look the same but
 * share no components. The panel loads no values and adds no listeners; its component fields are
 * package-private, for code in the same package to fill and read. The three tab title constants
 * are public, and EmailProxyAuthPanel uses them to title its sections.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.DeprecationNotes;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class EmailProxyAaaPanel extends JPanel
{

    /**
     * Row labels for each protocol tab, placed by buildServerPanel.
     */
    private final static String AUTH_SERVER_GROUP_LABEL = "Authentication Server Group:";

    private final static String AUTHZ_SERVER_GROUP_LABEL = "Authorization Server Group:";

    private final static String ACCOUNTING_SERVER_GROUP_LABEL = "Accounting Server Group:";

    private final static String DEFAULT_GROUP_POLICY_LABEL = "Default Group Policy:";

    private final static String PRIMARY_DN_LABEL = "Primary DN Field:";

    private final static String SECONDARY_DN_LABEL = "Secondary DN Field";

    private final static String AUTHORIZATION_SETTINGS_TITLE = "Authorization Settings";

    public final static String EMAIL_PROXY_AAA_TITLE = "E-mail Proxy AAA";

    /**
     * Used here as tab titles and in EmailProxyAuthPanel, through MessageFormat, in section titles
     * such as "POP3S Authentication".
     */
    public static final String POP3S_TAB = "POP3S";

    public static final String IMAP4S_TAB = "IMAP4S";

    public static final String SMTPS_TAB = "SMTPS";

    /**
     * The two anchors carry '!'-separated href values that name configuration paths for AAA Server
     * Groups and Group Policies.
     */
    com.cisco.pdm.ui.db.DbMessage infoText = new com.cisco.pdm.ui.db.DbMessage(
            "Select the <a href='Context!Configuration!Remote Access VPN" +
            "!AAA Setup!AAA Server Groups'>" +
            "AAA server groups</a> "+"and default <a href='Context!Configuration!Remote Access VPN" +
            "!Network (Client) Access!Group Policies'>group policies</a> for E-mail Proxy.");

    /**
     * The constructor replaces this with the panel buildServerPanel returns, and that built panel
     * is the one put into protocolTabs.
     */
    JPanel popPanel = new JPanel(null);

    JPanel imapPanel = new JPanel(null);

    JPanel smtpPanel = new JPanel(null);

    JTabbedPane protocolTabs = new JTabbedPane();

    /**
     * Each protocol has its own pair of DN radio buttons. The constructor joins each pair into its
     * own ButtonGroup, so only one button of a pair can be selected.
     */
    JRadioButton popEntireDnRadio = new JRadioButton("Use the entire DN as the username");

    JRadioButton popSpecifyDnRadio = new JRadioButton(
            "Specify individual DN fields as the username:");

    ButtonGroup popDnGroup = new ButtonGroup();

    JRadioButton imapEntireDnRadio = new JRadioButton("Use the entire DN as the username");

    JRadioButton imapSpecifyDnRadio = new JRadioButton(
            "Specify individual DN fields as the username:");

    ButtonGroup imapDnGroup = new ButtonGroup();

    JRadioButton smtpEntireDnRadio = new JRadioButton("Use the entire DN as the username");

    JRadioButton smtpSpecifyDnRadio = new JRadioButton(
            "Specify individual DN fields as the username:");

    ButtonGroup smtpDnGroup = new ButtonGroup();

    JComboBox popAccountingCombo = new JComboBox();

    JComboBox popAuthzServerCombo = new JComboBox();

    JComboBox popDefaultPolicyCombo = new JComboBox();

    JComboBox popAuthnServerCombo = new JComboBox();

    JComboBox imapAccountingCombo = new JComboBox();

    JComboBox imapAuthzServerCombo = new JComboBox();

    JComboBox imapAuthnServerCombo = new JComboBox();

    JComboBox imapDefaultPolicyCombo = new JComboBox();

    JComboBox smtpAccountingCombo = new JComboBox();

    JComboBox smtpAuthzServerCombo = new JComboBox();

    JComboBox smtpAuthnServerCombo = new JComboBox();

    JComboBox smtpDefaultPolicyCombo = new JComboBox();

    /**
     * The DN labels and combos are fields rather than being created inside buildServerPanel. The
     * instances placed in the indented sub-form therefore stay reachable from the rest of the
     * package.
     */
    JLabel popPrimaryDnLabel = new JLabel("Primary DN Field:");

    JLabel popSecondaryDnLabel = new JLabel("Secondary DN Field");

    JComboBox popPrimaryDnCombo = new JComboBox();

    JComboBox popSecondaryDnCombo = new JComboBox();

    JLabel imapPrimaryDnLabel = new JLabel("Primary DN Field:");

    JLabel imapSecondaryDnLabel = new JLabel("Secondary DN Field");

    JComboBox imapPrimaryDnCombo = new JComboBox();

    JComboBox imapSecondaryDnCombo = new JComboBox();

    JLabel smtpPrimaryDnLabel = new JLabel("Primary DN Field:");

    JLabel smtpSecondaryDnLabel = new JLabel("Secondary DN Field");

    JComboBox smtpPrimaryDnCombo = new JComboBox();

    JComboBox smtpSecondaryDnCombo = new JComboBox();

    JCheckBox popUsersMustExistBox = new JCheckBox(
            "Users must exist in the authorization database to connect");

    JCheckBox imapUsersMustExistBox = new JCheckBox(
            "Users must exist in the authorization database to connect");

    JCheckBox smtpUsersMustExistBox = new JCheckBox(
            "Users must exist in the authorization database to connect");

    public EmailProxyAaaPanel()
    {
        // Arguments follow buildServerPanel's parameter order. Swapping two combos of the same
        // type still compiles but puts each one under the other's label.
        popPanel = buildServerPanel(popAuthnServerCombo, popAuthzServerCombo, popUsersMustExistBox,
                popAccountingCombo, popDefaultPolicyCombo, popEntireDnRadio, popSpecifyDnRadio,
                popPrimaryDnLabel, popPrimaryDnCombo, popSecondaryDnLabel, popSecondaryDnCombo);
        imapPanel = buildServerPanel(imapAuthnServerCombo, imapAuthzServerCombo,
                imapUsersMustExistBox, imapAccountingCombo, imapDefaultPolicyCombo,
                imapEntireDnRadio, imapSpecifyDnRadio, imapPrimaryDnLabel, imapPrimaryDnCombo,
                imapSecondaryDnLabel, imapSecondaryDnCombo);
        smtpPanel = buildServerPanel(smtpAuthnServerCombo, smtpAuthzServerCombo,
                smtpUsersMustExistBox, smtpAccountingCombo, smtpDefaultPolicyCombo,
                smtpEntireDnRadio, smtpSpecifyDnRadio, smtpPrimaryDnLabel, smtpPrimaryDnCombo,
                smtpSecondaryDnLabel, smtpSecondaryDnCombo);

        // A single growing column attached to this panel; rows appear in the order they are
        // appended.
        ExtendedFormBuilder f = new ExtendedFormBuilder("default:grow", this, true);
        // Called before the info text and tabs are appended, so whatever it adds comes first in
        // the form.
        DeprecationNotes.addNote (f, "Email Proxy AAA", 309);
        f.appendLine(infoText);
        f.appendLine(protocolTabs);

        // Grouping after the panels are built works because ButtonGroup only links selection state
        // and has no effect on layout.
        popDnGroup.add(popEntireDnRadio);
        popDnGroup.add(popSpecifyDnRadio);

        imapDnGroup.add(imapEntireDnRadio);
        imapDnGroup.add(imapSpecifyDnRadio);

        smtpDnGroup.add(smtpEntireDnRadio);
        smtpDnGroup.add(smtpSpecifyDnRadio);

        // Tabs appear in the order added: POP3S, IMAP4S, SMTPS.
        protocolTabs.add(popPanel, POP3S_TAB);
        protocolTabs.add(imapPanel, IMAP4S_TAB);
        protocolTabs.add(smtpPanel, SMTPS_TAB);
    }

    /**
     * Builds a single panel of settings for the given server.
     * 
     * @param authnCombo
     *            The authentication server group combo box for this panel.
     * @param authzCombo
     *            The authorization server group combo box for this panel.
     * @param usersMustExistBox
     *            Users must exist checkbox for this panel.
     * @param accountingCombo
     *            Accounting server group combo box for this panel.
     * @param defaultPolicyCombo
     *            Default group policy combo box for this panel.
     * @param entireDnRadio
     *            Use entire DN used setting for this panel.
     * 
     * @return JPanel The constructed panel.
     */
    private JPanel buildServerPanel(JComboBox authnCombo, JComboBox authzCombo,
            JCheckBox usersMustExistBox, JComboBox accountingCombo, JComboBox defaultPolicyCombo,
            JRadioButton entireDnRadio, JRadioButton specifyDnRadio, JLabel primaryDnLabel,
            JComboBox primaryDnCombo, JLabel secondaryDnLabel, JComboBox secondaryDnCombo)
    {
        // Four columns: label, label gap, field and a filler. Labelled lines use the first three,
        // and the span-3 lines below cover the same three, so checkboxes and radio buttons start
        // at the label column.
        ExtendedFormBuilder f = new ExtendedFormBuilder("pref, lgap, pref, filler", true);

        f.appendLineGap();

        f.appendLabelledLine(AUTH_SERVER_GROUP_LABEL, authnCombo);
        f.appendLabelledLine(AUTHZ_SERVER_GROUP_LABEL, authzCombo);

        f.appendLineWithSpan(usersMustExistBox, 3);

        f.appendLabelledLine(ACCOUNTING_SERVER_GROUP_LABEL, accountingCombo);
        f.appendLabelledLine(DEFAULT_GROUP_POLICY_LABEL, defaultPolicyCombo);

        // Paragraph gaps set off the authorization section before and after the DN sub-form; the
        // line gap above adds space before the first row.
        f.appendParagraphGap();

        f.appendSeparator(AUTHORIZATION_SETTINGS_TITLE);
        f.appendLineWithSpan(entireDnRadio, 3);
        f.appendLineWithSpan(specifyDnRadio, 3);

        // The sub-form's first column is an indent column, and the DN label and combo pairs go in
        // the columns after it.
        ExtendedFormBuilder subBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref");
        subBuilder.indent();

        subBuilder.appendLinePair(primaryDnLabel, primaryDnCombo);
        subBuilder.appendLinePair(secondaryDnLabel, secondaryDnCombo);

        // The DN sub-form spans all four columns, filler included.
        f.appendLineWithSpan(subBuilder.getPanel(), 4);
        f.appendParagraphGap();

        return f.getPanel();
    }

}
