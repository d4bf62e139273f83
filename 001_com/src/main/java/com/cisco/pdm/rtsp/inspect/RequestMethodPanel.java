/*
 * A panel holding a single labelled combo box for the request method. The combo stays
 * package-visible so the owning page can fill it and read it.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel for choosing the request method.
 */
public class RequestMethodPanel extends JPanel
{
  JComboBox methodCombo = new JComboBox();


  public RequestMethodPanel()
  {
    try
    {
      buildLayout();
    }
    catch( Exception ex )
    {
      // A layout failure is printed rather than thrown, so the constructor still returns a panel.
      ex.printStackTrace();
    }
  }


  private void buildLayout() throws Exception
  {
    ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap, pref", this );

    fb.appendLabelledLine( "Request Method:", methodCombo );
  }
}
