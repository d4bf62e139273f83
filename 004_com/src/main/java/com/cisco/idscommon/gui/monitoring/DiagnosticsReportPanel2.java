/*
 * Fetches the sensor's diagnostics report on demand, shows it, and lets the user save it. Refresh
 * sets reportRequested and calls runCommand. onResult then reads the report from the stream
 * IDSHost.getSensorCTLib() opens, ignoring its result argument, and appends only the lines inside
 * the CDATA section to the view. onInit clears the flag, so runCommand and onResult do nothing
 * until Refresh is pressed again.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.ProgressReporter;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.BusyCursorTask;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiagnosticsReportPanel2 extends BusyCursorTask
	{
	private DiagnosticsReportPanel view = null;
	private StringBuffer reportBuffer = null;
	boolean reportRequested = false;
	protected static final String REPORT_NAME = "diagnosticsReport";
	
	public DiagnosticsReportPanel2()
		{
		super(new DiagnosticsReportPanel());
		
		// The view is kept as its concrete type so that its report text and buttons can be
		// reached.
		view = (DiagnosticsReportPanel)super.view;
		view.addSaveListener(this);
		}
	
	// Implement the ActionListener interface
	public void actionPerformed(ActionEvent e)
		{
		final Object src = e.getSource();

		// if the Refresh button was pressed
		if(src == view.getRefreshButton())
			{
			reportRequested = true;
			runCommand();
			}
		// otherwise, if the Save button was pressed
		else if(view.getSaveButton() == src)
			{
			// Saves the text as it is shown, without fetching it again, encoded with the platform
			// default charset.
			FileSaver.saveBytes(view.getReportText().getBytes(), AppletEnvironment.getFrame());
			view.updateSaveButtonState();
			}
		}

    public void onResult(Object result)
    	{
    	if(!reportRequested)
    		{
    		return;
    		}
    	//parse and display
    	ProgressReporter.advanceProgress(1);
    	view.clearReport();
    	view.setRefreshEnabled(false);
    	view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	view.setReportText("");
    	
    	InputStream in = null;
        try {
            in = IDSHost.getSensorCTLib().openStream();
        } catch(Exception e) {
            ConfirmDialog.showLevelMessage(view, "Retrieval Error", e.getMessage(), 64);
            try {
                if (in!=null) in.close();
            } catch (Exception e2) {}
            return;
        }
        
    	InputStreamReader isr = new InputStreamReader(in);
    	BufferedReader reader = new BufferedReader(isr);
    	try {
			String s;
			// only the lines inside the CDATA section are shown
			boolean block = false;
			// The flag is checked before each line, so an onInit call that clears it stops reading
			// partway.
			while ((s = reader.readLine()) != null && reportRequested)
				{
				// The marker lines are not shown themselves, and the end marker only matches a
				// "]]>" with exactly this indentation.
				if (s.indexOf("<![CDATA[") >-1)
					{
					block = true;
					}
				else if (s.indexOf("           ]]>") > -1)
					{
					block = false;
					}
				else if (block)
					{
					view.appendReportText(s);
					view.appendReportText("\n");
					}
				}
            if (in != null) in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			ConfirmDialog.showLevelMessage(view, "Retrieval Error", e.getMessage(), 64);
		}
		finally {
			try {
				reader.close();
			} catch (Exception e2) {}
		}
    	}
   
    public void doAction()
        {
        view.updateSaveButtonState();
        }
    
    public Object buildRequest()
    	{
        // The request carries no data; the report comes from the stream that onResult opens.
        return "";
    	}

	public synchronized void onInit()
		{
		reportRequested = false;
		}

	public void runCommand()
		{
        if(!reportRequested)
        	{
        	return;
        	}
        super.runCommand();
		}
  }
