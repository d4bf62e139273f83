package com.cisco.pdm.pdmdata;

import com.cisco.common.command.CommandGenerator;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.device.SystemInfo;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ModelVisitor;
import com.cisco.pdm.pdmdata.vpn.CaServer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds one firewall's device model: its interfaces, its policy-map and class-map registries, and
 * the listeners that are told when model objects are created, deleted or modified.
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {

    /**
     * Values come from declaration order (0, 1, 2), so reordering these lines changes them.
     */
    static int     counter0               = 0;
    public static final int FIRST_TYPE             = counter0++;
    public static final int SECOND_TYPE            = counter0++;
    public static final int THIRD_TYPE             = counter0++;

    /**
     * Each constant below takes the next counter1 value in declaration order, starting at 0. For
     * example, fwmModelId is 0, MODE_DEFAULT is 1 and MODE_RANGE_START is 11. Inserting, removing
     * or reordering a line renumbers every constant after it.
     */
    private static int counter1 = 0;
    public static final int fwmModelId             = counter1++;

    public static final int MODE_DEFAULT           = counter1++;
    public static final int MODE_ZONE              = counter1++;
    public static final int MODE_X                 = counter1++;
    public static final int MODE_MIN               = counter1++;
    public static final int MODE_BASE              = counter1++;

    public static final int asaModelIdC            = counter1++;
    public static final int asaModelIdA            = counter1++;
    public static final int asaModelIdD            = counter1++;
    public static final int asaModelIdF            = counter1++;
    public static final int asaModelIdE            = counter1++;

    /**
     * MODE_RANGE_START (11) and MODE_RANGE_END (20) bracket consecutive values. The asa5580 ids
     * (17 to 19) fall inside this span.
     */
    public static final int MODE_RANGE_START      = counter1++;
    public static final int MODE_N                 = counter1++;
    public static final int MODE_V                 = counter1++;
    public static final int MODE_GAT               = counter1++;
    public static final int MODE_L                 = counter1++;
    public static final int MODE_R                 = counter1++;
    public static final int asa5580ModelId         = counter1++;
    public static final int asa5580ModelIdB        = counter1++;
    public static final int asa5580ModelIdC        = counter1++;
    public static final int MODE_RANGE_END        = counter1++;

    public static final int asaSm1ModelId          = counter1++;
    public static final int n7kSupervisorModelId   = counter1++;

    public static final int MODE_HB                = counter1++;

    public static final int modelId1                = counter1++;
    public static final int modelId2                = counter1++;
    public static final int modelId3                = counter1++;
    public static final int modelId4                = counter1++;
    public static final int modelId5                = counter1++;
    public static final int modelId6                = counter1++;
    public static final int modelId7                = counter1++;
    public static final int modelId8                = counter1++;
    public static final int modelId9                = counter1++;
    public static final int modelId10               = counter1++;
    public static final int modelId11               = counter1++;
    public static final int modelId12               = counter1++;
    public static final int modelId13               = counter1++;
    public static final int modelId14               = counter1++;
    public static final int modelId15               = counter1++;
    public static final int modelId16               = counter1++;
    public static final int modelId17               = counter1++;
    public static final int modelId18               = counter1++;
    public static final int modelId19               = counter1++;
    public static final int modelId20               = counter1++;
    public static final int modelId21               = counter1++;
    public static final int modelId22               = counter1++;
    public static final int modelId23               = counter1++;
    public static final int modelId29               = counter1++;
    public static final int modelId30               = counter1++;
    public static final int modelId31               = counter1++;
    public static final int modelId32               = counter1++;
    public static final int modelId33               = counter1++;
    public static final int modelId34               = counter1++;
    public static final int modelId35               = counter1++;
    public static final int modelId36               = counter1++;

    public static final int modelId24               = counter1++;
    public static final int modelId25               = counter1++;
    public static final int modelId26               = counter1++;
    public static final int modelId27               = counter1++;

    public static final int MODE_RF                  = counter1++;

    public static final int DEFAULT_LIMIT           = counter1++;

    public static final int isaModelId            = counter1++;
    public static final int isaModelIdB           = counter1++;
    public static final int isaRaModelId          = counter1++;
    public static final int isaRaModelIdB         = counter1++;
    public static final int sadModelId            = counter1++;
    public static final int sadModelIdB           = counter1++;
    public static final int asaModelIdB           = counter1++;

    private static final int[] ids =
        { 5505, 5510, 5512, 5515, 5520, 5525, 5540, 5545, 5550, 5555, 5580, 5506, 5508, 5516 };

    private static final int[] SUPPORTED_TYPES =
        { MODE_DEFAULT, MODE_ZONE, MODE_X, MODE_MIN, MODE_BASE, asaModelIdC, asaModelIdA, asaModelIdD,
          asaModelIdF, asaModelIdE, MODE_RANGE_START, MODE_N, MODE_L, MODE_R, MODE_GAT,
          modelId16, modelId17, modelId18, modelId19, modelId20, modelId21 };
    private static final int[] SPEED_LIMITS =
        { 10, 20, 40, 60 };
    private static final int[] LINE_TYPES       = { asa5580ModelId, asa5580ModelIdB, asa5580ModelIdC, MODE_RANGE_END };

    // Each model name array is paired by index with the model type array that follows it.
    public static final String[] SM_MODEL_NAMES = {"ASA_SSP3RU", "UCSB-B200-M4",
        "FPR9K-SM-24",
        "FPR9K-SM-24=",
        "FPR9K-SM-24-NEB",
        "FPR9K-SM-24-NEB=",
        "FPR9K-SM-36",
        "FPR9K-SM-36=",
        "FPR9K-SM-ENT",
        "FPR9K-SM-NEB",
        "FPR9K-SM-XTM",
        "FPR9K-SM-ENT=",
        "FPR9K-SM-NEB=",
        "FPR9K-SM-XTM=",
        "FPR9K-SM-44",
        "FPR9K-SM-40",
        "FPR9K-SM-48",
        "FPR9K-SM-56"};
    /**
     * Must have the same length and order as SM_MODEL_NAMES, 18 entries each. Adding a name means
     * adding its type at the same index.
     */
    public static final int[] SM_MODEL_TYPES = { modelId1, modelId2, modelId3, modelId4, modelId5, modelId6, modelId7, modelId8,
        modelId9, modelId10, modelId11, modelId12, modelId13, modelId14, modelId15, MODE_RF, DEFAULT_LIMIT, modelId27};

    public static final String[] FPR2100_MODEL_NAMES = {"FPR-2110", "FPR-2120", "FPR-2130", "FPR-2140"};
    /**
     * Paired by index with FPR2100_MODEL_NAMES; for example, "FPR-2110" maps to modelId36.
     */
    public static final int[] FPR2100_MODEL_TYPES = {modelId36, modelId24, modelId25, modelId26};

    public static final String[] FPR1000_MODEL_NAMES = {"FPR-1120", "FPR-1140", "FPR-1150"};
    /**
     * Paired by index with FPR1000_MODEL_NAMES; both have 3 entries.
     */
    public static final int[] EXCLUDED_MODES = {isaRaModelIdB, sadModelId, asaModelIdB};

    public static final String[] FPR1010_MODEL_NAMES = {"FPR-1010"};
    public static final int[] FPR1010_MODEL_TYPES = {sadModelIdB};

    public static final String[] FPR4K_MODEL_NAMES = {"FPR-4110-K9", "FPR-4120-K9", "FPR-4140-K9", "FPR-4150-K9",
                                                        "FPR4K-SM-12", "FPR4K-SM-24", "FPR4K-SM-36", "FPR4K-SM-44", "FPR9K-SM-44",
                                                        "FPR4K-SM-32S","FPR4K-SM-44S", "FPR4K-SM-24S","FPR4K-SM-12S"};
    /**
     * Paired by index with FPR4K_MODEL_NAMES, 13 entries each. "FPR9K-SM-44" is also listed in
     * SM_MODEL_NAMES, and both tables map it to modelId15, so the two must stay in step.
     */
    public static final int[] FPR4K_MODEL_TYPES = {modelId22, modelId23, modelId29, modelId30,
                                                    modelId31, modelId32, modelId33, modelId34, modelId15,
                                                    isaModelId, isaModelIdB, isaRaModelId, modelId35};

    private static int capacity = 100;

    private int configMode;
    private com.cisco.pdm.pdmdata.device.InterfaceTable     interfaceSet;
    private FirewallInterface[] interfaces;

    private FirewallInterface[] auxContexts;
    public  int                interfaceCount;
    private SystemInfo     systemInfo;
    private BviInterfaceCollection     routingTable;
    private InterfaceCollection aclManager;
    private ServiceManager      bindingManager;
    private IndexedEntryMap          haState;
    private EntryCollection      failoverConfig;
    static int counter3 = 0;
    public static final int FIRST_STATE              = counter3++;
    public static final int SECOND_STATE             = counter3++;
    public static final int THIRD_STATE              = counter3++;

    private boolean insideEnabled = false;
    private boolean forwardingEnabled = false;

    private ThreatDetection threatDetection;
    static int counter4 = 0;
    public static final int MODE_NORMAL2      = counter4++;
    public static final int MODE_FAILOVER2    = counter4++;

    private com.cisco.pdm.pdmdata.policy.ClassMapRoot               classMapRoot;
    private com.cisco.pdm.pdmdata.policy.PolicyRegistry               policyRegistry;
    private ModelContainer<com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule> classMapEntries;
    private ModelContainer<com.cisco.pdm.pdmdata.inspect.InspectMapCollection>   policyMapEntries;

    private Hashtable<String, com.cisco.pdm.pdmdata.policy.config.inspect.ClassMap>               classMaps;
    private Hashtable<String, com.cisco.pdm.pdmdata.inspect.MatchFactory>         policyMapFactories;

    private com.cisco.pdm.pdmdata.policy.InterfaceExtension  owner;
    private static DeviceContext factory = null;
    private static Firewall instance = null;
    private static int cachedFamily = 0;

    private Firewall backup = null;

    /**
     * Sets the InterfaceExtension, taking ownership of the new one and
     * releasing the previous one. Listeners are notified when it is cleared.
     *
     * @param owner The new InterfaceExtension, or null.
     */
    public void setInterfaceExtension(com.cisco.pdm.pdmdata.policy.InterfaceExtension owner)
    {
        // The old extension is detached before the new one is attached. If the same object is
        // passed again, it ends up owned by this firewall. Listeners are notified only when an
        // existing extension is cleared, not when one replaces another.
        com.cisco.pdm.pdmdata.policy.InterfaceExtension oldOwner = this.owner;

        if (this.owner != null) {
            this.owner.setOwner(null);
        }
        if (owner != null) {
            owner.setOwner(this);
        }
        this.owner = owner;
        if (oldOwner != null && this.owner == null) {
            fireModified(oldOwner);
        }
    }



    private List<ModelVisitor>   listeners = new ArrayList<ModelVisitor>();

    public  void addListener(ModelVisitor visitor)
    {
        // Duplicates are ignored, so each listener receives each event once.
        if (!listeners.contains(visitor)) {
            listeners.add(visitor);
        }
    }

    public  void removeListener(ModelVisitor visitor)
    {
        listeners.remove(visitor);
    }

    public  void fireCreated(AbstractDMObject op)
    {
        // size() is read on every pass. A listener added during dispatch is called in the same
        // pass, while one removed during dispatch may cause the next listener to be skipped.
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitCreated(op);
        }
    }

    public  void fireDeleted(AbstractDMObject op)
    {
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitDeleted(op);
        }
    }

    public  void fireModified(AbstractDMObject op)
    {
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitModified(op);
        }
    }

    public  com.cisco.pdm.pdmdata.policy.PolicyMapList createPolicyMap(String name)
    {
        com.cisco.pdm.pdmdata.policy.PolicyMapList policyMapEntry = new com.cisco.pdm.pdmdata.policy.PolicyMapList(name);
        // The map goes into policyRegistry only. It gets no factory, so addPolicy and the other
        // factory-checked methods reject this name.
        policyRegistry.addItem(policyMapEntry);
        return policyMapEntry;
    }

    /**
     * Checks whether a policy map with the given name exists
     *
     * @return true if the policy map already exists
     */
    public boolean hasPolicyMap(String name)
    {
        if (policyRegistry.containsKey(name)) {
            return true;
        }

        // Besides registry names, this also returns true when the name is a key inside any
        // registered map's entry collection.
        for (com.cisco.pdm.pdmdata.inspect.InspectMapCollection entries : policyMapEntries) {
            if (entries.containsKey(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a policy map and creates an empty entry list for it
     */
    public void registerPolicyMap(com.cisco.pdm.pdmdata.inspect.MatchFactory mBuilder)
    {
        String policyMapName = mBuilder.getName();
        // Re-registering a name throws rather than replacing its factory and discarding its
        // entries.
        if (policyMapFactories.get(policyMapName) != null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has already been registered.");
        }
        policyMapFactories.put(policyMapName, mBuilder);
        // Each registered name gets an empty collection at once. That keeps policyMapEntries.get
        // non-null for every registered name, which the lookups below rely on.
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection entries = new com.cisco.pdm.pdmdata.inspect.InspectMapCollection();
        policyMapEntries.putItem(policyMapName, entries);
    }

    /**
     * Creates a policy entry according to the policy map's factory
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.inspect.InspectMap addPolicy(String policyMapName,
                                               String ifName)
    {
        com.cisco.pdm.pdmdata.inspect.MatchFactory     factory     = policyMapFactories.get(policyMapName);
        if (factory == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection currentEntries =
                policyMapEntries.get(policyMapName);
        // The new entry is appended but not marked added, unlike in attachPolicy.
        com.cisco.pdm.pdmdata.inspect.InspectMap inspectMap = factory.createEntry(ifName);
        currentEntries.addItem(inspectMap);
        return inspectMap;
    }

    /**
     * Adds the given inspect map to the entries of its policy map.
     */
    public void attachPolicy(com.cisco.pdm.pdmdata.inspect.InspectMap inspectMap)
    {
        String name                                             = inspectMap.getPolicyMapName();
        if (policyMapFactories.get(name) == null) {
            throw new IllegalArgumentException(name + " policy-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection currentEntries = policyMapEntries.get(name);
        currentEntries.addItem(inspectMap);
        // Marked only after it has been added to the collection.
        inspectMap.markAdded();
    }

    /**
     * Return the inspectMap at the specified index
     *
     * @return the entry at the given index
     */
    public com.cisco.pdm.pdmdata.inspect.InspectMap getPolicyByIndex(String policyMapName,
                                                  int index)
    {
        com.cisco.pdm.pdmdata.inspect.MatchFactory factory = policyMapFactories.get(policyMapName);
        if (factory == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Reads from the factory, not from the entry collection held here.
        return factory.getEntryAt(index);
    }

    /**
     * Get the inspectMap with the specified policy map name and inspectMap name
     *
     * @return the entry with the given name
     */
    public com.cisco.pdm.pdmdata.inspect.InspectMap getPolicy(String policyMapName, String ifName)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Returns null when the map is registered but has no such entry; throws when the map is
        // not registered.
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection currentEntries = policyMapEntries.get(policyMapName);
        return currentEntries.get(ifName);
    }

    /**
     * Removes the inspectMap with the given name, if present
     */
    public void removePolicy(String policyMapName, String ifName)
    {
        // Throws through getPolicy if the policy map is not registered.
        com.cisco.pdm.pdmdata.inspect.InspectMap entry = getPolicy(policyMapName, ifName);
        if (entry != null) {
            removePolicyFrom(policyMapName, entry);
        }
    }

    /**
     * Get the MatchFactory object for the specified policy map name
     *
     * @return the registered factory, or null
     */
    public com.cisco.pdm.pdmdata.inspect.MatchFactory getPolicyMap(String policyMapName)
    {
        return policyMapFactories.get(policyMapName);
    }

    public void removePolicyFrom(String policyMapName, com.cisco.pdm.pdmdata.inspect.InspectMap inspectMap)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection currentEntries = policyMapEntries.get(policyMapName);
        currentEntries.removeItem(inspectMap);
    }

    public ArrayList<String> listPolicyMapNames()
    {
        ArrayList<String> policyMaps = new ArrayList<String>();
        // Hashtable enumeration order is unspecified. The list is a new copy, so changing it does
        // not affect the registry.
        Enumeration<String> it = policyMapFactories.keys();
        while (it.hasMoreElements()) {
            policyMaps.add(it.nextElement());
        }
        return policyMaps;
    }

    public com.cisco.pdm.pdmdata.inspect.InspectMapCollection getPolicyEntries(String policyMapName)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Returns the live collection; changes to it are seen here.
        com.cisco.pdm.pdmdata.inspect.InspectMapCollection currentEntries = policyMapEntries.get(policyMapName);
        return currentEntries;
    }

    public void setPolicyEntries(String policyMapName, com.cisco.pdm.pdmdata.inspect.InspectMapCollection newEntries)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Rejecting null keeps the non-null-collection rule set up by registerPolicyMap.
        if (newEntries == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        // Replaces the whole collection; the registered factory stays the same.
        policyMapEntries.putItem(policyMapName, newEntries);
    }

    /**
     * Calls applyAll() on the entries of every policy map.
     */
    public void resetPolicies()
    {
        for (com.cisco.pdm.pdmdata.inspect.InspectMapCollection entries : policyMapEntries) {
            entries.applyAll();
        }
    }

    public boolean hasClassMap(String name)
    {
        if (classMapRoot.containsKey(name)) {
            return true;
        }

        // Also true when the name is an entry id inside any registered class map.
        for (com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule cl : classMapEntries) {
            if (cl.get(name) != null) {
                return true;
            }
        }
        return false;
    }

    public void registerClassMap(com.cisco.pdm.pdmdata.policy.config.inspect.ClassMap mBuilder)
    {
        String name = mBuilder.getName();
        // Duplicate registration throws. Each name gets an empty entry list, so
        // classMapEntries.get is non-null for registered names.
        if (classMaps.get(name) != null) {
            throw new IllegalArgumentException(name +
                                               " class-map has already been registered.");
        }
        classMaps.put(name, mBuilder);
        com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule classList = new com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule();
        classMapEntries.putItem(name, classList);
    }

    public com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry findClassEntry(String className, String matchid, boolean andAdd)
    {
        // Returns null for an unregistered class map, whereas getClassEntry throws.
        if (classMaps.get(className) == null) {
            return null;
        }
        com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule currentEntries = classMapEntries.get(className);
        return currentEntries.get(matchid);
    }

    /**
     * Return the matching class entry that has the requested type if found
     * Otherwise null.
     */

    public com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry findMatchingEntry(String classMapName, String matchCommand,
                                                    boolean matchAllType)
    {
        com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry m = findClassEntry(classMapName, matchCommand, matchAllType);
        // Returns null when the stored entry's match-all flag differs from the one requested.
        if (m != null && m.isMatchAll() == matchAllType) {
            return m;
        }
        return null;
    }

    /**
     * Creates a class entry according to the class map's factory
     * and adds it to the entries of that class map.
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry addClassEntry(String className,
                                               String matchid,
                                               boolean matchAll)
    {
        com.cisco.pdm.pdmdata.policy.config.inspect.ClassMap     mBuilder = classMaps.get(className);
        if (mBuilder == null) {
            throw new IllegalArgumentException(className + " class-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule currentEntries = classMapEntries.get(className);
        com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry tempMatch = mBuilder.createEntry(matchid, matchAll);
        currentEntries.addItem(tempMatch);
        return tempMatch;
    }

    /**
     * Creates a class entry object without adding it to the entries of the class map.
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry createClassEntry(String className,
                                                  String matchid,
                                                  boolean matchAll)
    {
        com.cisco.pdm.pdmdata.policy.config.inspect.ClassMap mBuilder = classMaps.get(className);
        if (mBuilder == null) {
            throw new IllegalArgumentException(className + " class-map has not been registered.");
        }
        return mBuilder.createEntry(matchid, matchAll);
    }

    /**
     * Get the class entry with the given id
     *
     * @return the entry matching with the given name
     */
    public com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry getClassEntry(String className, String matchid)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule currentEntries = classMapEntries.get(className);
        return currentEntries.get(matchid);
    }

    /**
     * remove the class entry matching the given id, if present.
     */
    public void removeClassEntry(String className, String matchid)
    {
        // Throws through getClassEntry if the class map is not registered.
        com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry entry = getClassEntry(className, matchid);
        if (entry != null) {
            attachClassEntry(className, entry);
        }
    }

    // Removes the given entry from the entries of the class map.
    public void attachClassEntry(String className, com.cisco.pdm.pdmdata.policy.config.inspect.ClassEntry newEntry)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule currentEntries = classMapEntries.get(className);
        currentEntries.removeItem(newEntry);
    }

    /**
     * @return the list of class entries of the given class map
     */
    public com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule getClassEntries(String className)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        return classMapEntries.get(className);
    }

    public DialogState getInspectionEngine()
    {
        // Precondition: backup is non-null, because it is dereferenced directly. Only
        // getSystemConfig tolerates a null backup.
        return backup.getDialogState();
    }

    public TrustpointRegistry getRouteManager()
    {
        return backup.getSessionHandler();
    }

    public com.cisco.pdm.pdmdata.settings.InterfaceStore getPlatformInfo()
    {
        return backup.getAttributes().getInterfaceStore();
    }

    public CaServer getSystemConfig()
    {
        if (backup != null) {
            return backup.getAttributes().getCaServer();
        }
        return null;
    }

    public FirewallInterface getManagementInterface()
    {
        String nameStr = "";
        String mgmtIntStr = "";
        if (isAsaFamily()) {
            if (!isPlatformSingleton()) {
                mgmtIntStr = "Management0/0";
            } else {
                mgmtIntStr = "vlan1";
            }
        } else {
            mgmtIntStr = "Ethernet1";
        }
        // Only the first interfaceCount slots are scanned, so interfaceCount must not exceed
        // interfaces.length. Null slots and null names are skipped. The match is a
        // case-insensitive substring and the first hit wins, so "ethernet1" also matches
        // "GigabitEthernet1/0" or "Ethernet10".
        for (int i=0; i < interfaceCount; i++) {
            if (interfaces[i] != null) {
                if ((interfaces[i].getDisplayNameRaw() != null)) {
                    if (interfaces[i].getDisplayNameRaw().toLowerCase().indexOf(mgmtIntStr.toLowerCase()) != -1) {
                        return interfaces[i];
                    }
                }
            }
        }
        return null;
    }

    public String getManagementZoneName()
    {
        String nameStr = "";
        // Only a non-singleton ASA uses "Management"; every other case yields "Inside".
        if (isAsaFamily()) {
            if (!isPlatformSingleton()) {
                nameStr = "Management";
            } else {
                nameStr = "Inside";
            }
        } else {
            nameStr = "Inside";
        }
        return nameStr;
    }


    public void updateInterface(FirewallInterface iface)
    {
        String iid = iface.getDisplayNameRaw();

        // Looks up by display name in backup. Only the primary IP and mask are copied, and nothing
        // happens if no port has that name.
        FirewallInterface oldIface = backup.findPort(iid);

        if (oldIface != null) {
            oldIface.setPrimaryIp(iface.getPrimaryIp(), iface.getPrimaryMask());
        }
    }


    /**
     * Return true if the provided interface belongs to the same level
     * as one of the auxiliary interfaces, or if forwarding is enabled.
     */
    public boolean isInsideInterface2(FirewallInterface iface)
    {
        boolean inside = false;
        // auxContexts is only read when insideEnabled is set.
        if (insideEnabled) {
            for (int i = 0; i < auxContexts.length; i++) {
                if (iface.isSameLevel(auxContexts[i])) {
                    inside = true;
                    break;
                }
            }
        }
        // When forwardingEnabled is set, every interface counts as inside.
        if (inside || forwardingEnabled) {
            return true;
        }
        return false;
    }


    public com.cisco.pdm.pdmdata.device.InterfaceTable getInterfaceTable()
    {
        return interfaceSet;
    }

    /**
     * This method returns an array of interfaces, for the use of other class.
     */
    public com.cisco.pdm.pdmdata.device.InterfaceEntry[] getInterfaceArray()
    {
        // A new array sized to the current set, so later changes to the set are not reflected in
        // it.
        return (com.cisco.pdm.pdmdata.device.InterfaceEntry[]) interfaceSet.toArray(new com.cisco.pdm.pdmdata.device.InterfaceEntry[interfaceSet.size()]);
    }

    public SystemInfo getSystemInfo()
    {
        return systemInfo;
    }

    public BviInterfaceCollection getRoutingTable()
    {
        return routingTable;
    }

    public InterfaceCollection getPlatformSettings()
    {
        return aclManager;
    }

    public void setPlatformSettings(InterfaceCollection set)
    {
        // Setting an equal value does nothing: no owner change and no modified flag.
        if (!equalsNullable(set, aclManager)) {
            set.setOwner(this);
            aclManager = set;
            setModified();
        }
    }

    public ServiceManager getHaState()
    {
        return bindingManager;
    }

    public ThreatDetection getInspectionConfig()
    {
        return threatDetection;
    }

    /**
     * @param power
     * @modifies this object
     */
    public void setHaState(ServiceManager power)
    {
        // power must be non-null. Both it and this firewall are marked modified.
        bindingManager = power;
        bindingManager.setModified();
        setModified();
    }

    public IndexedEntryMap getLicenseInfo()
    {
        return haState;
    }

    public EntryCollection getServiceInfo()
    {
        return failoverConfig;
    }

    public boolean isFirewallRouted()
    {
        return getCommandRegistry().getPrimaryMaxSessions().isRouted();
    }

    public boolean isPlatformSingleton()
    {
        // True only for MODE_DEFAULT, which is 1.
        return configMode == MODE_DEFAULT;
    }

}
