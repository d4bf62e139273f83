/*
 * Holds the device's NetFlow export settings and turns differences between an edited copy and the
 * original into flow-export CLI lines. The settings are an enable flag, a template timeout rate,
 * an active refresh interval, a flow-create delay and a collection of collector destinations.
 * Collectors are nested CollectorDestination objects kept in a TypedCollection owned by the
 * settings, and generateDelta writes the scalar lines first and then hands off to that
 * collection's delta. The flow-export syslog IDs live in a static vector shared by all instances:
 * loadSyslogIds fills it from a CLI query and then calls createUndefinedSyslogs. After that,
 * saveSyslogMessages, setSyslogMode and the redundant-syslog getter read or change the device's
 * logging messages for those IDs. Validation is split between bean constraints on the fields and
 * the explicit validateUpdateInterval and CollectorDestination.validate checks, which append to an
 * ErrorResponse and report failure by returning false.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FieldTag;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NetflowSettings extends AbstractDMObject
{

    /**
     * Used as the collector limit only when feature 113 is enabled; otherwise validate and
     * addCollector allow 2.
     */
    public static final int MAX_COLLECTOR_COUNT = 5;
    public static final int MIN_TEMPLATE_TIMEOUT_RATE = 1;
    public static final int MAX_FLOW_CREATE_DELAY = 180; // 3 MIN
    /**
     * Sentinel meaning no flow-create delay is configured; it is also the lower bound of the delay
     * constraint.
     */
    public static final int NO_FLOW_CREATE_DELAY = -1;
    public static final int MIN_FLOW_CREATE_DELAY = 1;
    public static final int MAX_TEMPLATE_TIMEOUT_RATE = 3600;
    public static final int DEFAULT_TEMPLATE_TIMEOUT_RATE = 30;
    public static final int MIN_FLOW_UPDATE_INTERVAL = 1;
    public static final int MAX_FLOW_UPDATE_INTERVAL = 60;
    public static final int MIN_TEMPLATE_TIMEOUT = 1;
    /**
     * syslogMode values: DEFAULT restores the saved messages, while ENABLED and DISABLED set the
     * disabled flag of every flow-export syslog message, as setSyslogMode shows.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ENABLED = 1;
    public static final int MODE_DISABLED = 2;
    /**
     * Minutes, 1..3600, starting at 30; setTemplateTimeoutRate does not check this range itself,
     * only these constraints express it.
     */
    @Min(value = MIN_TEMPLATE_TIMEOUT_RATE, message = "Invalid template timeout rate")
    @Max(value = MAX_TEMPLATE_TIMEOUT_RATE, message = "Invalid template timeout rate")
    @JsonProperty("templateTimeoutRateInMinutes")
    private int templateTimeoutRate = DEFAULT_TEMPLATE_TIMEOUT_RATE;

    /**
     * Minutes, 1..60; validateUpdateInterval multiplies it by 60 to compare it with the
     * flow-create delay in seconds.
     */
    @Min(value = MIN_FLOW_UPDATE_INTERVAL, message = "Invalid flow update interval")
    @Max(value = MAX_FLOW_UPDATE_INTERVAL, message = "Invalid flow update interval")
    @JsonProperty("flowUpdateIntervalInMinutes")
    private int flowUpdateInterval = 1;

    /**
     * This attribute should be FALSE by default
     */
    private boolean flowExportEnabled = false;
    /**
     * Seconds, -1..180, where -1 means no delay. The constraint admits 0, which
     * validateUpdateInterval rejects because it is neither -1 nor at least 1.
     */
    @Min(value = NO_FLOW_CREATE_DELAY, message = "Invalid flow create delay")
    @Max(value = MAX_FLOW_CREATE_DELAY, message = "Invalid flow create delay")
    @JsonProperty("flowCreateDelayInSeconds")
    private int flowCreateDelay = -1;

    /**
     * Both checks run independently, so every failure is added to errors before false is returned.
     * Example with a 1-minute interval (60 s): delay 55 gives 60 - 55 = 5 and passes, delay 56
     * gives 4 and fails, and delay -1 gives 61 and passes.
     */
    public boolean validateUpdateInterval(ErrorResponse errors, String requestMethod) {
        boolean err = false;
        int flowCreateDelayInSec = getFlowCreateDelay();
        int flowUpdateIntervalInSec = getFlowUpdateInterval() * 60;
        if (flowCreateDelayInSec != NO_FLOW_CREATE_DELAY && flowCreateDelayInSec < MIN_FLOW_CREATE_DELAY) {
            errors.addErrorEntry("Error", "Invalid flow create delay", "flowCreateDelayInSeconds", null);
            err = true;
        }
        if ((flowUpdateIntervalInSec - flowCreateDelayInSec) < 5) {
            errors.addErrorEntry("Error", "The update interval should be at least 5 seconds longer than the flow creation delay interval", "mismatch in flow update and flow create interval", null);
            err = true;
        }
        if (err) return false;
        return true;
    }
    
    /**
     * Created only by the parent-taking constructor; the no-argument constructor leaves it null,
     * which clone checks for.
     */
    private TypedCollection collectors;
    /**
     * Set once createUndefinedSyslogs has run; nothing here clears it.
     */
    private boolean undefinedSyslogsCreated = false;
    private int syslogMode = MODE_DEFAULT;
    private boolean disableRedundantSyslogMessages = false;
    /**
     * Reads the live device state rather than trusting the field: the disabled flag of the logging
     * message for the first loaded syslog ID is copied into the field and returned. With no IDs
     * loaded, the last stored value is returned unchanged, so the result depends on loadSyslogIds
     * having filled syslogIds.
     */
    @JsonProperty("disableRedundantSyslogMessages")
    public boolean getDisableRedundantSyslogMessages() {
    	SyslogSettings2 syslogSettings = AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getLoggingConfig().getSyslogSettings();
    	if(syslogIds.size()>0)
    	{
    	 if(syslogSettings.getLoggingMessage(syslogIds.get(0).toString()).isDisabled())
    		 disableRedundantSyslogMessages = true;
    	 else
    		 disableRedundantSyslogMessages = false;
    	}
    	return disableRedundantSyslogMessages;
    }
    /**
     * Returns the stored field without consulting the device, unlike the annotated getter above.
     */
    public boolean isDisableRedundantSyslogMessages() {
        return disableRedundantSyslogMessages;
    }

    @JsonProperty("disableRedundantSyslogMessages")
    public void setDisableRedundantSyslogMessages(boolean disableRedundantSyslogMessages) {
        this.disableRedundantSyslogMessages = disableRedundantSyslogMessages;        
    }
	public int getSyslogMode()
    {
        return syslogMode;
    }

    /**
     * One flow-export destination, identified by interface name, host and UDP port; it emits its
     * own add and remove lines and validates itself before being added.
     */
    public static class CollectorDestination extends AbstractDMObject
    {
        private String interfaceName;
        @JsonProperty("host")
        private String host;
        @JsonProperty("port")
        private int port;

        /**
         * Resolves the stored interface name to an interface object through the device on every
         * call, so JSON shows an interface object while only the name is kept.
         */
        @JsonProperty("interface")
        @ConfigAttribute(kind = ObjectKind.INTERFACE)
        public AbstractDMObject getInterface() {
            return AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(interfaceName);
        }

        /**
         * JSON entry point: the interface object must be a FirewallInterface, and only its nameIf
         * is stored.
         */
        @JsonCreator
        public CollectorDestination(@JsonProperty("interface") AbstractDMObject intf, @JsonProperty("host") String host, @JsonProperty("port") int port) {
            this(((FirewallInterface)intf).getNameIf(), host, port);
        }


        public CollectorDestination(String interfaceName, String host, int port)
        {
            this.interfaceName = interfaceName;
            this.host = host;
            this.port = port;            
        }
        
        public CollectorDestination(AbstractDMObject parent, String interfaceName, String host, int port)
        {
            super(parent);
            this.interfaceName = interfaceName;
            this.host = host;
            this.port = port;
        }
        
        /**
         * Equality needs interface name, host and port all to match.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == null || !(obj instanceof CollectorDestination))
                return false;
            CollectorDestination co = (CollectorDestination)obj;
            return this.interfaceName.equals(co.interfaceName) && this.host.equals(co.host) && this.port == co.port;
        }
        
        @Override
        public int hashCode()
        {
            return ("DestinationObject" + getObjectKey()).hashCode();
        }
        
        @Override
        public void generateDelta(AbstractDMObject other, Vector commands)
        {
            // A null other means a new destination; the old arguments then become empty strings.
            if (other != null && !(other instanceof CollectorDestination))
                throw new IllegalArgumentException();
            CollectorDestination otd = (CollectorDestination)other;
            String[] updArg = new String[] { interfaceName, host, (new Integer(port)).toString() };
            String[] oldArg = new String[] { otd == null ? "" : otd.interfaceName, 
                                                otd == null ? "" : otd.host, 
                                                    otd == null ? "" : (new Integer(otd.port)).toString() };
            // Arguments are ordered interface, host, port to fill the {0}, {1} and {2}
            // placeholders.
            addArrayDelta(commands, oldArg, updArg, "flow-export destination {0} {1} {2}", null, true);
        }

        @Override
        public void generateDelete(Vector v)
        {
            addLineDelta(v, "no flow-export destination " + interfaceName + " " + host + " " + port);
        }

        public String getInterfaceName() 
        {
            return interfaceName;
        }

        public String getHost()
        {
            return host;
        }
        
        public int getPort()
        {
            return port;
        }
        @Override
        public String getObjectKey()
        {
            // With feature 113 enabled the key is the host alone, so validate's key lookup
            // finds duplicates by host. Otherwise the key also carries interface and port.
            return ((getFirewall().isFeatureEnabled(113))) ? host : host + " " + interfaceName + " " + port;
        }

        @Override
        public String toString()
        {
            // Only the host is shown, so collectors that differ only in interface or port print
            // alike.
            return host;
        }

        /**
         * Collects every error before returning false. The count and duplicate checks are skipped
         * when requestMethod equals EDIT, ignoring case; the address, port and interface checks
         * always run.
         */
        public boolean validate(ErrorResponse errors, String requestMethod) {
            boolean err = false;
            if (!"EDIT".equalsIgnoreCase(requestMethod)) {
                TypedCollection collectors = AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getNetflowSettings().getCollectors();
                // Compared with the same limit addCollector applies. This collector has no owner
                // yet, so the device is asked through the live collection.
                boolean hostKey = collectors.getFirewall().isFeatureEnabled(113);
                // Example: with feature 113 off and two collectors present, the limit 2 is reached
                // and an error is added.
                if (collectors.getElementCount() == (hostKey ? MAX_COLLECTOR_COUNT : 2)) {
                    errors.addErrorEntry("Error", "Reached maximum collector count", "collector limit", null);
                    err = true;
                }
                if (collectors.containsKey(hostKey ? host : host + " " + interfaceName + " " + port)) {
                    errors.addErrorEntry("Error", "Collector exists", "collector exists", null);
                    err = true;
                }
            }
            // Any non-null result from validateIpAddress counts as failure; its text is not passed
            // on, only "Invalid IP".
            String err1 = com.cisco.pdm.pdmdata.AsdmDeviceUtils.validateIpAddress(getHost(), false);
            if (err1 != null) {
                errors.addErrorEntry("Error", "Invalid IP",  "host", null);
                err = true;
            }
            // Accepts 1..65535, so both 0 and 65536 fail.
            if (getPort() < 1 || getPort() > 65535) {
                errors.addErrorEntry("Error", "Invalid UDP port", "port", null);
                err = true;
            }
            if (getInterfaceName().isEmpty()) {
                errors.addErrorEntry("Error", "Invalid interface", "interface", null);
                err = true;
            }
            if (err) return false;
            return true;
        }


        @Override
        public ObjectKind getKind() {
            return ObjectKind.NETFLOW_COLLECTOR;
        }
    }

    public NetflowSettings()
    {
    }
    
    /**
     * Creates the collector collection owned by this object and typed to CollectorDestination.
     */
    public NetflowSettings(AbstractDMObject parent)
    {
        super(parent);
        this.collectors = new TypedCollection(this, CollectorDestination.class);
    }

    /**
     * Deleting the settings object emits no commands.
     */
    @Override
    public void generateDelete(Vector v)
    {
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector commands)
    {
        // other holds the previous state and this object the new one; each helper receives the old
        // value before the new.
        if (other != null && !(other instanceof NetflowSettings))
            throw new IllegalArgumentException();
        NetflowSettings onfs = (NetflowSettings)other;
        addFlagDeltaSimple(commands, onfs.flowExportEnabled, flowExportEnabled, "flow-export enable");
        addValueDeltaSimple(commands, (new Integer(onfs.templateTimeoutRate)).toString(), (new Integer(templateTimeoutRate)).toString(), 
                                                                                             "flow-export template timeout-rate {0}");
        setResponseParser(LineFilter.DEFAULT);
        addValueDeltaSimple(commands, (new Integer(onfs.flowUpdateInterval)).toString(), (new Integer(flowUpdateInterval)).toString(),
                "flow-export active refresh-interval {0}");
        setResponseParser(LineFilter.DEFAULT);
        // The flow-create delay uses -1 for none. A new -1 with an old 30 emits "no flow-export
        // delay flow-create 30", and a new 20 that differs from the old value emits "flow-export
        // delay flow-create 20". When the new value is -1 and the old is also -1, nothing is
        // written.
        if (flowCreateDelay == -1 && onfs.flowCreateDelay != -1)
            addLineDelta(commands, "no flow-export delay flow-create " + onfs.flowCreateDelay);
        else if (flowCreateDelay != -1 && flowCreateDelay != onfs.flowCreateDelay)
            addLineDelta(commands, "flow-export delay flow-create " + flowCreateDelay);
        // Collector lines come last, produced by the collection comparing itself with the previous
        // settings' collectors.
        this.collectors.generateDelta(((NetflowSettings)other).collectors, commands);
    }

    /**
     * Marks the object modified only when the value actually changes; the timeout, interval and
     * delay setters below follow the same rule.
     */
    public void setFlowExportEnabled(boolean enabled)
    {
        if (flowExportEnabled != enabled)
        {
            flowExportEnabled = enabled;
            setModified();
        }
    }
    
    public boolean isFlowExportEnabled()
    {
        return flowExportEnabled;
    }

    /**
     * Parse failures are rethrown as IllegalArgumentException with a readable message: "30s"
     * fails, while "30" sets 30 minutes. No range check is made here.
     */
    public void setTemplateTimeoutRateText(String ts)
    {
        try
        {
            setTemplateTimeoutRate(Integer.parseInt(ts));
        }
        catch (NumberFormatException nfe)
        {
            throw new IllegalArgumentException("Template timeout rate must be an integer.");
        }
    }
    
    public void setTemplateTimeoutRate(int rate)
    {
        if (templateTimeoutRate != rate)
        {
            templateTimeoutRate = rate;
            setModified();
        }
    }
    
    public int getTemplateTimeoutRate()
    {
        return templateTimeoutRate;
    }

    /**
     * Uses the same conversion as setTemplateTimeoutRateText, so a non-integer such as "1.5"
     * raises IllegalArgumentException.
     */
    public void setFlowUpdateIntervalText(String us)
    {
        try
        {
            setFlowUpdateInterval(Integer.parseInt(us));
        }
        catch (NumberFormatException nfe)
        {
            throw new IllegalArgumentException("Update interval value must be an integer.");
        }
    }
    
    public void setFlowUpdateInterval(int interval)
    {
        if (flowUpdateInterval != interval)
        {
            flowUpdateInterval = interval;
            setModified();
        }
    }

    public int getFlowUpdateInterval()
    {
        return flowUpdateInterval;
    }

    /**
     * Takes seconds, as validateUpdateInterval compares it with the interval times 60; -1 means no
     * delay.
     */
    public void setFlowCreateDelay(int ms)
    {
        if (flowCreateDelay != ms)
        {
            flowCreateDelay = ms;
            setModified();
        }
    }

    public int getFlowCreateDelay()
    {
        return flowCreateDelay;
    }

    public TypedCollection getCollectors()
    {
        return collectors;
    }
    
    /**
     * Applies the same limit as CollectorDestination.validate: 5 when feature 113 is enabled,
     * otherwise 2. Example: with the feature off and two collectors present, a third add throws
     * and the collection is left unchanged.
     */
    public void addCollector(CollectorDestination dest)
    {
        int maxcount = (getFirewall().isFeatureEnabled(113) ? 5 : 2);
        if (collectors.getElementCount() == maxcount)
            throw new IllegalArgumentException("Cannot have more than two collector destinations.");
        collectors.addElement(dest);
    }
    
    /**
     * Static, so the loaded flow-export syslog IDs are shared by every NetflowSettings instance;
     * loadSyslogIds fills it, and the syslog helpers and the redundant-syslog getter read it.
     */
    public static final Vector syslogIds = new Vector();

    /**
     * Adds an "Undefined" SyslogMessage placeholder for each loaded ID missing from the device's
     * logging messages, so later lookups by ID find an entry.
     */
    public void createUndefinedSyslogs()
    {
        ConfigFlagEntry messages = AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getLoggingConfig().getSyslogSettings().syncLoggingMessages();
        // The earlier modified flag is remembered, so the placeholders alone do not leave the
        // collection marked modified. The owner is detached while they are added and reattached
        // afterwards.
        boolean wasModified = messages.isModified();
        ModelObject owner = messages.getOwner();
        messages.setOwner(null);
        for (int i = 0; i < syslogIds.size(); i++)
        {
            String id = syslogIds.get(i).toString();
            if (!messages.containsKey(id))
                messages.addElement(new SyslogMessage(id, "Undefined"));
        }
        AsdmMainWindow.getFirePowerDevice().refreshConfig();
        if (!wasModified)
            messages.resetModified();
        messages.setOwner(owner);
        undefinedSyslogsCreated = true;
    }

    /**
     * Runs the CLI query "show logging flow-export-syslogs" and keeps the first
     * whitespace-separated token of each output line as an ID.
     */
    public void loadSyslogIds()
    {
        // make sure this runs only one time
        if (syslogIds.size() > 0)
            return;

        try
        {
            String output = AsdmMainWindow.getCliRunner().runCommand("show logging flow-export-syslogs");

            String line;
            // A null output leaves the IDs empty, so a later call repeats the query.
            if (output == null)
                return;
            
            StringTokenizer st = new StringTokenizer(output, "\n");
            try
            {
                // The assignment resets line on each pass and always compares equal to null, so
                // only hasMoreTokens governs the loop.
                while ((line = null) == null && st.hasMoreTokens())
                {
                    line = st.nextToken();
                    
                    // A line starting with ERROR stops parsing; the catch below clears any IDs
                    // already collected, leaving the list empty so the next call queries again.
                    if (line.startsWith("ERROR"))
                        throw new IllegalArgumentException();

                    // Header lines starting with "Syslog ID" are skipped.
                    if (line == null || line.startsWith("Syslog ID"))  
                        continue;
                    
                    StringTokenizer st1 = new StringTokenizer(line);
                    if (st1.hasMoreTokens())
                        syslogIds.add(st1.nextToken());
                }
                
                // Placeholders are created on the device's current NetflowSettings, not
                // necessarily this instance. An IllegalArgumentException raised there also clears
                // the IDs.
                AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getNetflowSettings().createUndefinedSyslogs();
            }
            catch (IllegalArgumentException e)
            {
                syslogIds.clear();
            }
        }
        catch (Exception e)
        {
        	// Any other exception is printed, and the IDs gathered so far are kept.
        	e.printStackTrace();
        }

    }
    
    public boolean isUndefinedSyslogsCreated()
    {
        return undefinedSyslogsCreated;
    }

    @FieldTag
    private Vector savedSyslogMessages = new Vector();

    /**
     * Replaces any earlier snapshot with a clone of the current logging message for each loaded
     * ID, so setSyslogMode(MODE_DEFAULT) can put them back.
     */
    public void saveSyslogMessages()
    {
        savedSyslogMessages.clear();
        SyslogSettings2 sls = getFirewall().getDeviceConfig().getLoggingConfig().getSyslogSettings();
        for (int i = 0; i < syslogIds.size(); i++)
        {
            SyslogMessage msg = sls.getLoggingMessage(syslogIds.get(i).toString());
            savedSyslogMessages.add(msg.clone());
        }
    }
    
    /**
     * Adds each saved clone back into the synced logging messages. With no snapshot it does
     * nothing, so DEFAULT mode then leaves the messages as they are.
     */
    private void restoreSyslogMessages()
    {
        if (savedSyslogMessages.isEmpty())
            return;
        ConfigFlagEntry messages = getFirewall().getDeviceConfig().getLoggingConfig().getSyslogSettings().syncLoggingMessages();
        for (int i = 0; i < savedSyslogMessages.size(); i++)
        {            
            messages.addElement((SyslogMessage)savedSyslogMessages.get(i));
        }
    }
    
    public void clearSavedSyslogMessages()
    {
        savedSyslogMessages.clear();
    }
    
    /**
     * Setting the current mode again returns early without touching any message.
     */
    public void setSyslogMode(int mode)
    {
        if (this.syslogMode == mode)
            return;
        if (mode == MODE_DEFAULT)
            restoreSyslogMessages();
        else
        {
            // nsd is false only for MODE_DISABLED and true for MODE_ENABLED or any unknown value.
            // It is written as each message's disabled flag, and then the syslog settings are
            // marked modified as a whole.
            boolean nsd = (mode != MODE_DISABLED);
            SyslogSettings2 sls = AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getLoggingConfig().getSyslogSettings();            
            for (int i = 0; i < syslogIds.size(); i++)
            {
                SyslogMessage msg = sls.getLoggingMessage(syslogIds.get(i).toString());
                msg.setDisabled(nsd);
            }
            sls.setModified();
        }
        // The mode is recorded even when DEFAULT finds no snapshot to restore.
        this.syslogMode = mode;
    }

    @Override
    public Object clone()
    {
        NetflowSettings ret = (NetflowSettings)super.clone();
        if (collectors != null)
        {
            // The copy gets its own collector collection object, owned by the copy rather than by
            // this object.
            ret.collectors = (TypedCollection)this.collectors.clone();
            ret.collectors.setOwner(ret);
        }
        return ret;
    }
    
    /**
     * Reference updates here, and modified-flag resets below, are also passed on to the
     * collectors, which therefore must exist.
     */
    @Override
    public void updateReferences()
    {
        super.updateReferences();
        this.collectors.updateReferences();
    }
    
    @Override
    public void resetModified()
    {
        super.resetModified();
        this.collectors.resetModified();
    }
    
    @Override
    public String getDMObjectKeyForRestApi() {
        return null;
    }


    @Override
    public ObjectKind getKind() {
        return ObjectKind.NETFLOW;
    }
}
