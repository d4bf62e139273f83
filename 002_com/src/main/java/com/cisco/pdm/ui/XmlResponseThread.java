/*
 * Thread that posts an XML request to the device's "transaction-server" with a command header,
 * reads the whole reply and parses it into a JDOM Document. It then waits until the supplied wait
 * dialog is showing before hiding it, so the dialog is hidden even when the reply arrives before
 * the dialog appears. getDocument returns the parsed result, or null after any failure.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WaitDialog;
import com.cisco.pdm.filesystem.transport.Transport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

class XmlResponseThread extends Thread
{

    public XmlResponseThread(Transport transport, WaitDialog waitDialog, String command, String request)
    {
        this.waitDialog = null;
        document = null;
        this.transport = transport;
        this.waitDialog = waitDialog;
        this.command = command;
        requestText = request;
    }

    @Override
    public void run()
    {
        try
        {
            // The request text is encoded with the platform default charset.
            byte postBytes[] = requestText.getBytes();
            ByteArrayInputStream post = new ByteArrayInputStream(postBytes);
            Properties headerProperties = new Properties();
            headerProperties.setProperty("command", command);
            Properties returnProperties = new Properties();
            InputStream is = transport.send("transaction-server", post, headerProperties, returnProperties);
            String xml;
            try
            {
                xml = Transport.readAll(is).toString();
            }
            finally
            {
                if(is != null)
                    is.close();
            }
            // Any failure in sending, reading or parsing leaves document null.
            document = parseXml(xml);
        }
        catch(Exception e)
        {
            document = null;
        }
        // Polls once a second until the dialog is visible, ignoring interrupts, so hiding cannot
        // come before showing; if the dialog is never shown, the thread keeps waiting.
        do
        {
            if(waitDialog.isVisible())
                break;
            try
            {
                sleep(1000L);
            }
            catch(InterruptedException ie) { }
        } while(true);
        waitDialog.setVisible(false);
    }

    public Document getDocument()
    {
        return document;
    }

    public static Document parseXml(String xml)
    {
        Document document = null;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities from the response
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = builder.build(new StringReader(xml));
        }
        catch(Exception exception)
        {
            document = null;
            exception.printStackTrace();
        }
        return document;
    }

    private Transport transport;
    private WaitDialog waitDialog;
    private Document document;
    private String command;
    private String requestText;
}
