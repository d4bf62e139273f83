/*
 * Adds the HTTP form parameters to the content panel provided by AaaServerPanel2: start URL with
 * an http or https scheme, action URI, username, password, hidden values and authentication cookie
 * name. buildLayout first builds the base layout, then enlarges the panel to 500 by 440 and the
 * content panel to 480 by 310 and titles it. It places labels at x=20 and inputs at x=185 with
 * fixed bounds, wrapping the two multi-line areas in scroll panes. Each input is named after the
 * text of its label through labelText.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class HttpFormPanel extends AaaServerPanel2 {
    JLabel startUrlLabel;
    JTextField startUrlField;
    JComboBox schemeCombo;
    JLabel separatorLabel;
    JLabel actionUriLabel;
    JTextArea actionUriArea;

    JLabel usernameLabel;

    JTextField usernameField;

    JLabel passwordLabel;
    JTextField passwordField;

    JLabel hiddenValuesLabel;
    JTextArea hiddenValuesArea;

    JLabel cookieNameLabel;
    JTextField cookieNameField;

    JScrollPane actionUriScroll;
    JScrollPane hiddenValuesScroll;

    private static final int HEIGHT = 310;


    /**
     * Reports 310 pixels, the same height buildLayout gives the content panel.
     */
    protected int getContentHeight() {
        return 310;
    }


    protected void buildLayout() throws Exception {
        // The base layout is built first; the fields below go into the panel returned by
        // getContentPanel.
        super.buildLayout();
        setSize(500, 440);
        setPreferredSize(getSize());
        TitledGroupBox contentPanel = getContentPanel();
        contentPanel.setSize(480, 310);
        contentPanel.setTitle("HTTP Form Parameters");
        
        startUrlLabel = new JLabel("Start URL:");
        startUrlField = new JTextField();
        schemeCombo = new JComboBox(new String[]{"http", "https"});
        separatorLabel = new JLabel("://");
        actionUriLabel = new JLabel("Action URI:");
        actionUriArea = new JTextArea();
        // The action URI and hidden values areas are placed through their scroll panes; the areas
        // themselves get no bounds.
        actionUriScroll = new JScrollPane(actionUriArea);
        usernameLabel = new JLabel("Username:");

        usernameField = new JTextField();
        passwordLabel = new JLabel("Password:");

        passwordField = new JTextField();
        hiddenValuesLabel = new JLabel("Hidden Values:");
        hiddenValuesArea = new JTextArea();
        hiddenValuesScroll = new JScrollPane(hiddenValuesArea);
        cookieNameLabel = new JLabel("Authentication Cookie Name:");
        cookieNameField = new JTextField();
        // Single-line rows are 24 pixels high; the two 70-pixel areas take more room, so the
        // action URI area at y=55 ends at 125 and the username row starts at 135.
        startUrlLabel.setBounds(new Rectangle(20, 25, 70, 24));
        startUrlField.setBounds(new Rectangle(185, 25, 277, 24));
        schemeCombo.setBounds(new Rectangle(90, 25, 60, 24));
        separatorLabel.setBounds(new Rectangle(155, 25, 20, 24));
        actionUriLabel.setBounds(new Rectangle(20, 55, 150, 24));
        actionUriScroll.setBounds(new Rectangle(185, 55, 277, 70));
        usernameLabel.setBounds(new Rectangle(20, 135, 110, 24));

        usernameField.setBounds(new Rectangle(185, 135, 277, 24));
        passwordLabel.setBounds(new Rectangle(20, 165, 130, 24));

        passwordField.setBounds(new Rectangle(185, 165, 277, 24));
        hiddenValuesLabel.setBounds(new Rectangle(20, 195, 110, 24));
        hiddenValuesScroll.setBounds(new Rectangle(185, 195, 277, 70));
        cookieNameLabel.setBounds(new Rectangle(20, 270, 160, 24));
        cookieNameField.setBounds(new Rectangle(185, 270, 277, 24));
        contentPanel.add(startUrlLabel);
        contentPanel.add(startUrlField);
        contentPanel.add(schemeCombo);
        contentPanel.add(separatorLabel);
        contentPanel.add(actionUriLabel);
        contentPanel.add(actionUriScroll);
        contentPanel.add(usernameField);

        contentPanel.add(usernameLabel);
        contentPanel.add(hiddenValuesLabel);
        contentPanel.add(hiddenValuesScroll);
        contentPanel.add(passwordLabel);
        contentPanel.add(passwordField);
        contentPanel.add(cookieNameLabel);
        contentPanel.add(cookieNameField);
        
        // A null font makes each area take its font from its container.
        actionUriArea.setFont(null);
        hiddenValuesArea.setFont(null);
        // Each input is named after its label's text, linking messages about a field to its label.
        startUrlField.setName(labelText(startUrlLabel));
        actionUriArea.setName(labelText(actionUriLabel));
        usernameField.setName(labelText(usernameLabel));
        passwordField.setName(labelText(passwordLabel));
        hiddenValuesArea.setName(labelText(hiddenValuesLabel));
        cookieNameField.setName(labelText(cookieNameLabel));
    }
}
