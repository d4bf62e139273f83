/*
 * Starts the headless REST agent: it parses command-line flags, connects to a device over HTTP(S)
 * or reads a saved configuration file, loads that configuration into per-context state, and serves
 * a Restlet HTTP endpoint behind Basic authentication. One shared instance holds the current
 * ContextState, a name-keyed map of loaded contexts and the configStore; createContext,
 * loadContext, reloadContext and loadFromFile replace all of these as contexts change. Request
 * handlers call commitConfig or executeCommands, which turn pending deltas or raw command strings
 * into ConfigSetting lists, run them through CliPreview on a background thread, and fold the
 * CliError results into response messages. startServer must run before those request paths,
 * because it sets the credentials, serverAddress, contextPolicy and currentContext they read.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.Messages;
import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.docs.ApiDocGenerator;
import com.cisco.pdm.rest.syslog.SyslogClient;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.validation.Validation;
import javax.validation.ValidatorFactory;

import org.apache.log4j.Logger;
import org.restlet.Application;
import org.restlet.Component;
import org.restlet.Request;
import org.restlet.Restlet;
import org.restlet.data.Protocol;
import org.restlet.data.ChallengeScheme;
import org.restlet.resource.Directory;
import org.restlet.security.ChallengeAuthenticator;
import org.restlet.security.MapVerifier;
import org.restlet.service.LogService;

public class ApiStartup implements ErrorCodes {
    /**
     * Set from args[0] in startServer. It is passed to CliPreview only when no context name is
     * given.
     */
    private String serverAddress = null;
    /**
     * Both credentials are cleared and then re-read from flags in startServer. They become the
     * only user in the MapVerifier and answer device prompts when a request carries no Basic
     * credentials.
     */
    private String username = null;
    private String password = null;
    private String protocol = "https";  // http or https
    /**
     * Overridden by -httpDispatchPort. It is used only when building the HttpMessenger, not by the
     * local REST listener.
     */
    private String dispatchPort = "443"; // http dispatch port
    // keep track of the currently loaded context or system context
    private ContextState currentContext = null;
    // Map of currently loaded contexts on the device
    private HashMap<String, ContextState> contexts = new HashMap<String, ContextState>();
    /**
     * Replaced with a new DataContextImpl on each createContext that gets past the device probe.
     * reset, refreshSystemContext and createSubContext repoint its context.
     */
    private DataContextImpl configStore = null;

    // Keep track of documentation enable state, root and URL
    private boolean enableDocs = true;
    private String docRoot = null;
    private boolean enableDocUrl = true;
    /**
     * Stays -1 unless -restDaemonPort is given, and only then is a SyslogClient started.
     */
    private int restDaemonPort = -1;
    /**
     * Created eagerly at class load; main and callers reach the agent through getInstance.
     */
    private static ApiStartup instance = new ApiStartup();
    private ManagerApplet contextManager = new ManagerApplet();
    /**
     * Assigned in startServer only after the initial contexts are loaded. loadContext,
     * createContext and the clear/finish methods call into it.
     */
    private ConfigSync contextPolicy;
    /**
     * Set by loadSystemConfig: first to "", then to the system checksum once the system config has
     * loaded.
     */
    private String checksum;
    /**
     * true until a system config load completes. loadFromFile sets it true again when given a
     * different path.
     */
    private boolean configChanged = true;
    // flags for the devMode and containerMode
    private boolean devMode = true;
    private boolean containerMode = false;
    // small delay to introduce in run
    private int responseDelay = 1;
    /**
     * Turning this on also turns off doc generation, and it is passed to RestServer.
     */
    private boolean testMode = false;

    // keep track of last filename
    private String lastFile;
    /**
     * Recreated by switchContextFile for a new context name, and by loadFromFile in single-context
     * mode.
     */
    private HeadlessStartup firewallMonitor;
    private String lastContext = null;

    /**
     * Built once at class load and shared through getValidatorFactory.
     */
    private static ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();
    /**
     * The reader probed at startup and returned by getCheckObject. It stays null if the
     * DeviceInfoReader constructor threw.
     */
    private DeviceInfoReader deviceCheck;
    
    private SyslogClient syslogClient;
    
    private Logger logger = Logger.getLogger("com.cisco.pdm.headless.startup");

    public static ApiStartup getInstance() {
        return instance;
    }

    public DataContextImpl getConfigStore() {
        return configStore;
    }

    public int getResponseDelay() {
        return responseDelay;
    }

    /**
     * Uses args[0] as the device address, then scans every element, args[0] included, for flags;
     * unknown elements are ignored. A flag that takes a value consumes the next element, so a
     * value flag in last position makes args[i] run past the array end and throws
     * ArrayIndexOutOfBoundsException. An empty array fails at args[0].
     */
    public void startServer(String[] args) throws Exception {
        Component restServer;

        TrustConfigurer.configure(true);
        System.out.println("Trust manager installed-----");
        String server = args[0];
        boolean loadContexts = false;
        String fromFile = null;
        boolean fromFileFlag = false;
        int httpPort = 8111;

        serverAddress = server;

        // Credentials are cleared before parsing, so that with no credential flags both stay
        // empty, which the dev-mode check below tests for.
        password = "";
        username = "";
        protocol = "https";
        Log.setHeadless(true);
        Log.setRestMode(true);
        byte debugLevel = 2;
        // Flags are matched case-insensitively and applied in order, so later ones win; for
        // example "-http -https" leaves protocol as "https".
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-password")) {
                i++;
                password = args[i];
            } else if (args[i].equalsIgnoreCase("-nopassword")) {
                password = "";
            } else if (args[i].equalsIgnoreCase("-username")) {
                i++;
                username = args[i];
            } else if (args[i].equalsIgnoreCase("-nousername")) {
                username = "";
            } else if (args[i].equalsIgnoreCase("-http")) {
                protocol = "http";
            } else if (args[i].equalsIgnoreCase("-https")) {
                protocol = "https";
            } else if (args[i].equalsIgnoreCase("-httpDispatchPort")) {
                i++;
                dispatchPort = args[i];
            } else if (args[i].equalsIgnoreCase("-debug")) {
                i++;
                // A value that is not a number or lies outside -128..127 is logged, and debugLevel
                // keeps its previous value (2 unless an earlier -debug changed it).
                try {
                    debugLevel = Byte.parseByte(args[i]);
                } catch (NumberFormatException nfe) {
                    logger.error("Debug level " + args[i] + " is not a byte");
                }
            } else if (args[i].equalsIgnoreCase("-idmLocalPath")) {
                i++;
                Log.setIdmLocalPath(args[i]);
            } else if (args[i].equalsIgnoreCase("-trustmanager")) {
                @SuppressWarnings("unused") int complete_this_argument = 0;
            } else if (args[i].equalsIgnoreCase("-loadContexts")) {
                i++;
                loadContexts = Boolean.parseBoolean(args[i]);
            } else if (args[i].equalsIgnoreCase("-fromFile")) {
                i++;
                fromFile = args[i];
                fromFileFlag = true;
            } else if (args[i].equalsIgnoreCase("-port")) {
                i++;
                // Integer.parseInt here is not caught, so a non-numeric -port, -responseDelay or
                // -restDaemonPort value ends startServer with NumberFormatException.
                httpPort = Integer.parseInt(args[i]);
            } else if (args[i].equalsIgnoreCase("-responseDelay")) {
                i++;
                responseDelay = Integer.parseInt(args[i]);

            } else if (args[i].equalsIgnoreCase("-enableDocs")) {
                i++;
                enableDocs = Boolean.parseBoolean(args[i]);
            } else if (args[i].equalsIgnoreCase("-docRoot")) {
                i++;
                docRoot = args[i];
            } else if (args[i].equalsIgnoreCase("-enableDocUrl")) {
                i++;
                enableDocUrl = Boolean.parseBoolean(args[i]);
            } else if (args[i].equalsIgnoreCase("-restDaemonPort")) {
                i++;
                restDaemonPort = Integer.parseInt(args[i]);
            } else if (args[i].equalsIgnoreCase("-devMode")) {
                i++;
                devMode = Boolean.parseBoolean(args[i]);
            } else if (args[i].equalsIgnoreCase("-containerMode")) {
                i++;
                containerMode = Boolean.parseBoolean(args[i]);
            }else if (args[i].equalsIgnoreCase("-testMode")) {
                i++;
                testMode = Boolean.parseBoolean(args[i]);
                // This forces docs off only relative to earlier flags; an -enableDocs given after
                // -testMode sets it again.
                enableDocs = false;
            }

        }

        // Logging settings are applied after the full scan so the final flag values take effect.
        Log.setDebugLevel(debugLevel);
        Log.setContainerMode(containerMode);
        Log.setDevMode(devMode);

        LogConfig.getInstance().configure();

        if (restDaemonPort != -1) {
	        startSyslogClient();
        }

        // For dev mode, use default credentials unless specified
        if (devMode && "".equals(username) && "".equals(password)) {
            username = "devadmin";
            password = "devadmin";
        }

        // Installs a process-wide java.net.Authenticator holding the final credentials.
        Authenticator.setDefault(new PdmAuthenticator(username, password));

        Session set = null;
        try {
        // With -fromFile, a FileDispatch replaces the live device and the logging host is recorded
        // as "localhost".
        if (fromFileFlag) {
            set = new FileDispatch(fromFile);

            Log.setHost("localhost");
        } else {

                // The HttpMessenger receives the bare server value; the "/admin" suffix below only
                // changes what is passed to Log.setHost, e.g. "fw1" becomes "fw1/admin" when
                // Log.hasAdminPath() is false.
                set = new HttpMessenger(protocol, server, dispatchPort, username, password);

            Log.resetConnection();
            Log.info("Server : " + server);
            if (!Log.hasAdminPath())
                server = server + "/admin";
            Log.setHost(server);
        }
        }catch(Exception e) {
			// A failure to build the Session is logged and rethrown, which aborts startup before
			// any listener exists.
			logger.error(e.getMessage(), e);
			throw e;
		}	
      boolean cannotConnect = false;
        
        try
        {
            deviceCheck = new DeviceInfoReader(set);
            System.out.println("Check object created!!");
            deviceCheck.doInitialProcessing();
        }
        catch(com.cisco.pdm.support.CliException p)
        {
            logger.error(p.getMessage(), p);
            cannotConnect = true;
        }
        catch (IOException ex) {
            logger.debug("Cannot connect");
            cannotConnect = true;
        }
        catch(Exception ex)
        {
            logger.debug(ex.getCause());
            cannotConnect = true;
        }
        

        // The hardware line with "-" turned into "_" is looked for as a substring of the bracketed
        // text of all InputValidator model enum values; for example "X-10" becomes "X_10" and
        // matches if that text appears anywhere in the list. A match logs the reason and exits the
        // JVM with status 0.
        if (!cannotConnect) {
        String devicetype = this.getCheckObject().getHardwareLine();
        String version = this.getCheckObject().getSoftwareVersion();
        logger.info("$$$$$$$$$$$$$$ DEVICE TYPE & VERSION $$$$$$$$$$$$$$$$$");
        logger.info(devicetype+"--------------"+version);
        logger.info("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        try{
            String converted_dev_types = devicetype.replace("-","_");
            if(Arrays.toString(InputValidator.AsaModel.values()).contains(converted_dev_types)){
                String reason_for_exit =  "REST-API "+version+" version is not supported on this platform as it has reached End Of Life (EOL).\n" +
                        "The final supported REST-API version for this model is 7.6.2(346).";
                logger.error(reason_for_exit);
                System.exit(0);
            }
        }
        catch(Exception k){
            System.out.println("Exiting REST Agent due to unsuported platform");
            Log.error(k.getMessage());
            System.exit(0);
        }
        }
        boolean multiContextMode = false;

        // In the offline case currentContext is a bare state: loaded is true, the url is empty,
        // and there are no Firewall configs, so getPrimaryConfig and getSecondaryConfig return
        // null.
        if (cannotConnect) {
            if (syslogClient != null) {
                syslogClient.sendSyslog("Can not connect to get configuration");
            }

           	ContextState  cur = new ContextState();
            cur.setLoaded(true);
            cur.setDevice(set);
            cur.setUrl("");
             currentContext = cur;

        } else {

            ComponentRegistry.init(false, false);

            multiContextMode = this.getCheckObject().isMultipleContexts();
            logger.debug("Multi-context mode: " + multiContextMode);
            logger.debug("CLI-PASSTHROUGH-DEBUG just before Loading firewall config: " + multiContextMode);
            logger.debug("Loading firewall configuration ");
            // systemContext is passed as multiContextMode. In multi-context mode createContext
            // also loads the system config and renames the state after the admin context.
            ContextState cur = createContext(set, username, multiContextMode);
            currentContext = cur;
            if (multiContextMode) {

                cur.getSecondaryConfig().open();

                // The startup state is registered under the admin context name that createContext
                // assigned.
                contexts.put(cur.getName(), currentContext);

                // Each loadContext call makes its result the currentContext and rewrites Log's
                // context fields, so after this loop the current context is the last one loaded,
                // not the admin context. The current name and "system" are skipped, compared
                // case-insensitively.
                if(loadContexts) {
                    logger.debug("LOADING running-config for ALL CONTEXTs");
                    for (ContextConfig cfg : contextManager.getSession().getContexts()) {
                        if (cfg.getName().equalsIgnoreCase(cur.getName()) || cfg.getName().equalsIgnoreCase("system"))
                            continue;
                        ContextState contState = loadContext(cfg.getName(), contextManager, set, username);
                        contexts.put(cfg.getName(), contState);
                    }
                }
            }
        }
        contextPolicy = new ConfigSync();

        logMemoryUsage();
        System.out.println("------> after print usage");

        restServer = new Component();
        
        System.out.println("restServer.getServers()------>"+restServer.getServers());
        System.out.println("restServer.getClients()------->"+restServer.getClients());
        System.out.println("restServer.getDefaultHost()------>"+restServer.getDefaultHost());
        System.out.println("restServer.getLogService()------>"+restServer.getLogService());
        // The listener is plain HTTP on httpPort, 8111 by default. The FILE client connector lets
        // the Directory below serve documentation from disk.
        restServer.getServers().add(Protocol.HTTP, httpPort);
        restServer.getClients().add(Protocol.FILE);

        // Requests carry the agent's user (-username/-password, or the dev-mode user) as Basic
        // credentials; a wrong password is answered 401.
        MapVerifier users = new MapVerifier();
        // The verifier holds a single entry, so only this username and password are accepted.
        users.getLocalSecrets().put(username, password.toCharArray());
        // optional is false, so a request without valid credentials is challenged and is not
        // passed on to the next Restlet.
        ChallengeAuthenticator guard = new ChallengeAuthenticator(restServer.getContext().createChildContext(),
                false, ChallengeScheme.HTTP_BASIC, "ASA REST API", users);
        // RestServer receives only requests that the guard has authenticated.
        guard.setNext(new RestServer(testMode));
        // The guard is attached as the default route. The "/doc" attachment below is a separate,
        // more specific route and is not wrapped by this guard.
        restServer.getDefaultHost().attach(guard);
        // Make the console spew out less stuff
        restServer.setLogService(new QuietLogService());

        if (enableDocs) {
            // The generator receives the complete command-line array.
            ApiDocGenerator.generate(args);
        }
        if (enableDocUrl) {

            Application app = new Application() {
                @Override
                public Restlet createInboundRoot() {
                    // docRoot is resolved lazily when the application builds its root: it defaults
                    // to "../rest-api-docs" relative to the working directory, is canonicalised
                    // when possible, and keeps its raw form if canonicalisation throws.
                    if (docRoot == null)
                        docRoot = "../rest-api-docs";
                    File doc = new File(docRoot);
                    try {
                        docRoot = doc.getCanonicalPath();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);

                    }
                    logger.debug("DOCROOT IS " + docRoot);

                    return new Directory(getContext(), "file:///" + docRoot);
                }
            };
            restServer.getDefaultHost().attach("/doc", app);
        }

        logger.debug("REST API Agent started");

        // The server starts only after every route is attached.
        restServer.start();
    }

    /**
     * Rebuilds a context from its own Session. If the probe throws CliException or IOException it
     * returns early and leaves the state untouched. reset runs before createContext so that the
     * global override firewall and configStore are cleared first. In multi-context mode the new
     * state takes the old name and replaces the map entry; otherwise it only becomes
     * currentContext.
     */
    public void reloadContext(ContextState state) {
        String context = state.getName();
        DeviceInfoReader check;
        try
        {
            check = new DeviceInfoReader(state.getDevice());
            check.doInitialProcessing();
        }
        catch(com.cisco.pdm.support.CliException p)
        {
            logger.error(p.getMessage(), p);
            return;
        }
        catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
            logger.debug("Cannot connect");
            return;
        }
        ComponentRegistry.init(false, false);


        boolean multiContextMode = check.isMultipleContexts();
        logger.debug("Multi-context mode: " + multiContextMode);
        logger.debug("CLI-PASSTHROUGH-DEBUG just before Re-loading firewall config: " + multiContextMode);
        logger.debug("Re-loading firewall configuration ");
        state.reset();
        ContextState cur = createContext(state.getDevice(), username, multiContextMode);
        currentContext = cur;
        if (multiContextMode) {

            cur.setName(context);
            contexts.put(context, currentContext);
        }
    }

    /**
     * Requires the admin context's state in the map to be multi-context; otherwise, or when there
     * is no session, it throws NOT_MULTI_CONTEXT. A name equal to the current one (case-sensitive)
     * returns currentContext unchanged; any other name goes through loadContext, which also
     * switches currentContext.
     */
    public ContextState getContext2(String context) throws ResourceException2 {
        
        ContextState cState = contextManager.getSession() == null ? null : contexts.get(contextManager.getSession().getAdminContextName());
        if(cState == null || !cState.getSecondaryConfig().isMultiContext()){
            throw new ResourceException2("NOT_MULTI_CONTEXT");
        }
        if (context.equals(currentContext.getName())) {
            return currentContext;
        } else {
            ContextState contState = loadContext(context, contextManager, cState.getDevice(), username);
            return contState;
        }
    }


    /**
     * Rebuilds and registers a HeadlessStartup only when the name differs from the previous call,
     * so repeating the same name does nothing.
     */
    public void switchContextFile(String context){
        if(!context.equals(lastContext)){
            firewallMonitor = new HeadlessStartup();
            firewallMonitor.registerModules();
            lastContext = context;
        }
    }

    /**
     * Switches the agent to the named context and returns its state. An unknown name throws
     * INVALID_SECURITY_CONTEXT and an empty config URL throws CONTEXT_MISSING_CONFIG_URL. Log's
     * static context fields are reset and the session is chained to the context, so later commands
     * go to that context. A name not yet in the map is loaded through createContext as a
     * non-system context and cached.
     */
    private ContextState loadContext(String context, ManagerApplet contextManager, Session set, String username) throws ResourceException2 {

        logger.debug("Changing context to " + context);

        ContextConfig cfg = contextManager.getSession().getContext(context);

        if(cfg == null){
            throw new ResourceException2("INVALID_SECURITY_CONTEXT");
        }
        if (cfg != null && cfg.getUrl().length() <= 0) {
            throw new ResourceException2("CONTEXT_MISSING_CONFIG_URL");
        }
        if (cfg != null) {
            cfg.setRouting("Routed");
        }
        Log.contextName = context;
        Log.contextConfig = null;
        Log.contextPrompt = "";

        Log.resetConnection();
        set = set.chainWithError(context);
        ContextState oldCon = null;
        ContextState cur = null;

        if (!contexts.containsKey(context)) {
            cur = createContext(set, username, false);
            contexts.put(context, cur);
            currentContext = cur;
        } else {
            cur = contexts.get(context);

            // When checkConfig returns true, the cached entry is replaced by what
            // getCurrentContext returns at this point, which is the context that was current
            // before this call.
            if(contextPolicy.checkConfig(cur)){
                cur = getCurrentContext();
                contexts.put(context, cur);
            }
            currentContext = cur;
        }

        Firewall old = cur.getPrimaryConfig();

        // The override's system flag is true only when this context is the admin context.
        MainFrameController.setOverrideFirewall(old, context.equals(contextManager.getSession().getAdminContextName()));


        Firewall oldSaved = cur.getSecondaryConfig();
        cur.setName(context);

        // Both configs, and the secondary's backup, are rebound to the chained session so that
        // commits made after the switch go to this context.
        if (old != null) {
            old.setStore(set);
            old.open();
        }
        if (oldSaved != null) {
            oldSaved.open();
            oldSaved.setStore(set);
            oldSaved.getBackup().open();
            oldSaved.getBackup().setStore(set);
        }

        logger.debug("Loading context config done");

        return cur;

    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isConfigChanged() {
        return configChanged;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    public ManagerApplet getContextManager() {
        return contextManager;
    }

    /**
     * Per-context state. createContext sets primary and secondary to the same Firewall. url holds
     * the checksum string from readChecksum. loaded is true while a load is in progress or when it
     * failed or ran offline, and false after a full createContext. It is an inner class so that
     * reset can reach the outer configStore.
     */
    public class ContextState {
        Firewall primaryConfig;
        Firewall secondaryConfig;
        Session device;
        String name = "";
        String url;
        boolean loaded;
        boolean saveRequired;
        boolean rollbackFlag;

        /**
         * Clears only the secondary config together with the global override and the configStore
         * context; the primary config is left as it was.
         */
        public void reset() {
            secondaryConfig = null;

            MainFrameController.setOverrideFirewall(null,false);
            configStore.setContext(null);

        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean b) {
            loaded = b;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Session getDevice() {
            return device;
        }

        public void setDevice(Session device) {
            this.device = device;

        }

        public Firewall getPrimaryConfig() {
            return primaryConfig;
        }

        public void setPrimaryConfig(Firewall config) {
            primaryConfig = config;

        }

        public Firewall getSecondaryConfig() {
            return secondaryConfig;
        }

        public void setSecondaryConfig(Firewall config) {
            secondaryConfig = config;
        }

        public boolean isSaveRequired() {
            return saveRequired;
        }

        public void setSaveRequired(boolean b) {
            saveRequired = b;
        }

        public boolean isRollbackFlag() {
            return rollbackFlag;
        }

        public void setRollbackFlag(boolean b) {
            rollbackFlag = b;
        }
    }

    /**
     * Builds a fresh ContextState for a session. It probes the device, starts the headless
     * controller, replaces configStore, wraps one Firewall as both primary and secondary, and
     * reads the full configuration through ConfigLoader. If the probe throws CliException or
     * IOException, it returns the bare state with loaded true and the previous configStore left in
     * place. Any later Exception is logged and the partly filled state is returned.
     * OutOfMemoryError is sent to syslog and rethrown.
     */
    private ContextState createContext(Session set, String username, boolean systemContext) {
        DeviceInfoReader check = null;

        ContextState cur = new ContextState();
        cur.setLoaded(true);
        cur.setDevice(set);
        cur.setUrl("");
        try
        {
            check = new DeviceInfoReader(set);
            check.doInitialProcessing();

        }
        catch(com.cisco.pdm.support.CliException p)
        {
            logger.error(p.getMessage(), p);
            return cur;
        }
        catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
            logger.debug("Cannot connect");
            return cur;
        }
        ComponentRegistry.init(false, false);
        MainFrameController.startHeadless(check, contextManager);

        configStore = new DataContextImpl();

        Firewall fwall = new Firewall(check, set, configStore);

        configStore.setContext(fwall);


        MainFrameController.setOverrideFirewall(fwall, systemContext);

        // oldFwall is the same object as fwall, so the mode, reset and load calls below act on
        // both the primary and the secondary config.
        Firewall oldFwall = fwall;


        cur.setPrimaryConfig(fwall);
        cur.setSecondaryConfig(oldFwall);

        fwall.initComponents();
        oldFwall.setMode(Firewall.MODE_NORMAL);

        long t = System.currentTimeMillis();

        try {

            ConfigLoader loader = null;
            try {
                loader = new ConfigLoader(set, oldFwall);
                loader.setFirewall(oldFwall);
                oldFwall.resetModified();
            } catch (RuntimeException ce) {
                logger.error(ce.getMessage(), ce);
                throw ce;
            }

            try {
                loader.readConfig();
                loader.loadAll();
                loader.finishLoad();

            // The username prefill loader runs only when feature 156 is enabled; if it fails, the
            // error is logged and loading continues.
            if(oldFwall.isFeatureEnabled(156)) {
                // Pass them to the XMLparser for Roles & Privilege Level
                try {
                    UsernamePrefillLoader.getInstance().load();
                } catch (Exception e) {
                	Log.log("Unable to parse username from certifcate XML fileException " + e,2);
	            	logger.error(e.getMessage(), e);
                }
            }

            logger.debug("Time to load config " + (System.currentTimeMillis() - t));


            } catch (SocketException se) {
                throw new CodedException(6, se.getMessage(), null);
            } catch (IOException e) {
                throw new CodedException(0, "", null);
            }

            // The config is opened, and the system config loaded or synced, only when the probed
            // privilege level equals 15. Below that the config is loaded but not opened, and a
            // multi-context state keeps the name "".
            if (check.getPrivilegeLevel() == 15) {
                fwall.open();
                if (systemContext) {

                    // On the first system load there is no session yet, so loadSystemConfig builds
                    // one. Later loads sync through contextPolicy instead, so the session is
                    // non-null when the name is read below.
                    if (contextManager.getSession() == null) { // system
                        loadSystemConfig(set, loader, cur);
                    } else {
                        contextPolicy.syncConfig(cur);
                    }

                    cur.setName(contextManager.getSession().getAdminContextName());
                }
            }

           fwall.commitChanges();
           fwall.setStore(set);

            fwall.getBackup().setStore(set);
            // The backup is bound to the session whatever the level, but opened only at level 15.
            if (check.getPrivilegeLevel() == 15) {
                fwall.getBackup().open();
            }
            cur.setDevice(set);

            // The checksum goes into the url field, and loaded is cleared only on this success
            // path.
            cur.setUrl(readChecksum(set));
            cur.setLoaded(false);
            return cur;
        }
        catch(Exception e){
        	logger.error(e.getMessage(), e);
        }
        catch(OutOfMemoryError e) {
            sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
            throw e;
        }
        return cur;
    }

    /**
     * The single command sent by readChecksum.
     */
    public final String[] checksumCommands = {"show checksum"};

    /**
     * Runs the checksum command quietly and returns the text after the case-sensitive
     * "Cryptochecksum:" prefix, trimmed; for example "Cryptochecksum: abc " gives "abc". It
     * returns null when there is no output or the output does not start with the prefix.
     */
    public String readChecksum(Session commands) {
        String result = null;
        String check = commands.executeQuietly(checksumCommands);
        if (check != null && check.startsWith(CRYPTOCHECKSUM_PREFIX)) {
            result = new String(check.substring(CRYPTOCHECKSUM_PREFIX.length())).trim();
        }
        logger.debug("Checksum is: " + result);
        return result;

    }

    private static final String CRYPTOCHECKSUM_PREFIX = "Cryptochecksum:";

    /**
     * Builds a SystemConfig over a cancelled-chain session, installs it as the contextManager
     * session, reads the system configuration lines and context details, copies the license data
     * from the context firewall's config root, and records the system checksum. It then removes
     * map entries for contexts the system config no longer lists. A ConfigException is only
     * logged.
     */
    public void loadSystemConfig(Session set, ConfigLoader loader, ContextState cur) {


        Session sysSet = set.chainCancelled();
        Firewall oldFwall = cur.getSecondaryConfig();

        SystemConfig cfg = new SystemConfig(sysSet);

        // The session is installed before loading, so later createContext calls with systemContext
        // take the sync branch even if this load fails.
        contextManager.setSession(cfg);

        cfg.getSettings().setHost(Log.getHost());
        cfg.getSettings().setFirewallState(3);

        // checksum is cleared and configChanged set to true up front; a failed load leaves them in
        // that changed state.
        checksum = "";
        configChanged = true;
        try {
            try {

                long t = System.currentTimeMillis();

                // A null loader, as passed by callers without one, gets a fresh loader over the
                // system session.
                if (loader == null) {
                    loader = new ConfigLoader(sysSet, oldFwall);
                }

                loader.initialize(sysSet, cfg);

                loader.processConfigLines();
                loader.loadContextDetails();
                loader.loadAnonymousPrompt();
                cfg.commitChanges();

                cfg.setLicense(oldFwall.getConfigRoot());
                cfg.setBackupLicense(oldFwall.getConfigRoot());
                logger.debug("Time to load System config " + (System.currentTimeMillis() - t));

                checksum = readChecksum(set.chainCancelled());
                configChanged = false;
                // if there are configs not part of a system, remove them

                Set<String> contextNames = this.contexts.keySet();

                // Names are collected first and removed in a second loop, because removing from
                // the map while iterating its keySet would throw ConcurrentModificationException.
                Vector<String> orphanConfigs = new Vector<String>();

                for (String contextName : contextNames) {
                    if (cfg.getContext(contextName) == null)
                        orphanConfigs.add(contextName);
                }
                for (String contextName : orphanConfigs) {
                    ContextState existingState = contexts.get(contextName);
                    // If the current context is removed, the agent falls back to the admin
                    // context's entry, which must be in the map for getPrimaryConfig to succeed.
                    if (existingState == this.currentContext) {
                        // fall back to the admin context
                        this.currentContext = contexts.get(cfg.getAdminContextName());
                        MainFrameController.setOverrideFirewall(this.currentContext.getPrimaryConfig(), true);
                    }
                    contexts.remove(contextName);
                    existingState = null;
                }

            } catch (SocketException se) {
                throw new CodedException(6, se.getMessage(), null);
            } catch (IOException io) {
                throw new CodedException(0,  ValidationMessages.managementNoResponseWarning, null);
            }
        } catch (ConfigException ce) {
            logger.error(ce.getMessage());
        }
    }


    public ContextState getCurrentContext() {
        return currentContext;
    }

    /**
     * Commit all current changes to the device
     *
     * @param validationResult results used to log commit errors
     * @return true if changes were sent to the device, false otherwise
     */

    public boolean commitConfig(Messages validationResult, Request req) {
        return commitConfigWithFlag(validationResult, req, true);
    }

    /**
     * Returns true whenever commitDeltas processed at least one delta, even if some commands
     * returned errors. It returns false when there was nothing to commit or the wait was
     * interrupted.
     */
    public boolean commitConfigWithFlag(Messages validationResult, Request req, boolean saveConfig) {
        boolean status = false;

        ContextState context = getCurrentContext();
        CliError[] results = commitDeltas(context.getSecondaryConfig(), serverAddress, contextManager, context.getName(), req, saveConfig);
        if (results != null) {
            // we processes some deltas
            reportResults(results, validationResult);
        }

        status = results != null;

        return status;
    }



    /**
     * Collects deltas, system ones first when the request names system context management on a
     * multi-context firewall and then those of Firewall.getInstance(), and runs them through
     * CliPreview. It waits for the run to finish, commits or saves the global firewall state, and
     * refreshes the current context's checksum. It returns null when there are no deltas or the
     * wait was interrupted.
     */
    public CliError[] commitDeltas(Firewall fwall, String serverAddress, ManagerApplet contextManager, String ctx, Request req, boolean saveConfig) {
        long t = System.currentTimeMillis();

        Vector<ConfigSetting> commands = new Vector<ConfigSetting>();

        // The per-request parameter map must be non-null here. Any value for "systemCtxtMgmt",
        // even empty, turns on system delta generation.
        HashMap<String, String> attr = BaseResource.requestParams.get();
        boolean isSysCtxtMgmt = false;
        if (attr.get("systemCtxtMgmt") != null) {
            isSysCtxtMgmt = true;
        }
        if (fwall.isMultiContext() && isSysCtxtMgmt) {
            contextManager.getSession().generateDeltaForSystem(commands);
        }

        Firewall.getInstance().collectDeltaCommands(commands);
        logger.debug("Committing to Device. NUMBER OF DELTAS " + commands.size());
        logger.debug("Generated delta in(ms) " + (System.currentTimeMillis() - t));

        t = System.currentTimeMillis();
        if (commands.size() > 0) {
            // The request's Basic credentials are preferred; a non-empty array must have at least
            // two elements, since creds[1] is read. Otherwise the agent's own credentials answer
            // the prompt.
            String[] creds = RequestValidator.getBasicCredentials(req);
            int level = RequestValidator.getPrivilegeLevel(req);
            if (creds != null && creds.length > 0) {
                fwall.getDatabase().answerPrompt(creds[0], creds[1].toCharArray());
            } else {
                fwall.getDatabase().answerPrompt(username, password.toCharArray());
            }
            fwall.getDatabase().setTimeoutSeconds(level);
            // serverAddress is passed only when ctx is null; with a context name, null is passed
            // instead.
            CliPreview runner = new CliPreview(contextManager, fwall, commands, ctx == null ? serverAddress : null, false);
            logger.debug("\n\nSending following commands to the device:\n" + runner.getOutput() + "\n\n");
            // 1: single context, 3: system view, 2: any other context
            int cmdCtxt = 1;
            if (currentContext.getPrimaryConfig().isMultiContext()) {
                if (MainFrameController.getInstance2().isSystemView()) {
                    cmdCtxt = 3;
                } else {
                    cmdCtxt = 2;
                }
            }
            Thread thread = runner.runInBackground(false, true, false, 0, cmdCtxt, true);

            try {
                // Unlike executeCommandList, this join has no timeout, so the request thread waits
                // until all deltas have run.
                thread.join();
                CliError[] errors = runner.getResponses();
                if (fwall.isMultiContext() && isSysCtxtMgmt) {
                    contextManager.getSession().commitChanges();
                }
                // saveConfig chooses between commitChanges and saveChanges on the global firewall
                // after the device run.
                if (saveConfig) {
                    Firewall.getInstance().commitChanges();
                } else  {
                    Firewall.getInstance().saveChanges();
                }
                logger.debug("Committing to Device. DONE. Time taken (ms) " + (System.currentTimeMillis() - t));
                // The checksum is re-read after the commit and stored in the current context's
                // url.
                String checksum = readChecksum(fwall.getDatabase());
                getCurrentContext().setUrl(checksum);

                return errors;
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }catch(OutOfMemoryError e) {
                sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
                throw e;
            }
        } else {
            logger.debug("No changes found for commit. ");
        }

        return null;

    }

    /**
     * Execute a list of commands
     *
     * @param validationResult - used to help report errors
     * @param command          - list of commands to execute
     * @param req              - client request
     * @return errors, if any.
     */

    public CliError[] executeCommands(ErrorResponse validationResult, Request req, String[] command) {
        CliError[] errors = null;

        ContextState context = getCurrentContext();
        // Runs against the current context's secondary config. Results pass through reportErrors,
        // which records only messages containing "ERROR".
        errors = executeCommandList(context.getSecondaryConfig(), serverAddress, contextManager, context.getName(), req, command);
        if (errors != null) {
            // we processes some deltas
            reportErrors(errors, validationResult);
        }

        return errors;
    }

    /**
     * Execute list of commands passed, resulting log messages will reflect errors for each
     *
     * @param fwall          - current Firewall instance
     * @param serverAddress  - server address, used when no context name is given
     * @param contextManager - holds the system and context configurations
     * @param ctx            - name of current context
     * @param req            - request used to parse credentials to do the commit
     * @param command        - list of commands user has specified in the request
     * @return errors
     */

    public CliError[] executeCommandList(Firewall fwall, String serverAddress, ManagerApplet contextManager, String ctx, Request req, String[] command) {
        // A null or empty command array returns null before any device contact.
        if (command == null || command.length == 0)
            return null;
        long t = System.currentTimeMillis();
        Vector<ConfigSetting> commands = new Vector<ConfigSetting>();

        for (int i = 0; i < command.length; i++) {
            // Each raw string becomes one ConfigSetting with null extra fields, in the order
            // given.
            commands.addElement(new ConfigSetting(command[i], null, null));
        }

        String[] creds = RequestValidator.getBasicCredentials(req);
        int level = RequestValidator.getPrivilegeLevel(req);
        if (creds != null && creds.length > 0) {
            fwall.getDatabase().answerPrompt(creds[0], creds[1].toCharArray());
        } else {
            fwall.getDatabase().answerPrompt(username, password.toCharArray());
        }
        fwall.getDatabase().setTimeoutSeconds(level);
        CliPreview runner = new CliPreview(contextManager, fwall, commands, ctx == null ? serverAddress : null, false);
        logger.debug("\n\n!!!!!!!!!!!!!!!!!!!Sending following passed in commands to the device:\n" + runner.getOutput() + "\n\n");
        // 1: single context, 3: system view, 2: any other context
        int cmdCtxt = 1;
        if (currentContext.getPrimaryConfig().isMultiContext()) {
            if (MainFrameController.getInstance2().isSystemView()) {
                cmdCtxt = 3;
            } else {
                cmdCtxt = 2;
            }
        }
        Thread thread = runner.runInBackground(false, true, false, 0, cmdCtxt, true);

        try {
            // Waits at most 30000 ms and then reads the responses whether or not the background
            // thread has finished.
            thread.join(30000L);
            CliError[] errors = runner.getResponses();
            logger.debug("Committing passed in commands to Device. DONE. Time taken (ms) " + (System.currentTimeMillis() - t));
            return errors;
        } catch (InterruptedException e) {
            logger.error(e.getMessage(), e);
        }

        return null;

    }

    public void clearContextPolicy() {
        // Both policy helpers pass null, and both rely on startServer having created
        // contextPolicy.
        contextPolicy.checkConfig(null);
    }

    public void finishContextPolicy() {
        contextPolicy.syncConfig(null);
    }

    /**
     * Does nothing without a syslog client. A send IOException is logged and not rethrown.
     */
    public void sendSyslog(String message){
    	if(syslogClient != null) {
		 	try {
				syslogClient.sendSyslog(message);
			} catch (IOException e) {
				logger.error("Error in sending syslog: " + e.getMessage());
			}
    	}	
    }
    /**
     * Null results are skipped. For a result holding an exception, only an unflagged CliException
     * becomes a warning, and other exception types are dropped. Messages containing "Enter the"
     * are treated as prompts and ignored; the rest are sorted by prefix, e.g. "WARNING: x" becomes
     * a warning, "INFO: y" an info and anything else an error.
     */
    private void reportResults(CliError[] results, Messages validationResult) {
        String errorType = "";
        final String inquiryText = "Enter the";
        for (int i = 0; i < results.length; i++) {
            if (results[i] == null)
                continue;

            if (results[i].hasException()) {
                // command produced and error
                // use the request thread to report the error
                Exception causeException = results[i].getException();
                if (causeException instanceof CliException) {
                    CliException cliExecption = (CliException) causeException;
                    if (!cliExecption.isFlagged()) {
                        validationResult.addWarning(cliExecption.getMessage());
                    }
                }
            } else if (results[i].getErrMsg() != null &&
                    results[i].getErrMsg().indexOf(inquiryText) == -1) {
                if (results[i].getErrMsg().startsWith("WARNING"))
                    validationResult.addWarning(results[i].getErrMsg());
                else if (results[i].getErrMsg().startsWith("INFO"))
                    validationResult.addInfo(results[i].getErrMsg());
                else
                    validationResult.addError(results[i].getErrMsg());
            }
        }

    }

    /**
     * Handles exceptions as reportResults does, but a message is added only if it contains "ERROR"
     * anywhere, and then as an error; warning and info text is dropped. The CliException here is
     * the imported pdmdata type, distinct from the fully qualified support type caught elsewhere.
     */
    private void reportErrors(CliError[] results, ErrorResponse validationResult) {
        String errorType = "";
        final String inquiryText = "Enter the";
        for (int i = 0; i < results.length; i++) {
            if (results[i] == null)
                continue;

            if (results[i].hasException()) {
                // command produced and error
                // use the request thread to report the error
                Exception causeException = results[i].getException();
                if (causeException instanceof CliException) {
                    CliException cliExecption = (CliException) causeException;
                    if (!cliExecption.isFlagged()) {
                        validationResult.addWarning(cliExecption.getMessage());
                    }
                }
            } else {
                String msg = results[i].getErrMsg();
                if (msg != null &&
                        msg.indexOf(inquiryText) == -1) {
                    if (msg.indexOf("ERROR") > -1) {
                        validationResult.addError(msg);
                    }
                }
            }
        }

    }

    /**
     * Byte counts are divided by 1024, so the logged figures are kilobytes, matching the header
     * line.
     */
    public void logMemoryUsage() {
        final int MEGABYTE = 1024;

        Runtime runtime = Runtime.getRuntime();

        logger.debug("##### Heap utilization statistics [KB] #####");
        logger.debug("Used Memory:" + (runtime.totalMemory() - runtime.freeMemory()) / MEGABYTE);
        logger.debug("Free Memory:" + runtime.freeMemory() / MEGABYTE);
        logger.debug("Total Memory:" + runtime.totalMemory() / MEGABYTE);
        logger.debug("Max Memory:" + runtime.maxMemory() / MEGABYTE);
    }

    /**
     * Returns false for every request, so Restlet writes no per-request access log entries.
     */
    public static class QuietLogService extends LogService {
        @Override
        public boolean isLoggable(Request request) {
            return false;
        }
    }

    /**
     * The field is assigned before the thread starts, so sendSyslog can use the client right away.
     * Constructor failures are rethrown unchanged.
     */
    public void startSyslogClient() throws Exception {
        try {
            syslogClient = new SyslogClient(restDaemonPort);
            Thread syslog = new Thread(syslogClient);
            syslog.start();
		}catch(Exception e) {
			throw e;
		}
    }

    /**
     * isSystem is true only for a multi-context current state whose name equals the admin context
     * name. The controller's current device is cloned and the clone becomes the override, the
     * configStore context, and both configs of the current state.
     */
    public void refreshSystemContext(){
    	boolean isSystem = false;
        if(currentContext.getPrimaryConfig().isMultiContext()){
            isSystem = currentContext.name.equals(contextManager.getSession().getAdminContextName());
        }

        Firewall newfwall = (Firewall) MainFrameController.currentDevice().clone();

        MainFrameController.setOverrideFirewall(newfwall, isSystem);
        configStore.setContext(newfwall);

        getCurrentContext().setPrimaryConfig(newfwall);
        getCurrentContext().setSecondaryConfig(newfwall);
    }


    /**
     * Copies the current device into its own backup object, then makes that backup the override,
     * the configStore context, and both configs of the current state.
     */
    public void createSubContext(){
        boolean isSystem = false;
        if(currentContext.getPrimaryConfig().isMultiContext()){
            isSystem = currentContext.name.equals(contextManager.getSession().getAdminContextName());
        }
        Firewall currFirePowerDevice = MainFrameController.currentDevice();
        Firewall sFirePowerDevice = currFirePowerDevice.getBackup();
        sFirePowerDevice.copyFrom( currFirePowerDevice );

        getCurrentContext().setSecondaryConfig(sFirePowerDevice);
        MainFrameController.setOverrideFirewall(sFirePowerDevice, isSystem);
        configStore.setContext(sFirePowerDevice);

        getCurrentContext().setPrimaryConfig(sFirePowerDevice);
        getCurrentContext().setSecondaryConfig(sFirePowerDevice);
    }

    /**
     * configChanged is set to true only when the path differs from the previous call. The context
     * map is emptied before loading, so earlier contexts are dropped even if this load fails. It
     * returns false on a failed probe or any exception, and true once the contexts are built.
     */
    public boolean loadFromFile(String pathName) {
        if (!pathName.equals(lastFile)) {
            configChanged = true;
            lastFile = pathName;
        }
        Session set = null;
        contexts = new HashMap<String, ContextState>();

        try {
            set = new FileDispatch(pathName);
            Firewall.resetCachedFamily();
            DeviceInfoReader check = null;
            try
            {
               check = new DeviceInfoReader(set);
                check.doInitialProcessing();
            }
            catch(com.cisco.pdm.support.CliException p)
            {
                logger.error(p.getMessage(), p);
                return false;
            }
            catch (IOException ex) {
                logger.debug("Cannot connect");
                return false;
            }

            boolean multiContextMode = check.isMultipleContexts();

            ContextState cur = createContext(set, username, multiContextMode);
            currentContext = cur;



            logger.debug("Loading firewall configuration ");

            currentContext = cur;
            // Unlike startServer, every context is loaded here without a flag, so currentContext
            // ends up as the last one loaded.
            if (multiContextMode) {

                cur.getSecondaryConfig().open();



                contexts.put(cur.getName(), currentContext);

                logger.debug("LOADING running-config for ALL CONTEXTs");
                for (ContextConfig cfg : contextManager.getSession().getContexts()) {
                    if (cfg.getName().equalsIgnoreCase(cur.getName()) || cfg.getName().equalsIgnoreCase("system"))
                        continue;
                    ContextState contState = loadContext(cfg.getName(), contextManager, set, username);
                    contexts.put(cfg.getName(), contState);
                }
            } else {
               firewallMonitor = new HeadlessStartup();
                // In single-context mode a new HeadlessStartup is created, but its modules are
                // registered only outside batch mode.
                if ( !AppPaths.isBatchMode()) {
                    firewallMonitor.registerModules();
                }
            }
            return true;
        } catch (IOException e) {
        	logger.error(e.getMessage(), e);
            return false;
        }
        catch(Exception e) {
        	logger.error(e.getMessage(), e);

        }
        
        return false;
    }

    public SyslogClient getSyslogClient() {
        return syslogClient;
    }

    public boolean isTestMode(){
        return testMode;
    }

   /**
    * Returns the startup reader, which is null if its constructor threw.
    */
   public DeviceInfoReader getCheckObject()
   {
          return deviceCheck;
   }

    public static void main(String[] args) throws Exception {

        // Logging is installed before startServer runs, and startServer then applies its own
        // LogConfig.
        LogSetup.getInstance().install();
        ApiStartup.getInstance().startServer(args);
    }

    public static ValidatorFactory getValidatorFactory() {
        return validatorFactory;
    }
}
