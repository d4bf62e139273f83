/*
 * Lays out an auto update schedule form with three parts: a row of weekday check boxes, an hour
 * and minute start time, and a randomization section with an enable box and an interval field in
 * minutes. The fields are package-visible and get no listeners or values here, so the combos start
 * empty and the panel's user fills and reads them. The constructor builds the layout once from
 * four nested ExtendedFormBuilder panels.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoUpdateSchedulePanel extends JPanel
{
   /**
    * Text set in buildLayout; the label spans the full width at the top of the randomization
    * sub-panel.
    */
   WrappingLabel randomizationNote =
      new WrappingLabel();

   JCheckBox mondayBox = 
      new JCheckBox("Mon");

   JCheckBox tuesdayBox = 
      new JCheckBox("Tue");

   JCheckBox wednesdayBox = 
      new JCheckBox("Wed");

   JCheckBox thursdayBox = 
      new JCheckBox("Thu");

   JCheckBox fridayBox = 
      new JCheckBox("Fri");

    JCheckBox saturdayBox = 
      new JCheckBox("Sat");

    JCheckBox sundayBox = 
      new JCheckBox("Sun");

    JComboBox minuteCombo = 
      new JComboBox();

    JLabel minuteLabel = 
      new JLabel("minute");

    JComboBox hourCombo = 
      new JComboBox();

    JLabel hourLabel = 
      new JLabel("hour");

    JCheckBox randomizeBox = 
       new JCheckBox("Enable randomization");

    NumberField intervalField = 
       new NumberField(4);

    JLabel intervalLabel =
       new JLabel("Randomization Interval:");

    JLabel minutesLabel =
       new JLabel("minutes");

    WrappingLabel scheduleNote = 
       new WrappingLabel();


    public AutoUpdateSchedulePanel()
    {
        // An exception while building is printed and swallowed, so construction still succeeds,
        // possibly with a partly built layout.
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
       scheduleNote.setText("Specify on what days and at which times the auto update should run.  The auto update will start randomly within the specified update window on selected days");

       randomizationNote.setText("If randomization is configured, auto update will start randomly within the specified interval.");

       // the panel with the days of the week checkboxes
       ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap,"
         + " pref, rgap,"
         + " pref, rgap,"
         + " pref, rgap,"
         + " pref, rgap,"
         + " pref, rgap,"
         + " pref, rgap,"
         + " pref");
       
       // The day builder's spec has eight pref columns. This label takes the first, and the seven
       // day boxes fill the rest, Monday first.
       builder.append("Days of Week:");

       builder.appendLineAll(new JComponent[] { mondayBox,
          tuesdayBox, wednesdayBox, thursdayBox, fridayBox, 
          saturdayBox, sundayBox });

       // the panel with update window start time
       ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref,"
          + " lgap, pref, lgap, pref, urgap,"
          + " pref, lgap, pref, filler", true);

       // The label takes the first of five pref columns, and hour combo, hour label, minute combo
       // and minute label take the others. The trailing filler absorbs extra width.
       builder2.append("Start Time:");

       builder2.appendLineAll(new JComponent[]
          { hourCombo, hourLabel,
            minuteCombo, minuteLabel});

       // the sub-panel containing randomization info
       ExtendedFormBuilder builder3 = 
          new ExtendedFormBuilder("indent, pref, lgap, pref, lgap,"
          + " pref, filler", true);

       // A span of 7 covers every entry of builder3's column spec, from the indent through the
       // filler.
       builder3.appendLineWithSpan(randomizationNote, 7);
       
       builder3.appendLineWithSpan(randomizeBox, 7);

       builder3.indent();

       builder3.appendLineTriple(
          intervalLabel, 
          intervalField,
          minutesLabel);
       

       // add the randomization info sub-panel 
       // to the main Update Window panel

       builder2.appendParagraphGap();
       builder2.appendSeparator("Randomization", 1);
       // A span of 10 matches the ten entries of builder2's column spec, so the randomization
       // panel runs the full width of the start-time form.
       builder2.appendLineWithSpan(
          builder3.getPanel(), 
          10);

       // add the individual panels into the main top level panel  
       ExtendedFormBuilder builder4 = new ExtendedFormBuilder("pref:grow", this);

       builder4.appendLine(scheduleNote);
       builder4.appendLine(builder.getPanel());
       builder4.appendSeparator("Daily Update Window");
       builder4.appendLine(builder2.getPanel());
    }
}
