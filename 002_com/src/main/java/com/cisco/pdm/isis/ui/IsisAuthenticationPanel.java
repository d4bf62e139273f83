/*
 * Builds a scrollable Swing form of IS-IS authentication settings: a key, a send-only choice and a
 * mode for level 1 and for level 2. An area password block sits under level 1 and a domain
 * password block under level 2. Every set of mutually exclusive radio buttons gets its own
 * ButtonGroup, so at most one in each set is selected; no button starts selected and no listeners
 * are added here. Smaller FormBuilder panels are built first and then embedded into authPanel,
 * which sits below the spacer inside the scroll pane.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IsisAuthenticationPanel extends JPanel
{
    /**
     * The widgets are package-private fields, so classes in this package can read and set them;
     * the panel keeps no settings of its own.
     */
    MaskedPasswordField areaKeyField;
    JCheckBox areaAuthCheck;
    JRadioButton areaSendOnly;
    JRadioButton areaValidate;
    ButtonGroup areaModeGroup;
    MaskedPasswordField domainKeyField;
    JCheckBox domainAuthCheck;
    JRadioButton domainSendOnly;
    JRadioButton domainValidate;
    ButtonGroup domainModeGroup;
    MaskedPasswordField levelKeyField;
    /**
     * Placed beside sameKeyCheck in the level-2 Key row rather than on its own row.
     */
    MaskedPasswordField level2KeyField;
    JCheckBox sameKeyCheck;
    JRadioButton level1Disabled;
    JRadioButton level1Plaintext;
    JRadioButton level1Md5;
    JRadioButton level2Disabled;
    JRadioButton level2Plaintext;
    JRadioButton level2Md5;
    JRadioButton level1Enable;
    JRadioButton level1Disable;
    JRadioButton level2Enable;
    JRadioButton level2Disable;
    ButtonGroup level1ModeGroup;
    ButtonGroup level2ModeGroup;
    ButtonGroup level1EnableGroup;
    ButtonGroup level2EnableGroup;
    /**
     * Shown above authPanel inside the scrolled content.
     */
    final HelpLabelPanel spacer;
    final JPanel authPanel;
    final JScrollPane scrollPane;
    
    public IsisAuthenticationPanel() {
        this.spacer = new HelpLabelPanel();
        this.authPanel = new JPanel();
        this.areaKeyField = new MaskedPasswordField(10);
        this.areaAuthCheck = new JCheckBox("Authenticate");
        this.areaSendOnly = new JRadioButton("Send only");
        this.areaValidate = new JRadioButton("Validate");
        (this.areaModeGroup = new ButtonGroup()).add(this.areaSendOnly);
        // The parenthesised assignment on the line above creates the group and adds its first
        // button in one statement; every group below is built the same way.
        this.areaModeGroup.add(this.areaValidate);
        this.domainKeyField = new MaskedPasswordField(10);
        this.domainAuthCheck = new JCheckBox("Authenticate");
        this.domainSendOnly = new JRadioButton("Send only");
        this.domainValidate = new JRadioButton("Validate");
        (this.domainModeGroup = new ButtonGroup()).add(this.domainSendOnly);
        this.domainModeGroup.add(this.domainValidate);
        this.levelKeyField = new MaskedPasswordField(10);
        // Only a checkbox; nothing here disables or copies the level-2 key when it is ticked.
        this.sameKeyCheck = new JCheckBox("Use same key for both level-1 and level2");
        this.level1Disabled = new JRadioButton("Disabled");
        this.level1Plaintext = new JRadioButton("Plaintext");
        this.level1Md5 = new JRadioButton("md5");
        (this.level1ModeGroup = new ButtonGroup()).add(this.level1Md5);
        // The mode group is filled md5, plaintext, disabled, while the row shows disabled, md5,
        // plaintext; the order in a group does not affect the layout.
        this.level1ModeGroup.add(this.level1Plaintext);
        this.level1ModeGroup.add(this.level1Disabled);
        this.level1Enable = new JRadioButton("Enable");
        this.level1Disable = new JRadioButton("Disable");
        (this.level1EnableGroup = new ButtonGroup()).add(this.level1Enable);
        this.level1EnableGroup.add(this.level1Disable);
        this.level2KeyField = new MaskedPasswordField(10);
        this.level2Disabled = new JRadioButton("Disabled");
        this.level2Plaintext = new JRadioButton("Plaintext");
        this.level2Md5 = new JRadioButton("md5");
        (this.level2ModeGroup = new ButtonGroup()).add(this.level2Md5);
        this.level2ModeGroup.add(this.level2Plaintext);
        this.level2ModeGroup.add(this.level2Disabled);
        this.level2Enable = new JRadioButton("Enable");
        this.level2Disable = new JRadioButton("Disable");
        (this.level2EnableGroup = new ButtonGroup()).add(this.level2Enable);
        this.level2EnableGroup.add(this.level2Disable);
        this.scrollPane = new JScrollPane();
        // Puts the same-key checkbox and the level-2 key field in one row so together they fill
        // the level-2 Key slot.
        final FormBuilder sameKeyBuilder = new FormBuilder("pref, lgap, pref, rgap, pref");
        sameKeyBuilder.appendPair(this.sameKeyCheck, this.level2KeyField);
        // The area and domain blocks share one layout. It has a label spanning two columns, a
        // full-width key field, then an indented row with Authenticate, Validate and Send only in
        // that order.
        final FormBuilder areaBuilder = new FormBuilder("indent, pref, urgap, pref, rgap, pref, filler");
        areaBuilder.appendLabel("Area password", 2);
        areaBuilder.appendFullWidth(this.areaKeyField);
        areaBuilder.indent();
        areaBuilder.appendTriple(this.areaAuthCheck, this.areaValidate, this.areaSendOnly);
        final FormBuilder domainBuilder = new FormBuilder("indent, pref, urgap, pref, rgap, pref, filler");
        domainBuilder.appendLabel("Domain password", 2);
        domainBuilder.appendFullWidth(this.domainKeyField);
        domainBuilder.indent();
        domainBuilder.appendTriple(this.domainAuthCheck, this.domainValidate, this.domainSendOnly);
        // Lays out directly into authPanel. The spans below are taken from its column count, so
        // they follow any change to the column spec.
        final FormBuilder authBuilder = new FormBuilder("indent, indent, pref, lgap, pref, lgap, pref, lgap, pref, filler", this.authPanel);
        authBuilder.indent();
        authBuilder.appendSeparator("Authentication");
        authBuilder.appendSpanningTitle("Configure authentication parameters for level-1", authBuilder.getColumnCount() - 1);
        authBuilder.indent();
        authBuilder.appendLabeled("Key", InputValidator.wrapInPanel(this.levelKeyField), 4);
        authBuilder.appendLabeledPair("Send only", this.level1Enable, this.level1Disable);
        authBuilder.append("Mode");
        authBuilder.appendTriple(this.level1Disabled, this.level1Md5, this.level1Plaintext);
        // The area block goes under the level-1 rows, and the outdent then returns to the title's
        // indent for the level-2 section.
        authBuilder.appendSpanning(areaBuilder.getPanel(), authBuilder.getColumnCount() - 2);
        authBuilder.outdent();
        authBuilder.appendSectionGap();
        authBuilder.appendSpanningTitle("Configure authentication parameters for level-2", authBuilder.getColumnCount() - 1);
        authBuilder.indent();
        // The level-2 Key uses the combined same-key row with a span derived from the column
        // count, while level 1 wraps a single key field with a fixed span of 4.
        authBuilder.appendLabeled("Key", sameKeyBuilder.getPanel(), authBuilder.getColumnCount() - 4);
        authBuilder.appendLabeledPair("Send only", this.level2Enable, this.level2Disable);
        authBuilder.append("Mode");
        authBuilder.appendTriple(this.level2Disabled, this.level2Md5, this.level2Plaintext);
        authBuilder.appendSpanning(domainBuilder.getPanel(), authBuilder.getColumnCount() - 2);
        authBuilder.outdent();
        final FormBuilder contentBuilder = new FormBuilder("filler");
        contentBuilder.appendFullWidth(this.spacer);
        contentBuilder.appendFullWidth(this.authPanel);
        this.scrollPane.setViewportView(contentBuilder.getPanel());
        // With the border and the horizontal scroll bar removed, only a vertical scroll bar can
        // appear.
        this.scrollPane.setBorder(null);
        this.scrollPane.setHorizontalScrollBar(null);
        this.setLayout(new BorderLayout());
        this.add(this.scrollPane);
    }
}
