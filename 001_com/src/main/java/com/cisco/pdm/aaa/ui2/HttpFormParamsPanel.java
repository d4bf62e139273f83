/*
 * Adds the fields of an HTTP form server to the base server panel's content area. The start URL
 * row combines a scheme choice (http or https), a "://" label and the rest of the address. Below
 * it come an action URI area, username and password fields, a hidden values area and an
 * authentication cookie name. The fields are package-visible, so other classes in this package can
 * fill and read them; this class only creates and lays them out.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Fields for an HTTP form server. They exist only after buildUi has run.
 */
class HttpFormParamsPanel extends BaseServerPanel
{
    JTextField uriField;
    JComboBox schemeBox;
    JLabel schemeSeparatorLabel;
    JLabel actionLabel;
    JTextArea actionArea;
    JTextField usernameField;
    JPasswordField passwordField;
    JTextArea hiddenArea;
    JTextField cookieNameField;
    JScrollPane actionScroll;
    JScrollPane hiddenScroll;

    @Override
    protected void buildUi() throws Exception
    {
        // The base layout is built first; the form below is then laid out on the content panel it
        // provides.
        super.buildUi();
        JPanel panel = getContentPanel();
        uriField = new JTextField();
        uriField.setColumns(18);
        schemeSeparatorLabel = new JLabel("://");

        schemeBox = new JComboBox(new String[] { "http", "https" });
        schemeBox.setPreferredSize(new Dimension(54, 20));

        actionLabel = new JLabel("Action URI:");
        actionArea = new JTextArea();
        actionArea.setLineWrap(true);
        actionScroll = new JScrollPane(actionArea);
        // Both text areas wrap lines inside scroll panes whose preferred height is 40 pixels. They
        // sit in the main form's "pref:grow" column.
        actionScroll.setPreferredSize(new Dimension(18, 40));
        usernameField = new JTextField();
        usernameField.setColumns(18);
        passwordField = new JPasswordField();
        passwordField.setColumns(18);

        hiddenArea = new JTextArea();
        hiddenArea.setLineWrap(true);
        hiddenScroll = new JScrollPane(hiddenArea);
        hiddenScroll.setPreferredSize(new Dimension(18, 40));
        cookieNameField = new JTextField();
        cookieNameField.setColumns(18);
        
        // lay out the leader
        ExtendedFormBuilder urlBuilder = new ExtendedFormBuilder("pref, indent, pref, lgap, pref, lgap, pref, filler", false);
        urlBuilder.append("Start URL:", schemeBox, schemeSeparatorLabel, uriField);
        
        // lay out the main panel
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", panel, true);
        mainBuilder.appendLineWithSpan(urlBuilder.getPanel(), 3);
        mainBuilder.appendLinePair(actionLabel, actionScroll);
        mainBuilder.appendLabelledLine("Username:", usernameField);
        mainBuilder.appendLabelledLine("Password:", passwordField);

        mainBuilder.appendLabelledLine("Hidden Values:", hiddenScroll);
        mainBuilder.appendLabelledLine("Authentication Cookie Name:", cookieNameField);
    }

    @Override
    protected String getTitle()
    {
        return "HTTP Form Parameters";
    }

}
