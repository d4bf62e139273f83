package com.cisco.pdm.auth;

import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.xml.ConfigXmlBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpRetryException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Send config commands using HTTP POST method.
 * <p>
 * It opens an HTTP Connection, writes the XML for all of the commands
 * in one POST, and reads the whole response before parsing it.
 */
class HttpPostMessenger extends BatchMessenger {

    private HttpMessenger factory;
    private String xmlBody;
    private int chunkSize;
    private ProgressListener listener;
    private BufferedReader responseReader;
    private URL url;
    private Vector params;
    private long startTime = 0;

    /**
     * Prepares the XML request body for the given vector of ConfigSettings
     * and the config URL to post it to.
     */
    HttpPostMessenger(HttpMessenger aFactory, Vector aParams,
                      ProgressListener aListener)
            throws IOException {
        factory = aFactory;
        params = aParams;
        // The body is built once and sent unchanged on the retry.
        xmlBody = ConfigXmlBuilder.build(aParams).trim();

        // The value depends on the number of settings and is passed to every openConnectionWith
        // call.
        chunkSize = aFactory.computeTimeout(aParams.size());
        listener = aListener;

        // A single ungrouped setting is enough to request the ungrouped config URL for the whole
        // batch.
        boolean needUngrouped = false;
        for (Enumeration e = aParams.elements(); e.hasMoreElements(); ) {
            ConfigSetting setting = (ConfigSetting) e.nextElement();
            if (setting.isUngrouped()) {
                needUngrouped = true;
                break;
            }
        }

        url = aFactory.buildConfigUrl("config", needUngrouped);
    }

    /**
     * Posts the XML request and parses the device response into errors.
     */
    @Override
    public CliError[] buildResults()
            throws IOException {
        String response = null;

        int retryCount = 0;
        boolean authRetry = false;

        // Allow for just one retry; try for a new connection
        do {
            AuthConnection ac = factory.openConnectionWith(url, chunkSize, true);

            startTime = 0;
            if (DeviceContext.isTraceEnabled()) {
                startTime = System.currentTimeMillis();
                DeviceContext.trace("POST URL = " + url.toString() + " XML:\n" + xmlBody);
            }

            ac.setDoOutput(true);
            ac.setRequestProperty("Content-Length", String.valueOf(xmlBody.getBytes().length));
            ac.setRequestProperty("Content-Type", "text/xml");

            if (DeviceContext.isPrivilegeHeaderEnabled()) {
                ac.setRequestProperty("X-asa-privilege", factory.getUserName() + "/" + factory.getTimeout());
            }

            OutputStreamWriter writer = null;

            // Always close the writer.
            //
            try {
                // Obtain the writer to write the XML
                //
                if (listener != null)
                    listener.onProgress(0, 0, "Writing XML");
                // Status 1 is set before the body is written, and 2 after the response has been
                // read.
                factory.setStatusCode(1);
                writer = new OutputStreamWriter(ac.getOutputStream());
                writer.write(xmlBody);
                if (listener != null)
                    listener.onProgress(params.size(), 0, "Wrote XML");
                writer.flush();
            } finally {
                if (writer != null)
                    writer.close();
            }

            // An authentication redirection allows one retry.
            authRetry = false;
            try {
                retryCount++;
                responseReader = factory.getReader(url, ac);
            } catch (HttpRetryException e) {
                // retryCount is 2 on the second attempt, so a second redirection ends the loop
                // without a reader from that attempt. Any other IOException propagates.
                authRetry = retryCount < 2;
                if (authRetry) {
                    DeviceContext.trace("Retry POST due to authentication redirection");
                }
            }
        } while (authRetry);

        //Now, build a StringBuffer reading the whole XML
        StringBuffer result = new StringBuffer();
        if (responseReader != null) {
            String sTemp;
            // Interruption stops reading. The response then stays null even if lines were read,
            // and parseErrors receives null.
            while (!Thread.currentThread().isInterrupted() && (sTemp = responseReader.readLine()) != null) {
                result.append(sTemp);
                result.append("\n");
            }

            if (!Thread.currentThread().isInterrupted()) {
                response = result.toString();
            }
            responseReader.close();
        }

        factory.setStatusCode(2);

        if (DeviceContext.isTraceEnabled()) {
            // startTime is set only when tracing is enabled, so this elapsed time is valid only
            // inside this branch.
            DeviceContext.trace("Response: \n" + response + "\nResponse time is " + (System.currentTimeMillis() - startTime) + " milliseconds.");
        }

        return parseErrors(params, response);
    }

    public String readResponseLine()
            throws IOException {
        // Requires buildResults to have set responseReader. Each response line has already been
        // consumed there.
        return responseReader.readLine();
    }

    /**
     * Forgets the URL and closes the response reader.
     */
    @Override
    public void close()
            throws IOException {
        url = null;
        if (responseReader != null) {
            responseReader.close();
        }
    }

    /**
     * A Batch Messenger can be interrupted but it cannot be stopped and resumed.
     */
    @Override
    public void pause()
            throws IOException {
        throw new IllegalStateException("pause not supported");
    }

    /**
     * A Batch Messenger can be interrupted but it cannot be restarted.
     */
    @Override
    public void restart()
            throws IOException {
        throw new IllegalStateException("restart not supported");
    }
}
