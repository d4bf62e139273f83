/*
 * Holds the client-side state behind Dynamic Access Policy (DAP) editing for the current device,
 * and moves the DAP selection XML file to and from that device. Host-scan entries and location
 * names come from the CSD data XML. Vendor and product records come from an extension catalog
 * chosen by an inspector id. Policy selections are parsed into the device's existing
 * DynamicAccessPolicy objects and later written back as XML, uploaded and activated. One shared
 * instance holds every vector; UI code reads them through the fill, find and get helpers. Worker
 * threads do the device I/O behind a StatusDialog. Clearing enabled empties the host-scan vectors,
 * and clearing policyLoaded empties the vendor vectors.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.pdm.auth.BatchMessenger;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.pdmdata.accesspolicy.CheckFactory;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.FeatureGate;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpRetryException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Fields are read and written by callers on the UI side and by the worker threads below, with no
 * synchronization. The modal-style StatusDialog is the only thing standing between a running load
 * and the helpers that read the same vectors.
 */
public class DapSelectionManager {
    /**
     * Created lazily by getInstance. Only the ManagerApplet passed on the first call is ever
     * stored.
     */
    public static DapSelectionManager instance;
    /**
     * Set only by DapFileUploader. It is reset to null when an uploader is built and again when
     * its run starts, so after a run it is non-null only if that upload or activation failed.
     */
    private String uploadError = null;
    /**
     * Set by loadDapFromDevice and parseDapBuffer. A null value after a load means either success
     * or that no DAP file was found on the device.
     */
    private String lastError = null;
    private static final int MODE_NONE = 0;
    private static final int MODE_ALL = 1;
    /**
     * Shared counter behind nextId. It starts at 0, so the first id handed out is 1.
     */
    private static int idCounter = 0;
    /**
     * These strings are built once, at class initialization, so the product name is captured at
     * that moment.
     */
    public static final String MSG_UPLOADING =
            "Please wait while "+AsdmDeviceUtils.getProductName()+
            " uploads Dynamic Access Policy selection file to the device.";
    public static final String MSG_READ_ERROR =
            "Cannot read Dynamic Access Policy Selection file.";
    public static final String MSG_TESTING =
            "Please wait while "+AsdmDeviceUtils.getProductName()+
            " tests Dynamic Access Policy retrieval.";
    public static final String MSG_NO_CLI_CHANGES =
            "No CLI changes were made, "+
            " but Dynamic Access Policy Selection file needs to be updated.";
    public static final String MSG_ACCESS_FAILED =
            AsdmDeviceUtils.getProductName() + " has not been able to access the Dynamic Access Policy "+
            "Selection file. " +
            AsdmDeviceUtils.getProductName() + " will not be able to show the AAA and Endpoint attributes.";
    public static final String MSG_READING =
            "Please wait while "+AsdmDeviceUtils.getProductName()+
            " reads Dynamic Access Policy selection file from the device.";
    /**
     * Begins with a space and has no subject of its own. It only reads as a sentence after text
     * placed in front of it; the same holds for MSG_BASIC_SCAN_MISSING.
     */
    public static final String MSG_ASSESSMENT_MISSING =
            " endpoint is not configured in Examplesoft Secure Desktop (CSD). "+
            "Endpoint assessment must be selected in Host Scan Extension section of Examplesoft Secure Desktop (CSD). " +
            "To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
    public static final String MSG_BASIC_SCAN_MISSING =
            " endpoint is not configured in Examplesoft Secure Desktop (CSD). "+
            "A corresponding endpoint must be configured in the Basic Host Scan section of Examplesoft Secure Desktop (CSD). " +
            "To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";

    public boolean readOnly = false;
    /**
     * True when the host-scan vectors may be used. readCsdXml sets it to false, and only
     * DapFileLoader and loadDapFromDevice set it back to true, and only while isDapSupported
     * holds.
     */
    public boolean enabled = false;

    /**
     * Governs the four vendor-record vectors below. CsdDataLoader loads vendors only while this is
     * true, and loadVendorData turns it off after a successful load.
     */
    public boolean policyLoaded = false;
    /**
     * fileEntries, registryEntries and processEntries hold HostScanEntry objects taken from the
     * HostScanList fields of the CSD data XML. Each entry lands in the vector that matches its
     * type token.
     */
    Vector fileEntries = new Vector();
    Vector registryEntries = new Vector();
    Vector processEntries = new Vector();
    /**
     * Holds plain String location names. Empty names are never added.
     */
    Vector locations = new Vector();
    /**
     * One PolicyRecord per antivirus (TYPE_AV) vendor. advancedRecords holds the TYPE_AS vendors,
     * amRecords the TYPE_AM vendors and endpointRecords the TYPE_FW vendors, all filled by
     * loadVendorData.
     */
    Vector accessRecords = new Vector();
    Vector advancedRecords = new Vector();
    Vector endpointRecords = new Vector();
    Vector amRecords = new Vector();
    /**
     * Cleared after a successful loadDapFromDevice. Otherwise it is changed only through setDirty.
     */
    public boolean dirty = false;
    private ManagerApplet session = null;
    /**
     * The catalog id that loadVendorData uses to pick an ExtensionCatalog. It is taken from the
     * data XML with any "lite" substring removed, or it comes from the codebase version file.
     */
    public String inspectorName = null;

    /**
     * Private, so getInstance is the only way to create the object.
     */
    private DapSelectionManager(ManagerApplet session) {
        this.session = session;
    }

    public String getLastError() { return lastError; }

    public void clearLastError() { lastError = null; }

    public String getUploadError() { return uploadError; }

    public boolean isDirty() { return dirty; }

    public void setDirty(boolean flag) { this.dirty = flag; }

    public boolean isEnabled() { return enabled; }

    /**
     * Passing false empties the four host-scan vectors. Passing true keeps whatever is already
     * loaded and reads nothing.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            fileEntries.removeAllElements();
            registryEntries.removeAllElements();
            processEntries.removeAllElements();
            locations.removeAllElements();
        }
    }
    
    public boolean isPolicyLoaded() { return policyLoaded; }

    /**
     * The parameter is named enabled but sets policyLoaded. Passing false empties the access,
     * advanced, endpoint and anti-malware record vectors.
     */
    public void setPolicyLoaded(boolean enabled) {
        this.policyLoaded = enabled;
        if (!enabled) {
            accessRecords.removeAllElements();
            advancedRecords.removeAllElements();
            endpointRecords.removeAllElements();
            amRecords.removeAllElements();
        }
    }

    /**
     * Reads the host-scan flag in the current device's webvpn config. After a load, enabled and
     * policyLoaded are turned on only when this flag is true.
     */
    public boolean isDapSupported() {
        return MainFrameController.currentDevice().getWebvpnConfig().getHostScanEnabled();
    }

    /**
     * Reads the webvpn config flag that clearDapFlag sets to false. It goes through the static
     * device accessor, so no instance is needed.
     */
    public static boolean isDapAvailable() {
        return MainFrameController.currentDevice().getWebvpnConfig().getAnyConnectEssentials();
    }

    public static void clearDapFlag() {
        MainFrameController.currentDevice().getWebvpnConfig().setAnyConnectEssentials(false);
    }

