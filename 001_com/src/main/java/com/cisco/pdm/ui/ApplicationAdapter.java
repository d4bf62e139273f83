/*
 * Connects a generic application-window interface to the device-management UI. Most callbacks hand
 * off to the shared MainFrameController and its current device, or to the browse history, help and
 * status bar, so the adapter keeps little state of its own. A per-instance Hashtable backs
 * findComponent, and lookupObject checks it first before building a few values on demand from
 * fixed keys. Because the class is an Observable, other code can broadcast "Reload", "Read" or a
 * plain change notice through fireChange. getInstance keeps one shared instance, built with the
 * first caller's context, and both the commit path (isReady) and refresh end by reloading the
 * firewall node of the context navigator.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.HelpManager;
import com.cisco.timezone.HelpTopics;
import com.cisco.timezone.TimeZoneTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.support.WebContentManager;
import com.cisco.pdm.docking.ContextNavigator;
import com.cisco.ui2.ApplicationWindow;
import com.cisco.ui2.Group;
import com.cisco.ui2.Setting;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JMenuBar;

/**
 * This class decides the ASDM specific action to be taken on any event generated from the UI.
 * ASDM specific methods dealing with any UI operation are implemented here.
 */
public class ApplicationAdapter extends Observable implements ApplicationWindow {

    /**
     * Table read by findComponent and checked first by lookupObject; only the constructor that
     * takes a context creates it, and nothing in this class adds entries to it.
     */
    Hashtable cache = null;
    /**
     * Keys that lookupObject answers itself when the cache has no entry under them.
     */
    final String mpcIpsPanelKey = "MPC_IPS_PANEL_KEY";
    final String localTimeZoneKey = "LocalTimeZone";
    final String virtualMachineKey = "isVirtualMachine";
    /**
     * Shared instance returned by getInstance; it is created on the first call, and later calls
     * keep whatever context that first call passed.
     */
    private static ApplicationAdapter instance = null;
    /**
     * Applet context used to reach the session and to build panels; only the one-argument
     * constructor sets it.
     */
    private ManagerApplet context;

    public ApplicationAdapter() {
        super();
return;
    }

    public ApplicationAdapter(ManagerApplet context) {
        super();
    this.context = context;

        cache = new Hashtable();
return;
    }

    @Override
    public void setTitle(String title) {
        // The title is stored as the base first, so the apply call that follows builds the window
        // title from the value just set.
        MainFrameController.getInstance().setWindowTitleBase(title);
        MainFrameController.getInstance().applyWindowTitle();
    }

    public WebContentManager createHelper() {
        return new WebContentManager();
    }

    @Override
    public void setStatus(String status, String type) {

        // type decides what status means: "DISPLAY_HELP" makes it a help topic, and any other
        // type, null included, makes it a URL opened in the browser.
        if ("DISPLAY_HELP".equals(type)) {
            HelpManager.showHelp(status);
        }
        else {
            BrowserLauncher.openUrl(status);
    }
return;
    }

    @Override
    public Object findComponent(String componentName) {
        // Returns null for any name not in the cache; unlike lookupObject, it never builds a
        // value.
        return cache.get(componentName);
    }

    @Override
    public Window getWindow() {
        return DeviceContext.getMainWindow();
    }

    @Override
    public String getCurrentView() {
        return MainFrameController.currentDevice().getVersion();
    }

    @Override
    public String getStatusText() {
        return MainFrameController.currentDevice().getModel();
    }

    @Override
    public String getHelpUrl() {
        return MainFrameController.currentDevice().getOsVersion();
    }

    @Override
    public String getProductName() {
        return MainFrameController.currentDevice().getModel();
    }

    @Override
    public String getVersion() {
        return MainFrameController.currentDevice().getVersion();
    }

    @Override
    public String getHostName() {
        return MainFrameController.currentDevice().getVersion();
    }

