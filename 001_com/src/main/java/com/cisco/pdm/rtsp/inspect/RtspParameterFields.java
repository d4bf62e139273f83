/*
 * Form fields for the RTSP policy parameters: a reserve port protection check box on its own row
 * and a labelled maximum URL length field.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RtspParameterFields extends JPanel
{
  JCheckBox reservePortCheck = new JCheckBox( "Enforce Reserve Port Protection" );
  JTextField maxUrlLengthField = new JTextField();

  public RtspParameterFields()
  {
    try
    {
      buildLayout();
    }
    catch( Exception ex )
    {
      // Layout errors are printed, not thrown, so the panel still constructs.
      ex.printStackTrace();
    }
  }


  private void buildLayout() throws Exception
  {
    maxUrlLengthField.setColumns( 6 );

    ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, rgap, pref, filler ", this,
                                                      true );

    // The check box spans all four columns of the "pref, rgap, pref, filler" layout.
    fb.appendLineWithSpan( reservePortCheck, 4 );

    fb.appendLabelledLine( "Maximum URL Length:", maxUrlLengthField );

  }
}
