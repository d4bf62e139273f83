/*
 * Lays out a fixed-position AWT form for one router blocking interface: a router choice, the
 * interface name, a direction choice, and optional pre-block and post-block ACL fields. The
 * widgets have package access and the choices are left empty, so other classes in the package can
 * populate and read them.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class InterfaceFormData extends Panel
{
    Label routerLabel = new Label();

    Choice routerChoice = new Choice();

    Label interfaceLabel = new Label();

    InputField interfaceField = new InputField();

    Label directionLabel = new Label();

    Choice directionChoice = new Choice();

    Label preBlockLabel = new Label();

    InputField preBlockField = new InputField();

    Label postBlockLabel = new Label();

    InputField postBlockField = new InputField();


    /**
     * Layout exceptions are printed and swallowed, so construction still returns a panel, possibly
     * only partly laid out.
     */
    public InterfaceFormData()
    {
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // With no layout manager the bounds below are final. Rows sit 38 pixels apart at y = 10,
        // 48, 86, 124 and 162, with labels at x = 10 and inputs at x = 197, inside a 378 by 222
        // panel.
        this.setLayout(null);
        this.setSize(new Dimension(378, 222));
        routerLabel.setText("Router Blocking Device:");
        routerLabel.setBounds(new Rectangle(10, 10, 175, 28));
        routerChoice.setBounds(new Rectangle(197, 12, 150, 28));
        interfaceLabel.setLocale(Locale.getDefault());
        interfaceLabel.setText("Blocking Interface:");
        interfaceLabel.setBounds(new Rectangle(10, 48, 175, 28));
        interfaceField.setText("");
        interfaceField.setBounds(new Rectangle(197, 48, 150, 28));
        directionLabel.setText("Direction:");
        directionLabel.setVisible(true);
        directionLabel.setBounds(new Rectangle(10, 86, 175, 28));
        directionChoice.setBounds(new Rectangle(197, 86, 150, 28));
        preBlockLabel.setText("Pre-Block ACL (optional):");
        preBlockLabel.setBounds(new Rectangle(10, 124, 175, 28));
        preBlockField.setText("");
        preBlockField.setBounds(new Rectangle(197, 124, 150, 28));
        postBlockLabel.setText("Post-Block ACL (optional):");
        postBlockLabel.setBounds(new Rectangle(10, 162, 175, 28));
        postBlockField.setText("");
        postBlockField.setBounds(new Rectangle(197, 162, 150, 28));
        this.add(routerLabel, null);
        this.add(routerChoice, null);
        this.add(interfaceLabel, null);
        this.add(interfaceField, null);
        this.add(directionLabel, null);
        this.add(directionChoice, null);
        this.add(preBlockLabel, null);
        this.add(preBlockField, null);
        this.add(postBlockLabel, null);
        this.add(postBlockField, null);
    }
}
