/*
 * Builds the CRL view with absolute positions: a trustpoint choice, the inherited refresh button
 * relabelled "View CRL", a "Clear CRL" button sized to match it, and a read-only text area for CRL
 * details. The panel only lays out widgets and ties the clear button's enabled state to the
 * refresh button's; filling the list and text area and reacting to clicks happen elsewhere.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;

public class CrlPanel extends RefreshPanel
{
    static String TITLE = "CRL";
    static String DESCRIPTION = "View or clear the CRLs of all or the selected trustpoints.";

    //Fields, general:
    TextArea crlInfoArea = new TextArea();
    Button clearButton = new Button();
    Label crlInfoLabel = new Label();
    Choice trustpointChoice = new Choice();
    Label tp = new Label();

    public CrlPanel () {
        super (TITLE, DESCRIPTION);

        //Adjust refresh button position and name
        super.getRefreshButton().setBounds(new Rectangle(37, 88, 105, 25));
        super.getRefreshButton().setLabel ("View CRL");

        // A failure while laying out is printed and the panel is still created, possibly only
        // partly built.
        try {
            buildComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildComponents() throws Exception {
        this.setSize(new Dimension(580, 461));
        setOption(0);
        // With no layout manager every child needs explicit bounds, which each widget below is
        // given.
        this.setLayout (null);
        crlInfoArea.setEditable(false);
        crlInfoArea.setBounds(new Rectangle(36, 169, 470, 225));
        clearButton.setVisible(true);
        clearButton.setBounds(new Rectangle(169, 88, 100, 28));
        // Replaces the 100x28 size just set with the refresh button's 105x25, so both buttons
        // match.
        clearButton.setSize (super.getRefreshButton().getSize());
        clearButton.setLabel("Clear CRL");
        clearButton.setActionCommand("Add");
        // textArea is inherited from the base panel; only its bounds change here.
        textArea.setBounds(new Rectangle(15, 0, 366, 28));
        crlInfoLabel.setAlignment(Label.LEFT);
        crlInfoLabel.setVisible(true);
        crlInfoLabel.setText("CRL Info:");
        crlInfoLabel.setBounds(new Rectangle(36, 136, 67, 27));
        trustpointChoice.setBounds(new Rectangle(168, 38, 116, 24));
        tp.setAlignment(Label.LEFT);
        tp.setVisible(true);
        tp.setText("Trustpoint Name:");
        tp.setBounds(new Rectangle(36, 38, 105, 27));

        //Lay out component layers
        this.add(tp, null);
        this.add(crlInfoLabel, null);
        this.add(trustpointChoice, null);
        this.add(clearButton, null);
        this.add(crlInfoArea, null);
    }

    //Enable the clear button together with the refresh button.
    public void setRefreshEnabled(boolean enabled) {
        clearButton.setEnabled(enabled);
        super.setRefreshEnabled(enabled);
    }
}
