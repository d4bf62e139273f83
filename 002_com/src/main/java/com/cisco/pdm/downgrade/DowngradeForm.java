/*
 * Lays out the downgrade input form: an image path, a configuration path and an optional
 * activation key, each on a row with a button or hint beside it. Fields are package-private so
 * DowngradeController can attach listeners and read their text.
 */
package com.cisco.pdm.downgrade;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DowngradeForm
  extends JPanel
{
  WrappedLabel descriptionLabel = new WrappedLabel();
  BoundedTextField imageField = new BoundedTextField();
  BoundedTextField configField = new BoundedTextField();
  BoundedTextField activationKeyField = new BoundedTextField();
  JButton selectImageButton = new JButton("Select Image File...");
  JButton browseFlashButton = new JButton("Browse Flash...");
  
  /**
   * Layout failures are printed and swallowed, leaving a partly built form.
   */
  public DowngradeForm()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void buildLayout()
    throws Exception
  {
    this.descriptionLabel
      .setText("Downgrade the ASA image to an older version using the specified configuration.");
    
    // Six columns: label, gap, field (preferred width, capped at 160 dlu), gap, trailing
    // component, filler; the description spans all six.
    FormBuilder builder = 
      new FormBuilder("pref, lgap, max(pref;160dlu), rgap, pref, filler", 
      this);
    builder.addSpanning(this.descriptionLabel, 6);
    builder.nextRow();
    builder.addRow("ASA Image:", this.imageField, 
      this.selectImageButton);
    builder.addRow("Configuration:", this.configField, 
      this.browseFlashButton);
    builder.addRow("Activation Key:", this.activationKeyField, 
      new JLabel("(optional)"));
    builder.nextRow();
  }
}
