/*
 * Stacks three header settings editors, for the username, password and group prompts, in one
 * GridBagLayout column. Each editor is framed by its own titled etched border. The no-argument
 * constructor builds the panel and prints any exception instead of throwing it, so callers always
 * get a panel, though possibly an incomplete one. The LayoutManager constructor only sets the
 * layout and adds nothing.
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

public class CredentialsPanel extends JPanel {
    TitledBorder passwordBorder;
    Border passwordEtched;
    TitledBorder groupBorder;
    TitledBorder usernameBorder;
    HeaderSettingsPanel usernameEditor = new HeaderSettingsPanel();
    Border usernameEtched;
    TitledBorder usernamePromptBorder;
    HeaderSettingsPanel passwordEditor = new HeaderSettingsPanel();
    Border passwordPromptEtched;
    TitledBorder passwordPromptBorder;
    Border groupPromptEtched;
    TitledBorder groupPromptBorder;
    HeaderSettingsPanel groupEditor = new HeaderSettingsPanel();
    GridBagLayout layout = new GridBagLayout();

    public CredentialsPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CredentialsPanel(LayoutManager lm) {
            super(lm);
    }

    private void initComponents() throws Exception {
        // Every border uses the same etched highlight and shadow colours, white and RGB 148, 145,
        // 140, so all frames on the page look alike.
        passwordBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white,
            new Color(148, 145, 140)), "Password");
        passwordEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        groupBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white,
            new Color(148, 145, 140)), "Group");

        usernameBorder = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,
            new Color(148, 145, 140)), "Username");
        usernameEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        usernamePromptBorder = new TitledBorder(BorderFactory.
                                                  createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Username Prompt");

        passwordPromptEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        passwordPromptBorder = new TitledBorder(BorderFactory.
                                                    createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Password Prompt");
        groupPromptEtched = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        groupPromptBorder = new TitledBorder(BorderFactory.
                                                  createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Group Prompt");

        this.setLayout(layout);

        // The prompt-titled borders are the ones drawn around the three editors, giving the frame
        // titles Username Prompt, Password Prompt and Group Prompt.
        usernameEditor.setBorder(usernamePromptBorder);
        passwordEditor.setBorder(passwordPromptBorder);
        groupEditor.setBorder(groupPromptBorder);
        // 700 by 310 leaves room for three stacked editors. Minimum and preferred match, so
        // layouts that honour minimum size do not shrink the panel.
        this.setMinimumSize(new Dimension(700, 310));
        this.setPreferredSize(new Dimension(700, 310));
        // Every row uses weighty 0.0, so extra height is left outside the grid rather than given
        // to an editor. weightx 1.0 with horizontal fill widens each editor to the panel width
        // less its 10-pixel side insets.
        this.add(usernameEditor, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        this.add(passwordEditor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        // Only the last row has a 5-pixel bottom inset, leaving a margin under the group editor.
        this.add(groupEditor, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 5, 10), 0, 0));

    }

}
