/*
 * Polls the device in the background for access-list hit counts, writes them onto the matching
 * rules and repaints the rule table. Each cycle copies the cached list of access-list names, or
 * asks the device for the names when the cache is empty. It then sends one brief show command per
 * name in a single upload and parses the returned text. Failover, monitor poller and configuration
 * callbacks run on other threads: they clear the name cache or switch fetching on or off, and
 * shared fields are guarded by this object's monitor. Pausing, resuming and stopping all take
 * effect by notifying the waiting loop.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Background thread that periodically fetches the acl hit counts from the device and
 * stores them on the matching aces.
 */
public class AceHitCountThread extends Thread implements MemberListener, MetricSource{

    /**
     * Volatile so a stop issued from another thread is seen by the loop without holding the lock.
     */
    private volatile boolean running = true;
    private JTable table;
    /**
     * Seconds between fetches; run multiplies it by 1000 for wait.
     */
    private int hitFrequency = UserPreferences.getDefaultInt("ruletable.hitfrequency");
    /**
     * Cached access-list names; null means the next cycle must list them again from the device.
     */
    private List<String> aclNames;
    /**
     * Set by setIndex from poller events; while false a cycle only marks the statistics expired.
     */
    private boolean hitCountEnabled = true;
    private Firewall device;
    private boolean paused = false;

    public static final String ZERO_HASH = "00000000";

    /**
    *Contructor - simply initializes itself and is ready for use.
    *@param t - ace table that wants to know about the acl hitcounts
    */
    public AceHitCountThread(JTable t, Firewall _device){
        super();
        table = t;
        device = _device;
        // Subscribes to failover membership changes and, when a poller exists, to its status
        // events; the thread itself is not started here.
        if(device != null){
            device.getFailover().addListener(this);
            Poller h = Poller.peekInstance();
            if(h != null)
                h.addListener(this);
        }
    }
   //main loop of the hit count fetcher thread
    @Override
    public void run(){
        while(running){
            if (!paused) {
                try{
                    doHitCountProcessing();
                }catch (Exception e){
                    DeviceContext.logInfo("Exception in ACEHitCountThread::doHitCountProcessing - "+ e.getMessage()+"; "+ e.getStackTrace().toString());
                }
            }
            // Checking running under the same monitor that wakeUp notifies on means a stop cannot
            // fall between the check and the wait and leave the thread waiting a full interval.
            synchronized (this) {
                if (!running)
                    break;
                try {
                    // A frequency of 10 waits 10000 ms; a frequency of 0 makes wait(0) block until
                    // wakeUp notifies. An interrupt ends the thread.
                    wait(hitFrequency*1000);
                } catch (InterruptedException e){
                    break;
                }
            }
        }
    }

