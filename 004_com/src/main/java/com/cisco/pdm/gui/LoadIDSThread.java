package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A worker thread that loads a sensor through methods it finds by reflection on
 * wrapper.idsHostClass. It clears wrapper.loadPending and hides the progress dialog when done.
 */
class LoadIDSThread extends Thread {

    IDSWrapper wrapper;
    ProgressDialog progressDialog;
    /**
     * Records the step reached: -1 while createInstance runs and -2 while loadSensor runs in
     * initializeIDSHostAndLoadSensor, and 0 on success. On failure it keeps the failing step's
     * value, and loadSensorAfterDelay sets -1 on any error.
     */
    int    state   = 0;
    String errorMessage;
    boolean loadSensorOnly            = false;
    long delay           = 0;
    
    /**
     * Class objects cached lazily through classForName and shared by all instances.
     */
    static Class wrapperInterfaceClass;
    static Class stringClass;
    static Class integerClass;
    static Class booleanClass;

    LoadIDSThread(IDSWrapper wrapper, ProgressDialog dlg, long delay) {
        this.wrapper = wrapper;
	this.delay = delay; 
	
	progressDialog = dlg;
    }

    LoadIDSThread(IDSWrapper wrapper, ProgressDialog dlg, boolean loadSensorOnly, long delay){
	this.wrapper = wrapper;
	progressDialog = dlg;
	this.delay=delay;
	this.loadSensorOnly = loadSensorOnly;
    }

    /**
     * The constructor flag decides the path: a full create-and-load, or only a delayed load.
     */
    public void run() {
	
	if (!loadSensorOnly){
	    initializeIDSHostAndLoadSensor();
	}
	else{
	    loadSensorAfterDelay(delay);
	}
    }

    public void initializeIDSHostAndLoadSensor() {

        try {
            state = -1; // createInstance
	    // The host is created only once; later runs reuse wrapper.idsHost.
	    if(wrapper.idsHost == null)
	    {
		boolean debug = CliContext.isDebugEnabled();
                    
		// Five parameter types; Boolean appears twice, for useHttps and for the debug flag. The
		// values in params must match these types for getMethod to find the method and for invoke
		// to accept the arguments.
		Class  parTypes[] = { 
		    wrapperInterfaceClass == null ? 
			(wrapperInterfaceClass = classForName("com.cisco.dmcommon.WrapperInterface")) : wrapperInterfaceClass,
		    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
		    integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
		    booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                    
		    booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass };
                    
		Object params[] = { wrapper, 
				    wrapper.sensorHost,
				    wrapper.sensorPort, 
				    wrapper.useHttps,
				    new Boolean(debug) }; 
                    
		// Invoked with a null receiver, so createInstance must be static.
		Method m = wrapper.idsHostClass.getMethod("createInstance", parTypes);
		wrapper.idsHost = m.invoke(null, params);
	    }
            
            state = -2; // loadSensor

            // Load the Sensor, as well
            if (wrapper.idsHost != null) {
                // A null parameter array asks for the no-argument loadSensor, which is also called
                // statically.
                Method m = wrapper.idsHostClass.getMethod("loadSensor", null);
                m.invoke(null, null);
            }

            state = 0;
            errorMessage = null;
	    // the sensor has been loaded
            wrapper.sensorPopulated = true;

        } catch (InvocationTargetException ite) {
            
            // Takes the message from the wrapped cause when there is one; otherwise a fixed text
            // is used.
            errorMessage = ite.getCause() != null && ite.getCause().getMessage() != null ? 
		ite.getCause().getMessage() : 
		"Unknown invocation connect error.";
            
        } catch (Exception e) {
            errorMessage = e.getMessage() != null ? e.getMessage() : "Unknown connect error.";
        } finally {
            // Runs on both success and failure, so the dialog always closes and loadPending is
            // cleared.
            wrapper.loadPending = false;
	    progressDialog.setVisible(false);
        }
    }
    
    
    private void loadSensorAfterDelay(long waitTime){
	
	
	// With no host yet, the method returns without clearing loadPending or hiding the dialog.
	if (wrapper.idsHost != null){
	    try{
		// Load the Sensor, as well
        	
		if (waitTime > 0){
		    try {
			System.out.println("will sleep 5 seconds.");
			// An interrupted sleep is ignored and the load goes ahead right away.
			sleep(waitTime);
		    }
		    catch (InterruptedException ie){
		    }
		}
        	
		Method m = wrapper.idsHostClass.getMethod("loadSensor", null);
		m.invoke(null, null);
        	
		// The config tree panel is refreshed only if one has been set; the call runs on that
		// instance.
		if (wrapper.configTreePanel != null){
		    Method m1 = wrapper.configTreeClass.getMethod("switchCurrentPopulateFields", null);
		    m1.invoke(wrapper.configTreePanel, null);
		}
		wrapper.loadPending = false;
		wrapper.sensorPopulated = true;
		progressDialog.setVisible(false);
		
	    }
	    catch (Exception e){
		state = -1;
		errorMessage = e.getMessage() != null ? e.getMessage() : "Unknown error.";
		wrapper.loadPending = false;
		progressDialog.setVisible(false);
	    }
	}
    }
    
	/**
	 * Turns a missing class into a NoClassDefFoundError so that static initialisation can call
	 * this without a checked exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
} // LoadIDSThread
