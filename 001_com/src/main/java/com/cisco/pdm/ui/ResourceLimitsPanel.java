/*
 * Lays out seven combo boxes for rule limits under a wrapping banner. The Established row also
 * carries a count label. Indentation comes from spaces padded into the label strings, and row
 * spacing from line gap sizes set before each append. The combos start empty.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResourceLimitsPanel extends JPanel
{
   WrappingLabel banner = new WrappingLabel();

   JLabel natLabel;
   JComboBox natRuleLimit = new JComboBox();
   JLabel aclLabel ;
   JComboBox aclRuleLimit = new JComboBox();
   JLabel filterLabel ;
   JComboBox inspectRuleLimit = new JComboBox();
   JLabel inspectLabel ;
   JComboBox filterRuleLimit = new JComboBox();
   JLabel establishedLabel ;
   JComboBox establishedRuleLimit= new JComboBox();
   JLabel aaaLabel ;
   JComboBox aaaRuleLimit= new JComboBox();
   JLabel telnetLabel ;
   JComboBox telnetRuleLimit= new JComboBox();

   JLabel blankLabel = new JLabel();
   JLabel establishedCountLabel = new JLabel();


   public ResourceLimitsPanel()
   {
      try
      {
         buildLayout();
         // blankLabel fills the trailing spacer row set up in buildLayout.
         blankLabel.setText("");
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   void buildLayout() throws Exception
   {

      ExtendedFormBuilder builder = new ExtendedFormBuilder(
         "pref, lgap, pref, rgap, pref:grow", this);

      // The banner spans all five columns.
      builder.appendLineWithSpan(banner, 5);

      // A line gap size is set before each append so every limit row is spaced explicitly: 5 px
      // before the paragraph gap, 10 px between limit rows and 15 px before the last row.
      builder.setLineGapSize(Sizes.pixel(5));
      builder.appendParagraphGap();

      builder.appendLabelledLineWithSpan("         Maximum number of Policy NAT rules:      ", natRuleLimit, 1);
      builder.setLineGapSize(Sizes.pixel(10));
      builder.appendLabelledLineWithSpan("         Maximum number of ACL rules:       ", aclRuleLimit, 1);
      builder.setLineGapSize(Sizes.pixel(10));
      builder.appendLabelledLineWithSpan("         Maximum number of Filter rules:       ", filterRuleLimit, 1);
      builder.setLineGapSize(Sizes.pixel(10));

      builder.appendLabelledLineWithSpan("         Maximum number of Inspect rules:    ", inspectRuleLimit, 1);
      
      builder.setLineGapSize(Sizes.pixel(10));
      // This row pairs its combo with establishedCountLabel instead of a one-column span.
      builder.appendLabelledLinePair("         Maximum number of Established Ctl/Data rules:     ", establishedRuleLimit, establishedCountLabel);

      builder.setLineGapSize(Sizes.pixel(10));
      builder.appendLabelledLineWithSpan("         Maximum number of AAA rules:     ", aaaRuleLimit, 1);
      builder.setLineGapSize(Sizes.pixel(10));
      builder.appendLabelledLineWithSpan("         Maximum number of Telnet/SSH/HTTP/HTTPS rules:    ", telnetRuleLimit, 1);

      builder.setLineGapSize(Sizes.pixel(15));
      // A row of spaces with a blank label spanning three columns pads the bottom of the form.
      builder.appendLabelledLineWithSpan("                                           ", blankLabel, 3);
   }
}
