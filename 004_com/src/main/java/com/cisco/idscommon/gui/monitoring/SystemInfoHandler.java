/*
 * Fetches system information from the sensor and shows it in its own SystemInformationPanel below
 * a fixed contact header. An action event calls runCommand. In onResult the panel is reset,
 * refresh is disabled and a wait cursor is set, and then the sensor library supplies the text.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.ProgressReporter;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorTask;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * SystemInfo class.
 */
public class SystemInfoHandler extends BusyCursorTask {
  
  /**
   * The same panel object the superclass holds as view, cast once in the constructor.
   */
  private SystemInformationPanel infoPanel = null;
 	
	/**
	 * Prepended to the shown text on both success and failure.
	 */
	private static final String TAC_CONTACT_INFO= "TAC Contact Information\nURL:http://support.example/tac/home.shtml/\nPhone:1 (800) 555-0100\n\n";
	
  protected static final String SYSTEM_INFORMATION_KEY = "systemInformation";

  /**
   * Holds the last text fetched; it is emptied when a fetch fails.
   */
  private StringBuffer systemInfoText = new StringBuffer();

  public SystemInfoHandler() {
    super(new SystemInformationPanel());
    infoPanel = (SystemInformationPanel)super.view;
  }
	
  /** 
   * Returns an empty request.
   */
	public Object buildRequest()
	{
    String arguments = "";

		return arguments;
	}

	/**
 	 * Does nothing.
 	 */
	public void doAction()
	{
	}

  public void actionPerformed(ActionEvent ae) {
    runCommand();
  }

  public void onResult(Object result) {
    // Advances progress by one step before the view is touched.
    ProgressReporter.advanceProgress(1);
    
    // The shown text comes from the sensor library call, not from result. If that call throws, the
    // panel shows an error message and systemInfoText is cleared.
    infoPanel.resetView();
    infoPanel.setRefreshEnabled(false);
    infoPanel.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));

    SensorCtLib ctLib = IDSHost.getSensorCTLib();
    try{
    	systemInfoText = ctLib.getSystemInformation();
    	infoPanel.setInfoText(TAC_CONTACT_INFO + systemInfoText.toString());
    }catch(Exception e){
      e.printStackTrace();	
      systemInfoText = new StringBuffer();
      infoPanel.setInfoText(TAC_CONTACT_INFO + "Unable to retrieve system information from the sensor: " + e);
    }

  }


}
