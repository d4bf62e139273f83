/*
 * Lays out a 580×380 AWT form for installing a manually enrolled identity certificate. It holds a
 * trustpoint-name label with a choice and Edit/New buttons beside it, plus a titled section
 * offering either a file path with Browse or pasted certificate text. The constructor runs
 * layoutComponents, printing rather than throwing any exception, and each component gets absolute
 * bounds because the layout is null. No listeners are attached; the fields are package-private for
 * use by other classes in the package.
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
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class ImportCertificatePanel2 extends Panel {
    AlignedLabel descriptionLabel = new AlignedLabel();
    Label nameLabel = new Label();
    Checkbox fileCheckbox = new Checkbox();
    PairWidget fileField = new PairWidget();
    Button browseButton = new Button();
    BorderedPanel certificateSection = new BorderedPanel();
    Checkbox pasteCheckbox = new Checkbox();
    CheckboxGroup checkboxGroup = new CheckboxGroup();
    TextArea certificateArea = new TextArea();
    TruncatingChoice hashField = new TruncatingChoice(14);
    Button editButton = new Button();
    Button newButton = new Button();

    public ImportCertificatePanel2() {
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        setSize(580,380);
        descriptionLabel.setBounds(new Rectangle(15, 0, 543, 41));
        nameLabel.setBounds(new Rectangle(80, 59, 105, 28));
        setLayout(null);
        // Alignment 0 is Label.LEFT.
        nameLabel.setAlignment(0);
        nameLabel.setText("Trustpoint Name:");
        descriptionLabel.setText("Install an identity certificate that was received from a Certificate Authority (CA) in response to a manual enrollment request.  ");
        // Both checkboxes share checkboxGroup, so they behave as radio buttons, with the file
        // option selected at start.
        pasteCheckbox.setCheckboxGroup(checkboxGroup);
        pasteCheckbox.setLabel("Enter the certificate text in hexadecimal or base64 format:");
        pasteCheckbox.setState(false);
        pasteCheckbox.setBounds(new Rectangle(7, 38, 340, 23));
      certificateArea.setBounds(new Rectangle(17, 69, 378, 143));
      // The text area starts disabled and read-only, matching the initial file choice.
      certificateArea.setEditable(false);
      certificateArea.setEnabled(false);
      certificateArea.setText("");
      certificateSection.setTitle("Certificate Text");
      certificateSection.setOption(0);
      certificateSection.setTopMargin(2);
      certificateSection.setBottomMargin(1);
        certificateSection.setBounds(new Rectangle(75, 105, 434, 248));
        hashField.setBounds(new Rectangle(208, 41, 128, 28));
        // This second call sets the choice's final position, level with nameLabel and just left of
        // editButton (189 plus 128 ends at 317, before 332).
        hashField.setBounds(new Rectangle(189, 61, 128, 28));
        // These offsets are measured inside the certificate section's content panel, not the outer
        // panel.
        fileField.setBounds(new Rectangle(146, 0, 152, 28));
        browseButton.setBounds(new Rectangle(315, 0, 90, 28));
        browseButton.setLabel("Browse...");
        fileCheckbox.setCheckboxGroup(checkboxGroup);
        fileCheckbox.setLabel("Import from a file: ");
        fileCheckbox.setState(true);
        fileCheckbox.setBounds(new Rectangle(7, 0, 126, 28));
      editButton.setLabel("Edit...");
      editButton.setBounds(new Rectangle(332, 61, 70, 28));
      newButton.setBounds(new Rectangle(416, 61, 70, 28));
      newButton.setLabel("New...");
      // The file row is added through the section's content panel, while the paste checkbox and
      // text area go through certificateSection.add.
      certificateSection.getContentPanel().add(fileCheckbox, null);
      certificateSection.getContentPanel().add(fileField, null);
      certificateSection.getContentPanel().add(browseButton, null);
      certificateSection.add(pasteCheckbox, null);
      certificateSection.add(certificateArea, null);
      add(descriptionLabel, null);
      add(nameLabel, null);
      add(hashField, null);
      add(editButton, null);
      add(newButton, null);
      add(certificateSection, null);
    }
}