    /**
     * Appends names without clearing the combo first, so calling it twice lists every name twice.
     * The other fill*Box helpers behave the same way. A null combo is ignored.
     */
    public void fillRegistryBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<registryEntries.size(); i++) {
            combo.addItem(((HostScanEntry)registryEntries.elementAt(i)).name);
        }
    }

    public int registryCount() {
        return registryEntries.size();
    }

    /**
     * Linear search by exact, case-sensitive name. When names repeat, the first entry wins.
     * Returns null when no entry matches; findFileValue and findProcessValue work the same way.
     */
    public String findRegistryValue(String name) {
        for (int i=0; i<registryEntries.size(); i++) {
            HostScanEntry entry = (HostScanEntry)registryEntries.elementAt(i);
            if (entry.name.equals(name)) return entry.value;
        }
        return null;
    }

    public void fillFileBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<fileEntries.size(); i++) {
            combo.addItem(((HostScanEntry)fileEntries.elementAt(i)).name);
        }
    }

    public String findFileValue(String name) {
        for (int i=0; i<fileEntries.size(); i++) {
            HostScanEntry entry = (HostScanEntry)fileEntries.elementAt(i);
            if (entry.name.equals(name)) return entry.value;
        }
        return null;
    }

    public int fileCount() {
        return fileEntries.size();
    }

    public void fillProcessBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<processEntries.size(); i++) {
            combo.addItem(((HostScanEntry)processEntries.elementAt(i)).name);
        }
    }

    public String findProcessValue(String name) {
        for (int i=0; i<processEntries.size(); i++) {
            HostScanEntry entry = (HostScanEntry)processEntries.elementAt(i);
            if (entry.name.equals(name)) return entry.value;
        }
        return null;
    }

    public int processCount() {
        return processEntries.size();
    }

    public void fillLocationBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<locations.size(); i++) {
            // Adds the location Strings themselves, in the order readCsdXml found them.
            combo.addItem(locations.elementAt(i));
        }
    }

    public int locationCount() {
        return locations.size();
    }

    /**
     * Adds the PolicyRecord objects, which a combo shows through toString, that is, the vendor
     * key. Selects the first item whenever the combo is non-empty, including items that were
     * already there.
     */
    public void fillAccessPolicyBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<accessRecords.size(); i++) {
            combo.addItem(accessRecords.elementAt(i));
        }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    public int accessRecordCount() {
        return accessRecords.size();
    }

    /**
     * Returns the vendor key of the first access record whose vendor lists the product id, or null
     * when none does. findAdvancedName and findEndpointName do the same on their own vectors.
     */
    public String findAccessPolicyName(String prodName) {
        for (int i=0; i<accessRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)accessRecords.elementAt(i);
            if (rec.vendor.hasProductId(prodName)) {
                return rec.vendor.getKey();
            }
        }
        return null;
    }

    /**
     * Matches name against toString(), which is the vendor key, and stops at the first hit.
     * Returns null when nothing matches. name must be non-null, because equals is called on it.
     */
    private static PolicyRecord findRecordByName(String name, Vector records) {
        PolicyRecord result = null;
        for (int i=0; i<records.size() && result==null; i++) {
            PolicyRecord rec = (PolicyRecord)records.elementAt(i);
            if (name.equals(rec.toString())) {
                result = rec;
            }
        }
        return result;
    }

    /**
     * The vendor must match a loaded advanced record unless combo is null. A miss passes a null
     * record on, and fillComboFromRecord then reads its attributes. fillAccessCombo and
     * fillEndpointCombo carry the same precondition.
     */
    public void fillAdvancedCombo(String vendorName, JComboBox combo) {
        PolicyRecord rec = findRecordByName(vendorName, advancedRecords);
        fillComboFromRecord(rec, combo);
    }

    public void fillAccessCombo(String vendorName, JComboBox combo) {
        PolicyRecord rec = findRecordByName(vendorName, accessRecords);
        fillComboFromRecord(rec, combo);
    }

    public void fillEndpointCombo(String vendorName, JComboBox combo) {
        PolicyRecord rec = findRecordByName(vendorName, endpointRecords);
        fillComboFromRecord(rec, combo);
    }

    /**
     * Rebuilds the combo from the record's AttributeEntry items. Entries whose display name
     * contains "unknown" are skipped, and so are repeats of a product name already added. Example:
     * products named A, A, B with display names ok, ok, unknown give a combo holding only the
     * first A, which is then selected.
     */
    public static void fillComboFromRecord(PolicyRecord rec, JComboBox combo) {
        if (combo == null) return;
        combo.removeAllItems();
        Set encountered = new HashSet();
        for (int i=0; i<rec.attributes.size(); i++) {
            AttributeEntry entry = (AttributeEntry)rec.attributes.elementAt(i);
            if (entry.getOperation().indexOf("unknown")!=-1) continue;
            String entryString = entry.toString();
            if (!encountered.contains(entryString)) {
                encountered.add(entryString);
                combo.addItem(entry);
            }
        }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    /**
     * Looks up the record by vendor key. It returns the distinct version strings of products named
     * productId; see collectValues.
     */
    public String[]  getAccessOptionsFor(String vendorName, String productId) {
        PolicyRecord rec = findRecordByName(vendorName, accessRecords);
        return collectValues(rec, productId);
    }

    public String[]  getAdvancedOptionsFor(String vendorName, String productId) {
        PolicyRecord rec = findRecordByName(vendorName, advancedRecords);
        return collectValues(rec, productId);
    }

    public String[]  getEndpointOptionsFor(String vendorName, String productId) {
        PolicyRecord rec = findRecordByName(vendorName, endpointRecords);
        return collectValues(rec, productId);
    }

    /**
     * Keeps the version (display value) of every entry whose product name equals productId. Null
     * versions, versions containing "xx" and repeats are dropped. Order of first appearance is
     * kept. Example: versions 2.1, 2.xx, 2.1, 3.0 give {"2.1","3.0"}. rec must be non-null.
     */
    public static String[] collectValues(PolicyRecord rec, String productId) {
        ArrayList list = new ArrayList();

        for (int i=0; i<rec.attributes.size(); i++) {
            AttributeEntry entry = (AttributeEntry)rec.attributes.elementAt(i);
            if (entry.getValue().equals(productId)) {
                String value = entry.getDisplayValue();
                if (value!=null &&(value.indexOf("xx")==-1)&&!list.contains(value) )
                    list.add(entry.getDisplayValue());
            }
        }
        String [] opts = new String[list.size()];
        list.toArray(opts);
        return opts;
    }

    /**
     * Walks every access vendor that lists productId, not just the first. Within each, it returns
     * the product name of the first entry keyed by productId whose display name equals option.
     * Returns an empty string, not null, when nothing matches. The advanced and endpoint variants
     * share this logic.
     */
    public String getAccessAttributeValue(String productId, String option) {
        for (int i=0; i<accessRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)accessRecords.elementAt(i);
            if (rec.vendor.hasProductId(productId)) {
                for (int j=0; j<rec.attributes.size(); j++) {
                    AttributeEntry entry = (AttributeEntry)rec.attributes.elementAt(j);
                    if (entry.getKey().equals(productId) &&
                            entry.getOperation().equals(option)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same pattern as fillAccessPolicyBox: it appends records and selects index 0 when the combo
     * has items.
     */
    public void fillAdvancedBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<advancedRecords.size(); i++) {
            combo.addItem(advancedRecords.elementAt(i));
        }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    public int advancedCount() {
        return advancedRecords.size();
    }

    public String findAdvancedName(String prodName) {
        for (int i=0; i<advancedRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)advancedRecords.elementAt(i);
            if (rec.vendor.hasProductId(prodName)) {
                return rec.vendor.getKey();
            }
        }
        return null;
    }

    public String getAdvancedAttributeValue(String productId, String option) {
        for (int i=0; i<advancedRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)advancedRecords.elementAt(i);
            if (rec.vendor.hasProductId(productId)) {
                for (int j=0; j<rec.attributes.size(); j++) {
                    AttributeEntry entry = (AttributeEntry)rec.attributes.elementAt(j);
                    if (entry.getKey().equals(productId) &&
                            entry.getOperation().equals(option)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return "";
    }

    public void fillEndpointBox(JComboBox combo) {
        if (combo == null) return;
        for (int i=0; i<endpointRecords.size(); i++) {
            combo.addItem(endpointRecords.elementAt(i));
        }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    public int endpointCount() {
        return endpointRecords.size();
    }

    public String findEndpointName(String prodName) {
        for (int i=0; i<endpointRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)endpointRecords.elementAt(i);
            if (rec.vendor.hasProductId(prodName)) {
                return rec.vendor.getKey();
            }
        }
        return null;
    }

    /**
     * Unlike fillComboFromRecord, this keeps every attribute, including "unknown" ones and
     * repeats. It clears the combo first, and rec must be non-null.
     */
    public void fillRecordBox(PolicyRecord rec, JComboBox combo) {
        if (combo == null) return;
        combo.removeAllItems();
        for (int i=0; i<rec.attributes.size(); i++) {
            combo.addItem(rec.attributes.elementAt(i));
        }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    public String getEndpointAttributeValue(String productId, String option) {
        for (int i=0; i<endpointRecords.size(); i++) {
            PolicyRecord rec = (PolicyRecord)endpointRecords.elementAt(i);
            if (rec.vendor.hasProductId(productId)) {
                for (int j=0; j<rec.attributes.size(); j++) {
                    AttributeEntry entry = (AttributeEntry)rec.attributes.elementAt(j);
                    if (entry.getKey().equals(productId) &&
                            entry.getOperation().equals(option)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Maps a product name back to its product id through resolveValue. With a null valueString it
     * yields the vendor's first product id. The access and endpoint variants differ only in the
     * vector searched.
     */
    public String getAdvancedValue(String vendor, String valueString) {
        PolicyRecord rec = findRecord(advancedRecords, vendor);
        return resolveValue(rec, valueString);
    }

    public String getAccessValue(String vendor, String valueString) {
        PolicyRecord rec = findRecord(accessRecords, vendor);
        return resolveValue(rec, valueString);
    }

    public String getEndpointValue(String vendor, String valueString) {
        PolicyRecord rec = findRecord(endpointRecords, vendor);
        return resolveValue(rec, valueString);
    }

    /**
     * Returns the vendor's product ids as given by the catalog. The vendor key must match a loaded
     * record, or rec is null here.
     */
    public String[] getAdvancedOptions(String vendor) {
        PolicyRecord rec = findRecord(advancedRecords, vendor);
        return rec.vendor.getProductIds();
    }

    public String[] getAccessOptions(String vendor) {
        PolicyRecord rec = findRecord(accessRecords, vendor);
        return rec.vendor.getProductIds();
    }

    public String[] getEndpointOptions(String vendor) {
        PolicyRecord rec = findRecord(endpointRecords, vendor);
        return rec.vendor.getProductIds();
    }

    /**
     * Same match rule as findRecordByName, on the vendor key through toString. It returns at the
     * first hit, or null.
     */
    private PolicyRecord findRecord(Vector records, String vendor) {
        for (Iterator iter=records.iterator(); iter.hasNext();) {
            PolicyRecord rec = (PolicyRecord)iter.next();
            if (vendor.equals(rec.toString())) {
                return rec;
            }
        }
        return null;
    }

    /**
     * A null valueString returns the first product id, so the vendor must list at least one.
     * Otherwise it returns the key of the first attribute whose product name equals valueString,
     * or null when none does.
     */
    private String resolveValue(PolicyRecord rec, String valueString ) {
        String ret = null;
        if (valueString==null) {
            return rec.vendor.getProductIds()[0];
        }
        for(Iterator iter=rec.attributes.iterator(); iter.hasNext();) {
            AttributeEntry entry = (AttributeEntry) iter.next();
            if (entry.getValue().equals(valueString)) {
                return entry.getKey();
            }
        }
        return ret;
    }

    /**
     * Name of the first anti-malware vendor ("am") or else firewall vendor whose name, without
     * spaces and hyphens, contains the given name (case ignored); null when none does.
     */
    public String findMatchingProduct(String name, String type) {
        // "am" matched without case selects the anti-malware vendors. Any other type, null
        // included, searches the firewall (endpointRecords) vendors.
        Vector records = "am".equalsIgnoreCase(type) ? amRecords : endpointRecords;
        for (int i=0; i<records.size(); i++) {
            PolicyRecord rec = (PolicyRecord)records.elementAt(i);
            String vendorName = rec.vendor.getName();
            // Only the vendor name loses its spaces and hyphens; the query is just lower-cased.
            // Example: vendor "Acme Anti-Virus" becomes "acmeantivirus", so "antivirus" matches
            // but "anti-virus" does not. A null vendor name becomes "" and matches only an empty
            // query.
            vendorName = vendorName == null ? "" : vendorName.replace(" ", "").replace("-", "");
            if (vendorName.toLowerCase().contains(name.toLowerCase())) {
                return rec.vendor.getName();
            }
        }
        return null;
    }

    /** Name of the first anti-malware vendor holding one of the product ids; null when none does. */
    public String findAmNameByList(ArrayList<String> ids) {
        return findVendorNameByIds(amRecords, ids);
    }

    /** Name of the first firewall vendor holding one of the product ids; null when none does. */
    public String findFwNameByList(ArrayList<String> ids) {
        return findVendorNameByIds(endpointRecords, ids);
    }

    /**
     * Scans vendors in vector order, and within each vendor its product ids in order. The first
     * vendor holding any id from the list wins. Vendors whose id array is null are skipped.
     */
    private static String findVendorNameByIds(Vector records, ArrayList<String> ids) {
        for (int i=0; i<records.size(); i++) {
            PolicyRecord rec = (PolicyRecord)records.elementAt(i);
            String[] productIds = rec.vendor.getProductIds();
            for (int j=0; productIds != null && j<productIds.length; j++) {
                if (ids.contains(productIds[j])) {
                    return rec.vendor.getName();
                }
            }
        }
        return null;
    }

    /**
     * Product ids of the anti-malware and firewall products whose name contains the given name,
     * once for every matching product.
     */
    public ArrayList<String> findKeysForAttribute(String name) {
        // Anti-malware vendors are searched before firewall vendors. The match is a case-sensitive
        // substring test on each product name, and a product id is added once for every matching
        // product, so keys may repeat.
        ArrayList<String> keys = new ArrayList<String>();
        Vector[] lists = { amRecords, endpointRecords };
        for (int l=0; l<lists.length; l++) {
            for (int i=0; i<lists[l].size(); i++) {
                PolicyRecord rec = (PolicyRecord)lists[l].elementAt(i);
                for (Iterator iter=rec.attributes.iterator(); iter.hasNext();) {
                    AttributeEntry entry = (AttributeEntry)iter.next();
                    if (entry.getValue() != null && entry.getValue().contains(name)) {
                        keys.add(entry.getKey());
                    }
                }
            }
        }
        return keys;
    }

    /** Index of the vendor record named name (case ignored) in a vendor combo; 0 when none is. */
    public int indexOfItem(JComboBox box, String name) {
        // Matches on the vendor name, not the vendor key that the combo shows, ignoring case.
        // Items that are not PolicyRecord, or that have a null name, are skipped.
        for (int i=0; i<box.getItemCount(); i++) {
            Object item = box.getItemAt(i);
            if (item instanceof PolicyRecord && ((PolicyRecord)item).vendor.getName() != null
                    && ((PolicyRecord)item).vendor.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Lazy creation. When an instance already exists, mgr is ignored.
     */
    public static DapSelectionManager getInstance(ManagerApplet mgr) {
        if (instance==null) {
            instance = new DapSelectionManager(mgr);
        }
        return instance;
    }

    /**
     * Reads the needs-update flag on the current device's webvpn settings. parseDapBuffer and
     * uploadDapFile clear it, and setPendingChanges writes it.
     */
    public boolean hasPendingChanges() {
        return MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().isNeedsUpdate();
    }

    /**
     * Pre-increment, so successive calls return 1, 2, 3 and so on.
     */
    public static int nextId() {
        return ++idCounter;
    }

    public void setPendingChanges(boolean flag) {
        MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setNeedsUpdate(flag);
    }

    /**
     * Starts CsdDataLoader before showing the dialog. The thread hides the dialog when it
     * finishes, even after an exception.
     */
    public void loadCsdData() {
        StatusDialog dialog = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        dialog.getProgressBar().setIndeterminate(true);
        dialog.setStatusText("");
        dialog.setPhaseText("Please wait while "+AsdmDeviceUtils.getProductName()+" reads CSD data...");
        CsdDataLoader loader = new CsdDataLoader(dialog, session);
        loader.start();

        dialog.setVisible(true);
    }

    /**
     * readCsdXml runs first, because it may set inspectorName, which loadVendorData then reuses.
     * Each step runs only while its flag is set. readCsdXml itself sets enabled to false, so
     * host-scan data is read once per enabling.
     */
    class CsdDataLoader extends Thread {
        StatusDialog dialog = null;
        ManagerApplet session = null;

        public CsdDataLoader(StatusDialog dialog, ManagerApplet session) {
            this.dialog = dialog;
            this.session = session;
        }

        @Override
        public void run() {
            try {
                if (DapSelectionManager.getInstance(session).isEnabled()) {
                    readCsdXml();
                }
                if(DapSelectionManager.getInstance(session).isPolicyLoaded()) {
                    loadVendorData();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (dialog != null) {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Reads the CSD data XML named by FeatureGate into memory. It then fills the host-scan vectors
     * and locations and picks up the inspector name. Vendor records are cleared when no inspector
     * name results.
     */
    private void readCsdXml() {
        String filePath = FeatureGate.getDataXmlPath();
        String fileName = "";
        ConfigReader reader = null;
        StringBuffer data = new StringBuffer();
        // State is reset before reading, so any failure below leaves the vectors empty and
        // inspectorName null.
        inspectorName = null;
        fileEntries.removeAllElements();
        registryEntries.removeAllElements();
        processEntries.removeAllElements();
        locations.removeAllElements();
        try {
            reader = MainFrameController.getInstance2().getCurrentDevice().getDatabase().openConfigByName(filePath);
            String line = null;
            line = reader.readLine();
            while (line != null) {
                data.append(line + "\n");
                DeviceContext.logDebugAtLevel(line + "\n", 3);
                line = reader.readLine();
            }
        } catch (Exception ex) {
            DeviceContext.logInfo("DAP Manager - Error reading CSD XML file " + filePath);
            ex.printStackTrace();
            // A null buffer makes buildXmlDocument fail below. The outer catch logs that, and the
            // method goes on to the inspector check.
            data = null;
        } finally {
            try {
                // If the file could not be opened, reader is null and this close throws. The early
                // return then skips parsing and the vendor-record clearing at the end.
                reader.close();
            } catch(Exception ex) {
                DeviceContext.logInfo("DAP Manager - Error reading CSD XML file " + filePath);
                ex.printStackTrace();
                return;
            }
        }

        // Nothing later in this method sets the flag back. Callers turn it on again through
        // loadDapFromDevice or DapFileLoader.
        enabled = false;
        try {
            Document doc = buildXmlDocument(data);
            Element xml = doc.getRootElement();
            // A root other than "data" leaves every vector empty. A missing hostscan child throws,
            // and the catch below handles it.
            if (xml.getName().equals("data")) {
                Element hostScan = xml.getChild("hostscan");
                List fields = hostScan.getChildren("field");
                for(Iterator iter=fields.iterator(); iter.hasNext();) {
                    Element field = (Element)iter.next();
                    String name = field.getAttributeValue("name");
                    // Field names are matched by containment. Example value
                    // "'Process','p1','app.exe'" loses its quotes, splits into Process, p1 and
                    // app.exe, and adds HostScanEntry("p1","app.exe") to processEntries. Values
                    // that do not give exactly three comma tokens, such as names containing
                    // commas, are dropped. So are unknown types.
                    if (name.indexOf("HostScanList") != -1) {
                        String value = field.getAttributeValue("value");
                        value = value.replaceAll("'","");
                        StringTokenizer tok = new StringTokenizer(value,",");
                        if (tok.countTokens()==3) {
                            String type = tok.nextToken();
                            if (type.equalsIgnoreCase("Registry")) {
                                registryEntries.addElement(new HostScanEntry(tok.nextToken(),tok.nextToken()));
                            } else if (type.equalsIgnoreCase("Process")) {
                                processEntries.addElement(new HostScanEntry(tok.nextToken(),tok.nextToken()));
                            } else if (type.equalsIgnoreCase("File")) {
                                fileEntries.addElement(new HostScanEntry(tok.nextToken(),tok.nextToken()));
                            }
                        }
                    } else if (name.indexOf("InspectorExtension0")!=-1) {
                        String value = field.getAttributeValue("value");
                        inspectorName = value.substring(0, value.indexOf("~"));
                        if (inspectorName != null && inspectorName.indexOf("lite") != -1) {
                            inspectorName = inspectorName.replaceAll("lite", "");
                        }
                    }
                }
                // location elements are read directly under the root, not under hostscan.
                List locationList = xml.getChildren("location");
                for (Iterator iter=locationList.iterator(); iter.hasNext(); ) {
                    Element loc = (Element)iter.next();
                    String aLoc = loc.getAttributeValue("name");
                    if (aLoc.length() > 0) {
                        locations.addElement(aLoc);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DeviceContext.logInfo("DAP Manager - Error reading CSD XML file " + filePath);
        }

        // Without an inspector name the old vendor records cannot be trusted for this device.
        // loadVendorData will look for the name in other sources.
        if (inspectorName==null) {
            accessRecords.removeAllElements();
            advancedRecords.removeAllElements();
            endpointRecords.removeAllElements();
            amRecords.removeAllElements();
        }
    }

    /**
     * name is what the combos display; value is what the find*Value lookups return.
     */
    public class HostScanEntry {
        public String name = "";
        public String value = "";

        public HostScanEntry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Reads the version XML from the applet codebase, with external entities and external DTD
     * loading turned off. Example: inspectorversion text "\"3.1.2\"" loses its quotes and becomes
     * "secinsp_3_1_2". Returns null when the file cannot be built or its root is not "version". A
     * missing inspectorversion child throws past this method.
     */
    private String fetchInspectorVersion() {
        String filePath = ClientEnvironment.getCodeBase() +
                "cache/sdesktop/install/binaries/extensions/secinspver.xml";

        String inspector = null;

        Document doc = null;
        try {
            SAXBuilder sax = new SAXBuilder();
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = sax.build(new URL(filePath));

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        Element xml = doc.getRootElement();
        if (xml.getName().equals("version")) {
            String version = xml.getChildTextTrim("inspectorversion");
            version = version.replaceAll("\"",""); // strip the quotes
            version = version.trim();
            inspector = "secinsp_" + version.replaceAll("\\.", "_");
        }

        return inspector;
    }

    /**
     * The inspector id is resolved in this order: the value readCsdXml left, then the exact
     * cInspectorExtension0 field of the data XML, then the codebase version file. If all three
     * fail, the four vendor vectors are emptied and nothing is loaded.
     */
    private void loadVendorData() {
        if (inspectorName == null) {
            inspectorName = readVendorInspectorId("cInspectorExtension0");
            if (inspectorName==null) {
                inspectorName = fetchInspectorVersion();
            }
            if (inspectorName==null) {
                accessRecords.removeAllElements();
                advancedRecords.removeAllElements();
                endpointRecords.removeAllElements();
                amRecords.removeAllElements();
                DeviceContext.logInfo("DAP Manager - Error reading CSD vendor data.");
                return;
            }
        }

        // The vectors are emptied before filling, so repeated loads do not duplicate vendors.
        accessRecords.removeAllElements();
        advancedRecords.removeAllElements();
        endpointRecords.removeAllElements();
        amRecords.removeAllElements();

        try {
            ExtensionCatalog catalog = ExtensionCatalog.load(inspectorName);

            // Four identical passes that differ only in vendor type and target vector: AV to
            // access, AS to advanced, AM to anti-malware, FW to endpoint. Each vendor becomes one
            // PolicyRecord holding one AttributeEntry per catalog product under each of its
            // product ids. Ids whose product array is null add nothing.
            ExtensionCatalog.Vendor[] vendors = catalog.getVendors(ExtensionCatalog.TYPE_AV);
            for (int i=0; i<vendors.length; i++) {
                PolicyRecord rec = new PolicyRecord(vendors[i]);
                accessRecords.addElement(rec);
                String[] ids = rec.vendor.getProductIds();
                for (int k=0; k<ids.length; k++) {
                    ExtensionCatalog.Product [] products = catalog.getProducts(ids[k]);
                    if (products != null) {
                        for (int j=0; j<products.length; j++) {
                            rec.addAttribute(ids[k],products[j]);
                        }
                    }
                }
            }
            vendors = catalog.getVendors(ExtensionCatalog.TYPE_AS);
            for (int i=0; i<vendors.length; i++) {
                PolicyRecord rec = new PolicyRecord(vendors[i]);
                advancedRecords.addElement(rec);
                String[] ids = rec.vendor.getProductIds();
                for (int k=0; k<ids.length; k++) {
                    ExtensionCatalog.Product [] products = catalog.getProducts(ids[k]);
                    if (products != null) {
                        for (int j=0; j<products.length; j++) {
                            rec.addAttribute(ids[k],products[j]);
                        }
                    }
                }
            }
            vendors = catalog.getVendors(ExtensionCatalog.TYPE_AM);
            for (int i=0; i<vendors.length; i++) {
                PolicyRecord rec = new PolicyRecord(vendors[i]);
                amRecords.addElement(rec);
                String[] ids = rec.vendor.getProductIds();
                for (int k=0; k<ids.length; k++) {
                    ExtensionCatalog.Product [] products = catalog.getProducts(ids[k]);
                    if (products != null) {
                        for (int j=0; j<products.length; j++) {
                            rec.addAttribute(ids[k],products[j]);
                        }
                    }
                }
            }
            vendors = catalog.getVendors(ExtensionCatalog.TYPE_FW);
            for (int i=0; i<vendors.length; i++) {
                PolicyRecord rec = new PolicyRecord(vendors[i]);
                endpointRecords.addElement(rec);
                String[] ids = rec.vendor.getProductIds();
                for (int k=0; k<ids.length; k++) {
                    ExtensionCatalog.Product [] products = catalog.getProducts(ids[k]);
                    if (products !=null ) {
                        for (int j=0; j<products.length; j++) {
                            rec.addAttribute(ids[k],products[j]);
                        }
                    }
                }
            }
            // Turned off after a full load. The next loadCsdData skips vendors until DapFileLoader
            // or loadDapFromDevice sets the flag again.
            policyLoaded = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            DeviceContext.logInfo("DAP Manager - Error reading CSD vendor data.");
        }
    }

    /**
     * Pairs a product id (key) with one catalog product. The value is the product name and is also
     * what toString shows in combos. The operation is the display name, and the display value is
     * the version.
     */
    public class AttributeEntry {
        private String attributeName;
        private ExtensionCatalog.Product attribute;

        public AttributeEntry(String name, ExtensionCatalog.Product product) {
            attributeName = name;
            attribute = product;
        }

        public String getValue() {
            return attribute.getName();
        }

        public String getOperation() {
            return attribute.getDisplayName();
        }

        public String getKey() {
            return attributeName;
        }

        public String getDisplayValue() {
            return attribute.getVersion();
        }

        @Override
        public String toString() {
            return getValue();
        }
    }

    /**
     * A vendor plus all of its products. toString returns the vendor key, which is what findRecord
     * and findRecordByName compare against.
     */
    public class PolicyRecord {
        private Vector attributes = new Vector();
        private ExtensionCatalog.Vendor vendor;

        public PolicyRecord(ExtensionCatalog.Vendor vendor) {
            this.vendor = vendor;
        }

        public void addAttribute(String attributeName, ExtensionCatalog.Product attribute) {
            attributes.addElement(new AttributeEntry(
                    attributeName,
                    attribute));
        }

        @Override
        public String toString() {
            return vendor.getKey();
        }
    }

    /**
     * Re-reads the same data XML as readCsdXml, but matches the field name exactly against
     * csdName. Returns the text before "~" with "lite" removed, or null on any read, lookup or
     * parse failure.
     */
    private String readVendorInspectorId(String csdName) {
        String filePath = FeatureGate.getDataXmlPath();
        String fileName = "";
        ConfigReader reader = null;
        StringBuffer data = new StringBuffer();
        boolean error = false;
        try {
            reader = MainFrameController.getInstance2().getCurrentDevice().getDatabase().openConfigByName(filePath);
            String line = null;
            line = reader.readLine();
            while (line != null) {
                data.append(line + "\n");
                DeviceContext.logDebugAtLevel(line + "\n", 3);
                line = reader.readLine();
            }
        } catch (Exception ex) {
            error = true;
            DeviceContext.logInfo("DAP Manager - Error getting CSD vendor inspector ID.");
            ex.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch(Exception ex) {
                DeviceContext.logInfo("DAP Manager - Error getting CSD vendor inspector ID.");
                ex.printStackTrace();
                return null;
            }
            // Returning from finally makes a read failure yield null even though the catch above
            // did not return.
            if (error) return null;
        }

        try {
            Document doc = buildXmlDocument(data);
            Element xml = doc.getRootElement();
            if (xml.getName().equals("data")) {
                Element hostScan = xml.getChild("hostscan");
                List fields = hostScan.getChildren("field");
                for(Iterator iter=fields.iterator(); iter.hasNext();) {
                    Element field = (Element)iter.next();
                    String name = field.getAttributeValue("name");
                    if (csdName.equals(name)) {
                        String value = field.getAttributeValue("value");
                        // idx is computed before any check, so a value without "~" gives -1.
                        // substring then throws, and the catch below turns that into null.
                        // Example: "abclite~2" gives "abc"; "abc~2" gives "abc".
                        int idx = value.indexOf("~");
                        if (value != null && value.indexOf("lite") != -1) {
                            return value.substring(0, idx).replaceAll("lite", "");
                        }
                        return value.substring(0, idx);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DeviceContext.logInfo("DAP Manager - Error getting CSD vendor inspector ID.");
        }

        return null;
    }

    /**
     * With showLoading the load runs on a new thread behind the dialog. Otherwise run() is called
     * directly, so the load finishes on the caller's thread before this method returns and no
     * dialog is shown.
     */
    public void refreshDapFile(boolean showLoading) {
        if (showLoading) {
            StatusDialog dialog = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
            dialog.getProgressBar().setIndeterminate(true);
            dialog.setStatusText("");
            dialog.setPhaseText(MSG_READING);
            DapFileLoader loader = new DapFileLoader(dialog);
            loader.start();
            dialog.setVisible(true);
        } else {
            DapFileLoader loader = new DapFileLoader(null);
            loader.run();
        }
    }

    class DapFileLoader extends Thread {
        StatusDialog dialog = null;

        public DapFileLoader(StatusDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            try {
                // When the load fails but host scan is supported, both flags are still turned on,
                // so the CSD and vendor data can be read later. A successful load has already set
                // them inside loadDapFromDevice.
                if (!loadDapFromDevice(false) && isDapSupported()) {
                    enabled = true;
                    policyLoaded = true;
                }
                if (dialog != null) {
                    dialog.setVisible(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (dialog != null) {
                    dialog.setVisible(false);
                }
            }
        }
    }

    /**
     * Three stages: existence check, read, parse. Returns true only after a successful parse.
     * showError affects only the parse-failure dialog.
     */
    public boolean loadDapFromDevice(boolean showError) {
        lastError = null;

        // Check if DAP XML file path exists
        String msg = checkDapFileExists();
        // A null result means the dir output reported an error or the command failed. That case
        // returns false with lastError still null, unlike the read and parse failures below.
        if (msg == null) {
            lastError = null;
            DeviceContext.logInfo("DAP Manager - DAP XML file exists path verified.");
            return false;
        }

        // Read file
        StringBuffer data = readDapFileContent();
        DeviceContext.logInfo("DAP Manager - DAP XML file read successfully.");
        // This check comes after the success log line. A failed read therefore logs both messages.
        if (data == null) {
            lastError = MSG_ACCESS_FAILED;
            DeviceContext.logInfo("DAP Manager - DAP XML file no data found.");
            return false;
        }

        // Parse file data
        if (!parseDapBuffer(data)) {
            if (showError && getLastError() != null) {
                StandardDialog2.showMessage(MainFrameController.getInstance2().getFrame(), getLastError(), 2);
            }
            return false;
        }

        // Flags are only turned on here, never off.
        if (isDapSupported()) {
            enabled = true;
            policyLoaded = true;
        }

        dirty = false;
        return true;
    }

    /**
     * Runs "dir" on the DAP URL and scans every response line. Any line containing ERROR in any
     * letter case makes the result null. Otherwise it stays the non-null marker, and callers only
     * test for null.
     */
    private String checkDapFileExists() {
        String filePath = MainFrameController.getInstance2().getCurrentDevice().getFeatureConfig().getWebvpnSettings().getDapUrl();
        String fileName = "";

        String msg = "NO ERROR";
        ExecReader reader = null;
        String[] commands = new String[1];
        commands[0] = "dir "+ filePath;
        try {
            reader = MainFrameController.getInstance2().getCurrentDevice().getDatabase().sendCommand(commands);
            String line = null;
            line = reader.readLine();
            while (line != null) {
                if (line.toUpperCase().indexOf("ERROR")>=0) {
                    msg = null;
                    DeviceContext.logInfo("DAP Manager - Not able to find the DAP XML file while reading - " + filePath);
                }
                line = reader.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msg = null;
        } finally {
            try {
                // A null reader, left when sendCommand threw, lands here too. msg is already null
                // in that case.
                reader.close();
            } catch(Exception ex) {
                ex.printStackTrace();
                return msg;
            }
        }

        return msg;
    }

    /**
     * Opens the DAP URL by name after dropping its first colon. Example: "disk0:/dap.xml" becomes
     * "disk0/dap.xml". Every line is appended with "\n". Returns null if opening or reading
     * throws.
     */
    private StringBuffer readDapFileContent() {
        String filePath = MainFrameController.getInstance2().getCurrentDevice().getFeatureConfig().getWebvpnSettings().getDapUrl();
        String fileName = "";

        ConfigReader reader = null;
        StringBuffer data = new StringBuffer();
        filePath = filePath.replaceFirst(":","");

        try {
            reader = MainFrameController.getInstance2().getCurrentDevice().getDatabase().openConfigByName(filePath);
            String line = null;
            line = reader.readLine();
            while (line != null) {
                data.append(line + "\n");
                DeviceContext.logDebugAtLevel(line + "\n", 3);
                line = reader.readLine();
            }
        } catch (Exception ex) {
            DeviceContext.logInfo("DAP Manager - Error reading DAP XML file " + filePath);
            ex.printStackTrace();
            data = null;
        } finally {
            try {
                reader.close();
            } catch(Exception ex) {
                DeviceContext.logInfo("DAP Manager - Error reading DAP XML file " + filePath);
                ex.printStackTrace();
            }
        }

        return data;
    }

    /**
     * The needs-update flag is cleared before parsing, so even a failed parse leaves it false. On
     * failure lastError holds MSG_ACCESS_FAILED followed by the exception message.
     */
    private boolean parseDapBuffer(StringBuffer data) {
        DeviceContext.logInfo("DAP Manager - Parsing DAP XML file.");
        MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setNeedsUpdate(false);
        try {
            Document doc = buildXmlDocument(data);
            parseDapRecords(doc.getRootElement());
        } catch (Exception ex) {
            lastError = MSG_ACCESS_FAILED + " Following may be the reason(s)- \n" + ex.getMessage();
            ex.printStackTrace();
            DeviceContext.logInfo("DAP Manager - Error Parsing DAP XML file.");
            return false;
        }
        DeviceContext.logInfo("DAP Manager - Successfully parsed DAP XML file.");
        return true;
    }

    /**
     * Leading whitespace is trimmed because an XML declaration must be the very first text.
     * External entities and external DTD loading are turned off. Any parse failure becomes a
     * generic message, and the cause is only printed. A null buffer throws before the try.
     */
    public Document buildXmlDocument(StringBuffer data) throws Exception {
        String strData = data.toString();
        strData = strData.trim();//remove spaces before the tag <?xml
        Document doc = null;
        StringReader reader = null;
        try {
            SAXBuilder sax = new SAXBuilder();
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader = new StringReader(strData);
            doc = sax.build(reader);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while parsing XML data.\nXML file may be corrupted.");
        } finally {
            try {
                if (null!=reader) {
                    reader.close();
                }
            } catch (Exception e) {}
        }
        return doc;
    }

    /**
     * Root must be dapRecordList, or nothing happens. Each dapRecord is matched by name against
     * the device's existing policy list. Parsed values are stored only into a policy that already
     * exists. Any exception is replaced with a generic parser message.
     */
    public void parseDapRecords(Element xml) throws Exception {
        try {
            if (xml.getName().equals("dapRecordList")) {
                Element record = null;
                List recordList = xml.getChildren("dapRecord");
                for(Iterator iter=recordList.iterator(); iter.hasNext();) {
                    record = (Element)iter.next();
                    if(!"dapRecord".equals(record.getName()))continue;

                    String policyName = "";
                    String viewsRelation = "";
                    String viewDescription = "";
                    String advancedView = "";
                    Vector webBookmarkList = new Vector();
                    Vector fileShareList = new Vector();
                    String selectionPolicy = "";

                    // dapName is required; a record without it throws. The other elements are
                    // optional, and an absent element or value child keeps the empty default.
                    Element sub = record.getChild("dapName");
                    if (sub.getChild("value") != null) {
                        policyName = (sub.getChild("value")).getText();
                    }
                    sub = record.getChild("dapDescription");
                    if (sub != null && sub.getChild("value") != null) {
                        viewDescription = (sub.getChild("value")).getText();
                    }
                    sub = record.getChild("dapViewsRelation");
                    if (sub != null && sub.getChild("value") != null) {
                        viewsRelation = (sub.getChild("value")).getText();
                    }
                    sub = record.getChild("advancedView");
                    if (sub != null && sub.getChild("value") != null) {
                        advancedView = (sub.getChild("value")).getText();
                    }
                    sub = record.getChild("dapBasicView");
                    DynamicAccessPolicy dap = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList().
                            findByRegistration(policyName);

                    if (sub != null) {
                        List selectionList = sub.getChildren("dapSelection");
                        Element selection = null;
                        for(Iterator selIter=selectionList.iterator(); selIter.hasNext();) {
                            selection = (Element)selIter.next();
                            // Keeps the mode of the last selection that returns one. A selection
                            // returns its mode only when its last top-level attr was an AAA or
                            // unrecognised attribute, so this ends up as the AAA match mode.
                            String mode = parseSelection(selection, webBookmarkList, fileShareList, dap);
                            if (mode != null) {
                                selectionPolicy = mode;
                            }
                        }
                    }
                    // Fresh collections replace the policy's previous bookmarks and file shares
                    // completely. When no policy matches, the parsed lists are discarded.
                    KeyedCollection webBookmark = new KeyedCollection();
                    KeyedCollection fileShare = new KeyedCollection();
                    if (null != dap) {
                        dap.setAaaMatchMode(selectionPolicy);
                        dap.setAaaValue(advancedView);
                        dap.setAaaOperator(viewsRelation);

                        //Bookmark
                        for (int i = 0; i < webBookmarkList.size(); i++) {
                            webBookmark.addEntry((AaaAttribute) webBookmarkList.elementAt(i));
                        }

                        //FileShare
                        for (int i = 0; i < fileShareList.size(); i++) {
                            fileShare.addEntry((EndpointAttribute) fileShareList.elementAt(i));
                        }

                        // Owners are set before the collections are handed to the policy.
                        webBookmark.setOwner(dap);
                        fileShare.setOwner(dap);
                        dap.setWebBookmarks(webBookmark);
                        dap.setFileShares(fileShare);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while parsing XML data.\nASDM DAP XML parser error.");
        }

    }

    /**
     * Shared between parseSelection and parseEndpointAttribute. While firstAttribute is true, an
     * endpoint attr creates a new EndpointAttribute and stores it in currentSelection. While it is
     * false, the attr adds items to currentSelection. Because both live on the singleton, only one
     * parse may run at a time.
     */
    boolean firstAttribute = true;
    EndpointAttribute currentSelection;
    /**
     * Parses one dapSelection. Its top-level attrs are usually AAA attributes, and each
     * dapSubSelection groups endpoint attrs. Returns the selection's dapPolicy mode, "match-all"
     * when absent, or null as decided at the end.
     */
    public String parseSelection(Element selection, Vector webBookmarkList, Vector fileShareList, DynamicAccessPolicy dap) {
        String mode = "match-all"; //default value
        int errorByte = 1; // default To fileshare
        if (null!=selection) {
            Element policy = selection.getChild("dapPolicy");
            if (null != policy) {
                // A dapPolicy element with no value child throws here.
                mode = (policy.getChild("value")).getText();
            }
            List attributeList = selection.getChildren("attr");
            Element attr = null;
            for(Iterator aIter=attributeList.iterator(); aIter.hasNext();) {
                attr = (Element)aIter.next();
                if("attr".equals(attr.getName())) {
                    String name = (attr.getChild("name")).getText();
                    String value = (attr.getChild("value")).getText();
                    String operator = (attr.getChild("operation")).getText();
                    Element bracket = attr.getChild("type");
                    Element display = attr.getChild("displayValue");
                    String displayValue = (display!=null)?display.getText():null;
                    String attributeType =  null;
                    if (null!=bracket ) {
                        attributeType = bracket.getText();
                    }
                    // Only the result of the last top-level attr survives. Example: attrs aaa.x
                    // then endpoint.y give 0 and then 1, so null is returned. Top-level endpoint
                    // attrs use whatever firstAttribute currently holds.
                    errorByte = parseAttribute(webBookmarkList, fileShareList, name, value, operator, attributeType, displayValue, dap, mode);
                }
            }

            List subAttributeList = selection.getChildren("dapSubSelection");

            for (Iterator m_iter = subAttributeList.iterator(); m_iter.hasNext();) {
                // Reset for every sub-selection, so its first endpoint attr starts a new
                // EndpointAttribute.
                firstAttribute = true;
                Element  elemTemp = (Element) m_iter.next();
                List attrList = elemTemp.getChildren("attr");
                int subAttrCount = 0;
                StringBuffer macaddress = new StringBuffer();
                for(Iterator aIter=attrList.iterator(); aIter.hasNext();) {
                    attr = (Element)aIter.next();
                    // From the second attr on, firstAttribute is false. Example: a sub-selection
                    // with three attrs creates one EndpointAttribute from the first and adds the
                    // other two as items on it.
                    if (subAttrCount!=0) {
                        firstAttribute = false;
                    }
                    if("attr".equals(attr.getName())) {
                        String name = (attr.getChild("name")).getText();
                        String value = (attr.getChild("value")).getText();
                        String operator = (attr.getChild("operation")).getText();
                        Element bracket = attr.getChild("type");
                        Element display = attr.getChild("displayValue");
                        String displayValue = (display!=null)?display.getText():null;
                        String attributeType =  null;
                        if (null!=bracket ) {
                            attributeType = bracket.getText();
                        }
                        // consecutive mac address values are accumulated into one value
                        if (name.equals("endpoint.anyconnect.macaddress")) {
                            // Example: consecutive mac attrs "a" then "b" pass "a " and then "a b
                            // ", trailing space included. Any other attr name restarts the
                            // accumulation.
                            macaddress.append(value +" ");
                            value = macaddress.toString();
                        } else {
                            macaddress = new StringBuffer();
                        }
                        // The return value is ignored, so sub-selections never decide the mode
                        // parseSelection returns.
                        parseAttribute(webBookmarkList, fileShareList, name, value, operator, attributeType, displayValue, dap, mode);
                    }
                    subAttrCount++;
                }
            }
        }
        if (errorByte == 0)
            return mode;
        else
            return null;
    }

    /**
     * Names starting "aaa" become an AaaAttribute and return 0. Names starting "endpoint" go to
     * parseEndpointAttribute and return 1. Anything else is ignored and returns 0.
     */
    public int parseAttribute(Vector webBookmarkList, Vector fileShareList, String name, String value, String operator, String attributeType, String displayValue, DynamicAccessPolicy dap, String mode) {
        if (name.startsWith("aaa")) {
            String satisfiedName = null;
            String source = null;
            String suffix = null;
            // The source comes from substring containment. An aaa name matching none of the three
            // gives a null source.
            if (name.indexOf("aaa.ldap")!=-1) {
                source = "LDAP";
            } else if (name.indexOf("aaa.radius")!=-1) {
                source = "RADIUS";
            } else if (name.indexOf("aaa.cisco")!=-1) {
                source = "Cisco";
            }
            // The dot in the replaceFirst pattern is a regex wildcard; for names starting "aaa."
            // it strips that prefix. Example: aaa.ldap["memberOf"] becomes ldap["memberOf"], then
            // "ldap" + "." + "memberOf".
            String attrib = name.replaceFirst("aaa.","");
            int start = attrib.indexOf("[\"");
            int end = attrib.lastIndexOf("\"]");
            if (start != -1 && end != -1) {
                String sub1 = attrib.substring(0,start);
                String sub2 = attrib.substring(start+2, end);
                attrib = sub1+"."+sub2;
            }
            String key_attrib = EndpointAttribute.unescapeXml(attrib);
            String key_value =  EndpointAttribute.unescapeXml(value);

            webBookmarkList.addElement(new AaaAttribute(source, key_attrib, key_value,
                    operator));
            return 0;
        } else if (name.startsWith("endpoint")) {
            parseEndpointAttribute(fileShareList, name, value, operator, attributeType, displayValue, dap, mode);
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * The "endpoint." prefix is removed, and the rest takes one of three shapes. The category is
     * chosen by the first branch that fits, and item1 names the field set on the
     * EndpointAttribute.
     */
    public void parseEndpointAttribute(Vector fileShareList, String name, String value, String operator, String attributeType, String displayValue, DynamicAccessPolicy dap, String mode) {
        String attrib = name.replaceFirst("endpoint\\.","");
        StringTokenizer tok = new StringTokenizer(attrib,".");
        String catgry = "", key = "", item1 = "", item2 = "";
        int start = attrib.indexOf("[\"");
        int end = attrib.lastIndexOf("\"]");

        // Taken when there are not exactly two dot-separated tokens and no [" "] pair. Example:
        // "av.K1.exists" gives category av, key K1, item1 exists. Tokens past the third are
        // ignored, and a single token throws.
        if (tok.countTokens() != 2 && (start == -1 || end == -1)) {
            // for 3 tokens
            catgry = tok.nextToken();
            key = tok.nextToken();
            item1 = tok.nextToken();
        } else if(endsWithBracket(attrib)) {
            catgry = tok.nextToken();
            String token = tok.nextToken();
            item1 = token.substring(0,token.indexOf('['));
            item2 = attrib.substring((start+2), end);
        } else {
            // Splits at the last dot. Example: fw["K2"].exists gives category fw, key K2 and item1
            // exists. When isCoreCategory accepts the prefix, as in "os.version", the prefix is
            // the category, the key is "0" and item1 is version.
            int last = attrib.lastIndexOf(".");
            String catKey = attrib.substring(0,last);
            String p3 = attrib.substring(last+1);
            if (EndpointAttribute.isCoreCategory(catKey)) {
                catgry = catKey;
                item1 = p3;
                key = "0";
            } else {
                int st = catKey.indexOf("[\"");
                int e = catKey.lastIndexOf("\"]");
                catgry = catKey.substring(0,st);
                key = catKey.substring(st+2, e);
                item1 = p3;
            }
        }
        key = EndpointAttribute.unescapeXml(key);
        EndpointAttribute selection = null;
        // A new check is created, recorded, added to the list and given its policy flag only while
        // firstAttribute is true. Otherwise currentSelection must already exist.
        if (firstAttribute) {
            selection = CheckFactory.createCheckByType(catgry, key);
            currentSelection = selection;
            fileShareList.addElement(selection);
            applyPolicyFlag(selection, dap, mode);
        } else {
            selection = currentSelection;
        }
        // item2 is non-empty only in the bracket-ending shape.
        selection.setKey(item1, EndpointAttribute.unescapeXml(item2));
        value = EndpointAttribute.unescapeXml(value);
        selection.setValue(item1,value);
        selection.setOperation(item1,EndpointAttribute.fromOperationCode(operator));

        // Only the type "caseless" is stored, and only for shapes not ending in a bracket. Other
        // types are dropped.
        if (attributeType!=null && ! endsWithBracket(attrib) && attributeType.equals("caseless") ) {
            selection.setType(item1, attributeType);
        }
        if (displayValue != null) {
            selection.setDisplayValue(item1,displayValue);
        }
    }

    /**
     * Trims, then reports whether the last ']' is the final character. Example: 'a["b"] ' gives
     * true; 'a["b"].c' gives false.
     */
    private static boolean endsWithBracket(String attrib) {
        if (attrib==null) return false;
        String trimmed = attrib.trim();
        int location = trimmed.lastIndexOf(']');
        if (location == trimmed.length()-1) {
            return true;
        }
        return false;
    }

    /***************************************************************
     * Methods to write and send DAP XML file
     **************************************************************/

    public StringBuffer buildDapXml() {
        // Writes every policy in the current device's policy list.
        return buildDapXml(MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList().getValueEnumeration());
    }

    /**
     * Writes the given policies as a DAP selection file to the migration backup path of the DAP
     * config (no activation).
     */
    public void saveBackup(java.util.Collection<DynamicAccessPolicy> policies) {
        StringBuffer content = buildDapXml(java.util.Collections.enumeration(policies));
        String target = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getBackupPath();
        DapFileUploader writer = new DapFileUploader(null, content.toString(), target, false);
        // The uploader has no dialog and is run on the caller's thread. activate is cleared first,
        // so the file is only written. Failures show up only in uploadError.
        writer.activate = false;
        writer.run();
    }

    public StringBuffer buildDapXml(Enumeration dapList) {
        // Builds the selection file from the given policy set. DfltAccessPolicy is never
        // written. advancedView is written only when non-empty, and only its value is XML-escaped
        // here.
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        data.append("<dapRecordList>\n");
        DynamicAccessPolicy dap = null;
        while(dapList.hasMoreElements()) {
            dap = (DynamicAccessPolicy)dapList.nextElement();
            // Exact, case-sensitive name comparison.
            if (dap.getName().equals("DfltAccessPolicy"))
                continue;

            data.append("<dapRecord>\n");
            data.append("<dapName>\n<value>" + EndpointAttribute.escapeXml(dap.getName()) + "</value>\n</dapName>\n");
            // The views relation is written without escaping, unlike the name and advanced view.
            data.append("<dapViewsRelation>\n<value>" + dap.getAaaOperator() + "</value>\n</dapViewsRelation>\n");
            if (dap.getAaaValue()!=null && dap.getAaaValue().length()!=0)
                data.append("<advancedView>\n<value>" + EndpointAttribute.escapeXml(dap.getAaaValue()) + "</value>\n</advancedView>\n");
            // A dapBasicView is written only when the policy has bookmarks or file shares. The AAA
            // selection comes first, carrying the AAA match mode that parseDapRecords restores
            // from it. The endpoint selections follow.
            if (dap.getWebBookmarks().size5() >0 || dap.getFileShares().size5() >0) {
                data.append("<dapBasicView>\n");

                if (dap.getWebBookmarks().size5() >0) {
                    data.append("<dapSelection>\n");
                    data.append("<dapPolicy>\n<value>" + dap.getAaaMatchMode() + "</value>\n</dapPolicy>\n");
                    for(Enumeration bmList = dap.getWebBookmarks().getValueEnumeration(); bmList.hasMoreElements();) {
                        data.append(((AaaAttribute)bmList.nextElement()).toXml());
                    }
                    data.append("</dapSelection>\n");
                }
                data.append(buildSubSelections(dap));
                data.append("</dapBasicView>\n");
            }
            data.append("</dapRecord>\n");
        }
        data.append("</dapRecordList>\n");
        // The whole generated file is logged at info level.
        DeviceContext.logInfo(data.toString());
        return data;
    }

    /**
     * "match-all" maps to false; any other non-null mode maps to true. The category picks which
     * boolean on the policy is set, and buildSubSelections reads that same boolean back. Example:
     * an fw check under match-any sets dataEnabled true and is written back as match-any. Unknown
     * categories change nothing.
     */
    public void applyPolicyFlag(EndpointAttribute selection, DynamicAccessPolicy dap, String mode) {
        if (null==dap || null==mode || null==selection) return;
        boolean flag = true; // match-any
        if ("match-all".equals(mode)) {
            flag = false;
        }
        if (selection.getCategory().equals("av")) {
            dap.setDefaultAllowed(flag);
        } else if (selection.getCategory().equals("as")) {
            dap.setBookmarksEnabled(flag);
        } else if (selection.getCategory().equals("fw")) {
            dap.setDataEnabled(flag);
        } else if (selection.getCategory().equals("file")) {
            dap.setSessionOnly(flag);
        } else if (selection.getCategory().equals("process")) {
            dap.setMappingEnabled(flag);
        } else if (selection.getCategory().equals("registry")) {
            dap.setGroupEnabled(flag);
        } else if (selection.getCategory().equals("nac")) {
            dap.setSharingEnabled(flag);
        } else if (selection.getCategory().equals("vlan")) {
            dap.setTraceEnabled(flag);
        } else if (selection.getCategory().equals("os")) {
            dap.setIdleEnabled(flag);
        } else if (selection.getCategory().equals("policy")) {
            dap.setVerifyEnabled(flag);
        } else if (selection.getCategory().equals("application")) {
            dap.setMailEnabled(flag);
        } else if (selection.getCategory().equals("device")) {
            dap.setAuditEnabled(flag);
        } else if (selection.getCategory().equals("anyconnect")) {
            dap.setReportEnabled(flag);
        }
    }

    /**
     * Writes one dapSelection for each category that has checks, in a fixed order of thirteen
     * categories starting av, as, fw. Each category's boolean matches the one applyPolicyFlag
     * sets, so the match mode survives a read and write round trip.
     */
    public StringBuffer buildSubSelections(DynamicAccessPolicy dap) {
        StringBuffer bf = new StringBuffer();
        Vector list = null;

        //AntiVirus
        list = filterAttributesByType(dap, "av");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.defaultAllowed));
        }

        //AntiSpyware
        list = filterAttributesByType(dap, "as");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.bookmarksEnabled));
        }

        //FireWall
        list = filterAttributesByType(dap, "fw");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.dataEnabled));
        }

        //Application
        list = filterAttributesByType(dap, "application");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.mailEnabled));
        }

        //file
        list = filterAttributesByType(dap, "file");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.sessionOnly));
        }

        //nac
        list = filterAttributesByType(dap, "nac");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.sharingEnabled));
        }

        //os
        list = filterAttributesByType(dap, "os");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.idleEnabled));
        }

        //process
        list = filterAttributesByType(dap, "process");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.mappingEnabled));
        }

        //registry
        list = filterAttributesByType(dap, "registry");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.groupEnabled));
        }

        //vlan
        list = filterAttributesByType(dap, "vlan");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.traceEnabled));
        }

        //policy
        list = filterAttributesByType(dap, "policy");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.verifyEnabled));
        }

        //Device
        list = filterAttributesByType(dap, "device");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.auditEnabled));
        }

        //AnyConnect
        list = filterAttributesByType(dap, "anyconnect");
        if (list.size() > 0) {
            bf.append(buildSelectionBlock(list, dap.reportEnabled));
        }

        return bf;
    }


    /**
     * The outer policy comes from the flag. Each check gets its own dapSubSelection with a fixed
     * match-all. On re-read each sub-selection resets firstAttribute, so each check comes back as
     * its own EndpointAttribute.
     */
    public StringBuffer buildSelectionBlock(Vector list, boolean policyFlag) {
        StringBuffer bf = new StringBuffer();
        bf.append("<dapSelection>\n");
        if (policyFlag) {
            bf.append("<dapPolicy>\n<value>match-any</value>\n</dapPolicy>\n");
        } else {
            bf.append("<dapPolicy>\n<value>match-all</value>\n</dapPolicy>\n");
        }
        for(int i=0; i<list.size(); i++) {
            bf.append("<dapSubSelection>\n");
            bf.append("<dapPolicy>\n<value>match-all</value>\n</dapPolicy>\n");
            bf.append(((EndpointAttribute)list.elementAt(i)).toXml());
            bf.append("</dapSubSelection>\n");
        }
        bf.append("</dapSelection>\n");
        return bf;
    }

    /**
     * Exact category match, keeping the order of the policy's file-share enumeration.
     */
    public static Vector filterAttributesByType(DynamicAccessPolicy dap, String catg) {
        Vector list = new Vector();
        Enumeration fileShareList = dap.getFileShares().getValueEnumeration();
        while(fileShareList.hasMoreElements()) {
            EndpointAttribute set = (EndpointAttribute)fileShareList.nextElement();
            if (catg.equals(set.getCategory())) {
                list.addElement(set);
            }
        }
        return list;
    }

    /**
     * Does nothing without pending changes. The DAP file is not CLI, so with CLI preview on the
     * user is only told there are no CLI changes. The save then runs on a thread with errors
     * shown.
     */
    public void previewChanges() {
        if (!hasPendingChanges()) return;
        if (UserPreferences.getBoolean("preview_cli")) {
            StandardDialog2.showMessage(MainFrameController.instance,
                    MSG_NO_CLI_CHANGES,
                    0);
        }

        saveDapConfig(true, true, false);
    }

    /**
     * Uploads when changes are pending or when previewOnly is set. Returns false only when
     * showError is set and an upload error was recorded.
     */
    public boolean saveDapConfig(boolean showError, boolean showForce, boolean previewOnly) {
        if (hasPendingChanges() || previewOnly) {
            uploadDapFile(showForce);
            if (showError && getUploadError()!=null) {
                StandardDialog2.showMessage(MainFrameController.getInstance2().getFrame(), getUploadError(), 2);
                return false;
            }
        }
        return true;
    }

    /**
     * The needs-update flag is cleared before uploading, so a failed upload does not leave it set.
     * showForce picks a background thread plus dialog, or a direct run on the caller's thread. It
     * is also passed as showDialog, so the dialog is hidden only in the threaded case.
     */
    private void uploadDapFile(boolean showForce) {
        MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setNeedsUpdate(false);
        String filePath = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getDapUrl();
        StatusDialog dialog = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        dialog.getProgressBar().setIndeterminate(true);
        dialog.setStatusText("");
        dialog.setPhaseText(MSG_UPLOADING);
        StringBuffer content = buildDapXml();
        DapFileUploader loader = new DapFileUploader(dialog, content.toString(), filePath, showForce);
        if (showForce) {
            loader.start();
            dialog.setVisible(true);
        } else {
            loader.run();
        }
    }

    class DapFileUploader extends Thread {
        StatusDialog dialog = null;
        String content;
        String target = "";
        boolean showDialog = false;
        /** Whether the uploaded file is activated as the DAP selection configuration. */
        boolean activate = true;

        public DapFileUploader(StatusDialog dialog, String content, String target, boolean showDialog) {
            this.dialog = dialog;
            this.content = content;
            this.target = target;
            // Building an uploader resets the outer uploadError, before run resets it again.
            uploadError = null;
            this.showDialog = showDialog;
        }

        public String getUploadError() { return uploadError; }

        @Override
        public void run() {
            uploadError = null;
            String path = target;
            try {
                // The byte length sent to uploadSimulated and compared by checkUploadResponse is
                // the UTF-8 length, not the character count.
                byte[] utfData = content.getBytes("UTF-8");
                // Splits the target at its first colon, and one leading slash of the path is
                // dropped. Example: "disk0:/dap.xml" gives location "disk0" and path "dap.xml". A
                // target without a colon throws and is reported as an upload error.
                int colon = path.indexOf(":");
                String strLoc = path.substring(0,colon);
                String strPath = (path.charAt(colon+1)=='/')?
                        path.substring(colon+2):
                        path.substring(colon+1);

                UploadStream writer = null;
                int attempt=0;
                boolean retry;
                // Each attempt opens a new stream and always closes it. A first HttpRetryException
                // sets retry, because attempt goes from 0 to 1; a second one is rethrown. Other
                // exceptions end the loop at once.
                do {
                  writer= MainFrameController.getInstance2().getCurrentDevice().getDatabase().uploadSimulated(
                          utfData.length, strLoc, strPath,null );
                  retry = false;
                  try {
                  writer.writeBytes(utfData,0,utfData.length);
                  try {
                      checkUploadResponse(writer, utfData.length);
                  } catch (HttpRetryException hre) {
                      retry = (attempt++ < 1);  // we'll give one retry on HttpRetry
                      if (!retry) { throw hre; }
                  }
                  } finally {
                      try {
                          writer.close();
                      } catch (Exception e) {}
                  }
                } while(retry);
                // Activation runs only after the upload check passed, and only when activate is
                // set.
                if (activate) {
                    activateConfig();
                }
            } catch (Exception ex) {
                uploadError = AsdmDeviceUtils.getProductName() +
                        " is not able to upload" +
                        " Dynamic Access Policy selection configuration" +
                        " file to device. \n"+ ex.getMessage();
                ex.printStackTrace();
            }
            if (dialog != null && showDialog) {
                dialog.setVisible(false);
            }
        }

        /**
         * Reads up to 1000 characters of the device reply and parses their leading decimal digits
         * as a byte count. Success needs that count to equal expected, with expected above 1.
         * Example: "1532 bytes" against 1532 returns. "1531", or a reply starting with a non-digit
         * (count 0), throws.
         */
        private void checkUploadResponse(UploadStream writer, long expected) throws Exception {
            char[] b = new char[1000];
            int pos = 0;
            int result = 0;
            while((result=writer.readChars(b,pos,1000-pos))>=0) {
                pos+=result;
                if ((1000-pos)<=0) break;
            }
            long sizeGot = 0;
            for (int i=0; i<pos && Character.isDigit(b[i]); i++) {
                sizeGot = sizeGot*10 + Character.getNumericValue(b[i]);
            }
            if (sizeGot==expected && expected>1) {
                // we got what we wanted, let's get out of here
                return;
            } else if (expected==0) {
                throw new Exception();
            } else {
                throw new Exception();
            }
      }

        /**
         * Sends the url command for the current DAP URL through the config helper. A reply
         * containing "error" in any of three capitalisations throws. Every failure, including a
         * null reply, ends as the same exception message.
         */
        public void sendConfigPath() throws Exception {
            try {
                String configUrl = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getDapUrl();
                String command = "dynamic-access-policy-config url " + configUrl;
                String stringResponse = MainFrameController.getConfigHelper().handle(command);

                // Check if the response contains error
                if (stringResponse.indexOf("error")!=-1 ||
                    stringResponse.indexOf("ERROR")!=-1 ||
                    stringResponse.indexOf("Error")!=-1) {
                    throw new Exception("Error in writing DAP selection configuration file path.");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new Exception("Error in writing DAP selection configuration file path.");
            }
        }

        /**
         * Sends the activate command as a one-item batch and closes the batch even if result
         * building throws. It throws only when the first result has error type 1; other results
         * are accepted.
         */
        public void activateConfig() throws Exception {
          try {
              String command = "dynamic-access-policy-config activate";
              Session session = MainFrameController.getInstance2().getCurrentDevice().getDatabase();
              Vector cmds = new Vector();
              cmds.addElement(new ConfigSetting(command, ResponseParser.DEFAULT, null));
              BatchMessenger batch = session.uploadFiles(cmds,null);
              CliError[] errors = null;
              try {
                  errors = batch.buildResults();
              } finally {
                  batch.close();
              }
              if (errors != null && errors.length > 0 && errors[0] != null && errors[0].getErrType() == 1) {
                  throw new Exception(errors[0].getErrMsg());
              }
          } catch (Exception ex) {
              ex.printStackTrace();
              throw new Exception("Error activating DAP selection configuration file.");
          }
      }
    }

    //************************** Run test ***************************/
    public String runDapTest(Vector commands ) {
        // With CLI preview on, a false result from showPreview stops everything before any command
        // is sent, and null is returned.
        PreviewCliCommands preview = new PreviewCliCommands(session,MainFrameController.currentDevice(),commands);
        if (UserPreferences.getBoolean("preview_cli")) {
            if (!preview.showPreview()) return null;
        }
        StatusDialog dialog = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        dialog.getProgressBar().setIndeterminate(true);
        dialog.setStatusText("");
        dialog.setPhaseText(MSG_TESTING);
        // The runner starts before the dialog is shown. result is read once setVisible returns and
        // holds the test output text, or null.
        DapTestRunner tester = new DapTestRunner(dialog,commands);
        tester.start();
        dialog.setVisible(true);
        return tester.result;
    }

    /**
     * Sends the caller's commands as one batch and ignores their errors. It then runs the test
     * command, whose output comes back as the message of its first result.
     */
    class DapTestRunner extends Thread {
        StatusDialog dialog = null;
        Vector commands;
        boolean failed = false;
        public String result = null;
        public DapTestRunner(StatusDialog dialog, Vector commands) {
            this.dialog = dialog;
            this.commands = commands;
        }

        @Override
        public void run() {
          try {
              Session session = MainFrameController.getInstance2().getCurrentDevice().getDatabase();
              CliError[] errors = null;
              BatchMessenger batch = session.uploadFiles(commands,null);
              try {
                  errors = batch.buildResults();
              } finally {
                  batch.close();
              }

              // Run the policy test
              Vector testCommands = new Vector();
              String command = "test dynamic-access-policy execute";
              testCommands.addElement(new ConfigSetting(command, ResponseParser.DEFAULT, null));
              batch = session.uploadFiles(testCommands,null);
              try {
                  // Replaces the results of the first batch. Only the test command's first message
                  // becomes result.
                  errors = batch.buildResults();
                  if (null!=errors && errors.length>0)  {
                      result = errors[0].getErrMsg();
                  }
              } finally {
                  batch.close();
              }
              // Only IOException is caught. The dialog is hidden on that path and on normal
              // completion.
              dialog.setVisible(false);
          } catch (IOException ex) {
              ex.printStackTrace();
              dialog.setVisible(false);
              result = null;
          }
        }
    }
}
