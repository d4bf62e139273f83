package com.cisco.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.swing.Timer;

/**
 * Hold generic functions to periodically send lines for an emulated web file.
 *
 */
public class LineSender
{
    /** Server that supplies the file and sends the response. */
    protected AsdmHttpServer source;
    
    /** Socket where lines will be sent. */
    protected Socket socket = null;
    
    /** Timer. */
    protected Timer timer;

    /** Number of lines read in. */
    protected int lineCount = 0;

    /** Lines read in. */
    protected String[] lines;

    /** File the lines are read from. */
    protected String target = "";

    /** Raw data. */
    protected byte[] rawData;
    
    /** Interval between sends in milliseconds. */
    protected int intervalMillis = 0;
    
    /**
     * LineSender constructor.
     *
     * @param source
     * @param target
     * @param intervalMillis
     */
    public LineSender(AsdmHttpServer source, String target, int intervalMillis)
    {
        this.source = source;
        this.target = target;
        this.intervalMillis = intervalMillis;

        // Runs from the constructor, so the file is read before any socket is attached.
        loadLines();
    }
    
    /**
     * Stop this sender.
     */
    public void stop()
    {
        if (null != timer) timer.stop();
        if (null != socket) { 
            try { socket.close(); }
            catch (IOException ioe) {}
        }
    }
    
    /**
     * Attach a specific socket. Methods do not handle multiple clients at this time.
     *
     * @param socket
     */
    public void attach(Socket socket)
    {
        this.socket = socket;

        // The first send includes response headers. Later timer sends write only the body bytes.
        sendLines(true);
        
        // The Swing timer fires on the event dispatch thread. Its interval is also the delay
        // before the first repeat.
        timer = new Timer(intervalMillis, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendLines(false);
            }
        });
        timer.start();
    }
    
    /**
     * Load lines from the target file. 
     */
    public void loadLines()
    {
        rawData = source.readFile(target);
        
        String s = new String(rawData);
        // Both CR and LF are delimiters, so empty lines are dropped. Each kept line gets CRLF
        // appended back below.
        StringTokenizer st = new StringTokenizer(s, "\r\n");
        
        lineCount = st.countTokens();

        lines = new String[lineCount];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            lines[i] = token + "\r\n";
            i++;
        }
    }
    
    /**
     * Send the data, with response headers the first time.
     */
    public void sendLines(boolean sendHeaders)
    {
        try {
            OutputStream out = socket.getOutputStream();

            byte[] data = getData();
            
            // A write failure is only printed. The timer keeps firing.
            if (sendHeaders) {
                AsdmHttpServer.sendResponse(socket, target, data, false);
            } else {
                out.write(data);
                out.flush();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Get the data to return.
     *
     * @return byte[]
     */
    public byte[] getData()
    {
        // Returns the file bytes unchanged. Subclasses rebuild data from lines.
        return rawData;
    }
}
