/*
 * Builds a Swing form for a certificate matching rule: a wrapping description, map and priority
 * rows, and a connection-profile combo with an info button beside it. The constructor creates
 * every widget and then calls buildLayout with true. That selects the read-only rows built from
 * mapLabel and priorityLabel. The editable rows (Existing/New radios, map combo, map name field,
 * priority field) are built only when buildLayout receives false. Layout exceptions are printed
 * and swallowed.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CertificateMapPanel extends JPanel
{
  /**
   * Text for the info overlay button next to the connection-profile combo, not for the description
   * label.
   */
  final String MAP_DESCRIPTION =
      "If a certificate map is configured ASA will ask all users loading the logon page for a client certificate.";
  JLabel descriptionLabel;
  JComboBox connectionProfileCombo;
  NumberField priorityField;
  JTextField mapNameField;
  JLabel statusLabel;
  JRadioButton existingRadio;
  JRadioButton newRadio;
  JComboBox mapCombo;
  ButtonGroup mapTypeGroup;
  JLabel priorityLabel;
  JLabel mapLabel;

  public CertificateMapPanel()
  {
    super();
    // initialize the fields
    descriptionLabel = new JLabel();

    // All widgets must exist before buildLayout runs, because both of its branches add these
    // fields to the form.
    connectionProfileCombo = new JComboBox();
    priorityField = new NumberField(5);
    mapNameField = new JTextField();
    statusLabel = new JLabel();
    existingRadio = new JRadioButton("Existing");
    newRadio = new JRadioButton("New");
    mapCombo = new JComboBox();
    mapTypeGroup = new ButtonGroup();
    priorityLabel = new JLabel("test");
    mapLabel = new JLabel("test");

    // build the layout
    try
    {
      // With true, the radios, map combo, name field and priority field are created but never
      // placed, and mapTypeGroup stays empty.
      buildLayout(true);
    }
    catch (Exception e)
    {
      // Construction continues after a failure, and the panel keeps whatever rows were appended
      // before the exception.
      e.printStackTrace();
    }

    // These calls come after the layout, so they still run when buildLayout throws.
    priorityField.setLabel("Priority");
    mapNameField.setName("Map");
  }

  /**
   * Both branches start with the description row and end with the connection-profile row; isview
   * decides only what goes between them.
   */
  void buildLayout(boolean isview) throws Exception
  {

    // create the description;
    descriptionLabel = new WrappingLabel();
    // This text goes to the WrappingLabel held in the descriptionLabel field, which is the label
    // that is laid out.
    descriptionLabel.setText(
        "Configure a certificate matching rule and associate it with a connection profile."
            + "  The rule priority uniquely identifies the certificate matching rule and assigns "
            + "a priority to the rule with lower values having greater priority.  Rules that are not mapped will be ignored.");

    String layout =
        "pref, lgap, pref:grow, lgap, pref:grow, 100dlu";
    ExtendedFormBuilder builder =
        new ExtendedFormBuilder(layout, this, true);
    // The span comes from the builder's column count, so it follows any change to the layout
    // string.
    builder.appendLineWithSpan(descriptionLabel, builder.getColumnCount() - 1);
    builder.appendParagraphGap();

    if (isview)
    {
      builder.appendLabelledLine("Map:", mapLabel);
      builder.appendLabelledLine("Priority:", priorityLabel);
    }
    else
    {
      // In edit mode each row pairs a radio with its input: Existing with the map combo and New
      // with the free-text name.
      builder.appendLabelledLinePair("Map:", existingRadio, mapCombo);
      builder.appendLabelledLinePair("", newRadio, mapNameField);
      builder.appendLabelledLine("Priority:", priorityField);

      // tie the radio groups
      mapTypeGroup.add(newRadio);
      // Grouping makes Existing and New mutually exclusive.
      mapTypeGroup.add(existingRadio);
    }
    // A one-column sub-form holds the info button, so the button fills a single cell after the
    // combo in the last row.
    ExtendedFormBuilder b2 = new ExtendedFormBuilder("10dlu");
    JComponent cc = new InfoOverlayButton(MAP_DESCRIPTION, 4);

    b2.append(cc);
    builder.appendLabelledLinePair("Mapped to Connection Profile:", connectionProfileCombo,
        b2.getPanel());

  }
}
