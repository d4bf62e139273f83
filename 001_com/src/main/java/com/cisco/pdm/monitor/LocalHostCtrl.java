/*
 * Fills a license panel from the output of the show local-host command. doWork runs the command
 * through the shared config helper and stores the text in rawOutput. It stores an empty string
 * instead when no command is given or the authorization check fails. performAction later parses
 * that text line by line and writes the available, in-use, interface and denied-connection labels,
 * each as HTML through setLabelText. The available count comes from the firewall configuration,
 * not the command output, and interfaceName carries state from one parsed line to the next.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.ui.MainFrameController;

import java.util.StringTokenizer;

import javax.swing.JLabel;

public class LocalHostCtrl extends AuthorizedCommand {
	
	public static final String IN_USE_LABEL = "Number of Licenses in Use: ";
	public static final String AVAILABLE_LABEL = "Number of Licenses Available: ";
	public static final String DENIED_LABEL = "Number of denied Connections: ";
	public static final String INTERNET_LABEL = "Internet interface: ";
	
    private static final String SHOW_HOST_COMMAND = "show local-host";

    private static final String DETECTED_INTERFACE_MARKER = "Detected interface";
    private static final String HOST_COUNT_MARKER = "Current host count:";
    private static final String LOOPBACK_NAME = "_internal_loopback";
    private static final String INTERFACE_MARKER = "Interface";
    private static final String UNLIMITED_TEXT = "unlimited";
    private static final String UNDETERMINED_TEXT = "Unable to determine";
    
	/**
	 * Same panel object that was passed to the superclass, kept with its concrete type so its
	 * labels can be reached.
	 */
	private UserLicensePanel view;
	/**
	 * Written by doWork and read by performAction; it stays empty until doWork runs, and then
	 * performAction reports 0 licenses in use.
	 */
	private String rawOutput;
	/**
	 * Set when a detected-interface line is parsed and never reset, so a later run still filters
	 * with the last name found.
	 */
	private String interfaceName = "";
	
	public LocalHostCtrl() {
	    super( new UserLicensePanel() );
	    view = (UserLicensePanel)super.getDialog();
	    rawOutput = "";
	}
	
    @Override
    public BaseDialog getDialog() {
        return view;
    }

	@Override
	public void performAction() {
		StringTokenizer st;
		String token;
		String numInUse = "0";
		String textHlp = "";
		String numAvailable = com.cisco.pdm.pdmdata.Firewall.getInstance().getConfigRoot().getInsideHosts();
        String undeterminedLine="";
        
        // Any text containing Unlimited is reduced to the lowercase word, so the unlimited check
        // further down matches it.
        if (numAvailable.indexOf("Unlimited") != -1)
            numAvailable = UNLIMITED_TEXT;
        
        setLabelText(view.licensesAvailableLabel, AVAILABLE_LABEL, numAvailable, "");
        if( rawOutput == null || rawOutput.length() == 0)
            numInUse = "0";
        else {
    	    // Only the first colon line that yields no interface name is read for the host count;
    	    // later ones are ignored.
    	    boolean isCurrentHostCountPresent = false;       
    		st = new StringTokenizer(rawOutput, "\n");
        
    		if( null != st ) {
    		    while(st.hasMoreTokens()) {
    		        token = st.nextToken();
    		        // Lines with a colon hold either per-interface counts or the host count; lines
    		        // without one are checked for a detected or undetermined interface.
    		        if( token.indexOf(':') > 0 ) {
    		            
    	                // Example: for "Interface inside: ..." the marker sits at 0 and the last
    	                // colon at 16, and dist 1 skips the space, giving substring(10, 16) =
    	                // "inside". Because the end is the last colon, a line with several colons
    	                // yields everything up to the final one.
    	                String currentInterface = extractBetween(token, INTERFACE_MARKER, ":", 1);
    		            //check if it is a row of interface...
                            	            
        		        if( currentInterface != null && currentInterface.length() > 0) {                            
								// interfaceName comes from the most recent detected-interface line, so the
								// detected interface and the internal loopback are left out of the
								// denied list.
								if (!currentInterface.equalsIgnoreCase(interfaceName) &&
									!currentInterface.equalsIgnoreCase(LOOPBACK_NAME)) {		        		    
					        		// Takes the text between "maximum active," and the last
					        		// "denied" and appends it as "<text> on <interface>, "; the
					        		// trailing separator is cut off before display.
					        		String currentDenied= extractBetween(token, "maximum active,", "denied", 0);
					        		textHlp += currentDenied + " on " + currentInterface +", ";
							}
        		        }
        		        else {        		          		            
        		            if( !isCurrentHostCountPresent) {
                                numInUse = extractBetween(token, HOST_COUNT_MARKER, ",", 0);
                        		// If that first line lacks the host-count marker, extractBetween
                        		// gives an empty string and the label shows Not Applicable.
                        		if( numInUse == null || numInUse.length() == 0)
                        		    numInUse = "Not Applicable";
        		            	isCurrentHostCountPresent = true;
					    	}
        		        }
    		        } 
    		        else {
    		        // A colon-free line naming an interface sets interfaceName; dist 2 skips the space and
    		        // opening quote, ending at the last quote.
    		        String detectedName = extractBetween(token, DETECTED_INTERFACE_MARKER, "'", 2);
    		        if( detectedName != null &&  detectedName.length() > 0) {
    		                interfaceName = detectedName;
    		                setLabelText(view.interfaceLabel, INTERNET_LABEL, interfaceName, "( Host limit applies to all other interfaces)");
        		        } else {        		            
        		            // When the line holds the undetermined text with "all interfaces"
        		            // after it, the whole line goes into the interface label unchanged.
        		            undeterminedLine = extractBetween(token, UNDETERMINED_TEXT, "all interfaces", 0);
        		            if( undeterminedLine != null && undeterminedLine.length() > 0) {
        		                setLabelText(view.interfaceLabel, INTERNET_LABEL, token, "");
        		            }
        		        }
        		    }
    		    } /*while*/     		    
    		} /*if*/
    	} /*else*/ 
    	
    	setLabelText(view.licensesInUseLabel, IN_USE_LABEL, numInUse, "");
    	
    	// Unlimited licensing hides the interface label and gives the three count labels the same
    	// preferred width of 26 'm' characters.
    	if (numAvailable != null && numAvailable.equalsIgnoreCase(UNLIMITED_TEXT)) {
    	 view.interfaceLabel.setVisible(false);
    	 final int WIDTH = 26;
    	 setWidth(view.deniedConnectionsLabel, WIDTH);
    	 setWidth(view.licensesAvailableLabel, WIDTH);
    	 setWidth(view.licensesInUseLabel, WIDTH);
    	}
    	 
    	// A length above the two-character separator means at least one entry was collected, and
    	// dropping the last two characters removes the final ", ". With no entries the denied
    	// label keeps its previous text.
    	if( textHlp.length() > 2 )
    		setLabelText(view.deniedConnectionsLabel, DENIED_LABEL, textHlp.substring(0, textHlp.length() - 2), "");
	}
	
    /**
     * Example: AVAILABLE_LABEL with "unlimited" and an empty third part gives <HTML>Number of
     * Licenses Available: <B>unlimited</B>   </HTML>, with the value in bold.
     */
    private void setLabelText(JLabel label, String first, String second, String third) {
        StringBuffer stb = new StringBuffer("<HTML>");
        stb.append(first);
        stb.append("<B>");
        stb.append(second);
        stb.append("</B>");
        stb.append("  ");        
        stb.append(third);
        stb.append(" </HTML>");
        label.setText(stb.toString());
    }
	
    /**
     * Returns the text from dist characters past the first start up to the last end. It returns an
     * empty string when start is missing, or when end is missing or found only at index 0.
     */
    private String extractBetween(String str, String start, String end, int dist) {
        int i = str.indexOf(start);
        int n = str.lastIndexOf(end);
        
        if( i >= 0 && n > 0 ) {
            return str.substring(i + start.length() + dist, n);
        } else
            return "";
    }
    
    @Override
    public void doWork(Object data) throws Exception {
        String cmd = (String)data;
        if(cmd != null) {
            // The command output replaces rawOutput; a failed checkAuth turns it back into an
            // empty string, so nothing from it is parsed.
            rawOutput = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
             if( !checkAuth(cmd, rawOutput) )
                 rawOutput = "";
        }
        else {
            rawOutput = "";
        }
    }
    
    @Override
    public Object getTarget() {
      return SHOW_HOST_COMMAND;
    }

	/**
	 * Gives the label a preferred width of the given number of average characters ('m' widths of
	 * its font), keeping its preferred height.
	 */
	private static void setWidth(JLabel label, int columns) {
		java.awt.FontMetrics metrics = label.getFontMetrics(label.getFont());
		java.awt.Dimension size = label.getPreferredSize();
		label.setPreferredSize(new java.awt.Dimension(columns * metrics.charWidth('m'), size.height));
	}
}
