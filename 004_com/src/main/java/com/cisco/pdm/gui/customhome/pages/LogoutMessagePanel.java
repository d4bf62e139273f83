/*
 * Shows two header settings editors, the logout title above the logout message, each inside its
 * own titled etched border, in a single GridBagLayout column. The no-argument constructor builds
 * the layout and prints any exception instead of throwing it. The LayoutManager constructor only
 * sets the layout and adds no components.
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

public class LogoutMessagePanel extends JPanel {
    TitledBorder titlebarBorder;
    Border titlebarEtched;
    TitledBorder logoutTitleBorder;
    TitledBorder logoutMessageBorder;
    HeaderSettingsPanel logoutMessageEditor = new HeaderSettingsPanel();
    Border logoutMessageEtched;
    TitledBorder logoutMessageBorderTwo;
    HeaderSettingsPanel logoutTitleEditor = new HeaderSettingsPanel();
    Border logoutTitleEtched;
    TitledBorder logoutTitleBorderTwo;
    GridBagLayout layout = new GridBagLayout();

    public LogoutMessagePanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogoutMessagePanel(LayoutManager lm) {
            super(lm);
    }

    private void initComponents() throws Exception {
        titlebarBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white,
            new Color(148, 145, 140)), "Titlebar Text");
        titlebarEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        logoutTitleBorder = new TitledBorder(BorderFactory.
                                                  createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Logout Title");
        logoutMessageBorder = new TitledBorder(BorderFactory.
                                                    createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Logout Message");
        logoutMessageEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        // Wraps the etched border stored in logoutMessageEtched, so that instance frames the
        // message editor.
        logoutMessageBorderTwo = new TitledBorder(logoutMessageEtched,
            "Logout Message");

        logoutTitleEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        logoutTitleBorderTwo = new TitledBorder(logoutTitleEtched, "Logout Title");

        this.setLayout(layout);
        logoutMessageEditor.setBorder(logoutMessageBorderTwo);
        logoutTitleEditor.setBorder(logoutTitleBorderTwo);
        // The minimum height of 230 is larger than the preferred height of 200, so a layout that
        // honours minimum size gives the panel at least 230 pixels.
        this.setMinimumSize(new Dimension(700, 230));
        this.setPreferredSize(new Dimension(700, 200));

        // Rows start at gridy 1 with row 0 empty. GridBagLayout gives an empty row no height, so
        // the title editor still sits at the top.
        this.add(logoutTitleEditor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        // The message editor follows in row 2 and alone carries a 5-pixel bottom inset.
        this.add(logoutMessageEditor, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 5, 10), 0, 0));

    }

}
