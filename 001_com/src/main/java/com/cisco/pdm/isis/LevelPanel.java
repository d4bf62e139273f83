/*
 * Lets the user pick an optional ISIS level. A check box turns the choice on, and two grouped
 * radio buttons pick level 1 or level 2. getLevel returns null while the box is unchecked, and
 * setLevel checks the box and selects the matching radio. Whether the radios are enabled depends
 * on both the panel's enabled flag and the check box.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.isis.Level2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LevelPanel extends JPanel implements ActionListener {
	private final JCheckBox levelCheckBox = new JCheckBox("Select Level:");
	private final JRadioButton level1Radio = new JRadioButton(Level2.LEVEL_1.getLabel());
	private final JRadioButton level2Radio = new JRadioButton(Level2.LEVEL_2.getLabel());

	public LevelPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this, true);
		builder.appendLineTriple(levelCheckBox, level1Radio, level2Radio);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(level1Radio);
		buttonGroup.add(level2Radio);
		levelCheckBox.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Checking the box enables both radios and makes level 1 the default; unchecking disables
		// them.
		boolean isEnabled = getLevelCheckBox().isSelected();
		level1Radio.setEnabled(isEnabled);
		level1Radio.setSelected(isEnabled);
		level2Radio.setEnabled(isEnabled);
	}

	public void setEnabled(boolean level) {
		levelCheckBox.setEnabled(level);
		// The radios stay disabled while the box is unchecked, even when the panel is enabled.
		level1Radio.setEnabled(level && levelCheckBox.isSelected());
		level2Radio.setEnabled(level && levelCheckBox.isSelected());
	}

	public void setLevel(Level2 level) {
		// A null level changes nothing.
		if (level != null) {
			levelCheckBox.setSelected(true);
			setEnabled(true);
			level1Radio.setSelected(level == Level2.LEVEL_1);
			level2Radio.setSelected(level == Level2.LEVEL_2);
		}
	}

	public Level2 getLevel() {
		Level2 level;
		if (!levelCheckBox.isSelected()) {
			level = null;
		} else if (level1Radio.isSelected()) {
			level = Level2.LEVEL_1;
		} else {
			level = Level2.LEVEL_2;
		}
		return level;
	}

	public void updateEnabled() {
		// Reapplies setEnabled with the check box's current enabled flag, which brings the radios
		// back in line with the box.
		setEnabled(levelCheckBox.isEnabled());
	}

	public JCheckBox getLevelCheckBox() {
		return levelCheckBox;
	}

	public JRadioButton getLevel1Radio() {
		return level1Radio;
	}

	public JRadioButton getLevel2Radio() {
		return level2Radio;
	}

}
