/*
 * Lays out a fixed 478x171 form for one URL entry, with widgets placed at absolute positions. It
 * holds a display name field and a URL split into a scheme choice, a fixed "://" label and a field
 * for the rest. Nothing here joins or checks the parts; the package-visible widgets hold the
 * values.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class UrlEntryPanel extends Panel {

    Label displayNameLabel = new Label();
    PairWidget displayNameField = new PairWidget();
    Label urlLabel = new Label();
    Choice schemeChoice = new Choice();
    Label separatorLabel = new Label();
    PairWidget urlField = new PairWidget();

    public UrlEntryPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Init the dynamic variables
    private void initComponents() throws Exception {

        setLayout(null);
        setSize(new Dimension(478, 171));

        displayNameLabel.setText("URL Display Name:");
        displayNameLabel.setBounds(new Rectangle(25, 40, 114, 25));
        displayNameField.setText("");
        displayNameField.setBounds(new Rectangle(150, 40, 294, 25));
        urlLabel.setText("URL:");
        urlLabel.setBounds(new Rectangle(25, 87, 34, 25));
        // Choice items keep add order, so index 0 is cifs, 1 is http and 2 is https, and cifs is
        // selected at first.
        schemeChoice.setBounds(new Rectangle(150, 88, 63, 25));
        schemeChoice.add("cifs");
        schemeChoice.add("http");
        schemeChoice.add("https");
        separatorLabel.setText("://");
        // The "://" label fills the gap from x=217 to 233 between the scheme choice and the URL
        // field.
        separatorLabel.setBounds(new Rectangle(217, 87, 16, 25));
        urlField.setText("");
        urlField.setBounds(new Rectangle(234, 87, 211, 25));

        add(displayNameLabel, null);
        add(urlLabel, null);
        add(displayNameField, null);
        add(urlField, null);
        add(schemeChoice, null);
        add(separatorLabel, null);
    }
}
