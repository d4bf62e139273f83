/*
 * Builds a form with one tab per e-mail protocol, POP3S, IMAP4S and SMTPS, below a help label with
 * links. Each tab repeats the same widgets: authentication, authorization, accounting and default
 * group policy drop-downs with labels, and a must-exist checkbox. Each tab also has a titled group
 * holding a two-way choice between the entire DN and individual DN fields, plus primary and
 * secondary DN drop-downs. All work happens in buildLayout, called once from the constructor. No
 * data is loaded and no listeners are attached here; the package-private fields are left for other
 * code in the package to fill and read.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.RadioButtonGroup;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.LinkWrappingLabel;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.BorderedPanel;
import tea.set.Folder;

public class EmailProxyAaaPanel extends Panel {
    public static final String TITLE = "E-mail Proxy AAA";

    /**
     * These strings are also the tab titles passed to tabFolder.add, so changing one renames its
     * tab.
     */
    public static final String POP3S_TAB  = "POP3S";
    public static final String IMAP4S_TAB = "IMAP4S";
    public static final String SMTPS_TAB  = "SMTPS";

    /**
     * The hrefs are passed unchanged to LinkWrappingLabel; they are not web addresses.
     */
    LinkWrappingLabel helpText = new LinkWrappingLabel(
            "Select the <a href='Context!Configuration!Properties!AAA Setup!AAA Servers'>AAA server groups</a> and default <a href='Context!Configuration!VPN!General!Group Policy'>group policies</a> for E-mail Proxy.");

    /**
     * Pages have no layout manager, so each child needs the setBounds call made in buildLayout or
     * it keeps a zero size and does not show.
     */
    Panel pop3sPanel = new Panel(null);
    Panel imapPanel = new Panel(null);
    Panel smtpsPanel = new Panel(null);
    /**
     * Tab container that receives the three protocol pages.
     */
    Folder tabFolder = new Folder();

    /**
     * Each box holds the DN options and DN drop-downs of one tab.
     */
    BorderedPanel pop3sSettingsGroup = new BorderedPanel();
    BorderedPanel imapSettingsGroup = new BorderedPanel();
    BorderedPanel smtpsSettingsGroup = new BorderedPanel();

    Checkbox pop3sUseEntireDn = new Checkbox("Use the entire DN as the username");
    Checkbox pop3sUseIndividualDn = new Checkbox("Specify individual DN fields as the username:");
    /**
     * Collects the POP3S pair of DN checkboxes into one group; the IMAP4S and SMTPS pairs below
     * repeat this.
     */
    RadioButtonGroup pop3sDnOptions = new RadioButtonGroup(
            new Checkbox[] { pop3sUseEntireDn, pop3sUseIndividualDn });

    Checkbox imapUseEntireDn = new Checkbox("Use the entire DN as the username");
    Checkbox imapUseIndividualDn = new Checkbox("Specify individual DN fields as the username:");
    RadioButtonGroup imapDnOptions = new RadioButtonGroup(
            new Checkbox[] { imapUseEntireDn, imapUseIndividualDn });

    Checkbox smtpsUseEntireDn = new Checkbox("Use the entire DN as the username");
    Checkbox smtpsUseIndividualDn = new Checkbox("Specify individual DN fields as the username:");
    RadioButtonGroup smtpsDnOptions = new RadioButtonGroup(
            new Checkbox[] { smtpsUseEntireDn, smtpsUseIndividualDn });

    TruncatingChoice pop3sAccountingField = new TruncatingChoice(16);
    TruncatingChoice pop3sAuthorizationField = new TruncatingChoice(16);
    Label pop3sAccountingLabel = new Label("Accounting Server Group:");
    Label pop3sPolicyLabel = new Label("Default Group Policy:");
    TruncatingChoice pop3sPolicyField = new TruncatingChoice(16);
    TruncatingChoice pop3sAuthenticationField = new TruncatingChoice(16);
    Label pop3sAuthenticationLabel = new Label("Authentication Server Group:");
    Label pop3sAuthorizationLabel = new Label("Authorization Server Group:");

    Label imapAuthenticationLabel = new Label("Authentication Server Group:");
    TruncatingChoice imapAccountingField = new TruncatingChoice(16);
    TruncatingChoice imapAuthorizationField = new TruncatingChoice(16);
    TruncatingChoice imapAuthenticationField = new TruncatingChoice(16);
    Label imapAuthorizationLabel = new Label("Authorization Server Group:");
    Label imapAccountingLabel = new Label("Accounting Server Group:");
    TruncatingChoice imapPolicyField = new TruncatingChoice(16);
    Label imapPolicyLabel = new Label("Default Group Policy:");

    Label smtpsAuthenticationLabel = new Label("Authentication Server Group:");
    TruncatingChoice smtpsAccountingField = new TruncatingChoice(16);
    TruncatingChoice smtpsAuthorizationField = new TruncatingChoice(16);
    TruncatingChoice smtpsAuthenticationField = new TruncatingChoice(16);
    Label smtpsAuthorizationLabel = new Label("Authorization Server Group:");
    Label smtpsAccountingLabel = new Label("Accounting Server Group:");
    TruncatingChoice smtpsPolicyField = new TruncatingChoice(16);
    Label smtpsPolicyLabel = new Label("Default Group Policy:");

    Label pop3sPrimaryDnLabel = new Label("Primary DN Field:");
    Label pop3sSecondaryDnLabel = new Label("Secondary DN Field:");
    TruncatingChoice pop3sPrimaryDnField = new TruncatingChoice();
    TruncatingChoice pop3sSecondaryDnField = new TruncatingChoice();

    Label imapPrimaryDnLabel = new Label("Primary DN Field:");
    Label imapSecondaryDnLabel = new Label("Secondary DN Field:");
    TruncatingChoice imapPrimaryDnField = new TruncatingChoice();
    TruncatingChoice imapSecondaryDnField = new TruncatingChoice();

    Label smtpsPrimaryDnLabel = new Label("Primary DN Field:");
    Label smtpsSecondaryDnLabel = new Label("Secondary DN Field:");
    TruncatingChoice smtpsPrimaryDnField = new TruncatingChoice();
    TruncatingChoice smtpsSecondaryDnField = new TruncatingChoice();

    /**
     * One per tab with identical text; each sits between the authorization and accounting rows.
     */
    Checkbox pop3sMustExistCheck = new Checkbox("Users must exist in the authorization database to connect");
    Checkbox imapMustExistCheck = new Checkbox("Users must exist in the authorization database to connect");
    Checkbox smtpsMustExistCheck = new Checkbox("Users must exist in the authorization database to connect");

    /**
     * Any exception from buildLayout is printed and swallowed, so construction still succeeds but
     * the panel may hold only part of its widgets.
     */
    public EmailProxyAaaPanel() {
        super();
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the outer grid, then builds the three pages with the same coordinates, group
     * settings and names; a change to one page usually has to be repeated on the other two to keep
     * the tabs alike.
     */
    void buildLayout() throws Exception {
        this.setLayout(new GridBagLayout());

        // Row 0: no fill and zero weights keep the help label at its own size, anchored west with
        // a 15-pixel left inset.
        helpText.setSize(500, 20);
        add(helpText, new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 0, 0));

        // Row 1 takes all extra space (weights 1.0, fill BOTH); GridBag adds the internal padding
        // of 154 by 150 to the folder's size.
        add(tabFolder, new GridBagConstraints(
                0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 20, 10, 20), // top left bottom right
                154, 150));

        // Page size for the POP3S tab; its children are then placed with absolute bounds.
        pop3sPanel.setSize(new Dimension(400, 300));

        // Rows start at y 0, 33, 99 and 132, each 28 high. Labels sit at x=0 with width 170 and
        // drop-downs at x=180 with width 200, leaving a 10-pixel gap and ending at x=380. The
        // must-exist checkbox at y=61, indented to x=25, takes the slot where a row at 66 would
        // go, which is why accounting starts at 99.
        pop3sAuthenticationLabel.setBounds(0, 0, 170, 28);
        pop3sAuthenticationField.setBounds(180, 0, 200, 28);
        pop3sAuthorizationLabel.setBounds(0, 33, 170, 28);
        pop3sAuthorizationField.setBounds(180, 33, 200, 28);
        pop3sMustExistCheck.setBounds(25, 61, 400, 28);
        pop3sAccountingLabel.setBounds(0, 99, 170, 28);
        pop3sAccountingField.setBounds(180, 99, 200, 28);
        pop3sPolicyLabel.setBounds(0, 132, 170, 28);
        pop3sPolicyField.setBounds(180, 132, 200, 28);
        pop3sSettingsGroup.setTitle("Authorization Settings");
        pop3sSettingsGroup.setOption(0);
        // The group box starts at y=170, below the policy row that ends at 132+28=160, and is 450
        // wide.
        pop3sSettingsGroup.setBounds(0, 170, 450, 165);
        pop3sSettingsGroup.setTopMargin(3);
        pop3sSettingsGroup.setInnerTop(0);
        // Coordinates here are relative to the group box. DN labels are indented to x=20 but
        // narrowed to width 150, so they still end at x=170, and the DN drop-downs line up with
        // the page's drop-downs at x=180.
        pop3sUseEntireDn.setBounds(5, 0, 300, 28);
        pop3sUseIndividualDn.setBounds(5, 33, 300, 28);
        // Individual DN fields is the preset choice on a fresh form.
        pop3sUseIndividualDn.setState(true);
        pop3sPrimaryDnLabel.setBounds(20, 66, 150, 28);
        pop3sPrimaryDnField.setBounds(180, 66, 200, 28);
        pop3sSecondaryDnLabel.setBounds(20, 99, 150, 28);
        pop3sSecondaryDnField.setBounds(180, 99, 200, 28);

        pop3sSettingsGroup.add(pop3sUseEntireDn);
        pop3sSettingsGroup.add(pop3sUseIndividualDn);
        pop3sSettingsGroup.add(pop3sPrimaryDnLabel);
        pop3sSettingsGroup.add(pop3sPrimaryDnField);
        pop3sSettingsGroup.add(pop3sSecondaryDnLabel);
        pop3sSettingsGroup.add(pop3sSecondaryDnField);
        // Only the three server-group drop-downs get names, and all three tabs reuse the same
        // names, so a name gives the drop-down's role, not its protocol.
        pop3sAuthenticationField.setName("authentication");
        pop3sAuthorizationField.setName("authorization");
        pop3sAccountingField.setName("accounting");

        pop3sPanel.add(pop3sAuthenticationLabel);
        pop3sPanel.add(pop3sAuthenticationField);
        pop3sPanel.add(pop3sAuthorizationLabel);
        pop3sPanel.add(pop3sAuthorizationField);
        pop3sPanel.add(pop3sMustExistCheck);
        pop3sPanel.add(pop3sAccountingLabel);
        pop3sPanel.add(pop3sAccountingField);
        pop3sPanel.add(pop3sPolicyLabel);
        pop3sPanel.add(pop3sPolicyField);
        pop3sPanel.add(pop3sSettingsGroup);
        // The page goes into the folder under its tab title only after all its children are
        // placed.
        tabFolder.add(pop3sPanel, POP3S_TAB);

        // IMAP4S page: same sizes, coordinates, group settings and names as POP3S.
        imapPanel.setSize(new Dimension(400, 300));

        imapAuthenticationLabel.setBounds(0, 0, 170, 28);
        imapAuthenticationField.setBounds(180, 0, 200, 28);
        imapAuthorizationLabel.setBounds(0, 33, 170, 28);
        imapAuthorizationField.setBounds(180, 33, 200, 28);
        imapMustExistCheck.setBounds(25, 61, 400, 28);
        imapAccountingLabel.setBounds(0, 99, 170, 28);
        imapAccountingField.setBounds(180, 99, 200, 28);
        imapPolicyLabel.setBounds(0, 132, 170, 28);
        imapPolicyField.setBounds(180, 132, 200, 28);
        imapSettingsGroup.setTitle("Authorization Settings");
        imapSettingsGroup.setOption(0);
        imapSettingsGroup.setBounds(0, 170, 450, 165);
        imapSettingsGroup.setTopMargin(3);
        imapSettingsGroup.setInnerTop(0);
        imapUseEntireDn.setBounds(5, 0, 300, 28);
        imapUseIndividualDn.setBounds(5, 33, 300, 28);
        imapUseIndividualDn.setState(true);
        imapPrimaryDnLabel.setBounds(20, 66, 150, 28);
        imapPrimaryDnField.setBounds(180, 66, 200, 28);
        imapSecondaryDnLabel.setBounds(20, 99, 150, 28);
        imapSecondaryDnField.setBounds(180, 99, 200, 28);

        imapSettingsGroup.add(imapUseEntireDn);
        imapSettingsGroup.add(imapUseIndividualDn);
        imapSettingsGroup.add(imapPrimaryDnLabel);
        imapSettingsGroup.add(imapPrimaryDnField);
        imapSettingsGroup.add(imapSecondaryDnLabel);
        imapSettingsGroup.add(imapSecondaryDnField);
        imapAuthenticationField.setName("authentication");
        imapAuthorizationField.setName("authorization");
        imapAccountingField.setName("accounting");

        imapPanel.add(imapAuthenticationLabel);
        imapPanel.add(imapAuthenticationField);
        imapPanel.add(imapAuthorizationLabel);
        imapPanel.add(imapAuthorizationField);
        imapPanel.add(imapMustExistCheck);
        imapPanel.add(imapAccountingLabel);
        imapPanel.add(imapAccountingField);
        imapPanel.add(imapPolicyLabel);
        imapPanel.add(imapPolicyField);
        imapPanel.add(imapSettingsGroup);
        tabFolder.add(imapPanel, IMAP4S_TAB);

        // SMTPS page: same sizes, coordinates, group settings and names as POP3S.
        smtpsPanel.setSize(new Dimension(400, 300));

        smtpsAuthenticationLabel.setBounds(0, 0, 170, 28);
        smtpsAuthenticationField.setBounds(180, 0, 200, 28);
        smtpsAuthorizationLabel.setBounds(0, 33, 170, 28);
        smtpsAuthorizationField.setBounds(180, 33, 200, 28);
        smtpsMustExistCheck.setBounds(25, 61, 400, 28);
        smtpsAccountingLabel.setBounds(0, 99, 170, 28);
        smtpsAccountingField.setBounds(180, 99, 200, 28);
        smtpsPolicyLabel.setBounds(0, 132, 170, 28);
        smtpsPolicyField.setBounds(180, 132, 200, 28);
        smtpsSettingsGroup.setTitle("Authorization Settings");
        smtpsSettingsGroup.setOption(0);
        smtpsSettingsGroup.setBounds(0, 170, 450, 165);
        smtpsSettingsGroup.setTopMargin(3);
        smtpsSettingsGroup.setInnerTop(0);
        smtpsUseEntireDn.setBounds(5, 0, 300, 28);
        smtpsUseIndividualDn.setBounds(5, 33, 300, 28);
        smtpsUseIndividualDn.setState(true);
        smtpsPrimaryDnLabel.setBounds(20, 66, 150, 28);
        smtpsPrimaryDnField.setBounds(180, 66, 200, 28);
        smtpsSecondaryDnLabel.setBounds(20, 99, 150, 28);
        smtpsSecondaryDnField.setBounds(180, 99, 200, 28);

        smtpsSettingsGroup.add(smtpsUseEntireDn);
        smtpsSettingsGroup.add(smtpsUseIndividualDn);
        smtpsSettingsGroup.add(smtpsPrimaryDnLabel);
        smtpsSettingsGroup.add(smtpsPrimaryDnField);
        smtpsSettingsGroup.add(smtpsSecondaryDnLabel);
        smtpsSettingsGroup.add(smtpsSecondaryDnField);
        smtpsAuthenticationField.setName("authentication");
        smtpsAuthorizationField.setName("authorization");
        smtpsAccountingField.setName("accounting");

        smtpsPanel.add(smtpsAuthenticationLabel);
        smtpsPanel.add(smtpsAuthenticationField);
        smtpsPanel.add(smtpsAuthorizationLabel);
        smtpsPanel.add(smtpsAuthorizationField);
        smtpsPanel.add(smtpsMustExistCheck);
        smtpsPanel.add(smtpsAccountingLabel);
        smtpsPanel.add(smtpsAccountingField);
        smtpsPanel.add(smtpsPolicyLabel);
        smtpsPanel.add(smtpsPolicyField);
        smtpsPanel.add(smtpsSettingsGroup);
        tabFolder.add(smtpsPanel, SMTPS_TAB);

        // Folder border insets, set once all three pages have been added.
        tabFolder.setBorder(new Insets(10, 12, 1, 12)); //top left bottom right
    }
}
