/*
 * Shows two header settings editors, the login title above the login message, each inside its own
 * titled etched border, in a single GridBagLayout column. The no-argument constructor builds the
 * layout and prints rather than throws any exception. The LayoutManager constructor leaves the
 * panel empty.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LoginMessagePanel extends JPanel {
    TitledBorder titlebarBorder;
    Border titlebarEtched;
    TitledBorder loginTitleBorder;
    TitledBorder loginMessageBorder;
    HeaderSettingsPanel loginMessageEditor = new HeaderSettingsPanel();
    Border loginMessageEtched;
    TitledBorder loginMessageBorderTwo;
    HeaderSettingsPanel loginTitleEditor = new HeaderSettingsPanel();
    Border loginTitleEtched;
    TitledBorder loginTitleBorderTwo;
    GridBagLayout layout = new GridBagLayout();

    public LoginMessagePanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoginMessagePanel(LayoutManager lm) {
        super(lm);
    }

    private void initComponents() throws Exception {
        titlebarBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white,
            new Color(148, 145, 140)), "Titlebar Text");
        titlebarEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        loginTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,
            new Color(148, 145, 140)), "Login Title");
        loginMessageBorder = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,
            new Color(148, 145, 140)), "Login Message");
        loginMessageEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        // This border wraps the etched border held in loginMessageEtched, so that instance is the
        // one drawn around the message editor.
        loginMessageBorderTwo = new TitledBorder(loginMessageEtched,
            "Login Message");

        loginTitleEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        loginTitleBorderTwo = new TitledBorder(loginTitleEtched, "Login Title");

        this.setLayout(layout);
        // The borders built on the stored etched fields, not the earlier inline ones, are the ones
        // attached to the editors.
        loginMessageEditor.setBorder(loginMessageBorderTwo);
        loginTitleEditor.setBorder(loginTitleBorderTwo);
        // Matching minimum and preferred sizes of 700 by 220 hold the two editors, so layouts that
        // honour minimum size cannot shrink the panel.
        this.setMinimumSize(new Dimension(700, 220));
        this.setPreferredSize(new Dimension(700, 220));

        // Title in row 0 and message in row 1, both stretched horizontally with 10-pixel side
        // insets. Only the message row adds a 5-pixel bottom inset.
        this.add(loginTitleEditor, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        this.add(loginMessageEditor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 5, 10), 0, 0));

    }

}
