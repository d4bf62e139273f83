/*
 * Shows the text output of a tracking show command for one route. getCommand builds the command
 * from the route given to setRoute, doWork runs whatever command it is handed, and refreshView
 * puts the route label and the resulting text into the panel.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.ctrl.TextCtrl;
import com.cisco.pdm.ui.AsdmMainWindow;

public class TrackingCtrl extends TextCtrl
{

  private TrackStatusPanel view;
  private String output;
  
  private String TRACK_CMD_PREFIX = "show track ";
  
  private RowDetails route =  null;
  
  public TrackingCtrl()
  {
    super(new TrackStatusPanel());
    this.view = (TrackStatusPanel)super.getView();
    output = "";
  }

  @Override
  public void doWork(Object arg) throws Exception
  {
    if(null != arg )
    {
      output = AsdmMainWindow.getCliRunner().execute((String)arg);
      if (!checkResponse((String)arg, output))
      { 
        output = "";
      } 
    }
    else
      output = "";
    
    // A failed check, empty output, or output lacking "Response Time Reporter" all end as the same
    // fallback message.
    if(output.length() > 0)
    {
      if(output.indexOf("Response Time Reporter") == -1)
        output = "No tracking data avaialable";
    }
    else
      output = "No tracking data avaialable";
  }

  @Override
  public void refreshView()
  {
      view.valueLabel.setText(null != route ? route.label : "Invalid route");
      view.statusArea.setText(output);
      view.statusArea.setCaretPosition(0);
  }

  @Override
  public Object getCommand()
  { 
    // Without a route the index is -1; with index 3 the result is "show track  3", with two spaces
    // because the prefix already ends in one.
    int i = null != route ? route.index : -1 ;
    return TRACK_CMD_PREFIX   + " " + i;
  }
  public void setRoute(RowDetails r) {
	  route = r;
  }
}