    //gets the hitcount data from device
    private void doHitCountProcessing(){
        if (hitCountEnabled) {
            HitStatistics.setCurrentState(HitStatistics.STATE_ACTIVE);
            List<String> names;
            // Iterates over a copy taken under the lock, because listener callbacks may clear
            // aclNames while a cycle is running.
            synchronized (this) {
                names = (aclNames == null) ? null : new ArrayList<String>(aclNames);
            }
            // With an empty cache, names are fetched from the device and kept for later cycles
            // until a listener or setHitFrequency clears them.
            if (names == null && device != null) {
                List<String> fresh = device.listNames();
                synchronized (this) {
                    aclNames = fresh;
                    names = (fresh == null) ? null : new ArrayList<String>(fresh);
                }
            }
            if (names != null) {
                Vector<ConfigSetting> v = new Vector<ConfigSetting>();
                for (String name : names) {
                    v.add(new ConfigSetting("show access-list " + name +" brief", ResponseParser.TEXT, null));
                }
                try {
                    // Every command goes out in one upload; the message of each result whose error
                    // type is 2 is parsed as command output.
                    CliError[] err = device.getDatabase().uploadFiles(v,null).buildResults();
                    if(err!= null) {
                        for(int i=0;i <err.length; i++){
                            if(err[i]!= null && (err[i].getErrType() == 2)){
                                try {
                                    // A parse failure for one list's output is printed and does
                                    // not stop the remaining results.
                                    parseHitCounts(err[i].getErrMsg());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        table.repaint();
                    }
                }
                catch (IOException e) { }
            }
        } else {
            HitStatistics.setCurrentState(HitStatistics.STATE_EXPIRED);
        }

    }

    //wakes the thread up
    public synchronized void wakeUp(){
        notifyAll();
    }
    /**
     * Repeated calls with the same value do nothing; resuming notifies the loop so a fetch happens
     * at once rather than after the rest of the interval.
     */
    public void setPaused(boolean paused){
        if (paused == this.paused)
            return;
        if (paused) {
            DeviceContext.logInfo(">>Going from access rule table..pausing acl hit count update..");
        } else {
            DeviceContext.logInfo(">>Coming to access rule table..resuming acl hit count update..");
        }
        this.paused = paused;
        if (!this.paused) {
            wakeUp();
        }

    }
    /**
     * Drops the table and name cache, resets the statistics state and leaves the poller and
     * failover; the final wakeUp releases a thread sitting in wait so it exits promptly.
     */
    public void stopThread(){
        running = false;
        table = null;
        clearAclNames();
        HitStatistics.setCurrentState(HitStatistics.STATE_INITIAL);
        Poller h = Poller.peekInstance();
        if(h != null)
            h.removeListener(this);
        if(device != null)
            device.getFailover().removeListener(this);
        wakeUp();
    }
    /**
     * Adds this object to the poller only when it is not already a listener, so repeated calls do
     * not register it twice.
     */
    public void register(){
        Poller h = Poller.peekInstance();
        if(h !=null && !h.hasListener(this))
            h.addListener(this);
    }
    /**
     * Moves the failover subscription from the old device to the new one; the name cache is not
     * cleared here.
     */
    public void setDevice(Firewall _device){
        if(device == _device)
            return;
        else{
            if(device != null)
                device.getFailover().removeListener(this);
            device=_device;
            if(device != null)
                device.getFailover().addListener(this);
        }
    }

    public void setHitFrequency(int frequency){
        hitFrequency = frequency;
        // Clearing the cache makes the next cycle list names from the device again.
        clearAclNames();
    }

    public int getHitFrequency(){
        return hitFrequency;
    }

    public synchronized void clearAclNames(){
        if(aclNames != null)
            aclNames.clear();
        aclNames = null;
    }

    @Override
    public void onAdd(ConfigObject parent, ValidatedModel child){
        // Adding, removing or changing an access group can change which lists apply, so the cached
        // names are discarded.
        if(child instanceof AccessGroup)
            clearAclNames();
    }
    @Override
    public void onRemove(ConfigObject parent, ValidatedModel child){
        if(child instanceof AccessGroup)
            clearAclNames();
    }
    @Override
    public void onChange(ConfigObject parent, ValidatedModel child){
        if(child instanceof AccessGroup)
            clearAclNames();
    }
    //monitor poller listener methods
    @Override
    public synchronized void setIndex(int index) {
        // Disconnect (KIND_EIGHT), no response/pause (KIND_SEVEN) and poller exit (KIND_SIX), the
        // events ConnectionStatusPanel counts as monitoring down, turn fetching off. Any other index
        // turns it on.
        if(index == Poller.KIND_EIGHT || index == Poller.KIND_SEVEN ||index == Poller.KIND_SIX ||index==Poller.KIND_EIGHT ){
            hitCountEnabled =false;
        }else{
            hitCountEnabled =true;
        }
    }
    @Override
    public String getListenerName(){
        return "ACE Hit Count Thread";
    }

    //parses the results from the CLI command
    private void parseHitCounts(String results){
        // Empty output returns before the statistics label is updated.
        if(results == null || results.length()== 0)
            return;

        HitStatistics.setLabel(MetricRegistry.getCurrentTimeText());
        StringTokenizer st = new StringTokenizer(results, "\n");
        ExtendedAccessRule ace = null;
        // hashCode, hits and showHits collect a group of consecutive lines that share one second
        // field; the group is written to one rule when that field changes, when a ZERO_HASH line
        // arrives, or when the text ends.
        String hashCode = "", hc = null, hc1=null, hc2=null, hitCount="";
        long hits = 0L, showHits = -1;
        String aclName ="";
        ExtendedAccessList acl = null;
        while(st.hasMoreTokens()) {
            String temp = st.nextToken();
            if(temp == null)
                return;
            else if( temp!= null && temp.startsWith("ERROR")){
                continue;
            }
            StringTokenizer st1 = new StringTokenizer(temp);
            hc =   null;
            hc1 =  null;
            hc2 =  null;
            hitCount = null;
            // Missing trailing fields leave the rest of the variables null; a leading ipv6 token
            // is skipped so the fields line up with other lines.
            try{
                hc =   st1.nextToken();
                if(hc.equals("ipv6")){
                    hc =   st1.nextToken();
                }
                hc1 =  st1.nextToken();
                hc2 =  st1.nextToken();
                if(st1.hasMoreTokens())
                    hitCount = st1.nextToken();

            }catch(Exception e){}
            // A line whose first field contains access-list starts a new list, named by the second
            // field minus its last character, so inside_in: gives inside_in. Every rule in that
            // list first gets addHits(0) and subtractHits(-1), so rules absent from the output
            // keep those values. An unknown list leaves acl null, and its lines are skipped until
            // the next header.
            if(hc != null && hc.indexOf("access-list") != -1){
                // A header without a second field ends parsing of this output.
                if(hc1 == null)
                    return;
                aclName = hc1.substring(0,hc1.length()-1);
                acl = device.getExtendedAccessLists().findPrimary(aclName);
                if(acl == null)
                    continue;
                Iterator it =  java.util.Arrays.asList(acl.getEntries()).iterator();
                while(it.hasNext()){
                    ace =(ExtendedAccessRule)it.next();
                    ace.addHits(0);
                    ace.subtractHits(-1);
                }
                continue;
            }
            else if(acl == null){
                continue;
            }
            else if((hc1 == null) || (hc1.equals(ZERO_HASH)) || (!hc1.equalsIgnoreCase(hashCode))){
                // Flushes the pending group before a new key or a standalone line is handled.
                if(hashCode.length()!=0){
                    try{
                        // Group keys are hex ids: a key of b2 looks up entry 178.
                        ace = acl.findEntryById(Long.valueOf(hashCode,16));
                    }
                    catch(NumberFormatException e){
                      e.printStackTrace();
                      ace = null;
                    }

                    if(ace != null){
                       ace.addHits(hits);
                       ace.subtractHits(showHits);
                    }
                    else{
                        DeviceContext.logInfo("Not able to find ACE with hash "+hashCode+" in acl "+aclName);
                    }

                    hashCode ="";
                    hits = 0;
                    // -1 is the starting value for the max taken over hit-count fields.
                    showHits = -1;
                }
            }
            // A line with only one field ends parsing; any pending group was flushed just above.
            if(hc1== null){
                break;
            }
            else if(hc1.equals(ZERO_HASH)){
                // An unparsable count here is not caught locally and propagates to the caller's
                // catch, abandoning the rest of this output.
                long aceHits = Long.parseLong(hc2,16);
                try{
                   ace = acl.findEntryById(Long.valueOf(hc,16));
                }
                catch(NumberFormatException e){
                  e.printStackTrace();
                  ace = null;
                }
                if(ace != null){
                    ace.addHits(aceHits);
                    if(hitCount != null)
                        ace.subtractHits(Long.valueOf(hitCount,16));
                }
                else{
                    DeviceContext.logInfo("Not able to find ACE with hash "+hc+" in acl "+aclName);
                }


            }
            else{
                // Lines a1 b2 a 5 and a3 b2 4 7 form one group: hits 10+4=14 and showHits
                // max(-1,5,7)=7, so entry 178 later gets addHits(14) and subtractHits(7).
                hashCode = hc1;
                hits += Long.parseLong(hc2,16);
                if(hitCount != null){
                    showHits = Math.max(showHits, Long.valueOf(hitCount,16).longValue());
                }
            }
        }
        // Flushes the last group once the text ends.
        if(hashCode.length()!=0){
            try{
                ace = acl.findEntryById(Long.valueOf(hashCode,16));
            }
            catch(NumberFormatException e){
                  e.printStackTrace();
                  ace = null;
            }
            if(ace != null){
                ace.addHits(hits);
                ace.subtractHits(showHits);
            }
            else{
                DeviceContext.logInfo("Not able to find ACE with hash "+hashCode+" in acl "+aclName);
            }
        }
    }
}
