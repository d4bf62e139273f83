package com.cisco.pdm.pdmdata;

public class ErrorMessageFilter implements OutputFilter {

    /**
     * Filters error messages received back from the firewall.  If the message
     * is such that it may be ignored, it is removed.
     * @param   buf is a string holding the output from the firewall issued as a
     *          result of a command sent to it.
     * @return  the filtered buffer (or null if the text should not be displayed)
     */
    public String filter(String buf){
        String filt = buf;
      
        // Null and empty output both give null, the same result as an ignorable message.
        if (buf == null || buf.equals("")) {
            filt = null;
        }
        else {
            // this message can be ignored
            if (buf.indexOf("Range already exists.") != -1){
                filt = null;
            } 
        } 
        return filt;
    }
}
