package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel for the router-level select check box.  Includes two radio buttons for select-level.
 */
public class IsisLevelSelectPanel extends JPanel implements ActionListener {

    private final JCheckBox levelCheckBox = new JCheckBox("Select Level:");
    private final JRadioButton level1Button = new JRadioButton(IsisLevel.LEVEL_1.getDisplayName());
    private final JRadioButton level2Button = new JRadioButton(IsisLevel.LEVEL_2.getDisplayName());

    public IsisLevelSelectPanel() {
        // The check box and the two radios are laid out in one row, with gaps between them.
        new FormBuilder("pref, lgap, pref, lgap, pref", this, true).
                addComponents(levelCheckBox, level1Button, level2Button);

        // The group keeps at most one of the two radio buttons selected.
        ButtonGroup group = new ButtonGroup();
        group.add(level1Button);
        group.add(level2Button);

        levelCheckBox.addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        boolean enabled = getLevelCheckBox().isSelected();
        level1Button.setEnabled(enabled);
        level1Button.setSelected(enabled);
        level2Button.setEnabled(enabled);
    }

    /**
     * Enables or disables the level check box; the radio buttons are always disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        levelCheckBox.setEnabled(enabled);
        level1Button.setEnabled(false);
        level2Button.setEnabled(false);
    }

    /**
     * Sets to either level 1 or level 2, depending on the selected level.
     * Does nothing if the level is null.
     */
    public void setLevel(IsisLevel level) {
        // Ticks the box and enables both radios, although setEnabled alone would leave them
        // disabled. A null level leaves every control unchanged.
        if (level != null) {
            setEnabled(true);
            level1Button.setSelected(level == IsisLevel.LEVEL_1);
            level2Button.setSelected(level == IsisLevel.LEVEL_2);
            levelCheckBox.setSelected(level == IsisLevel.LEVEL_2
                    || level == IsisLevel.LEVEL_1);
            level1Button.setEnabled(true);
            level2Button.setEnabled(true);
            levelCheckBox.setEnabled(true);
        }
    }

    /**
     * Gets the current ISIS level selected, or null if the level check box is not selected.
     */
    public IsisLevel getLevel() {
        if (!levelCheckBox.isSelected()) {
            return null;
        }
        // If the box is ticked and level 1 is not selected, level 2 is returned even when neither
        // radio is selected.
        if (level1Button.isSelected()) {
            return IsisLevel.LEVEL_1;
        } else {
            return IsisLevel.LEVEL_2;
        }
    }

    /**
     * Updates the enabled state from the selection of the top-level checkbox.
     */
    public void refreshEnabled() {
        // This goes through setEnabled, then enables both radio buttons only if the check box is
        // ticked.
        setEnabled(levelCheckBox.isSelected());
        level1Button.setEnabled(levelCheckBox.isSelected());
        level2Button.setEnabled(levelCheckBox.isSelected());
    }

    public JCheckBox getLevelCheckBox() {
        return levelCheckBox;
    }

    public JRadioButton getLevel1Button() {
        return level1Button;
    }

    public JRadioButton getLevel2Button() {
        return level2Button;
    }
}
