/*
 * Holds keepalive counter and timeout values for service modules, a list of module names, and
 * per-module counter and timeout maps. It turns these into "service-module" command lines when
 * compared against another instance. generateDelta either writes both settings for every listed
 * module, when the module name is "all", or writes only the positive values that differ for the
 * named module. equals looks only at the two maps, and clone gives the copy its own list and maps.
 * The module name must be set before generateDelta runs, since it is read with equals on the
 * returned string.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public class ServiceModuleSettings extends ConfigObject
        {

    public static final String DISPLAY_NAME = "Service Module Settings";

    /**
     * Inclusive ranges checked by isValidCounter (1–12) and isValidTimeout (4–16); the defaults 6
     * and 4 fall inside them.
     */
    public static final int MIN_COUNTER = 1;
    public static final int MAX_COUNTER = 12;
    public static final int MIN_TIMEOUT = 4;
    public static final int MAX_TIMEOUT = 16;

    private int keepaliveCounter = 6;
    private int keepaliveTimeout = 4;
    private String moduleName;

    /**
     * addModule keeps this list free of duplicates, but setModules replaces it without any check.
     */
    private ArrayList<String>  modules = new ArrayList<>();
    /**
     * Keyed by module name; generateDelta never reads these maps, so they only affect equals and
     * clone.
     */
    private HashMap<String, Integer> counterMap = new HashMap<>();
    private HashMap<String, Integer> timeoutMap = new HashMap<>();

    public ServiceModuleSettings(ConfigObject abstractdmobject)
    {
        super(abstractdmobject);
    }

    /**
     * @param o the object to compare with
     * @return whether the counter and timeout maps of both objects are equal
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof ServiceModuleSettings)) {
            return false;
        }

        ServiceModuleSettings second = (ServiceModuleSettings) o;

        // The keepalive counter and timeout, the module name and the module list are not compared,
        // so objects that differ only in those fields are equal.
        return bothEqual(counterMap, second.getCounterMap()) && bothEqual(timeoutMap, second.getTimeoutMap());
    }

    @Override
    public Object clone()
    {
        // The list and maps are copied so that adding entries to the clone leaves the original's
        // collections unchanged; the String keys and Integer values are shared between the two.
        ServiceModuleSettings myclone = (ServiceModuleSettings) super.clone();
        myclone.modules = (ArrayList<String>) modules.clone();
        myclone.counterMap = (HashMap<String, Integer>) counterMap.clone();
        myclone.timeoutMap = (HashMap<String, Integer>) timeoutMap.clone();
        return myclone;
    }

    public int getKeepaliveCounter() {
        return keepaliveCounter;
    }

    public void setKeepaliveCounter(int keepaliveCounter) {
        this.keepaliveCounter = keepaliveCounter;
    }

    public int getKeepaliveTimeout() {
        return keepaliveTimeout;
    }

    public void setKeepaliveTimeout(int keepaliveTimeout) {
        this.keepaliveTimeout = keepaliveTimeout;
    }

    /**
     * Returns the live map as a raw type, so a caller's changes alter this object.
     */
    public HashMap getCounterMap()
    {
        return counterMap;
    }

    public HashMap getTimeoutMap()
    {
        return timeoutMap;
    }

    /**
     * contains makes each add a linear scan; a name already present is ignored.
     */
    public void addModule(String module){
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public void putCounter(String module, int counter){
        counterMap.put(module, counter);
    }

    public void putTimeout(String module, int timeout){
        timeoutMap.put(module, timeout);
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public void setModules(ArrayList<String> modules) {
        this.modules = modules;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public static boolean isValidCounter(int counter) {
        return counter >= MIN_COUNTER && counter <= MAX_COUNTER;
    }

    public static boolean isValidTimeout(int timeout) {
        return timeout >= MIN_TIMEOUT && timeout <= MAX_TIMEOUT;
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> vector)
    {
        // Lines the three-argument overload pushes onto the stack are appended after its redo
        // lines, in push order, since Stack is a Vector.
        Stack stack = new Stack ();
        this.generateDelta( other, stack, vector );
        vector.addAll( stack );
    }

    @Override
    public void generateDelete( Vector<ConfigSetting> delete)
    {
    }

    @Override
    public void generateDelta( ConfigObject other, Stack<ConfigSetting> undoDelta, Vector<ConfigSetting> redoDelta)
    {
        ServiceModuleSettings  compare = (ServiceModuleSettings) other;


        // Example: modules [a, b] with counter 6 and timeout 4 give four lines, from
        // "service-module a keepalive-counter 6" to "service-module b keepalive-timeout 4",
        // whatever the other object holds.
        if(getModuleName().equals("all"))
        {
            ArrayList<String> modules = getModules();
            for( int i = 0; i < modules.size(); i++ ) {
                // Only positive values are written, so a value set to 0 suppresses its line.
                if( getKeepaliveCounter() > 0 ) {
                    addLine( redoDelta, MODULE_KEYWORD + " " + modules.get(i) + " keepalive-counter " +
                            keepaliveCounter );
                }

                if( getKeepaliveTimeout() > 0 ) {
                    addLine( redoDelta, MODULE_KEYWORD + " " + modules.get(i) + " keepalive-timeout " +
                            keepaliveTimeout );
                }

            }
        }
        else
        {
            // Example: this counter 8 against the other object's 6 gives "service-module X
            // keepalive-counter 8"; equal values give no line.
            if( keepaliveCounter > 0 && keepaliveCounter != compare.keepaliveCounter ) {
                addLine( redoDelta,  MODULE_KEYWORD + " " + getModuleName() + " keepalive-counter " +
                        keepaliveCounter);
            }

            if( keepaliveTimeout > 0 && keepaliveTimeout != compare.keepaliveTimeout ) {
                addLine( redoDelta, MODULE_KEYWORD + " " + getModuleName() + " keepalive-timeout " +
                        keepaliveTimeout);
            }

        }
        // Runs after lines are queued in both branches.
        setModeCommand( null );
        setDefaultResponseParser();
    }


    /**
     * Prefix of every line built by generateDelta.
     */
    public static final String MODULE_KEYWORD = "service-module";
}
