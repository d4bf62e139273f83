package com.cisco.pdm.syslog.viewer;

/**
 * SyslogMessage represents a single syslog message with a unique
 * system message number and associated message text, explanation and
 * action description.
 * SyslogMessage objects are stored (cached) in the SyslogRegistry, and
 * are initialized with data loaded from the runtime/sys.xml file.
 */
public class SyslogMessage 
{    
	// syslog ID or message number
    private String sysId;
    /**
     * These defaults are overwritten with null when the four-argument constructor gets nulls.
     */
    private String message = "";
    private String explanation = "";
    private String action = "";    
    private String cachedHtml = null;    // HTML version of this message
    
    public SyslogMessage() {     
    }
    
    public SyslogMessage(String sysId) {
        this(sysId, null, null, null);
    }
    
	/**
	 * Constructor
	 * @param sysId
	 * @param message
	 * @param explanation
	 * @param action
	 */    
    public SyslogMessage( String sysId, 
                          String message, 
                          String explanation,  
                          String action ) 
    {
        this.sysId = sysId;
        this.message = message;
        this.explanation = explanation;
        this.action = action;
    }
    
    public void setSysId(String id)           { this.sysId = id; }
    public void setMessage( String message )  { this.message = message; }
    public void setExplanation( String exp )  { this.explanation = exp; } 
    public void setAction( String action )    { this.action = action; }     
    
    public String getSysId()        { return sysId; }
    public String getMessage()      { return message; }
    public String getExplanation()  { return explanation; }   
    public String getAction()       { return action; }   

    
    public String toString() {
        return "sysID=" + sysId + " " + message 
               + "\n\t explanation=" + explanation 
               + "\n\t action=" + action;
    }
    
    /**
     * Extracts and returns the first sentence from the explanation following
     * the ">".  If no sentence end is found, up to the first 200 characters of
     * the explanation are returned along with '...' 
     * @return
     */
    private String firstSentence() {
        // remove <p> tag
        int k = explanation.indexOf(">");
        if ( k != -1) {
            String s = explanation.substring(k+1);
            int end = s.indexOf(".");
            if (end != -1) {
                return s.substring(0, end+1);
            } else {
                end = Math.min(200, s.length());          // return first 200 chars of explanation
                return s.substring(0, end) + "...";
            }
        } else {
            return "";
        }
    }
    
    /**
     * Returns the explanation text in HTML format 
     * @return
     */
    public String toHtml() 
    {
        // Built once. Later setExplanation calls do not change the returned HTML.
        if ( cachedHtml != null )
            return cachedHtml;
        
        String sent1 = firstSentence();
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<table height=100 cellspacing=0 cellpadding=0>");
        sb.append("<tr><td valign=top><b>Explanation:</b></td> <td ");
        // Fixes the cell width for long sentences so the text wraps instead of widening the table.
        if (sent1.length() > 150) {
            sb.append("width=400");
        } 
        sb.append(">");
        sb.append(sent1);
        sb.append("</td>" + "</tr>");
        sb.append("</table>");
        sb.append("</html>");
        cachedHtml = sb.toString();
        return cachedHtml;
    }

}
