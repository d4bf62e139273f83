/*
 * Serializes a JDOM document to pretty-printed XML and posts it through a session upload stream,
 * discarding the response. sendXml converts the document with documentToString and hands the text
 * to postWithRetry.
 */
package com.cisco.pdm.pdmdata.model;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpRetryException;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.support.DeviceContext;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlRequestSender {

    public static void sendXml(Session s, String path, Document d) throws IOException {
        String startXml = documentToString(d);
        postWithRetry(s, path, startXml);
    }

    public static void postWithRetry(Session s, String path, String startXml) throws IOException {
        byte[] data = startXml.getBytes("UTF-8");
        // The path must contain a colon: the text before it and the segment after it become the
        // two upload arguments, and any later segments are ignored.
        String[] loc = path.split(":");
        boolean again;
        int retries = 0;
        do {
            UploadStream out = s.uploadSimulated(data.length, loc[0], loc[1], null);
            try {
            out.writeBytes(data, 0, data.length);
            again = false;
            try {
                // read and ignore the response
                String line;
                String line2 = "";
                while ((line = out.readLine()) != null) {
                    line2 = line + line2;
                }
            } catch (HttpRetryException e) {
                // Allows exactly one retry. The first HttpRetryException sees retries 0, so it
                // repeats; the second sees 1, so the loop ends without rethrowing.
                again = retries++ < 1;
                if (again) {
                    DeviceContext.logInfo("Retry POST due to authentication redirection");
                }
            }
            } finally {
                // Each attempt's stream is closed, even when the write throws.
                out.close();
            }
        } while (again);
    }

    public static String documentToString(Document document) throws IOException {
        StringWriter writer = new StringWriter();
        XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
        out.output(document, writer);
        String startXml = writer.toString();
        return startXml;
    }

}
