/*
 * Builds a fixed-size 580×380 AWT form for authenticating a CA certificate against a trustpoint.
 * It holds a name choice with Edit and New buttons, an optional fingerprint field and a note. It
 * also holds a titled section offering two mutually exclusive ways to supply certificate text. The
 * constructor calls layoutComponents, which places each component by absolute bounds and adds it
 * to its container; no listeners are attached here. The widget fields are package-private, so
 * other classes in this package can read and wire them.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Panel for Authenticate CA View.  Allows user to specify trustpoint objects, to be
 * authenticated.
 */
public class AuthenticateCaPanel extends Panel {
    TruncatingChoice nameField = new TruncatingChoice(14);
    Label fingerprintLabel = new Label();
    Label nameLabel = new Label();
    PairWidget fingerprintField = new PairWidget();
    AlignedLabel descriptionLabel = new AlignedLabel();
    Checkbox fileCheckbox = new Checkbox();
    PairWidget fileField = new PairWidget();
    Button browseButton = new Button();
    TextArea certificateArea = new TextArea();
    BorderedPanel certificateSection = new BorderedPanel();
    Checkbox pasteCheckbox = new Checkbox();
    CheckboxGroup checkboxGroup = new CheckboxGroup();
    Button editButton = new Button();
    Button newButton = new Button();
    Label noteLabel = new Label();

    public AuthenticateCaPanel() {
        // Any exception from layout is printed and swallowed, so construction always completes,
        // possibly with only some components placed.
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        setSize(580,380);
        descriptionLabel.setBounds(new Rectangle(15, 0, 543, 40));
        nameLabel.setBounds(new Rectangle(46, 41, 109, 28));
        nameField.setBounds(new Rectangle(177, 44, 128, 28));
        fingerprintLabel.setBounds(new Rectangle(46, 79, 122, 28));
        fingerprintField.setBounds(new Rectangle(177, 79, 128, 28));
        certificateSection.setBounds(new Rectangle(42, 151, 434, 224));
        // These bounds, like fileCheckbox's below, are measured inside certificateSection, which
        // these components are added to further down, not inside this panel.
        fileField.setBounds(new Rectangle(146, 3, 152, 28));
        browseButton.setBounds(new Rectangle(315, 3, 90, 28));
        pasteCheckbox.setBounds(new Rectangle(7, 42, 340, 23));
        certificateArea.setBounds(new Rectangle(29, 70, 378, 123));
        nameLabel.setText("Trustpoint Name:");
        // Alignment 0 is Label.LEFT in AWT.
        nameLabel.setAlignment(0);
        fingerprintLabel.setAlignment(0);
        fingerprintLabel.setText("Fingerprint (optional):");
        // With no layout manager the bounds set above and below are kept as given; the Panel
        // default FlowLayout would otherwise reposition every component.
        setLayout(null);
        descriptionLabel.setText("Authenticate a CA certificate.  As the result of authentication, the CA certificate will be associated with a trustpoint and installed on the device.");
        descriptionLabel.setForeground(Color.black);
        // Sharing checkboxGroup with pasteCheckbox makes the two checkboxes act as radio buttons,
        // and file import starts selected.
        fileCheckbox.setCheckboxGroup(checkboxGroup);
        fileCheckbox.setLabel("Import from a file: ");
        fileCheckbox.setState(true);
        fileCheckbox.setBounds(new Rectangle(7, 3, 126, 28));
        browseButton.setLabel("Browse...");
        // The text area starts disabled and read-only to match the initial file-import choice.
        certificateArea.setEditable(false);
        certificateArea.setEnabled(false);
        certificateArea.setText("");
        certificateSection.setTitle("Certificate Text");
        certificateSection.setOption(0);
        certificateSection.setTopMargin(2);
        certificateSection.setBottomMargin(1);
        pasteCheckbox.setCheckboxGroup(checkboxGroup);
        pasteCheckbox.setLabel("Enter the certificate text in hexadecimal or base64 format:");
        pasteCheckbox.setState(false);
      editButton.setLabel("Edit...");
      editButton.setBounds(new Rectangle(319, 41, 70, 28));
      newButton.setBounds(new Rectangle(403, 41, 70, 28));
      newButton.setLabel("New...");
      noteLabel.setText("The certificate text can be specified if the selected  trustpoint is configured for manual enrollment.");
      noteLabel.setBounds(new Rectangle(46, 116, 530, 32));
      certificateSection.add(fileCheckbox, null);
      certificateSection.add(fileField, null);
      certificateSection.add(browseButton, null);
      certificateSection.add(pasteCheckbox, null);
      certificateSection.add(certificateArea, null);
      add(nameField, null);
      add(editButton, null);
      add(newButton, null);
      add(nameLabel, null);
      add(fingerprintLabel, null);
      add(fingerprintField, null);
      add(noteLabel, null);
      add(descriptionLabel, null);
      add(certificateSection, null);
    }
}
