/*
 * Posts an XML command body to a URL on a worker thread while the caller waits on the same object.
 * postAndWait starts the thread and waits; run writes the body, reads every response line, stores
 * the text, clears running and calls notifyAll. If running is still true when the wait ends, the
 * caller interrupts the worker and returns a connection-lost message instead. On an IOException
 * the worker retries once through a fresh instance, then falls back to a generated error list.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

// Posts commands to the pdm server and waits for the response.
class PostCommandThread extends Thread {
  private URL url;
  private OutputStreamWriter writer;
  private BufferedReader reader;
  private String xmlBody;
  private URLConnection connection;
  private String response;
  private boolean running;
  private boolean waitForResponse = true;
  private int timeoutMs = DEFAULT_TIMEOUT;
  private boolean retryOnError;
  private int commandCount;
  
  private static final float TIMEOUT_PER_CHAR = .6f;
  private static final int DEFAULT_TIMEOUT = 60000;
  private static final int MAX_TIMEOUT = 120000;

  public PostCommandThread(URL url, String xmlBody, boolean waitForResponse, int commandCount, boolean retryOnError) {
    super("BatchCLI ExecuteCommandThread by: " + Thread.currentThread());
    this.url = url;
    this.xmlBody = xmlBody;
    this.waitForResponse = waitForResponse;
    // computeTimeout reads the body's length, so xmlBody must be assigned before this line and
    // must not be null.
    timeoutMs = computeTimeout();
    this.commandCount = commandCount;
    this.retryOnError = retryOnError;
  }

  private int computeTimeout() {
    // Sixty seconds plus 0.6 ms per body character, capped: a 10,000-character body gives 60000 +
    // 6000 = 66000 ms, and a 150,000-character body is cut to 120000 ms.
    int timeout = DEFAULT_TIMEOUT + ((int)(TIMEOUT_PER_CHAR * ((float)xmlBody.length())));
    if( timeout > MAX_TIMEOUT ) {
        return MAX_TIMEOUT;
    }
    else {
        return timeout;
    }
  }

  /**
   * The caller holds the monitor from start() until wait releases it, so the worker's synchronized
   * notifyAll cannot fire early and be lost; since start() runs only once per Thread, each
   * instance can post only once.
   */
  public synchronized String postAndWait() {
    if (null == url || (null == xmlBody) || (0 == xmlBody.trim().length())) {
      return ("");
    }

    long startTime = 0L;
    if (CliContext.isDebugEnabled()) {
      startTime = System.currentTimeMillis();
      CliContext.logDebugLine("postURL = " + url + " XML: \n" + xmlBody);
    }
    response = "";
    running = true;
    boolean interrupted = false;
    start();
    try {
      if( !waitForResponse )
      {
          wait();
      }
      else
      {
          wait(timeoutMs); // give up after timeoutMs
      }
    }
    catch (InterruptedException e) {
      interrupted = true;
    }
    // Still true means the worker had not finished when the wait ended; interrupting it stops the
    // read loop between lines, and its finally then leaves response untouched.
    if (running) {
      interrupt();
      final String connectionLostMsg = FirewallUtils.getProductName() + " did not get a response from the server in the last " + (timeoutMs/1000) + " seconds.  Please check to see that the network connections are still up and try to reconnect"
              + " by refreshing " + FirewallUtils.getProductName()
              + ".";

      // The dialog is skipped when the caller's own wait was interrupted, and is shown on the
      // Swing event thread.
      if (!interrupted) {
        Runnable r = new Runnable() {
          public void run()
          {
            PromptDialog.displayMessage(CliContext.getFrame(), connectionLostMsg, 1);
          }
        };
        if( SwingUtilities.isEventDispatchThread() )
        {
           r.run();
        }
        else
        {
           SwingUtilities.invokeLater(r);
        }
      }
      return connectionLostMsg;
    }
    if (CliContext.isDebugEnabled()) {
      CliContext.logDebugLine("Response: \n" + response + "\nResponse time is " + (System.currentTimeMillis() - startTime) + " milliseconds.");
    }
    return response;
  }

  public void run() {
    // With no applet and outside secure mode nothing is sent; the waiter is woken at once and gets
    // the empty response set by postAndWait.
    if (null == CliContext.getApplet() && !CliContext.isSecure()) {
      synchronized (this) {
        running = false;
        notifyAll();
      }
      return;
    }
    StringBuffer sb = new StringBuffer();

    try {
      connection = url.openConnection();
      if(!CliContext.isSecure()) {
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setAllowUserInteraction(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Length", String.valueOf(xmlBody.getBytes().length));
        connection.setRequestProperty("Content-Type", "text/xml");
        if (null != CliContext.getAuthHeader()) {
          connection.setRequestProperty("Authorization", CliContext.getAuthHeader());
        }
        writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(xmlBody);
        // Send the request to server.
        writer.flush();
        writer.close();

        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      }
      else {
    	// secure mode: the request is sent through CliConnection
    	reader = new BufferedReader(new InputStreamReader(CliConnection.getInputStream(connection, xmlBody)));
      }
      
      String line = null;
      if (null != reader) {
        while (!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
          sb.append(line);
          sb.append("\n");
        }
        reader.close();
      }
    }
    catch (FileNotFoundException e) {
        // ignored: no retry and no error list
    }
    catch (IOException e) {
      e.printStackTrace();

      try {
        if( retryOnError ) {
          // The retry passes retryOnError as false, so a second IOException yields the error list
          // instead of another retry; its reply is appended to whatever was already read.
          sb.append(new PostCommandThread(this.url, this.xmlBody, this.waitForResponse, this.commandCount, false).postAndWait());
        }
        else {
          boolean[] missing = new boolean[commandCount];
          sb.append(buildErrorList());
        }
      }
      catch( Exception eee ) {
          eee.printStackTrace();
          sb.append(buildErrorList());
      }
    }
    catch (OutOfMemoryError e) {
        PromptDialog.displayMessage(new Frame(), "Data may be lost due to insufficient memory", 1);
    }
    finally {
      if (!Thread.currentThread().isInterrupted()) {
        response = sb.toString();
      }
      running = false;
      try {
        if (null != writer)
          writer.close();
        if (null != reader)
          reader.close();
      }
      catch (Exception e) {
        // ignore
      }
      synchronized (this) {
        notifyAll();
      }
    }    
  } 
  
  /**
   * Builds a reply in the error-info form that parseResults reads: one error entry per command,
   * with id 0 carrying the connection error page text and every later id marked as not sent.
   */
  private String buildErrorList() {
      StringBuffer errors = new StringBuffer();
      errors.append("<ErrorList>");
      errors.append("<config-failure>");
      for(int i = 0; i < commandCount; i++ ) {
        errors.append("<error-info id="+i+" type="+"error"+">");
          if(i == 0) errors.append(CliConnection.ERROR_PAGE_TEXT);
          else errors.append("Command not sent.");
        errors.append("</error-info>");
      }
      errors.append("</config-failure>");
      errors.append("</ErrorList>");
      return errors.toString();
  }
}
