/*
 * Fetches the PAC report from the device and shows one parsed entry in three areas: an HTML
 * summary, the opaque block and any warnings. refresh clears all three areas before the base
 * refresh, load parses the command output into currentPac, and updateView renders currentPac. When
 * no entry was found, the cleared areas stay empty.
 */
package com.cisco.pdm.monitor;

import java.io.BufferedReader;
import java.io.StringReader;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.StatusPanel;

/** This panel displays the CTS PAC information.
 */
public class CtsPacPanel extends com.cisco.common.swing.monitor.MonitorController {
	static final String ctsPacCommand = "show cts pac";
	private CtsPacView view;
	private String pacOutput = "";
	private CtsPacInfo currentPac;
	
	public CtsPacPanel () {
        super (new CtsPacView());
        view = (CtsPacView)super.getView();
        view.opaqueArea.setEditable(false);
        view.warningArea.setEditable(false);
	}


	@Override
	public void refresh() 
	{
		view.summaryArea.setText("");
		view.opaqueArea.setText("");
		view.warningArea.setText("");
		
		super.refresh();

	}



@Override
public void load(Object cant_be_used) throws Exception {
	
	if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
			Log.debug("PACCtrl:doWork:!view");
			return;
		}

		pacOutput = AsdmMainWindow.getCliRunner().execute("show cts pac");
		
		if (pacOutput == null || pacOutput.length() <= 0 || pacOutput.startsWith("https://")) {
			return ;
		}

	    if (!checkOutput(ctsPacCommand, pacOutput)) {
	    	return;
	    } 

    StatusPanel.setProgressStep(3);	// milestone: command executed

	BufferedReader reader = null;
	String marker = "";
	// Reset here so an output without a "  PAC-Info:" line leaves updateView with nothing to draw.
	currentPac = null;
	
    try
    {
	    reader = new BufferedReader(new StringReader(pacOutput));
	    
	    String buffer = reader.readLine();
    	while (buffer != null) {
		    if (buffer.length() <= 0) {
		        buffer = reader.readLine();
		    	continue;
		    }
		    // Lines are matched by exact indentation, two spaces for section heads and four for
		    // fields, and each field keeps its whole line, label included.
		    if (buffer.startsWith("  PAC-Info:")) {
		    	currentPac = new CtsPacInfo();
		    }
		    else if (buffer.startsWith("    Valid until:")) {
		    	currentPac.validUntil = buffer;
		    }
		    else if (buffer.startsWith("    AID:")) {
		    	currentPac.aid = buffer;
		    }
		    else if (buffer.startsWith("    I-ID:")) {
		    	currentPac.iid = buffer;
		    }
		    else if (buffer.startsWith("    A-ID-Info:")) {
		    	currentPac.aidInfo = buffer;
		    }
		    else if (buffer.startsWith("    PAC-type:")) {
		    	currentPac.pacType = buffer;
		    }
		    else if(buffer.startsWith("  PAC-Opaque:")) {
		    	// this indicates the start of a multi-line multi-block PAC TLV
		    	buffer = reader.readLine();
		    	// Every line after the opaque heading goes to opaque until one starts with
		    	// "WARNING:", and from then on all remaining lines go to warnings. Both paths
		    	// return, so nothing after the opaque block is parsed as a field, and the finally
		    	// block still closes the reader.
		    	while (buffer != null) {
		    		if (buffer.startsWith("WARNING:")) {
		    			while (buffer != null) {
		    				// Now just read additional lines
		    				currentPac.warnings += buffer.trim() + "\n";
		    				buffer = reader.readLine();
		    			}
		    			return;
		    		}
		    		currentPac.opaque += buffer.trim() + "\n";
		    		buffer = reader.readLine();
		    	}
		    	return;
		    }

		    buffer = reader.readLine();
	    
    	} // while

	} catch (Exception e) {
	    e.printStackTrace();
	    return;
	} finally{
	    reader.close();
	}

}



@Override
public void updateView() 
{
	// Now display in view
	if (currentPac != null) {
		// The expiry shown is the text after the first colon, so "    Valid until: X" shows " X"
		// in red bold; the other fields appear as whole lines.
		int startIdx = currentPac.validUntil.indexOf(":");
		startIdx++;
		String expires = currentPac.validUntil.substring(startIdx, currentPac.validUntil.length());
		view.summaryArea.setText("<html><body><pre>" +
				 "    Valid until:<b><font color = \"red\">" + expires + "</font></b>" +
				 "<br>" +
				 currentPac.aid + "<br>" +
				 currentPac.iid + "<br>" +
				 currentPac.aidInfo + "<br>" +
				 currentPac.pacType + "<br>" +
				 "</pre></body></html>");
		view.opaqueArea.setText(currentPac.opaque);
		view.opaqueArea.setCaretPosition(0);
		view.warningArea.setText(currentPac.warnings);	
		view.warningArea.setCaretPosition(0);	
		// Saving and the warnings area are enabled only when the warnings text is non-empty.
		view.saveButton.setEnabled(currentPac.warnings.length() == 0 ? false : true);
		view.warningArea.setEnabled(currentPac.warnings.length() == 0 ? false : true);	
	}
	
}


	// Returns the command used to load this panel.

	@Override
	public Object getCommand() {
		return ctsPacCommand;
	}

}
