/*
 * Connects the parameter fields to an RtspInspectPolicy. setData copies the policy into the
 * fields, hasChanges range-checks the URL length, and reset copies the fields back. An empty
 * length field and the value -1L stand for each other in both directions.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.rtsp.inspect.RtspInspectPolicy;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;

import javax.swing.JComponent;

class RtspParametersPanel implements EditorPage
{
  RtspParameterFields fieldsPanel = new RtspParameterFields();
  RtspInspectPolicy parameterModel;

  public RtspParametersPanel()
  {
  }


  @Override
  public void reset()
  {
    // parameterModel is null until setData has run, so reset needs setData first.
    parameterModel.setReservePortProtect( fieldsPanel.reservePortCheck.isSelected());

    // Empty text stores -1L, while "512" stores 512. Non-numeric text makes Long.parseLong throw
    // NumberFormatException.
    if( fieldsPanel.maxUrlLengthField.getText().length() != 0 )
      parameterModel.setUrlLengthLimit( Long.parseLong( fieldsPanel.maxUrlLengthField.getText()));
    else
      parameterModel.setUrlLengthLimit( -1L );
  }


  public String getTitle()
  {
    return "";
  }


  @Override
  public JComponent getComponent()
  {
    return fieldsPanel;
  }


  @Override
  public boolean hasChanges()
  {
    if( fieldsPanel.maxUrlLengthField.getText().length() != 0 )
    {
      // Text outside 0 to 6000 fails checkRange, and this method then returns false; an empty
      // field is not checked.
      if( !MessageDialogs.checkRange( fieldsPanel, fieldsPanel.maxUrlLengthField, 0L, 6000L ))
        return false;
    }

    return true;
  }


  @Override
  public void setData( InspectPolicyMap policy )
  {
    // The cast requires an RtspInspectPolicy; any other map type throws ClassCastException.
    parameterModel = ( RtspInspectPolicy )policy;
    if( parameterModel.isReservePortProtect())
      fieldsPanel.reservePortCheck.setSelected( true );
    else
      fieldsPanel.reservePortCheck.setSelected( false );

    // A limit of -1L is shown as an empty field, and any other value as its decimal text.
    if( parameterModel.getUrlLengthLimit() != -1L )
      fieldsPanel.maxUrlLengthField.setText( parameterModel.getUrlLengthLimit() + "" );
    else
      fieldsPanel.maxUrlLengthField.setText( "" );
  }
}
