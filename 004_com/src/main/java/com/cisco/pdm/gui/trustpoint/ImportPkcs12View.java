/*
 * Builds an absolutely positioned form. It holds a trustpoint name choice with Edit and New
 * buttons, passphrase and confirmation fields, and a titled box with two mutually exclusive source
 * options: a file path with Browse, or showing the configuration as PKCS12 text. It only creates
 * and places components; behaviour is attached by whichever controller uses its package-private
 * fields. The file option starts selected, with its path field editable and enabled.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class ImportPkcs12View extends Panel {
    /**
     * Putting both source checkboxes in this group makes them act as radio buttons, so selecting
     * one clears the other.
     */
    CheckboxGroup sourceGroup = new CheckboxGroup();
    AlignedLabel descriptionText = new AlignedLabel();
    Label trustpointLabel = new Label();
    /**
     * Both the passphrase and the confirmation echo '*' instead of the typed characters.
     */
    PairWidget passphraseField = new PairWidget();
    Label passphraseLabel = new Label();
    BorderedPanel configPanel = new BorderedPanel();
    PairWidget filePathField = new PairWidget();
    Checkbox fileCheckbox = new Checkbox();
    Button browseButton = new Button();
    Checkbox textCheckbox = new Checkbox();
    Label confirmLabel = new Label();
    PairWidget confirmField = new PairWidget();
    Button editButton = new Button();
    Button newButton = new Button();
    TruncatingChoice trustpointNameField = new TruncatingChoice(14);

    public ImportPkcs12View() {
        // Exceptions during layout are printed, and construction continues.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setSize(580, 380);
        descriptionText.setBounds(new Rectangle(15, 0, 543, 30));
        descriptionText.setText("Export a trustpoint configuration, including associated keys and certificates.");
        // With a null layout, each component's rectangle is used exactly as given.
        setLayout(null);
        trustpointLabel.setAlignment(Label.LEFT);
        trustpointLabel.setText("Trustpoint Name:");
        trustpointLabel.setBounds(new Rectangle(84, 50, 103, 27));
        passphraseField.setEchoChar('*');
        passphraseField.setText("");
        passphraseField.setBounds(new Rectangle(228, 90, 264, 28));
        passphraseLabel.setBounds(new Rectangle(84, 90, 140, 27));
        passphraseLabel.setText("Encryption Passphrase:");
        configPanel.setTitle("Trustpoint Configuration");
        configPanel.setOption(0);
        // Components added to the bordered box's content panel are positioned relative to that
        // panel, so the small coordinates of the file controls below place them inside the box,
        // not on the form.
        configPanel.setBounds(new Rectangle(79, 167, 420, 135));
        filePathField.setEditable(true);
        filePathField.setEnabled(true);
        filePathField.setBounds(new Rectangle(137, 15, 131, 28));
        fileCheckbox.setCheckboxGroup(sourceGroup);
        fileCheckbox.setLabel("Export to a file: ");
        fileCheckbox.setState(true);
        fileCheckbox.setBounds(new Rectangle(6, 18, 113, 23));
        browseButton.setLabel("Browse...");
        browseButton.setBounds(new Rectangle(286, 15, 90, 28));
        textCheckbox.setCheckboxGroup(sourceGroup);
        textCheckbox.setLabel("Display the trustpoint configuration in PKCS12 format.");
        textCheckbox.setBounds(new Rectangle(6, 57, 319, 27));
        confirmLabel.setText("Confirm Passphrase:");
        confirmLabel.setBounds(new Rectangle(84, 127, 140, 27));
        confirmField.setBounds(new Rectangle(228, 130, 264, 28));
        confirmField.setText("");
        confirmField.setEchoChar('*');
        editButton.setLabel("Edit...");
        editButton.setBounds(new Rectangle(372, 50, 70, 28));
        newButton.setBounds(new Rectangle(456, 50, 70, 28));
        newButton.setLabel("New...");
        // The choice is created empty; nothing in this class fills it.
        trustpointNameField.setBounds(new Rectangle(228, 50, 128, 28));
        configPanel.getContentPanel().add(fileCheckbox, null);
        configPanel.getContentPanel().add(filePathField, null);
        configPanel.getContentPanel().add(browseButton, null);
        configPanel.getContentPanel().add(textCheckbox, null);
        this.add(descriptionText, null);
        this.add(trustpointLabel, null);
        this.add(passphraseLabel, null);
        this.add(confirmLabel, null);
        this.add(trustpointNameField, null);
        this.add(editButton, null);
        this.add(newButton, null);
        this.add(passphraseField, null);
        this.add(confirmField, null);
        this.add(configPanel, null);
    }
}
