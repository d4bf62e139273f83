/*
 * Lays out two matching sections of authentication inputs, one per level, each with a key field,
 * an Enable/Disable radio pair under the label "Send only", a checkbox beside an auth-mode combo,
 * and a password field. The controls are package-visible finals so other classes in the package
 * can read or fill them; the panel holds no values and adds no listeners. The constructor creates
 * each radio pair's group first, then FormBuilder adds rows to this panel in call order.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class AuthenticationPanel extends JPanel {
    final JPasswordField level1KeyField = new JPasswordField();
    final JPasswordField level2KeyField = new JPasswordField();

    final JPasswordField level1PasswordField;

    final JPasswordField level2PasswordField;

    final com.cisco.pdm.isis.LevelPanel level1Row = new com.cisco.pdm.isis.LevelPanel();    

    final JCheckBox level1ModeCheck = new JCheckBox("Mode");   
    final JCheckBox level2ModeCheck = new JCheckBox("Mode");
    final JComboBox<IsisValueRanges.AuthMode> level1TypeCombo = new JComboBox<IsisValueRanges.AuthMode>();
    final JComboBox<IsisValueRanges.AuthMode> level2TypeCombo = new JComboBox<IsisValueRanges.AuthMode>();


    final com.cisco.pdm.isis.LevelPanel level2Row = new com.cisco.pdm.isis.LevelPanel();
    final JRadioButton level1EnableButton;
    final JRadioButton level1DisableButton;
    final JRadioButton level2EnableButton;
    final JRadioButton level2DisableButton;
    final ButtonGroup level1Group ;
    final ButtonGroup level2Group ;

     public AuthenticationPanel() {
        level1PasswordField = new JPasswordField();
        level2PasswordField = new JPasswordField();
        level1EnableButton = new JRadioButton("Enable");
        level1DisableButton = new JRadioButton("Disable");
        level2EnableButton = new JRadioButton("Enable");
        level2DisableButton = new JRadioButton("Disable");
        //create new button group
        level1Group = new ButtonGroup();
        // Each level gets its own group, so choosing Enable clears Disable within that level only,
        // and the level 1 and level 2 choices stay independent.
        level1Group.add(level1EnableButton);
        level1Group.add(level1DisableButton);
        level2Group = new ButtonGroup();
        level2Group.add(level2EnableButton);
        level2Group.add(level2DisableButton);
                    // Spans below are computed from getColumnCount(), so changing this column spec
                    // also changes how far titles and labeled fields stretch.
                    FormBuilder form = new FormBuilder("indent, pref, lgap, pref, urgap, pref, filler",
                        this, true);

        form.appendTitle("Configure Authentication Parameters for level 1", form.getColumnCount() - 1);
        // startGroup and endGroup bracket the rows of one level's section, and appendGap then
        // separates it from the next section.
        form.startGroup();
        form.appendLabeled("Key", level1KeyField, form.getColumnCount() - 6);
        form.appendRadioPair("Send only", level1EnableButton, level1DisableButton);
        form.appendCheckedCombo(level1ModeCheck, level1TypeCombo);
        form.appendLabeled("Password", level1PasswordField, form.getColumnCount() - 6);
        form.endGroup();
        form.appendGap();

        form.appendTitle("Configure Authentication Parameters for level 2", form.getColumnCount() - 1);
        form.startGroup();
        form.appendLabeled("Key ", level2KeyField, form.getColumnCount() - 6);
        form.appendRadioPair("Send only", level2EnableButton, level2DisableButton);
        form.appendCheckedCombo(level2ModeCheck, level2TypeCombo);
        form.appendLabeled("Password", level2PasswordField, form.getColumnCount() - 6);
    }
}
