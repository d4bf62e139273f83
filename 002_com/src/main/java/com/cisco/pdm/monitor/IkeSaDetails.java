package com.cisco.pdm.monitor;

import java.io.BufferedReader;
import java.io.StringReader;

import com.cisco.pdm.ui.AsdmMainWindow;

public class IkeSaDetails extends com.cisco.common.swing.monitor.TextMonitorController
{
    // command string for the IKE SA details.
    //
    protected final String showSaCommand = "show crypto isakmp sa detail";

    protected String peerAddress;

    //
    //  static constants
    //  
    private static final String activeSaLabel = "Active SA:";
    private static final String rekeySaLabel = "Rekey SA:";
    private static final String totalSaLabel = "Total IKE SA:";
    private static final String peerLabel = "IKE Peer:";
    private static final String colonSeparator = ":";


    /**
     * The peer address is shown in the description and later matched exactly against each "IKE
     * Peer:" line.
     */
    public IkeSaDetails (String pAddr, String helpTxt)
    {
	super( "IKE SA Details",
	    "Details for all internal IKE SAs matching the " + pAddr + " peer address:",
	    helpTxt);

	peerAddress = pAddr;
    }
    
    @Override
    public void load(Object cant_be_used) throws Exception {
	if (isCancelled()) {
		return;
	}

	// Returns quietly when checkOutput rejects the result, leaving lines as it was.
	String result = AsdmMainWindow.getCliRunner().execute(showSaCommand);
	if (!checkOutput(showSaCommand, result)) {
	    return;
	}

	BufferedReader reader = null;
	int status = 0;		// initial
	boolean matchedPeer = false;

        try {
	    reader = new BufferedReader(new StringReader(result));

	    String	buffer;
	    int	bx = 0;

	    // status 0 means waiting for a matching peer block and 1 means collecting that block's
	    // lines. Blank lines are dropped only while waiting.
	    while (!isCancelled() && (buffer = reader.readLine()) != null) {
		
		if ((buffer.length() <= 0) && (status == 0)) {
		    continue;
		}
		
		// Ignore the summary stuff
		// output sample:
		//	IKE Peer: 203.0.113.2
		//	Active SA: 2
		//	Rekey SA: 0 (A tunnel will report 1 Active and 1 Rekey SA during rekey)
		//	Total IKE SA: 2
		if (buffer.indexOf(activeSaLabel) >= 0 ||
		    buffer.indexOf(rekeySaLabel) >= 0 ||
		    buffer.indexOf(totalSaLabel) >= 0) {
		    continue;
		}
		if ((bx = buffer.indexOf(peerLabel)) >= 0) {
		    buffer = buffer.substring(bx);
		    bx = buffer.indexOf(colonSeparator);
		    
		    String sTmp = buffer.substring(bx+1);
		    sTmp = sTmp.trim();
		    
		    matchedPeer = sTmp.equals(peerAddress);
		}

		switch (status) {
		case 0:
		    // initial
		    
		    if (matchedPeer) {

			// Add this session
			lines.add(buffer+"\n");
			status = 1; // collecting
		    }
		    break;
		case 1:
		    // collecting session lines
		    if (matchedPeer) {

			// Add this session
			lines.add(buffer+"\n");
		    }
		    else {
			status = 0;
		    }
		    break;
		default:
		    break;
		} // switch
	    }
        }
        catch (Exception e) {
        	e.printStackTrace();
            return;
        }
        finally {
        	reader.close();
        }
    }


    // Returns the command used to load this panel.
    //
    @Override
    public Object getCommand()
    {
	return showSaCommand;
    }

}
