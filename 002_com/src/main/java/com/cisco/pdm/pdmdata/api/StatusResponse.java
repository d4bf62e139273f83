/*
 * Holds a status report for a download session: a status number, the session id and a message, all
 * strings with plain accessors. The status number is text, so callers parse it when they need it
 * as a number. toString prints the three values behind a ClassPojo prefix.
 */
package com.cisco.pdm.pdmdata.api;

public class StatusResponse {
    private String statusNumber;
    private String downloadSessionId;
    private String statusMessage;

    public String getStatusNumber ()
    {
        return statusNumber;
    }

    public void setStatusNumber (String statusNumber)
    {
        this.statusNumber = statusNumber;
    }

    public String getDownloadSessionId ()
    {
        return downloadSessionId;
    }

    public void setDownloadSessionId (String downloadSessionId)
    {
        this.downloadSessionId = downloadSessionId;
    }

    public String getStatusMessage ()
    {
        return statusMessage;
    }

    public void setStatusMessage (String statusMessage)
    {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [status_number = "+statusNumber+", download_session_id = "+downloadSessionId+", status_message = "+statusMessage+"]";
    }
}
