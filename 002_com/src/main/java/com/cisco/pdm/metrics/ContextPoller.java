package com.cisco.pdm.metrics;

import com.cisco.pdm.comm.CommandOutput;
import com.cisco.pdm.comm.DeviceConnection;
import com.cisco.pdm.config.RunMode;
import com.cisco.pdm.core.AppState;
import com.cisco.pdm.pdmdata.DeviceModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Fetches information on the context from the device
 * and fires it to all listeners.
 */
public class ContextPoller {
    
    public static final String [] detailCommands 
            = new String [] { "show module 1 detail" };
    
    public static final String [] cxscCommands
            = new String [] { "show module cxsc details" };
    
    /**
     * used by main thread to add new listeners
     */
    private Vector<ContextListener> listeners = new Vector<ContextListener>();
    private boolean running = true;
    private Properties contextProperties = new Properties();    
    private Thread pollThread = null;    
    /**
     * One poller at a time, tied to the connection captured when it was built.
     */
    private static ContextPoller instance;
    private static DeviceConnection deviceSession;

  /**
   * Singleton accessor to deal with session changes
   *
   * @return the poller for the current session
   */
  public static ContextPoller getInstance(DeviceModel device) {
        // The old poller is stopped and replaced when the connection differs. The new one is not
        // started here, and it has no listeners.
        if ( (instance == null)
          || (!device.getConnection().equals(deviceSession))){

            // stop the old instance
            if ( instance != null) {
              instance.stop();
            }

            instance = new ContextPoller();
        }
        return instance;
    }
    
    private ContextPoller(){
        
        // Taken from AppState rather than from the device passed to getInstance, so the two must
        // agree or every call rebuilds the poller.
        deviceSession = AppState.getInstance().getConnection();
    }
    
    public void addListener(ContextListener listener){
        
        listeners.add(listener);
    }
    
    private void pollLoop(){
        
        while (running) {
          try {              
               // Listeners are told only after a successful poll.
               if (poll() && !listeners.isEmpty()) {
                   notifyListeners();
               }
               // An interrupt from stop() cuts this sleep short, and the loop then sees running is
               // false.
               Thread.sleep(10000);  // Poll again in 10 seconds.
          } catch (InterruptedException  ie ) {
          } catch (Exception e) {
            e.printStackTrace();            
          }            
        }
    }
    
    /**
     * Runs the detail command and reads its output into the context properties.
     * Returns false if the command or the reading fails.
     */
    private boolean poll() {

      CommandOutput reader = null;

      try {
        // the CX-SC module needs its own detail command
        if (RunMode.isDemoMode()) 
        {
          reader = deviceSession.runQuery("systemHomeData");
        } else {
          reader = deviceSession.runCommands(AppState.getHardware().hasCxscModule() ? cxscCommands : detailCommands);
        }
        reader.execute();
        readProperties(reader);
      } catch (Exception e) {            
          return false;
      } finally {
        // Runs on success and failure alike; reader is null if the query itself threw.
        DeviceConnection.release(reader);
      }
      return true;
    }
    
    private void readProperties(CommandOutput reader)
        throws IOException{

        // loop leaves with exception, EOF or when stopped
        contextProperties.clear();
        // Stopping mid-read ends the loop with partial properties.
        while ( running ) {
            String line = reader.readLine();
            if ( line == null ) {
                break;
            }
            
            int colonIndex = line.indexOf(':');
            if ( ( colonIndex != -1 ) && ( colonIndex < line.length() ) ) {
                // The key keeps the colon: "Model: X" stores key "Model:" with value "X". Only the
                // first colon splits the line.
                String key = line.substring( 0, colonIndex + 1 );
                String value = line.substring( colonIndex + 1 ).trim();
                contextProperties.put( key, value );
            }
        }        
    }
        
    private void notifyListeners(){

        try {
            // create a copy of the properties by storing and reloading them,
            // so listeners do not share the poller's own object.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            contextProperties.store(bos, null);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            Properties copy = new Properties();
            copy.load(bis);

            for (ContextListener listener : listeners){
                listener.propertiesUpdated(copy);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    
    public void start(){
        
        running = true;              
        pollThread = new Thread( new Runnable(){
                @Override
                public void run() {
                    pollLoop();
                }
            }
                ,"ContextXPoller");
        // Daemon, so polling does not keep the JVM alive.
        pollThread.setDaemon(true);
        pollThread.start();
    }
    
    public void stop(){
        
        running = false;        
        try {        
            // Calling stop() before start() finds no thread; the exception is caught and printed.
            pollThread.interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
        
}
