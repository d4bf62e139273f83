/*
 * The URL filter criterion control. A MatchSelectorPanel chooses either one regular expression or
 * a regular expression class, and its widgets serve as this control's component. checkMatch
 * reports a missing choice in an error dialog. setMatch then builds a UrlFilterMatch from
 * whichever mode is active, and getCriterion returns it. setCriterion works the other way, loading
 * an existing match into the selector.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.rtsp.inspect.UrlFilterMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;

import javax.swing.JComponent;

/**
 * Encapsulates the user interface for the URL filter, a criterion for the
 * RTSP traffic class map
 */
class UrlFilterPage extends MatchCriterionEditor.CriterionControl
{
  /**
   * urlFilterModel holds the mode and the selection; urlFilterPanel is the widget set it provides.
   */
  MatchSelectorPanel urlFilterModel;
  RegexSelectorPanel urlFilterPanel;
  // URL filter criterion
  InspectMatch urlFilterCriterion;


  UrlFilterPage( ManagerApplet owner )
  {
    super( "URL Filter" );
    urlFilterModel = new MatchSelectorPanel( owner );
    urlFilterPanel = urlFilterModel.getWidgets();
  }


  @Override
  public void setCriterion( InspectMatch criterion )
  {
    // With no criterion the selector keeps its current mode and selection.
    if( criterion == null )
      return;

    // A criterion carrying a regex object is shown in regex mode, even if it also carries a class.
    if( criterion.getRegexObject() != null )
    {
      urlFilterModel.setRegexMode( true );
      urlFilterModel.selectRegex( criterion.getRegexObject());
    }
    else if( criterion.getRegexClassChecked() != null )
    {
      urlFilterModel.setClassMode( true );
      urlFilterModel.selectClass( criterion.getRegexClassChecked());
    }
  }


  @Override
  public void setMatch( boolean forSingle )
  {
    RegularExpression regObj = urlFilterModel.getSelectedRegex();
    RegexClass regClassObj = urlFilterModel.getSelectedClass();

    // An active mode with nothing chosen means checkMatch was not passed first, so this throws
    // instead of building an empty match.
    if(( urlFilterModel.isRegexMode() && regObj == null )
       || ( urlFilterModel.isClassMode() && regClassObj == null ))
    {
      throw new RuntimeException( "Call validateFields() before this." );
    }

    // When regex mode is off, the selected class is used.
    if( urlFilterModel.isRegexMode())
      urlFilterCriterion = new UrlFilterMatch( regObj, forSingle );
    else
      urlFilterCriterion = new UrlFilterMatch( regClassObj, forSingle );
  }


  @Override
  public InspectMatch getCriterion()
  {
    return urlFilterCriterion;
  }


  @Override
  public boolean checkMatch( boolean forSingle )
  {
    // The first missing choice shows its message, moves focus to the panel and returns false, so
    // at most one error appears per call.
    if( urlFilterModel.isRegexMode() && urlFilterModel.getSelectedRegex() == null )
    {
      MessageDialogs.showErrorAndFocus( urlFilterPanel, urlFilterPanel,
                                        "Select a regular expression." );
      return false;
    }

    if( urlFilterModel.isClassMode() && urlFilterModel.getSelectedClass() == null )
    {
      MessageDialogs.showErrorAndFocus( urlFilterPanel, urlFilterPanel,
                                        "Select a regular expression class." );
      return false;
    }

    return true;
  }


  @Override
  public JComponent getComponent()
  {
    return urlFilterPanel;
  }


  @Override
  public void onActivate()
  {
    // Activating this control re-enables the selector widgets.
    urlFilterModel.setControlsEnabled( true );
  }
}
