/*
 * Lays out the downgrade form: a wrapped description across the top, then labelled rows for the
 * image, configuration and activation key, each with a trailing button or hint. The widgets are
 * package-private, so DowngradePage in the same package attaches its listeners and reads their
 * text directly.
 */
package com.cisco.pdm.b.downgrade;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DowngradePanel extends JPanel
{
   WrappingLabel description = new WrappingLabel();
   TextField imageField = new TextField();
   TextField configField = new TextField();
   TextField keyField = new TextField();
   JButton selectImageButton = new JButton("Select Image File...");
   JButton browseFlashButton = new JButton("Browse Flash...");

   public DowngradePanel()
   {
      // A layout failure is printed rather than thrown, so construction always completes, possibly
      // with a partly built form.
      try
      {
         buildLayout();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception
   {

      description.setText("Downgrade the ASA image to an older version using the specified configuration.");

      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, max(pref;160dlu), rgap, pref, filler", this);

      builder.appendLineWithSpan(description, 6);
      builder.appendParagraphGap();

      builder.appendLabelledLinePair("ASA Image:", imageField, selectImageButton);
      builder.appendLabelledLinePair("Configuration:", configField, browseFlashButton);
      builder.appendLabelledLinePair("Activation Key:", keyField, new JLabel("(optional)"));

      builder.appendParagraphGap();
   }

}
