/*
 * Lays out the password encryption form: an explanatory note, an AES check box, then a Passphrase
 * section with its note, a check box to change the master passphrase, and indented label-and-field
 * rows for the old, new and confirm passphrases. Each field is named with its public text
 * constant, so it can be found by component name. A filler added last gives the form a preferred
 * width. The class only builds widgets and holds no logic for reading or checking passphrases.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.input.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jgoodies.forms.util.UnitConverter;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordEncryptionPanel extends JPanel
{

    /**
     * Shared converter for dialog units, set once in the static initializer.
     */
    private static UnitConverter unitConverter;

    WrappedLabel encryptionNote = new WrappedLabel( "<html>Enable reversible encryption of supported shared keys and passwords.  Encryption protects supported shared keys and passwords in the configuration, particularly from viewing while sent insecurely, such as with Telnet.<p><p>Encryption occurs when the feature is enabled and the device has a master passphrase.  Disabling encryption does not return already encrypted shared keys and passwords to plain text.  Only&nbsp;future changes to shared keys and passwords will be in plain text.</html>" );
    JCheckBox aesCheckBox = new JCheckBox( "<html>Enable Advanced Encryption Standard (AES) password encryption");


    WrappedLabel passphraseNote = new WrappedLabel( "<html>Enter the old master passphrase, if any, and a new master passphrase (<nobr>8-128</nobr> characters) to reversibly encrypt shared keys and passwords.  If master passphrase encryption is enabled, encrypts or re-encrypts all supported shared keys and passwords.<p><p>To disable encryption and decrypt supported shared keys and passwords, enter the old master passphrase and leave the new passphrase empty.</html>" );

    public static final String OLD_PASSPHRASE_TEXT = "Old master passphrase";
    public static final String NEW_PASSPHRASE_TEXT = "New master passphrase";
    public static final String CONFIRM_PASSPHRASE_TEXT = "Confirm master passphrase";
    JCheckBox changePassphraseCheck = new JCheckBox( "<html>Change the encryption master passphrase");
    LicensePanel oldPassphraseField = new LicensePanel(OLD_PASSPHRASE_TEXT);
    LicensePanel newPassphraseField = new LicensePanel(NEW_PASSPHRASE_TEXT);
    LicensePanel confirmPassphraseField = new LicensePanel(CONFIRM_PASSPHRASE_TEXT);
    JLabel oldPassphraseLabel = new JLabel( "Old master passphrase:" );
    JLabel newPassphraseLabel = new JLabel( "New master passphrase:" );
    JLabel confirmPassphraseLabel = new JLabel( "Confirm master passphrase:" );
    private JComponent spacer;

    static
    {
        unitConverter = DefaultUnitConverter.getInstance();
    }

    /**
     * The 295 dialog units are turned into pixels using encryptionNote's font metrics, so the
     * pixel width follows that font. The filler's minimum size is zero, and the converted width,
     * one pixel high, is its preferred size.
     */
    public PasswordEncryptionPanel() {

        // keeps the form at a minimum width of 295 dialog units
        spacer = new Box.Filler( new Dimension( 0, 0 ), new Dimension( unitConverter.dialogUnitXAsPixel(295, encryptionNote), 1 ), null );
        // Layout exceptions are printed, not thrown.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        oldPassphraseField.setName(OLD_PASSPHRASE_TEXT);
        newPassphraseField.setName(NEW_PASSPHRASE_TEXT);
        confirmPassphraseField.setName(CONFIRM_PASSPHRASE_TEXT);
        // setLabelFor ties each label to its field for accessibility and keyboard mnemonics.
        oldPassphraseLabel.setLabelFor( oldPassphraseField );
        newPassphraseLabel.setLabelFor( newPassphraseField );
        confirmPassphraseLabel.setLabelFor( confirmPassphraseField );

        FormBuilder f = new FormBuilder("default, lgap, default:grow", this, true);
        f.appendFullWidth(encryptionNote);
        f.appendFullWidth(aesCheckBox);
        f.appendSeparator("Passphrase");
        f.appendFullWidth(passphraseNote);
        f.appendFullWidth(changePassphraseCheck);
        // The indent panel is added to the outer form before its rows are appended; the rows still
        // appear because the same panel object is filled in afterwards. A leading column offset of
        // 1 starts each label pair after the indent column.
        FormBuilder indenter = new FormBuilder("indent, default, lgap, pref:grow");
        f.appendSpanned(indenter.getPanel(), 3);
        indenter.setLeadingColumnOffset(1);
        indenter.appendLabelPair(oldPassphraseLabel, oldPassphraseField);
        indenter.appendLabelPair(newPassphraseLabel, newPassphraseField);
        indenter.appendLabelPair(confirmPassphraseLabel, confirmPassphraseField);
        // Added last and spanning the full width, so its preferred width applies to the whole
        // form.
        f.appendFullWidth(spacer);
    }

}
