/*
 * A request-method criterion control. It fills a combo box from RequestMethodMatch.METHOD_NAMES
 * and shows an existing match by selecting its value. On setMatch it turns the current selection
 * into a new RequestMethodMatch, which getCriterion then returns.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Requests input for a request method in RTSP.
 */
class RequestMethodPage extends MatchCriterionEditor.CriterionControl
{
  private RequestMethodPanel methodPanel = new RequestMethodPanel();
  /**
   * Null until setMatch runs; after that it holds the match built from the last selection.
   */
  private InspectMatch selectedMethod;

  public RequestMethodPage()
  {
    super( "Request Method" );
    populateMethods();
  }


  private void populateMethods()
  {
    methodPanel.methodCombo.setModel( new DefaultComboBoxModel(
      RequestMethodMatch.METHOD_NAMES ));
  }


  @Override
  public void setCriterion( InspectMatch criterion )
  {
    RequestMethodMatch matchObject = ( RequestMethodMatch )criterion;

    // With no criterion the first method name is selected. Otherwise the stored value is
    // lowercased to line up with the combo entries. A value not in the list leaves the selection
    // unchanged, as JComboBox does for a non-editable model.
    if( matchObject == null )
      methodPanel.methodCombo.setSelectedIndex( 0 );
    else
      methodPanel.methodCombo.setSelectedItem( matchObject.getMatchValue().toString().toLowerCase());

  }


  @Override
  public void setMatch( boolean forSingle )
  {
    // Only build a match when this control is the request method criterion.
    if( !criterionName.equals( "Request Method" ))
    {
      selectedMethod = null;
    }
    else
    {
      // The selected item's string becomes the method name, and forSingle is passed through
      // unchanged.
      selectedMethod = new RequestMethodMatch( methodPanel.methodCombo.getSelectedItem().toString(),
                                               forSingle );
    }
  }


  @Override
  public InspectMatch getCriterion()
  {
    return selectedMethod;
  }


  @Override
  public boolean checkMatch( boolean forSingle )
  {
    // No validation is done here, so any listed method is accepted.
    return true;
  }


  @Override
  public JComponent getComponent()
  {
    return methodPanel;
  }


  public JComboBox getMethodCombo()
  {
    return methodPanel.methodCombo;
  }
}
