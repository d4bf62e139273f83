/*
 * Holds the uc-ime proxy settings kept under the system settings: name, UcmAddress proxies, ticket
 * epoch and password, mapping service, fallback timers and sensitivity file, and an optional
 * media-termination reference. Each setter marks the object modified only when the value actually
 * changes. generateDelta turns the difference from an older copy into commands: disabling deletes
 * the whole mode, otherwise it enters uc-ime mode and writes per-setting lines.
 * applyInspectChanges removes sip or skinny inspect actions from the peer's service policies,
 * marks the current ones modified and writes any media-termination removal afterwards.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;

import java.util.Iterator;
import java.util.Vector;

public class UcImeConfig extends com.cisco.pdm.pdmdata.model.ConfigObject {
    public static final String UC_IME_MODE = "uc-ime";
    public static final String DEFAULT_PROXY_NAME = "asdm_uc_ime_proxy";

    /**
     * Reference into the system settings; setOwner replaces it with the owner's instance whenever
     * it is non-null.
     */
    private MediaTermination mediaTermination;
    private boolean enabled = false;
    /**
     * Looked up by IP address text in findProxy; clone gives the copy its own collection.
     */
    private KeyedCollection<UcmAddress> proxies;
    private String name = DEFAULT_PROXY_NAME;
    /**
     * Drives the ticket line together with ticketPassword; see ticketLine.
     */
    private int ticketEpoch = 1;
    private String ticketPassword = "";

    //Mapping Service
    private boolean mappingServiceEnabled = false;
    private String listeningInterface = null;
    /**
     * mappingServiceLine leaves out the listening-port clause when this is -1.
     */
    private int listeningPort = 8060;
    private String ucImeInterface = null;

    //Fallback Options
    private int holdDownTimer = 20;
    private int monitoringTimer = 100;
    /**
     * Empty or null means no sensitivity-file line is written.
     */
    private String sensitivityFile = "";

    public static final String DEFAULT_FBS_PATH = "disk0:/UnifiedB2BLink.fbs";



    /**
     * Starts disabled, without media termination and with an empty proxy collection owned by this
     * object.
     */
    public UcImeConfig(com.cisco.pdm.pdmdata.model.ConfigObject parent) {
        super(parent);
        setResponseParser(ResponseParser.STANDARD);
        this.mediaTermination = null;
        proxies = new KeyedCollection<UcmAddress>(this);
    }

    public void setMediaTermination(MediaTermination value) {
        if (!bothEqual(mediaTermination, value)) {
            mediaTermination = value;
            setModified();
        }
    }

    public MediaTermination getMediaTermination() {
        return mediaTermination;
    }

    public void setName(String value) {
        if (!bothEqual(name, value)) {
            name = value;
            setModified();
        }
    }

    public String getName() {
        return name;
    }

    public boolean hasMediaTermination() {
        if (null == mediaTermination) return false;
        else return true;
    }

    public boolean isMappingServiceEnabled() { return mappingServiceEnabled; }

    public void setMappingServiceEnabled(boolean enabled) {
        if(!bothEqual(mappingServiceEnabled, enabled)) {
            mappingServiceEnabled = enabled;
            setModified();
        }
    }


    public String getMediaTerminationKey() {
        return null != mediaTermination ? mediaTermination.getName() : null;
    }

    public void setListeningInterface(String interfaceName) {
        if(!bothEqual(listeningInterface, interfaceName)) {
            listeningInterface = interfaceName;
            setModified();
        }
    }

    public String getListeningInterface() {
        return listeningInterface;
    }

    public void setListeningPort(int value) {
        if(!bothEqual(listeningPort, value)) {
            listeningPort = value;
            setModified();
        }
    }

    public int getListeningPort() {
        return listeningPort;
    }

    public void setUcImeInterface(String interfaceName) {
        if(!bothEqual(ucImeInterface, interfaceName)) {
            ucImeInterface = interfaceName;
            setModified();
        }
    }

    public String getUcImeInterface() {
        return ucImeInterface;
    }

    public void setTicketEpoch(int value) {
        if( !bothEqual(ticketEpoch,value)) {
            ticketEpoch = value;
            setModified();
        }
    }

    public int getTicketEpoch () { return ticketEpoch; }

    public void setTicketPassword (String value) {
        if( !bothEqual(ticketPassword,value)) {
            ticketPassword = value;
            setModified();
        }
    }

    public String getTicketPassword() { return ticketPassword; }

    public void setHoldDownTimer(int value) {
        if(!bothEqual(holdDownTimer, value)) {
            holdDownTimer = value;
            setModified();
        }
    }

    public int getHoldDownTimer() { return holdDownTimer; }

    public void setMonitoringTimer(int value) {
        if(!bothEqual(monitoringTimer, value)) {
            monitoringTimer = value;
            setModified();
        }
    }

    public int getMonitoringTimer() { return monitoringTimer; }

    public void setSensitivityFile(String value) {
        if(!bothEqual(sensitivityFile, value)) {
            sensitivityFile = value;
            setModified();
        }
    }

    public String getSensitivityFile() {return sensitivityFile; }

    public void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public KeyedCollection<UcmAddress> getProxies() {
        return proxies;
    }

    public void addProxy(UcmAddress proxy) {
        proxies.addObject(proxy);
    }

    public UcmAddress findProxy(String ipAddress) {
        return proxies.getEntry(ipAddress);
    }

    /**
     * A null proxy throws IllegalArgumentException before the collection is touched.
     */
    public void removeProxy(UcmAddress proxy) {
        if (proxy == null)
            throw new IllegalArgumentException();
        proxies.removeObject(proxy);
    }

    public void clearProxies() {
        proxies.removeAll();
    }

    /**
     * Compares every setting except enabled, which generateDelta checks separately, and then the
     * base state.
     */
    public boolean equals (Object obj) {
        if (obj == null || !(obj instanceof UcImeConfig))
            return false;
        UcImeConfig peer = (UcImeConfig) obj;
        if(!bothEqual(name,peer.getName()))
            return false;
        if( !proxies.equals(peer.proxies))
            return false;
        if( !bothEqual(ticketEpoch,peer.getTicketEpoch()))
            return false;
        if( !bothEqual(ticketPassword,peer.getTicketPassword()))
            return false;
        // A differing media termination also marks this object modified before returning false.
        if( !bothEqual(mediaTermination,peer.mediaTermination)) {
            setModified();
            return false;
        }
        if(holdDownTimer != peer.getHoldDownTimer())
            return false;
        if(monitoringTimer != peer.getMonitoringTimer())
            return false;
        if( !bothEqual(sensitivityFile,peer.getSensitivityFile()))
            return false;
        if(mappingServiceEnabled != peer.mappingServiceEnabled )
            return false;
        if( !bothEqual(listeningInterface,peer.getListeningInterface()))
            return false;
        if(listeningPort != peer.getListeningPort())
            return false;
        if( !bothEqual(ucImeInterface,peer.getUcImeInterface()))
            return false;
        return super.equals(obj);
    }

    /**
     * The copy gets its own proxy collection, re-pointed at the copy as owner.
     */
    public Object clone() {
        UcImeConfig copy = (UcImeConfig) super.clone();
        copy.proxies = (KeyedCollection<UcmAddress>) proxies.clone();
        copy.proxies.setOwner(copy);
        return copy;
    }

    /**
     * Cascades so the proxy entries refresh their references along with this object.
     */
    public void updateReferences() {
        super.updateReferences();
        proxies.updateReferences();
    }

    /**
     * Cascades so the proxy entries lose their modified mark too.
     */
    public void resetModified() {
        super.resetModified();
        proxies.resetModified();
    }

    /**
     * The owner must be a SystemSettings, otherwise the cast throws ClassCastException; a null
     * media termination stays null.
     */
    @Override
    public void setOwner(ModelObject value) {
        super.setOwner(value);
        SystemSettings systemSettings = (SystemSettings)value;
        if (mediaTermination!=null) {
            mediaTermination = systemSettings.getMediaTermination();
        }
    }

    /**
     * Clears any mode command set earlier before appending the removal, e.g. "no uc-ime
     * asdm_uc_ime_proxy" for the default name.
     */
    public void generateDelete(Vector deleteCommands) {
        setModeCommand(null);
        appendLine(deleteCommands, "no " + UC_IME_MODE + " " + name);
    }

    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject peer, Vector deltaCommands) {
        if (peer == null || !(peer instanceof UcImeConfig))
            throw new IllegalArgumentException();
        UcImeConfig oldConfig = ((UcImeConfig)peer);

        // Turning the feature off deletes the old mode under the old name and swaps in a new
        // default config owned by this object; nothing else is written.
        if(oldConfig != null && enabled != oldConfig.isEnabled() && enabled == false ) {
            peer.generateDelete(deltaCommands);
            getFirewall().getSystemSettings().setUcImeConfig(new UcImeConfig(this));
            return;
        }

        // Nothing is written when the configs match or the feature is off; every line below
        // follows the uc-ime mode command for the current name.
        if ( !equals(oldConfig) && isEnabled() ) {

            setModeCommand(UC_IME_MODE + " " + name, ResponseParser.MODE_COMMAND);

            // Proxy differences come first, under the mode command just set.
            proxies.generateDelta(oldConfig.proxies, deltaCommands);

            String nextLine = "";

            // Both ticket lines are built with the old epoch, so the new line is blank only when
            // the epoch is unchanged and the password is empty, and the old line is blank exactly
            // when the old password is empty.
            String newTicketLine = ticketLine(oldConfig.ticketEpoch);
            String oldTicketLine = oldConfig.ticketLine(oldConfig.ticketEpoch);
            // When the new line is blank, the old line is passed as the third argument.
            addStringDeltaSimple(deltaCommands, oldTicketLine, newTicketLine, (newTicketLine.equals("")) ? oldTicketLine : newTicketLine);

            // A disabled mapping service gives a blank line; enabled on inside with port 8060 and
            // outside gives "mapping-service listening-interface inside listening-port 8060
            // uc-ime-interface outside".
            String newMappingServiceLine = mappingServiceLine();
            String oldMappingServiceLine = oldConfig.mappingServiceLine();
            addStringDeltaSimple(deltaCommands, oldMappingServiceLine, newMappingServiceLine, (newMappingServiceLine.equals("")) ? oldMappingServiceLine : newMappingServiceLine);

            // Hold-down and monitoring lines are never blank, so their third argument is always
            // the new line.
            String newHoldDownLine = holdDownLine();
            String oldHoldDownLine = oldConfig.holdDownLine();
            addStringDeltaSimple(deltaCommands, oldHoldDownLine,newHoldDownLine, (newHoldDownLine.equals("")) ? oldHoldDownLine : newHoldDownLine);

            String newMonitoringLine = monitoringLine();
            String oldMonitoringLine = oldConfig.monitoringLine();
            addStringDeltaSimple(deltaCommands, oldMonitoringLine, newMonitoringLine, (newMonitoringLine.equals("")) ? oldMonitoringLine : newMonitoringLine);

            String newSensitivityFileLine = sensitivityFileLine();
            String oldSensitivityFileLine = oldConfig.sensitivityFileLine();
            addStringDeltaSimple(deltaCommands, oldSensitivityFileLine, newSensitivityFileLine, (newSensitivityFileLine.equals("")) ? oldSensitivityFileLine : newSensitivityFileLine);

            // A media termination is only added here, under the mode-command parser, when set and
            // different from the old one; its removal is handled in applyInspectChanges.
            if (mediaTermination!=null && !bothEqual(mediaTermination, oldConfig.mediaTermination)) {
                setResponseParser(ResponseParser.MODE_COMMAND);
                addLine(deltaCommands, "media-termination "+mediaTermination.getName());
            }
        }
    }

    /**
     * With epoch 1 kept and an empty password the result is blank; epoch 2 with password "abc"
     * gives "ticket epoch 2 password abc".
     */
    private String ticketLine(int oldTicketEpoch) {
        if (ticketEpoch == oldTicketEpoch && ticketPassword.equals(""))
            return "";
        return "ticket epoch " + ticketEpoch + " password " + ticketPassword;
    }

    /**
     * Listening interface null prints as "null" in the line; the port clause is dropped only for
     * -1.
     */
    private String mappingServiceLine() {
        if (!mappingServiceEnabled)
            return "";
        String ret = "mapping-service listening-interface " + listeningInterface;
        if (listeningPort != -1)
            ret += " listening-port " + listeningPort;
        ret += " uc-ime-interface " + ucImeInterface;
        return ret;
    }

    private String sensitivityFileLine() {
        if (null == sensitivityFile || sensitivityFile.equals(""))
            return "";
        return "fallback sensitivity-file " + sensitivityFile;
    }

    private String holdDownLine(){
        return "fallback hold-down timer " + holdDownTimer;
    }

    private String monitoringLine(){
        return "fallback monitoring timer "+ monitoringTimer;
    }

    /**
     * Runs the same dispatch verb with this object's name first on the peer's firewall and then on
     * this one, so old and new policies are matched by the current name.
     */
    public void applyInspectChanges(UcImeConfig peer, Vector deltaCommands) {
        Vector<String> postCommands = new Vector<String>();
        if (equals(peer))
            return;

        //remove SIP or skinny inspect commands from the peer's service policies
        Vector<Assignment> exps = new Vector<Assignment>();
        peer.getFirewall().getExtendedAccessLists().dispatch(29, name, exps);
        if (exps.size() > 0) {
            for (Iterator<Assignment> iter = exps.iterator(); iter.hasNext();) {
                Assignment assgn = iter.next();
                // Every assignment returned is cast to ServicePolicyRule.
                ServicePolicyRule rule = (ServicePolicyRule) assgn.getType();
                // Only one inspect action per rule is handled: sip when present, otherwise skinny.
                InspectProtocol insp = rule.getInspectAction("sip");
                if (insp == null)
                    insp = rule.getInspectAction("skinny");
                if (insp != null) {
                    // Each removal goes under the inspect action's own mode command, taken over by
                    // this object.
                    setModeCommand(insp.getModeCommand());
                    addLine(deltaCommands, "no " + insp.toCommand());
                }
            }
        }

        //mark SIP or skinny inspect actions as modified so that they are written again
        exps.clear();
        getFirewall().getExtendedAccessLists().dispatch(29, name, exps);
        if (exps.size() > 0) {
            for (Iterator<Assignment> iter = exps.iterator(); iter.hasNext();) {
                Assignment assgn = iter.next();
                ServicePolicyRule rule = (ServicePolicyRule) assgn.getType();
                // Same choice as above, sip before skinny.
                if (rule.getInspectAction("sip") != null)
                    rule.getInspectAction("sip").setModified();
                else if (rule.getInspectAction("skinny") != null)
                    rule.getInspectAction("skinny").setModified();
            }
        }

        //add commands for removing media-termination
        if (peer.mediaTermination != null && !peer.mediaTermination.equals(mediaTermination)) {
            // The removal is queued so it lands after the inspect lines and under uc-ime mode; an
            // "exit" follows when the system settings' media termination is modified.
            postCommands.add("no media-termination " + peer.mediaTermination.getName());
            if (getFirewall().getSystemSettings().getMediaTermination().isModified())
                postCommands.add("exit");
        }

        //emit the collected commands in uc-ime mode
        if (postCommands.size() > 0) {
            // The mode is set again because the inspect removals above replaced it.
            setModeCommand(UC_IME_MODE + " " + name);
            for (Iterator<String> iter = postCommands.iterator(); iter.hasNext();)
                addLine(deltaCommands, iter.next());
        }
    }

}
