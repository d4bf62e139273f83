/*
 * Lays out two matching groups, one for automatic backup and one for automatic restore, each with
 * an enable check box, interface and location combos, a passphrase field and a label for the last
 * run time. The components are package-private fields created empty, so other classes in the
 * package fill and read them; this class only sizes, arranges and preselects them. Each group is
 * built with its own FormBuilder and both are stacked under separators in one main column on this
 * panel.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupRestorePanel extends JPanel {
   //Backup Status Label
    JLabel backupStatusLabel = new JLabel();
    /**
     * Starts selected: buildLayout checks it after laying out the backup group.
     */
    JCheckBox automateBackupCheck = new JCheckBox("Automate Backup Configurations.");
    public static final String NO_SELECTION = "--None--";
    // Backup Interface ComboBox
    JComboBox<String> backupInterfaceCombo = new JComboBox<>();
    // Backup Location ComboBox
    JComboBox<String> backupLocationCombo = new JComboBox<>();
    // Backup PassPhrase TextFiled
    BoundedTextField backupPassphraseField = new BoundedTextField();
    
    JLabel backupInterfaceLabel = new JLabel("Interface : ");
    JLabel backupLocationLabel = new JLabel("Location : ");
    JLabel backupPassphraseLabel = new JLabel("Passphrase : ");
    JLabel lastBackupTimeLabel = new JLabel("Last Backup Time : ");
    /**
     * Left blank here; the time text is written by code outside this class.
     */
    JLabel lastBackupTimeValue = new JLabel();
    // Restore CheckBox
    JCheckBox automateRestoreCheck = new JCheckBox("Automate Restore Configurations.");
    // Restore Interface ComboBox
    JComboBox<String> restoreInterfaceCombo = new JComboBox<>();
    // Restore Location ComboBox
    JComboBox<String> restoreLocationCombo = new JComboBox<>();
    // Restore PassPhrase TextFiled
    BoundedTextField restorePassphraseField = new BoundedTextField();
    
    JLabel restoreInterfaceLabel = new JLabel("Inteface : ");
    JLabel restoreLocationLabel = new JLabel("Location : ");
    JLabel restorePassphraseLabel = new JLabel("Passphrase : ");
    JLabel lastRestoreTimeLabel = new JLabel("Last Restore Time : ");
    /**
     * Starts empty like lastBackupTimeValue.
     */
    JLabel lastRestoreTimeValue = new JLabel();

    /**
     * constructor
     */
    public BackupRestorePanel() {
        // buildLayout is declared to throw Exception; a failure is only printed, which leaves the
        // panel with whatever rows were added before it.
        try {
            buildLayout();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {

        // A fixed 180 by 20 preferred size keeps all four combos the same width whatever items
        // they are given later.
        backupInterfaceCombo.setPreferredSize(new Dimension(180, 20));
        backupLocationCombo.setPreferredSize(new Dimension(180, 20));
        restoreInterfaceCombo.setPreferredSize(new Dimension(180, 20));
        restoreLocationCombo.setPreferredSize(new Dimension(180, 20));
        // For backup
        FormBuilder backupBuilder = new FormBuilder("pref, lgap, pref, lgap, pref:grow");
        // The check box spans four of the five spec entries, from the first column through the
        // last gap, so its long text sits above the labeled rows.
        backupBuilder.appendSpan(automateBackupCheck, 4);
        // Each appendWithLabel call adds one row: the label in the first column and the component
        // beside it.
        backupBuilder.appendWithLabel(backupInterfaceLabel, backupInterfaceCombo);
        backupBuilder.appendWithLabel(backupLocationLabel, backupLocationCombo);
        backupBuilder.appendWithLabel(backupPassphraseLabel, backupPassphraseField);
        backupBuilder.appendWithLabel(lastBackupTimeLabel, lastBackupTimeValue);

        // For restore
        FormBuilder restoreBuilder = new FormBuilder("pref, lgap, pref, lgap, pref:grow");
        restoreBuilder.appendSpan(automateRestoreCheck, 4);
        restoreBuilder.appendWithLabel(restoreInterfaceLabel, restoreInterfaceCombo);
        restoreBuilder.appendWithLabel(restoreLocationLabel, restoreLocationCombo);
        restoreBuilder.appendWithLabel(restorePassphraseLabel, restorePassphraseField);
        restoreBuilder.appendWithLabel(lastRestoreTimeLabel, lastRestoreTimeValue);

        // Main layout holding both groups
        FormBuilder mainFB = new FormBuilder("default:grow", this, true);
        // The separator titles are the only thing that tells the two identically laid out groups
        // apart.
        mainFB.appendSeparator("Backup Configurations");
        mainFB.append(backupBuilder.getPanel());

        mainFB.appendSeparator("Restore Configurations");
        mainFB.append(restoreBuilder.getPanel());

        // Both automation boxes are selected once the layout is complete.
        automateBackupCheck.setSelected(true);
        automateRestoreCheck.setSelected(true);
    }

}