    @Override
    public void populateChildren(Object source, Vector children) {

        String appName = "";

        try {
            // The source's type is not known here, so its short application name is read by
            // reflection. If the method is missing or fails, the trace is printed and appName
            // stays empty, and every key then ends in an empty part.
            Method m = source.getClass().getMethod("getAppShortName", null);
            appName = (String) m.invoke(source, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            // Each child must contain a '!': text before the first one is the sign and everything
            // after it is the label, e.g. "Cfg!Interfaces" gives sign "Cfg" and label
            // "Interfaces".
            String child = (String) e.nextElement();
            String sign = child.substring(0, child.indexOf("!"));
            String label = child.substring(sign.length() + 1);

            // key1 gets the "Context!" prefix only in context mode, but key2 always has it. For
            // example, sign "Cfg", appName "Fw" and label "Interfaces" outside context mode
            // register "Cfg!Fw!Interfaces" and "Context!Cfg!Fw!Interfaces".
            String key1 = MainFrameController.isContextMode() ? ("Context!" + sign + "!" + appName)
                    : (sign + "!" + appName);

        String key2 = ("Context!" + sign + "!" + appName);

        HelpTopics.addSimpleTopic(key1 + "!" + label,  key2 + "!" + label, true);
        }
    }

    @Override
    public void setChildren(Object source, Vector children) {
return;
    }

    /**
     * This API is called to update the ASDM's browse history.
     *
     * @param object
     *            Object
     * @param symbol
     *            String
     */
    @Override
    public void setProperty(Object object, String symbol) {
        // Nothing is recorded while the browse history reports itself busy, so a location is only
        // added when the history is idle.
        if (!BrowseHistory.isBusy()) {
            BrowseHistory.recordLocation();
    }
    }

    @Override
    public JMenuBar getMenuBar() {
        return null;
    }

    @Override
    public void setLabel(Object source, String label) {
        // Only the tag object of the shared IpsSensorManager triggers a label update; any other
        // source is ignored.
        if (source == IpsSensorManager.getInstance(context).tag) {
            IpsSensorManager.getInstance(context).updateLabel(label);
        }
return;
    }

    public static ApplicationAdapter getInstance(ManagerApplet context) {
        if (instance == null) {
            instance = new ApplicationAdapter(context);
        }
        return instance;
    }

    @Override
    public void showPage(String id) {
        StatusBar.setStatusMessage(id);
    }

    @Override
    public void openPage(String url) {
        BrowseHistory.visit(url);
    }

    @Override
    public boolean isBusy() {
        return DeviceContext.isBusy();
    }

    @Override
    public Object lookupObject(String key) {
        Object value = null;

        // A cached entry takes priority over the fixed keys, so a value stored under one of them
        // hides the built-in result.
        if (cache.containsKey(key)) {
            value = cache.get(key);
        }
        else if (mpcIpsPanelKey.equals(key)) {
            // A new controller is opened and its content built on every request for this key; the
            // result is not stored in the cache.
            ListPanelController controller = new ListPanelController(context);
            controller.onOpen();
            value = controller.createContent();
        }
        else if (localTimeZoneKey.equals(key)) {
            value = TimeZoneTable.getDefaultZone();
        }
        else if (virtualMachineKey.equals(key)) {
            // Wrapped in a Boolean to fit the Object return; a key that is neither cached nor one
            // of the three fixed keys yields null.
            value = new Boolean(Firewall.getInstance().isMidModel());
    }
        return value;
    }

    @Override
    public boolean isReady() {
        Vector cmds = new Vector();
        // Collects the commands for the current device's pending changes and sends them. The
        // returned flag reports whether they were applied, and the navigator is reloaded whatever
        // the outcome.
        MainFrameController.currentDevice().generateDeltaCommands(cmds);

        boolean committed = MainFrameController.getInstance().applyCommandsWithContext(cmds, false, true,
                true, 0, 1, null);

        refreshPanelState();
        return committed;
    }

    @Override
    public void refresh() {
        // After the single-mode refresh, the firewall node is reloaded from the current device so
        // the tree shows the refreshed data.
        MainFrameController.getInstance().refreshSingleMode(false);
        refreshPanelState();
return;
    }

    /**
     * Any missing level (navigator, configuration panel or firewall node) ends the reload without
     * error.
     */
    private void refreshPanelState() {
        ContextNavigator docking = MainFrameController.getInstance().getContextNavigator();

        if (docking != null) {
            ContextConfigurationPanel configPanel = docking.getConfigurationPanel();

            if (configPanel != null) {
            NavigationTree fwNode = configPanel.getFirewallNode();

                if (fwNode != null) {
                    fwNode.load(MainFrameController.currentDevice());
                }
        }
    }
return;
    }

    @Override
    public boolean isConnected() {
        return MainFrameController.currentDevice().isModified();
    }

    @Override
    public boolean isDirty() {
        return MainFrameController.isSingleContextMode();
    }

    @Override
    public boolean isRunning() {
        return MainFrameController.getInstance().isSystemFrame();
    }

    @Override
    public String getCaption() {
        return MainFrameController.getInstance().getActiveContext();
    }

    @Override
    public List getNodes() {

        List grpList = new ArrayList();
        // Without a session the list is empty. Otherwise each context yields one group, named
        // after the context and its routing mode, with one setting per interface.
        SystemConfig session = context .getSession();

        if (session != null) {
        for (Enumeration e = session.getContextEnumeration();e.hasMoreElements();) {
                ContextConfig cc = (ContextConfig) e.nextElement();
                String ctxName = cc.getName();
                String runMode = cc.getRouting();
                Group contextGroup = new Group(ctxName, runMode);

                for (Iterator iter = cc.interfaceIterator(); iter.hasNext();) {
                    InterfaceConfig2 ic = (InterfaceConfig2) iter.next();

                    // ctxName is reused for the interface's full name; the group was already built
                    // with the context name, so it keeps that name.
                    ctxName = ic.getFullName();

                    // getSubIfFirst must hold a decimal number, or parseInt throws
                    // NumberFormatException and the whole listing stops.
                    int index = Integer.parseInt(ic.getSubIfFirst());

                    Setting interfaceSetting = new Setting(index, ctxName);
                    contextGroup.addItem(interfaceSetting);
    }
                grpList.add(contextGroup);
            }
        }
        return grpList;
    }

    @Override
    public Group getRootNode() {

        // An empty active context name means interface indices come from the interface names
        // themselves rather than from a context's interface mappings.
        String ctxName = MainFrameController.getInstance().getActiveContext();

        String runMode = "Routed";

        // The mode label starts as "Routed" and becomes "Transparent Firewall" when the device is
        // in the secondary state.
        if (MainFrameController.currentDevice().isSecondaryState()) {
            runMode = "Transparent Firewall";
}

        Group contextGroup = new Group(ctxName, runMode);

        FirewallInterface mds[] = MainFrameController.currentDevice().getInterfaces();

        for (int i = 0; i < mds.length; i++) {
            FirewallInterface md = mds[i];

            String ifName = md.getDisplayName();

            int index = -1;

            // With a context, findIndex resolves the index through that context's mappings.
            // Without one, the digits after the first four characters are parsed, e.g. a display
            // name "vlan12" gives 12.
            if (ctxName.length() > 0) {
                index = findIndex(ctxName, ifName);
            }
	    else
           {
              // the number after the four character interface prefix
              index = Integer.parseInt(ifName.substring(4));
           }

            // The setting is keyed by the interface's nameif and gets the display name as its
            // value; IP and mask are copied only when they are present.
            Setting interfaceSetting = new Setting(index, md.getNameIf());

            if (md.getPrimaryIp() != null) {
                interfaceSetting.setDisplayName(md.getPrimaryIp().toString());
    }

            if (md.getLbwMask() != null) {
                interfaceSetting.setDescription(md.getLbwMask().toString());
            }
            interfaceSetting.setValue(ifName);

            int level = md.getSecurityLevel();
            // The interface's security level becomes the setting's priority.
            interfaceSetting.setPriority(level);

            contextGroup.addItem(interfaceSetting);
        }
        return contextGroup;
    }

    @Override
    public int getSelectedIndex() {
        int id = 0;
        SystemConfig session = context .getSession();

        if (session != null) {
            // Without a session the index is 0. The licence (getConfigRoot) holds one index, the
            // entitlement enforce mode's.
            id = session.getConfigRoot().getEnforceModeIndex();
        }
        return id;
    }

    private int findIndex(String contextName, String name) {

        // Mapping suffixes are compared in the form "(name)", ignoring case and surrounding
        // spaces, e.g. name "inside" matches the suffix " (INSIDE) ".
        String tag = "(" + name + ")";
        SystemConfig session = context .getSession();

        // Expects a session and a context of this name; getRootNode only calls this when the
        // active context name is non-empty.
        ContextConfig cc = session.getContexts().lookup(contextName);

        for (Iterator iter = cc.interfaceIterator(); iter.hasNext();) {
            InterfaceConfig2 ic = (InterfaceConfig2) iter.next();
            String tem = ic.getMappingSuffix().trim();

            // The first interface whose suffix matches supplies the index from its first
            // subinterface field, and an empty suffix never matches. With no match, the name's own
            // digits are used as in getRootNode.
            if ((tem.length() > 0) && tag.equalsIgnoreCase(tem)) {
                return Integer.parseInt(ic.getSubIfFirst());
            }
        }

        // the number after the four character interface prefix
        return Integer.parseInt(name.substring(4));
    }

    public void fireChange(String type) {
        // setChanged must come first, because Observable only notifies observers while the changed
        // flag is set and notifyObservers clears it again.
        setChanged();

        // Only "Reload" and "Read" are passed on as the argument; any other type, including null,
        // sends a notification with a null argument.
        if ("Reload".equals(type)) {
            notifyObservers("Reload");
        } else if ("Read".equals(type)) {
            notifyObservers("Read");
        } else {
            notifyObservers();
        }
return;
    }

    @Override
    public String getSelectedName() {
        return MainFrameController.currentDevice().getExtraSettings().getHostname();
    }

    @Override
    public boolean hasChanges() {
        return UserPreferences.getBoolean("preview_cli");
    }

    @Override
    public boolean isVisible() {
        return MainFrameController.currentDevice().isSecondaryState();
    }

    public Integer getIdentifier() {
        return ClientEnvironment.getDebugLevel();
    }

    @Override
    public void navigateTo(String page) {
        MainFrameController.getInstance().navigateTo(page);
    }
}
