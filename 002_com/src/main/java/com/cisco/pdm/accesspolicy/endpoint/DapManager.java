/*
 * Keeps the device's dynamic access policy selection XML in step with the in-memory
 * DynamicAccessPolicy model, and holds host-scan items and vendor product lists for Swing combo
 * boxes. Loading checks the file with a dir command, reads it, parses it with JDOM and writes AAA
 * and endpoint attributes into the policies it finds by name. Saving serializes the policies,
 * uploads the bytes, checks the accepted byte count and activates the file by CLI. Parsing shares
 * firstSelection, currentAttribute, store and a static certificate-value pool, so
 * parseDapSelection must feed parseAttribute one sub-selection at a time, in document order.
 * Thread subclasses do the slow work behind progress dialogs.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.util.AppPaths;
import com.cisco.pdm.device.CommandListReader;
import com.cisco.pdm.device.CommandReader;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.device.UploadStream;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.pdmdata.vpn.accesspolicy.AttributeFactory;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CliPreview;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HostScanMigration;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.SecureDesktopPanel2;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpRetryException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DapManager
{
	/**
	 * Set by the first getInstance call and never replaced, so the context passed on that first
	 * call is the one every later caller gets.
	 */
	public static DapManager instance;
	/**
	 * Vendor-data loader. initOpswatVersion creates it, or loadVendorData creates it lazily. Its
	 * numbered vectors are bound to this manager's own lists, so rows added through getVector(i)
	 * land directly in avList, fwList, asList or amList. findKeysForAttribute also reads its
	 * rowMaps.
	 */
	private ConfigBase oesisSupport;

	/**
	 * Shared by every DapUploadTask: each new task clears it in its constructor and again in run,
	 * and a failed upload stores a user-facing message here. saveConfig reads it after uploadDap
	 * returns.
	 */
	private String uploadError = null;
	/**
	 * Set by loadDapFile and parseDapFile; null after a successful load and also after the
	 * missing-file case.
	 */
	private String errorMessage = null;

	private final static int MODE_NONE = 0;
	private final static int MODE_ACTIVE = MODE_NONE + 1;
	/**
	 * Static and shared by all callers of nextCounter, which increments it before returning, so
	 * the first value handed out is 1.
	 */
	private static int counter = 0;

	/**
	 * The product name is read once, when the class is initialized, so this and the other messages
	 * built with it do not change afterwards.
	 */
	public static final String MSG_UPLOADING = "Please wait while "
			+ AsdmDeviceUtils.getProductName()
			+ " uploads Dynamic Access Policy selection file to the device.";

	public static final String MSG_READ_ERROR = "Cannot read Dynamic Access Policy Selection file.";

	public static final String MSG_TESTING = "Please wait while "
			+ AsdmDeviceUtils.getProductName()
			+ " tests Dynamic Access Policy retrieval.";

	public static final String MSG_NO_CLI_CHANGES = "No CLI changes were made, " +
			" but Dynamic Access Policy Selection file needs to be updated.";
	
	public static final String MSG_NO_DAP_ACCESS = AsdmDeviceUtils.getProductName()
			+ " has not been able to access the Dynamic Access Policy Selection file. "
			+ AsdmDeviceUtils.getProductName()
			+ " will not be able to show the AAA and Endpoint attributes.";

	public static final String MSG_READING = "Please wait while "
			+ AsdmDeviceUtils.getProductName()
			+ " reads Dynamic Access Policy selection file from the device.";

	/**
	 * This message and the two below begin with a space so that they can be appended directly
	 * after an endpoint name.
	 */
	public static final String MSG_NO_CSD_ENDPOINT = " endpoint is not configured in Cisco Secure Desktop (CSD). Endpoint assessment must be selected in HostScan Extension section of Cisco Secure Desktop (CSD). To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";

	public static final String MSG_NO_HOSTSCAN_ENDPOINT = " endpoint is not configured in HostScan. Endpoint assessment must be selected in HostScan Extension section of HostScan. To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > HostScan Image.";

	public static final String MSG_NO_BASIC_ENDPOINT = " endpoint is not configured in Cisco Secure Desktop (CSD). A corresponding endpoint must be configured in the Basic HostScan section of Cisco Secure Desktop (CSD). To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";

	public boolean featureFlag = false;
	/**
	 * Set to true by loadDapFile and HostScanLoadTask when the device supports endpoints, and
	 * cleared by loadHostScanData. DapLoadTask reads it to decide whether host-scan data should be
	 * loaded.
	 */
	public boolean hostScanEnabled = false;
	public boolean inspectorEnabled = false;

	/**
	 * Each of these lists holds ScanItem objects, except locationList, which holds plain location
	 * name strings. loadHostScanData refills all four lists, and setHostScanEnabled(false) empties
	 * them.
	 */
	Vector fileList = new Vector();
	Vector registryList = new Vector();
	Vector processList = new Vector();
	Vector locationList = new Vector();

	/**
	 * Hold VendorEntry objects that loadVendorData adds through the loader's bound vectors. Which
	 * of these lists gets filled depends on the loader version chosen in initOpswatVersion.
	 */
	Vector avList = new Vector();
	Vector asList = new Vector();
	Vector fwList = new Vector();

	/**
	 * This vector is for the AM (AntiMalware) section.
	 */
	Vector amList = new Vector();

	/**
	 * loadDapFile clears this after a successful parse; otherwise only setConfigChanged writes it.
	 */
	public boolean configChanged = false;

	private ManagerApplet context = null;

	// The version of vendor data we are using from CSD XML file
	public String vendorDataVersion = null;

	/**
	 * Policies to be written as the backup file; set by setDbCollection and used by uploadDap when
	 * the backup checks pass.
	 */
	private Collection<DynamicAccessPolicy> dapCollection = null;
	
	/**
	 * Private constructor; instances come only from getInstance.
	 */
	private DapManager(ManagerApplet context)
	{
		this.context = context;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void clearErrorMessage()
	{
		errorMessage = null;
	}

	public String getUploadError()
	{
		return uploadError;
	}

	public boolean isConfigChanged()
	{
		return configChanged;
	}

	public void setConfigChanged(boolean configChanged)
	{
		this.configChanged = configChanged;
	}

	public boolean isHostScanEnabled()
	{
		return hostScanEnabled;
	}

	/**
	 * Only disabling has a side effect: the four host-scan lists are purged. Enabling leaves them
	 * as they are until loadHostScanData refills them.
	 */
	public void setHostScanEnabled(boolean scanEnabled)
	{
		this.hostScanEnabled = scanEnabled;
		// need to purge the values from the scan Vectors
		if (!scanEnabled)
		{
			fileList.removeAllElements();
			registryList.removeAllElements();
			processList.removeAllElements();
			locationList.removeAllElements();
		}
	}

	public boolean isInspectorEnabled()
	{
		return inspectorEnabled;
	}

	/**
	 * Disabling empties all four vendor lists, amList included; enabling leaves them untouched
	 * until the next call to loadVendorData.
	 */
	public void setInspectorEnabled(boolean inspectorEnabled)
	{
		this.inspectorEnabled = inspectorEnabled;
		if (!inspectorEnabled)
		{
			avList.removeAllElements();
			asList.removeAllElements();
			fwList.removeAllElements();
			amList.removeAllElements();
		}
	}

	/**
	 * Determines if the device has AAA and Endpoint support
	 */
	public boolean hasEndpointSupport()
	{
		// Reads the device's isSupported flag, whereas isFeatureAvailable reads isEnabled on the
		// same feature-support object, and disableFeature clears that same isEnabled flag.
		return AsdmMainWindow.getFirePowerDevice().getFeatureSupport()
				.isSupported();
	}

	/**
	 * Whether the AAA/Endpoint feature support is enabled.
	 */
	public static boolean isFeatureAvailable()
	{
		return AsdmMainWindow.getFirePowerDevice().getFeatureSupport()
				.isEnabled();
	}

	// disables the AAA/Endpoint feature support
	public static void disableFeature()
	{
		AsdmMainWindow.getFirePowerDevice().getFeatureSupport()
				.setEnabled(false);
	}

	/**
	 * Appends registry names without clearing the box first, so a caller that refills a box must
	 * empty it beforehand. A null box does nothing.
	 */
	public void fillRegistryCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < registryList.size(); i++)
		{
			ScanItem item = (ScanItem) registryList.elementAt(i);
			box.addItem(item.name);
		}
	}

	public int getRegistryCount()
	{
		return registryList.size();
	}

	/**
	 * Linear search in which the first ScanItem whose name equals the argument wins; returns null
	 * when no item has that name.
	 */
	public String findRegistryValue(String name)
	{
		for (int i = 0; i < registryList.size(); i++)
		{
			ScanItem item = (ScanItem) registryList.elementAt(i);
			if (item.name.equals(name))
				return item.value;
		}

		return null;
	}

	public void fillFileCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < fileList.size(); i++)
		{
			ScanItem item = (ScanItem) fileList.elementAt(i);
			box.addItem(item.name);
		}
	}

	public String findFileValue(String name)
	{
		for (int i = 0; i < fileList.size(); i++)
		{
			ScanItem item = (ScanItem) fileList.elementAt(i);
			if (item.name.equals(name))
				return item.value;
		}

		return null;
	}

	public int getFileCount()
	{
		return fileList.size();
	}

	public void fillProcessCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < processList.size(); i++)
		{
			ScanItem item = (ScanItem) processList.elementAt(i);
			box.addItem(item.name);
		}
	}

	public String findProcessValue(String name)
	{
		for (int i = 0; i < processList.size(); i++)
		{
			ScanItem item = (ScanItem) processList.elementAt(i);
			if (item.name.equals(name))
				return item.value;
		}

		return null;
	}

	public int getProcessCount()
	{
		return processList.size();
	}

	/**
	 * locationList holds strings, so the names are added to the box as they are, with no wrapper
	 * object.
	 */
	public void fillLocationCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < locationList.size(); i++)
			box.addItem(locationList.elementAt(i));
	}

	public int getLocationCount()
	{
		return locationList.size();
	}

	/**
	 * Adds VendorEntry objects, which the box shows through toString as vendor names, then selects
	 * the first item when the box is not empty.
	 */
	public void fillAvCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < avList.size(); i++)
			box.addItem(avList.elementAt(i));

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	public int getAvCount()
	{
		return avList.size();
	}

	/**
	 * Returns the vendor name of the first entry whose vendor reports the given product; null when
	 * no vendor reports it.
	 */
	public String findAvDescription(String name)
	{
		for (int i = 0; i < avList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) avList.elementAt(i);
			if (entry.vendor.hasProduct(name))
				return entry.vendor.getVendorName();
		}

		return null;
	}

	/**
	 * Matches the name against each entry's toString, which is the vendor name. The theEntry ==
	 * null test in the loop condition stops at the first match, and the method returns null when
	 * nothing matches.
	 */
	private static VendorEntry findEntry(String name, Vector list)
	{
		VendorEntry theEntry = null;

		for (int i = 0; i < list.size() && theEntry == null; i++)
		{
			VendorEntry entry = (VendorEntry) list.elementAt(i);

			if (name.equals(entry.toString()))
			{
				theEntry = entry;
			}
		}

		return theEntry;
	}

	/**
	 * Looks up the vendor by its display name and hands the entry to fillComboWithAttributes, as
	 * the am, av and fw variants below also do.
	 */
	public void fillAsProductCombo(String name, JComboBox box)
	{
		VendorEntry theEntry = findEntry(name, asList);
		fillComboWithAttributes(theEntry, box);
	}

	public void fillAvProductCombo(String name, JComboBox box)
	{
		VendorEntry theEntry = findEntry(name, avList);
		fillComboWithAttributes(theEntry, box);
	}

	/**
	 *  Fills the AM product combo
	 */
	public void fillAmProductCombo(String name, JComboBox box)
	{
		VendorEntry theEntry = findEntry(name, amList);
		fillComboWithAttributes(theEntry, box);
	}

	public void fillFwProductCombo(String name, JComboBox box)
	{
		VendorEntry entry = findEntry(name, fwList);
		fillComboWithAttributes(entry, box);
	}

	/**
	 * Clears the box, then adds the entry's attributes in order, skipping any whose operation
	 * contains "unknown" and any whose value text (toString) has already been added. For example,
	 * values A, A, B give a box showing A and B with A selected.
	 */
	public static void fillComboWithAttributes(VendorEntry entry, JComboBox box)
	{
		if (box == null)
			return;

		box.removeAllItems();

		Set set = new HashSet();

		for (int i = 0; i < entry.attributes.size(); i++)
		{
			VendorAttribute attrib = (VendorAttribute) entry.attributes
					.elementAt(i);

			if (attrib.getOperation().indexOf("unknown") != -1)
				continue;

			if (set.contains(attrib.toString()))
				continue;

			set.add(attrib.toString());
			box.addItem(attrib);
		}

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	// find a matching Attribute from a VendorEntry
	// given a 1) value and 2) product name
	// ex., value = BitDefender Antivirus
	// product = BitDefender Internet Security Pro 2010
	public static VendorAttribute findMatchingAttribute(VendorEntry vendor, VendorAttribute a1, String product)
	{
		if (vendor == null)
			return null;

		String type2check = null;

		for (int i = 0; i < vendor.attributes.size(); i++)
		{
			VendorAttribute a2 = (VendorAttribute) vendor.attributes.elementAt(i);

			if (a2.getValue() == null || !a2.getValue().equals(a1.getValue()))
				continue;

			if (a2.getType() == null)
				continue;

			if (a2.getType().indexOf(".") != -1)
				type2check = a2.getType().substring(0, a2.getType().indexOf("."));
			else
				type2check = a2.getType();

			if (product.startsWith(type2check))
				return a2;
		}

		return null;
	}

	// a VendorEntry is either a leaf or a logical
	// grouping of products
	public VendorEntry findEntryByType(String type, String product)
	{
		// The type is compared ignoring case, with "fw" and "pfw" both mapping to fwList; any
		// other type returns null without searching.
		VendorEntry theEntry = null;

		Vector arr = null;

		if (type.equalsIgnoreCase("as"))
			arr = asList;
		else if (type.equalsIgnoreCase("av"))
			arr = avList;
		else if (type.equalsIgnoreCase("fw") || type.equalsIgnoreCase("pfw"))
			arr = fwList;
		else if (type.equalsIgnoreCase("am"))
			arr = amList;
		else
			return theEntry;

		for (int i = 0; i < arr.size(); i++)
		{
			VendorEntry entry = (VendorEntry) arr.elementAt(i);
			if (entry.vendor.hasProduct(product))
			{
				theEntry = entry;
				break;
			}
		}
		return theEntry;
	}

	public String[] getAvValues(String avName, String type)
	{
		VendorEntry entry = findEntry(avName, avList);
		return collectValues(entry, type);
	}

	public String[] getAsValues(String asName, String type)
	{
		VendorEntry entry = findEntry(asName, asList);
		return collectValues(entry, type);
	}

	public String[] getAmValues(String acName, String type)
	{
		VendorEntry entry = findEntry(acName, amList);
		return collectValues(entry, type);
	}

	public String[] getFwValues(String fwName, String type)
	{
		VendorEntry entry = findEntry(fwName, fwList);
		return collectValues(entry, type);
	}

	/**
	 * Returns the distinct types of those attributes whose value equals the type argument, in
	 * first-seen order, leaving out null types and any containing "xx". For example, matching
	 * types T1, T1, Txx give {T1}.
	 */
	public static String[] collectValues(VendorEntry entry, String type)
	{
		ArrayList tmp = new ArrayList();

		for (int i = 0; i < entry.attributes.size(); i++)
		{
			VendorAttribute va = (VendorAttribute) entry.attributes.elementAt(i);
			if (va.getValue().equals(type))
			{
				String s = va.getType();
				if (s != null && s.indexOf("xx") == -1 && !tmp.contains(s))
					tmp.add(va.getType());
			}
		}
		String[] values = new String[tmp.size()];
		tmp.toArray(values);
		return values;
	}

	/**
	 * Needs a vendor that reports the product and an attribute of that vendor whose key (the
	 * product id) equals name and whose operation equals type. Unlike findAvDescription, it
	 * returns "" rather than null when nothing matches.
	 */
	public String findAvValue(String name, String type)
	{
		for (int i = 0; i < avList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) avList.elementAt(i);
			if (entry.vendor.hasProduct(name))
			{
				for (int j = 0; j < entry.attributes.size(); j++)
				{
					VendorAttribute attr = (VendorAttribute) entry.attributes
							.elementAt(j);

					if (attr.getName().equals(name)
							&& attr.getOperation().equals(type))
					{
						return attr.getValue();
					}
				}
			}
		}

		return "";
	}

	/**
	 * Method to populate AntiMalware combo box
	 * @param box
	 */
	public void fillAmCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < amList.size(); i++)
			box.addItem(amList.elementAt(i));

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	/**
	 * Method to get AntiMalware count
	 */
	public int getAmCount()
	{
		return amList.size();
	}

	/**
	 * Method to find the antimalware description
	 * @param name
	 */
	public String findAmDescription(String name)
	{
		for (int i = 0; i < amList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) amList.elementAt(i);
			if (entry.vendor.hasProduct(name))
				return entry.vendor.getVendorName();
		}

		return null;
	}

	/**
	 * Scans amList in order and returns the vendor name of the first vendor that has any product
	 * id contained in the list; null when none does.
	 */
	public String findAmNameByList(ArrayList<String> arrlist)
	{
		String amName = null;

		for (int i = 0; i < amList.size(); i++)
		{
			VendorEntry theentry = (VendorEntry) amList.elementAt(i);
			String[] proper_ids = theentry.vendor.getProductIds();
			if (proper_ids != null && proper_ids.length > 0)
			{
				for (int j = 0; j < proper_ids.length; j++)
				{
					if (arrlist.contains(proper_ids[j]))
						return theentry.vendor.getVendorName();
				}
			}
		}

		return amName;
	}

	/**
	 * Find FW (PersonalFirewall) names by list
	 */
	public String findFwNameByList(ArrayList<String> arrlist)
	{
		String fwName = null;

		for (int i = 0; i < fwList.size(); i++)
		{
			VendorEntry theentry = (VendorEntry) fwList.elementAt(i);
			String[] proper_ids = theentry.vendor.getProductIds();
			if (proper_ids != null && proper_ids.length > 0)
			{
				for (int j = 0; j < proper_ids.length; j++)
				{
					if (arrlist.contains(proper_ids[j]))
						return theentry.vendor.getVendorName();
				}
			}
		}

		return fwName;
	}

	/**
	 * Get the AM (or otherwise FW) vendor name containing the given name
	 * @param name
	 * @param type
	 */
      public String findMatchingProduct(String name, String type)
      {
              // Vendor names are compared with spaces and hyphens removed and in lower case, and
              // must contain the lower-cased name: "Acme Anti-Virus" becomes "acmeantivirus",
              // which contains "antivirus". The name itself is not stripped, so "anti virus" would
              // not match. Any type other than "am" searches fwList.
              String retValue = null;

              String presetValue = name;

              String vendorName = null;

             if("am".equalsIgnoreCase(type))
             {
                      for (int i = 0; i < amList.size(); i++)
                      {
                              VendorEntry theentry = (VendorEntry) amList.elementAt(i);
                              vendorName = theentry.vendor.getVendorName();

                              vendorName = vendorName == null ? "" : vendorName.replace(" ", "").replace("-", "");

                              if(vendorName != null && vendorName.toLowerCase().contains(presetValue.toLowerCase()))
                              {
                                      return theentry.vendor.getVendorName();
                              }
                      }
              }
              else
              {
                      for (int i = 0; i < fwList.size(); i++)
                      {
                              VendorEntry theentry = (VendorEntry) fwList.elementAt(i);
                              vendorName = theentry.vendor.getVendorName();

                              vendorName = vendorName == null ? "" : vendorName.replace(" ", "").replace("-", "");

                              if(vendorName != null && vendorName.toLowerCase().contains(presetValue.toLowerCase()))
                              {
                                      return theentry.vendor.getVendorName();
                              }
                      }
              }

              return retValue;
      }
	
	public ArrayList<String> findKeysForAttribute(String name)
	{
		// Walks every row map of the loader; for each map key, the key is added once per panel
		// whose value contains name, so the same key can appear several times. The list is empty
		// before any vendor data is loaded.
		ArrayList<String> nameList = new ArrayList<String>();

		if (oesisSupport != null && oesisSupport.rowMaps != null)
		{
			HashMap<String, ArrayList<InspectFormPanel>>[] hsmap = oesisSupport.rowMaps;

			for (int j = 0; j < hsmap.length; j++)
			{
				Iterator it = hsmap[j].entrySet().iterator();

				while (it.hasNext())
				{
					Map.Entry mEntry = (Map.Entry) it.next();

					String proper = (String) mEntry.getKey();

					ArrayList<InspectFormPanel> subList = (ArrayList<InspectFormPanel>) mEntry
							.getValue();

					if (null != subList && subList.size() > 0)
					{
						for (int k = 0; k < subList.size(); k++)
						{
							String nameToCheck = ((InspectFormPanel) subList
									.get(k)).getValue();

							if (nameToCheck.contains(name))
								nameList.add(proper);
						}
					}
				}
			}
		}

		return nameList;
	}

	/**
	 * Items must be VendorEntry objects. Names are compared ignoring case, and the method returns
	 * 0 when nothing matches, the same result as a match at index 0.
	 */
	public int indexOfItem(JComboBox box, String name)
	{
		for (int i = 0; i < box.getItemCount(); i++)
		{
			VendorEntry entry = (VendorEntry) box.getItemAt(i);
			if (entry.vendor.getVendorName() != null
					&& entry.vendor.getVendorName().equalsIgnoreCase(name))
				return i;
		}

		return 0;
	}

	public String findAmValue(String name, String type)
	{
		for (int i = 0; i < amList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) amList.elementAt(i);
			if (entry.vendor.hasProduct(name))
			{
				for (int j = 0; j < entry.attributes.size(); j++)
				{
					VendorAttribute attr = (VendorAttribute) entry.attributes
							.elementAt(j);

					if (attr.getName().equals(name)
							&& attr.getOperation().equals(type))
					{
						return attr.getValue();
					}
				}
			}
		}

		return "";
	}

	public void fillAsCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < asList.size(); i++)
			box.addItem(asList.elementAt(i));

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	public int getAsCount()
	{
		return asList.size();
	}

	public String findAsDescription(String name)
	{
		for (int i = 0; i < asList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) asList.elementAt(i);
			if (entry.vendor.hasProduct(name))
				return entry.vendor.getVendorName();
		}

		return null;
	}

	public String findAsValue(String name, String type)
	{
		for (int i = 0; i < asList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) asList.elementAt(i);
			if (entry.vendor.hasProduct(name))
			{
				for (int j = 0; j < entry.attributes.size(); j++)
				{
					VendorAttribute attr = (VendorAttribute) entry.attributes
							.elementAt(j);

					if (attr.getName().equals(name)
							&& attr.getOperation().equals(type))
					{
						return attr.getValue();
					}
				}
			}
		}

		return "";
	}

	public void fillFwCombo(JComboBox box)
	{
		if (box == null)
			return;

		for (int i = 0; i < fwList.size(); i++)
			box.addItem(fwList.elementAt(i));

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	public int getFwCount()
	{
		return fwList.size();
	}

	public String findFwDescription(String name)
	{
		for (int i = 0; i < fwList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) fwList.elementAt(i);
			if (entry.vendor.hasProduct(name))
				return entry.vendor.getVendorName();
		}

		return null;
	}

	/**
	 * Unlike fillComboWithAttributes, it adds every attribute, with no filtering or
	 * de-duplication.
	 */
	public void fillComboFromVector(VendorEntry entry, JComboBox box)
	{
		if (box == null)
			return;

		box.removeAllItems();

		for (int i = 0; i < entry.attributes.size(); i++)
			box.addItem(entry.attributes.elementAt(i));

		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
	}

	public String findFwValue(String name, String type)
	{
		for (int i = 0; i < fwList.size(); i++)
		{
			VendorEntry entry = (VendorEntry) fwList.elementAt(i);
			if (entry.vendor.hasProduct(name))
			{
				for (int j = 0; j < entry.attributes.size(); j++)
				{
					VendorAttribute attr = (VendorAttribute) entry.attributes
							.elementAt(j);

					if (attr.getName().equals(name)
							&& attr.getOperation().equals(type))
					{
						return attr.getValue();
					}
				}
			}
		}

		return "";
	}

	/**
	 * Finds the vendor by its exact display name, then maps a value to an attribute key through
	 * findAttributeValue; the am, av and fw variants below work the same way.
	 */
	public String getAsAttributeValue(String product, String value)
	{
		VendorEntry entry = findEntryByName(asList, product);
		return findAttributeValue(entry, value);
	}

	public String getAmAttributeValue(String product, String value)
	{
		VendorEntry entry = findEntryByName(amList, product);
		return findAttributeValue(entry, value);
	}

	public String getAvAttributeValue(String product, String value)
	{
		VendorEntry entry = findEntryByName(avList, product);
		return findAttributeValue(entry, value);
	}

	public String getFwAttributeValue(String product, String value)
	{
		VendorEntry entry = findEntryByName(fwList, product);
		return findAttributeValue(entry, value);
	}

	/**
	 * Returns the product ids of the vendor whose display name equals product; the other
	 * attribute-name getters below do the same for their own lists.
	 */
	public String[] getAsAttributeNames(String product)
	{
		VendorEntry entry = findEntryByName(asList, product);
		return entry.vendor.getProductIds();
	}

	public String[] getAvAttributeNames(String product)
	{
		VendorEntry entry = findEntryByName(avList, product);
		return entry.vendor.getProductIds();
	}

	/**
	 * Get Product Info
	 */
	public String[] getAmAttributeNames(String product)
	{
		VendorEntry entry = findEntryByName(amList, product);
		return entry.vendor.getProductIds();
	}

	public String[] getFwAttributeNames(String product)
	{
		VendorEntry entry = findEntryByName(fwList, product);
		return entry.vendor.getProductIds();
	}

	/**
	 * Same exact match on toString (the vendor name) as findEntry, written with the for-each form;
	 * returns null when no entry matches.
	 */
	private VendorEntry findEntryByName(Vector<VendorEntry> list, String product)
	{
		for (VendorEntry entry : list)
		{
			if (product.equals(entry.toString()))
			{
				return entry;
			}
		}

		return null;
	}

	/**
	 * A null value returns the vendor's first product id. Otherwise it returns the key (product
	 * id) of the first attribute whose value equals the argument, or null when none does.
	 */
	private String findAttributeValue(VendorEntry entry, String value)
	{
		if (value == null)
		{
			return entry.vendor.getProductIds()[0];
		}

		for (VendorAttribute item : (Vector<VendorAttribute>) entry.attributes)
		{
			if (item.getValue().equals(value))
			{
				return item.getName();
			}
		}

		return null;
	}

	/**
	 * Lazy creation; once an instance exists, the context argument of later calls is ignored.
	 */
	public static DapManager getInstance(ManagerApplet context)
	{
		if (instance == null)
		{
			instance = new DapManager(context);
		}

		return instance;
	}

	/**
	 * Checks to determine if change has been made to DAP selection file
	 */
	public boolean isDapChanged()
	{
		// Reads the config manager's changed flag; setDeviceChanged, parseDapFile and uploadDap
		// write that same flag.
		return AsdmMainWindow.getFirePowerDevice().getDeviceModel()
				.getConfigManager().isChanged();
	}

	public static int nextCounter()
	{
		counter++;
		return counter;
	}

	/**
	 * Sets the DAP change state of the configuration manager.
	 *
	 * @param state
	 */
	public void setDeviceChanged(boolean state)
	{
		AsdmMainWindow.getFirePowerDevice().getDeviceModel()
				.getConfigManager().setChanged(state);
	}

	/**
	 * Loads HostScan and vendor data in the background while a progress dialog is shown.
	 */
	public void fetchHostScanData()
	{
		// The task is started before the dialog is shown, and it hides the dialog itself when
		// loading finishes or fails.
		ProgressDialog dlg = ProgressDialog.create(AsdmMainWindow
				.getMainWindow().getFrame());

		dlg.getProgressBar().setIndeterminate(true);
		dlg.setTitle("");

		dlg.setMessage("Please wait while " + AsdmDeviceUtils.getProductName()
				+ " accessing HostScan Data...");

		DapLoadTask task = new DapLoadTask(dlg, context);
		task.start();
		dlg.setVisible(true);
	}

	/**
	 * Loads HostScan and vendor data, then hides the progress dialog
	 *
	 */
	class DapLoadTask extends Thread
	{
		/**
		 * Dialog to hide when loading ends, and the context used to reach the singleton.
		 */
		ProgressDialog progressDialog = null;
		ManagerApplet context = null;

		public DapLoadTask(ProgressDialog dlg, ManagerApplet context)
		{
			progressDialog = dlg;
			this.context = context;
		}

		/**
		 * Define what we will do on the computational task.
		 */
		public void run()
		{
			try
			{
				// Host-scan data is loaded first because loadHostScanData may set
				// vendorDataVersion from the data file, which loadVendorData then uses; when it
				// stays null, loadVendorData reads the field itself.
				if (DapManager.getInstance(context).isHostScanEnabled())
				{
					loadHostScanData();
				}

				if (DapManager.getInstance(context).isInspectorEnabled())
				{
					loadVendorData();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Reached even when loading threw, because the exception is caught above, so the
			// dialog is always hidden.
			if (progressDialog != null)
			{
				progressDialog.setVisible(false);
			}
		}
	}

	/**
	 * Read and save CSD xml data information. It will locate the xml file the same way that panel does.
	 *
	 * Based on its findings, we will remove or not the parameters...
	 *
	 */
	private void loadHostScanData()
	{
		// Reads the whole data file line by line through the device command set, logging each line
		// at level 3 and appending a newline after each one.
		String sPath = SecureDesktopPanel2.getDataXmlPath();
		String dataLine = "";
		CommandReader reader = null;
		StringBuffer dataBuffer = new StringBuffer();

		// Reset first so that a version from an earlier load cannot survive a failed read; a null
		// version empties the vendor lists at the end of this method.
		vendorDataVersion = null;

		// Clear out any old values.
		fileList.removeAllElements();
		registryList.removeAllElements();
		processList.removeAllElements();
		locationList.removeAllElements();

		try
		{
			reader = AsdmMainWindow.getMainWindow().getCurrentDevice()
					.getCommandSet().readFile(sPath);

			while ((dataLine = reader.readLine()) != null)
			{
				dataBuffer.append(dataLine + "\n");
				Log.message(dataLine + "\n", 3);
			}
		}
		catch (Exception ex)
		{
			Log.message("DAP Manager - Error reading CSD XML file " + sPath);
			ex.printStackTrace();
			// A null buffer makes parseXml fail in the block below, and that block's catch logs
			// the error, so no items are added.
			dataBuffer = null;
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception ex)
			{
				Log.message("DAP Manager - Error reading CSD XML file " + sPath);
				ex.printStackTrace();
				return;
			}
		}

		// Cleared here whatever the outcome of the parse; loadDapFile or HostScanLoadTask sets it
		// again when the device supports endpoints.
		hostScanEnabled = false;

		try
		{
			StringBuffer xmlBuffer = dataBuffer;
			Document dataDoc = null;

			dataDoc = parseXml(xmlBuffer);

			Element rootData = dataDoc.getRootElement();

			// Only a root named data is read; any other root adds no items and leaves the version
			// null.
			if (rootData.getName().equals("data"))
			{
				Element hostscan = (Element) rootData.getChild("hostscan");

				for (Iterator it = hostscan.getChildren("field").iterator(); it
						.hasNext();)
				{
					Element current = (Element) it.next();

					String key = current.getAttributeValue("name");

					// Quotes are removed and the value is split on commas, with the tokens not
					// trimmed: "'Registry,k1,v1'" becomes ScanItem("k1","v1") in registryList.
					// Values without exactly three tokens, or whose first token is not Registry,
					// Process or File, are ignored.
					if (key.indexOf("HostScanList") != -1)
					{
						String value = current.getAttributeValue("value");

						String useValue = value.replaceAll("'", "");

						/*
						 * 'Process, mcshield, process'
						 *
						 */
						// wraps it into a ScanItem
						StringTokenizer st = new StringTokenizer(useValue, ",");

						if (st.countTokens() == 3)
						{
							String select = st.nextToken();

							if (select.equalsIgnoreCase("Registry"))
								registryList.addElement(new ScanItem(st
										.nextToken(), st.nextToken()));
							else if (select.equalsIgnoreCase("Process"))
								processList.addElement(new ScanItem(st
										.nextToken(), st.nextToken()));
							else if (select.equalsIgnoreCase("File"))
								fileList.addElement(new ScanItem(st
										.nextToken(), st.nextToken()));
						}
					}
					else if (key.indexOf("InspectorExtension0") != -1)
					{
						// Matches any field name that contains InspectorExtension0. The version is
						// the text before the first "~" with "lite" removed: "v1lite~x" gives
						// "v1". A value without "~" throws, and the catch below leaves the version
						// null.
						String value = current.getAttributeValue("value");
						vendorDataVersion = value.substring(0, value
								.indexOf("~"));

						if (vendorDataVersion != null
								&& vendorDataVersion.indexOf("lite") != -1)
						{
							vendorDataVersion = vendorDataVersion.replaceAll(
									"lite", "");
						}
					}
				}

				// Locations are direct children of the root, not of hostscan, and locations with
				// empty names are skipped.
				for (Iterator ic = rootData.getChildren("location").iterator(); ic
						.hasNext();)
				{
					Element element = (Element) ic.next();
					String locationName = element.getAttributeValue("name");
					if (locationName.length() > 0)
						locationList.addElement(locationName);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.message("DAP Manager - Error reading CSD XML file " + sPath);
		}

		// With no version, the vendor lists are emptied so that combos do not show vendors from an
		// earlier load.
		if (vendorDataVersion == null)
		{
			avList.removeAllElements();
			asList.removeAllElements();
			fwList.removeAllElements();
			amList.removeAllElements();
		}

	}

	// simple wrapper class for 'name,value' single attribute
	public class ScanItem
	{
		/**
		 * Name and value taken from the second and third comma tokens of a host-scan list field.
		 */
		public String name = "";
		public String value = "";

		public ScanItem(String n, String v)
		{
			name = n;
			value = v;
		}

	};

	/**
	 * Reads the version XML under the install path. Its opswatversion text goes to
	 * initOpswatVersion, which replaces the loader. Its inspectorversion has dots replaced, so
	 * "3.6.1" gives "secinsp_3_6_1", and this is used only when no version came from the data
	 * file. Any failure, such as a missing file or a missing child element, sets the version to
	 * null even if it was set before.
	 */
	private void readSecinspVersion()
	{
		String vendorDataVersionFileName = AppPaths.getInstallPath()
				+ "cache/sdesktop/install/binaries/extensions/secinspver.xml";

		Document document = null;

		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try
		{
			document = builder.build(new URL(vendorDataVersionFileName));

			// Root Element version
			Element rootvalue = document.getRootElement();

			if (rootvalue.getName().equals("version"))
			{
				String opswatVersionValue = rootvalue.getChildTextTrim(
						"opswatversion").replaceAll("\"", "").trim();
				initOpswatVersion(opswatVersionValue);

				String inspectorVersion = rootvalue.getChildTextTrim(
						"inspectorversion").replaceAll("\"", "").trim();
				inspectorVersion = inspectorVersion.replaceAll("\\.", "_");
				String csdPackageVersion = "secinsp_" + inspectorVersion;

				// If for some reason the value from the CSDData.xml file was
				// null
				// then
				// use the value from the secinsp.xml file.
				if (vendorDataVersion == null)
				{
					vendorDataVersion = csdPackageVersion;
				}
			}
		}
		catch (Exception er)
		{
			System.out.println("File Not Available " + er.getMessage());
			vendorDataVersion = null;
		}
	}

	/**
	 * Read vendor data information from CSD files and other cached data. It will locate the xml file the same way that panel does.
	 *
	 * Based on its findings, we will remove or not the parameters...
	 *
	 *
	 */
	private void loadVendorData()
	{
		// Read Version from the inspector extension entry in CSDData.xml file.
		if (vendorDataVersion == null)
		{
			// Exact field name, unlike the contains test in loadHostScanData; readInspectorId
			// reads the data file from the device again.
			vendorDataVersion = readInspectorId("cInspectorExtension0");
			Log.message("After calling getCSDPkgVersionFromCSDXMLFile API : strVendorDataVersion : " + vendorDataVersion);
		}

		// Read secinspver.xml file to get OPSWAT version and CSD Package
		// Version.
		readSecinspVersion();

		Log.message("After calling getCSDPkgVersionFromSecinspverFile API : strVendorDataVersion : " + vendorDataVersion);

		// The version can also be null here because readSecinspVersion nulls it on any failure.
		if (vendorDataVersion == null)
		{
			avList.removeAllElements();
			asList.removeAllElements();
			fwList.removeAllElements();
			amList.removeAllElements();

			Log.message("DAP Manager - Error reading CSD vendor data.");
			return;
		}

		// Emptied before loading so that a reload does not append a second copy of every vendor;
		// the loader's vectors are these same objects.
		avList.removeAllElements();
		asList.removeAllElements();
		fwList.removeAllElements();
		amList.removeAllElements();

		try
		{
			// Check if instance already exists
			Log.message("oesisSupport Instance : " + oesisSupport);
			// Reached, for example, when the version file's root is not named version, so
			// initOpswatVersion never ran. It falls back to the 3.6 loader with the same slot
			// mapping: 0 for av, 1 for fw, 2 for as.
			if (oesisSupport == null)
			{
				// Support for 3.6.* version using
				// AvFwAsExtensionLoader.java
				oesisSupport = new AvFwAsExtensionLoader();
				ConfigBase.setGlobalScale(3.6);
				oesisSupport.setVector(0, avList);
				oesisSupport.setVector(2, asList);
				oesisSupport.setVector(1, fwList);
			}

			// For each section i, each vendor row becomes a VendorEntry added to the list bound to
			// slot i. Then, for every product id of that vendor, each panel that getItems returns
			// becomes one VendorAttribute keyed by that id.
			oesisSupport.load(vendorDataVersion);

			for (int i = 0; i < oesisSupport.sectionCount; i++)
			{
				Vendor[] list = oesisSupport.getRows(i);

				for (int j = 0; j < list.length; j++)
				{
					VendorEntry entry = this.new VendorEntry(list[j]);

					oesisSupport.getVector(i).addElement(entry);

					String[] properIds = entry.vendor.getProductIds();

					for (int k = 0; k < properIds.length; k++)
					{
						InspectFormPanel[] panels = oesisSupport.getItems(
								properIds[k], i);

						if (panels != null)
						{
							for (int l = 0; l < panels.length; l++)
							{
								entry.addAttribute(properIds[k], panels[l]);
							}
						}
					}
				}
			}

			// Reset the inspectorEnabled flag
			inspectorEnabled = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.message("DAP Manager - Error reading CSD vendor data.");
		}
	}

	/**
	 * Pairs a product id (the key) with a form panel. Value, operation and type are read from the
	 * panel on every call, and toString returns the value, which combos display and
	 * fillComboWithAttributes uses to drop duplicates.
	 */
	public class VendorAttribute
	{
		private String key;
		private InspectFormPanel attribute;

		public VendorAttribute(String key, InspectFormPanel p)
		{
			this.key = key;
			attribute = p;
		}

		public String getValue()
		{
			return attribute.getValue();
		}

		public String getOperation()
		{
			return attribute.getOperation();
		}

		public String getName()
		{
			return key;
		}

		public String getType()
		{
			return attribute.getType();
		}

		public String toString()
		{
			return getValue();
		}
	}

	/**
	 * One vendor together with the attributes of all its product ids, in load order. toString
	 * returns the vendor name, which findEntry, findEntryByName, indexOfItem and the combo boxes
	 * match or display.
	 */
	public class VendorEntry
	{
		private Vector attributes = new Vector();
		private Vendor vendor;

		public VendorEntry(Vendor v)
		{
			vendor = v;
		}

		public void addAttribute(String key, InspectFormPanel p)
		{
			attributes.addElement(new VendorAttribute(key, p));
		}

		public String toString()
		{
			return vendor.getVendorName();
		}
	}

	/**
	 * Read and save CSD inspector ID information. It will locate the xml file the same way that panel does.
	 *
	 */
	private String readInspectorId(String id)
	{
		// Reads the same data file as loadHostScanData, but returns only the version text of the
		// field named exactly id, or null.
		String sPath = SecureDesktopPanel2.getDataXmlPath();
		String dataLine = "";
		CommandReader reader = null;
		StringBuffer dataBuffer = new StringBuffer();
		boolean readError = false;

		try
		{

			reader = AsdmMainWindow.getMainWindow().getCurrentDevice()
					.getCommandSet().readFile(sPath);

			while ((dataLine = reader.readLine()) != null)
			{
				dataBuffer.append(dataLine + "\n");
				Log.message(dataLine + "\n", 3);
			}
		}
		catch (Exception ex)
		{
			Log.message("DAP Manager - Error getting CSD vendor inspector ID.");
			ex.printStackTrace();
			readError = true;
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception ex)
			{
				Log.message("DAP Manager - Error getting CSD vendor inspector ID.");
				ex.printStackTrace();
				return null;
			}

			// The error is checked after the close, so the reader is closed before the method
			// returns null.
			if (readError)
			{
				return null;
			}
		}

		try
		{
			StringBuffer xmlBuffer = dataBuffer;
			Document dataDoc = null;

			dataDoc = parseXml(xmlBuffer);

			Element rootData = dataDoc.getRootElement();

			if (rootData.getName().equals("data"))
			{
				Element hostscan = (Element) rootData.getChild("hostscan");

				for (Iterator it = hostscan.getChildren("field").iterator(); it
						.hasNext();)
				{
					Element current = (Element) it.next();

					String key = current.getAttributeValue("name");

					if (id.equals(key))
					{
						// found the ID we are looking for

						String value = current.getAttributeValue("value");

						// The text before the first "~" is kept and "lite" is removed: "abclite~9"
						// gives "abc". Without a "~", idx is -1 and the substring throws, which
						// the catch below turns into null.
						int idx = value.indexOf("~");

						if (value != null && value.indexOf("lite") != -1)
						{
							value = value.substring(0, idx);
							value = value.replaceAll("lite", "");
						}
						else
						{
							value = value.substring(0, idx);
						}

						return value;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.message("DAP Manager - Error getting CSD vendor inspector ID.");
		}

		return null;
	}

	/**
	 * @param xmlVersion
	 */
	private void initOpswatVersion(String xmlVersion)
	{
		Log.message("Inside initializeOpswatVersion API xmlVersion value : "
				+ xmlVersion);

		// The string is trimmed, then the second space-separated word is taken if there is a
		// space, then the part after the first colon if there is one, then the first three
		// characters, parsed as a double. For example, "ver 3.6.1234" gives "3.6", which is 3.6.
		// Text shorter than three characters or not numeric throws into readSecinspVersion's
		// catch.
		String opswatVersion = xmlVersion.trim();

		if (opswatVersion.indexOf(" ") != -1)
		{
			opswatVersion = opswatVersion.split(" ")[1];
		}

		if (opswatVersion.contains(":"))
		{
			opswatVersion = opswatVersion.split(":")[1];
		}

		opswatVersion = opswatVersion.substring(0, 3);
		Log.message("Inside initializeOpswatVersion API opswatVersion value : "
				+ opswatVersion);

		Double dVersion = Double.valueOf(opswatVersion);

		// Below 4.0, the three-slot loader is used and fills av, fw and as, leaving amList empty.
		// From 4.0 up, the two-slot loader fills am and fw, leaving avList and asList empty. In
		// both cases the global scale is set to the parsed version.
		if (dVersion < 4.0)
		{
			// Support for 3.6.* version using
			// AvFwAsExtensionLoader.java
			oesisSupport = new AvFwAsExtensionLoader();
			ConfigBase.setGlobalScale(dVersion);
			oesisSupport.setVector(0, avList);
			oesisSupport.setVector(2, asList);
			oesisSupport.setVector(1, fwList);
		}
		else
		{
			// Support for 4.0.* version using
			// FirewallAmExtensionLoader.java
			oesisSupport = new FirewallAmExtensionLoader();
			ConfigBase.setGlobalScale(dVersion);
			oesisSupport.setVector(0, amList);
			oesisSupport.setVector(1, fwList);
		}
	}

	/**
	 * Interactive mode runs the load on its own thread behind a progress dialog; otherwise run()
	 * is called directly on the caller's thread with no dialog.
	 */
	public void loadDapSelection(boolean isInteractive)
	{
		if (isInteractive)
		{
			ProgressDialog dlg = ProgressDialog.create(AsdmMainWindow
					.getMainWindow().getFrame());

			dlg.getProgressBar().setIndeterminate(true);
			dlg.setTitle("");

			dlg.setMessage(MSG_READING);

			HostScanLoadTask task = new HostScanLoadTask(dlg);
			task.start();
			dlg.setVisible(true);
		}
		else
		{
			HostScanLoadTask task = new HostScanLoadTask(null);
			task.run();
		}
	}

	/**
	 * loadDapFile task (asynchronous or synchronous) depending on progressDialog
	 *
	 */
	class HostScanLoadTask extends Thread
	{
		ProgressDialog progressDialog = null;

		public HostScanLoadTask(ProgressDialog dlg)
		{
			progressDialog = dlg;
		}

		/**
		 * Define what we will do on the computational task.
		 */
		public void run()
		{
			try
			{
				// if the DAP file could not be loaded, still enable the
				// endpoint data when the device supports it
				if (!loadDapFile(false))
				{
					if (hasEndpointSupport())
					{
						hostScanEnabled = true;
						inspectorEnabled = true;
					}
				}

				// The dialog is hidden on the normal path and again in the catch, so neither path
				// leaves it open.
				if (progressDialog != null)
				{
					progressDialog.setVisible(false);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();

				if (progressDialog != null)
				{
					progressDialog.setVisible(false);
				}
			}

		}
	}

	/**
	 * Steps run in order: existence check, read, parse. It returns true only after a successful
	 * parse, which also sets both enable flags when endpoints are supported and clears
	 * configChanged. A missing file leaves errorMessage null, a failed read sets
	 * MSG_NO_DAP_ACCESS, and a parse error is shown in a dialog only when the call is interactive.
	 */
	public boolean loadDapFile(boolean isInteractive)
	{
		errorMessage = null;

		// check DAP XML file exists
		String errorString = checkDapFileExists();
		// checkDapFileExists returns null to mean the file is missing or unreadable, and a
		// non-null marker otherwise.
		if (errorString == null)
		{
			errorMessage = null;
			Log.message("DAP Manager - DAP XML file exists path verified.");
			return false;
		}

		// open DAP XML file read and record
		StringBuffer dapXmlBuffer = readDapFile();
		Log.message("DAP Manager - DAP XML file read successfully.");
		// A null buffer means reading the file threw an exception.
		if (dapXmlBuffer == null)
		{
			errorMessage = MSG_NO_DAP_ACCESS;
			Log.message("DAP Manager - DAP XML file no data found.");
			return false;
		}

		// parse DAP XML file
		if (!parseDapFile(dapXmlBuffer))
		{
			if (isInteractive && getErrorMessage() != null)
				MessageDialogs.showMessage(AsdmMainWindow.getMainWindow()
						.getFrame(), getErrorMessage(), 2);

			return false;
		}

		if (hasEndpointSupport())
		{
			hostScanEnabled = true;
			inspectorEnabled = true;
		}

		configChanged = false;

		return true;
	}

	/**
	 * Runs "dir <path>" on the device. Any output line containing "error" in any letter case, or
	 * any exception, gives null; otherwise it returns the "NO ERROR" marker, so empty output
	 * counts as the file existing.
	 */
	private String checkDapFileExists()
	{
		String lineInput = "";
		CommandListReader listReader = null;
		String errorString = "NO ERROR";

		String pathName = AsdmMainWindow.getMainWindow().getCurrentDevice()
				.getDeviceModel().getConfigManager().getDapFilePath();

		String[] checkCommand = new String[1];
		checkCommand[0] = "dir " + pathName;

		try
		{
			listReader = AsdmMainWindow.getMainWindow().getCurrentDevice()
					.getCommandSet().runCommands(checkCommand);

			while ((lineInput = listReader.readLine()) != null)
			{
				if (lineInput.toUpperCase().indexOf("ERROR") >= 0)
				{
					Log
							.message("DAP Manager - Not able to find the DAP XML file while reading - "
									+ pathName);
					errorString = null;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = null;
		}
		finally
		{
			try
			{
				listReader.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return errorString;
			}
		}

		return errorString;
	}

	private StringBuffer readDapFile()
	{
		String pathName = AsdmMainWindow.getMainWindow().getCurrentDevice()
				.getDeviceModel().getConfigManager().getDapFilePath();

		String dataLine = "";
		CommandReader reader = null;
		StringBuffer dataBuffer = new StringBuffer();

		String sPath = pathName;
		// Only the first colon is removed before reading: "disk0:/a.xml" becomes "disk0/a.xml".
		sPath = sPath.replaceFirst(":", "");

		try
		{
			reader = AsdmMainWindow.getMainWindow().getCurrentDevice()
					.getCommandSet().readFile(sPath);

			while ((dataLine = reader.readLine()) != null)
			{
				dataBuffer.append(dataLine + "\n");
				Log.message(dataLine + "\n", 3);
			}
		}
		catch (Exception ex)
		{
			Log.message("DAP Manager - Error reading DAP XML file " + sPath);
			ex.printStackTrace();
			dataBuffer = null;
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception ex)
			{
				Log.message("DAP Manager - Error reading DAP XML file " + sPath);
				ex.printStackTrace();
				return dataBuffer;
			}
		}

		return dataBuffer;
	}

	private boolean parseDapFile(StringBuffer dapXmlBuffer)
	{
		Log.message("DAP Manager - Parsing DAP XML file.");

		// The changed flag is cleared before parsing, so a load starts the model from an unchanged
		// state even when the parse then fails.
		AsdmMainWindow.getFirePowerDevice().getDeviceModel()
				.getConfigManager().setChanged(false);

		try
		{
			Document dataDoc = null;

			dataDoc = parseXml(dapXmlBuffer);

			Element rootData = dataDoc.getRootElement();
			parseDapRecords(rootData);
		}
		catch (Exception ex)
		{
			// The parse exception's message is appended to MSG_NO_DAP_ACCESS, and loadDapFile
			// shows the result when the load is interactive.
			errorMessage = MSG_NO_DAP_ACCESS + " Following may be the reason(s)- \n"
					+ ex.getMessage();
			ex.printStackTrace();
			Log.message("DAP Manager - Error Parsing DAP XML file.");
			return false;
		}

		Log.message("DAP Manager - Successfully parsed DAP XML file.");

		return true;
	}

	public Document parseXml(StringBuffer buffer) throws Exception
	{
		String strXml = buffer.toString();
		// The whole text is trimmed so that leading blank lines before the XML declaration do not
		// stop the parser.
		strXml = strXml.trim();

		Document dataDoc = null;
		StringReader strReader = null;

		try
		{
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			strReader = new StringReader(strXml);
			dataDoc = builder.build(strReader);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Every parser failure is replaced by one generic message, which parseDapFile then
			// appends to its own message.
			throw new Exception("Error while parsing XML data.\nXML file may be corrupted.");
		}
		finally
		{
			try
			{
				if (strReader != null)
				{
					strReader.close();
				}
			}
			catch (Exception exception) // catch exception
			{
				// Just ignore the exceptions.
			}
		}

		return dataDoc;
	}

	public void parseDapRecords(Element rootData) throws Exception
	{
		try
		{
			// Any root other than dapRecordList changes no policy and raises no error. A record
			// without dapName throws, and the catch below wraps that failure.
			if (rootData.getName().equals("dapRecordList"))
			{
				for (Iterator it = rootData.getChildren("dapRecord").iterator(); it
						.hasNext();)
				{

					Element dapRecord = (Element) it.next();

					if ("dapRecord".equals(dapRecord.getName()))
					{

						String dapName = "";
						String dapDescription = "";
						String dapViewsRelation = "";
						String dapAdvancedView = "";

						String dapPolicy = "";

						Element attrs = null;
						Vector aaaAttributes = new Vector();
						Vector endpointAttributes = new Vector();

						attrs = (Element) dapRecord.getChild("dapName");
						if (attrs.getChild("value") != null)
							dapName = (String) attrs.getChild("value").getText();

						attrs = (Element) dapRecord.getChild("dapDescription");
						if (attrs != null)
							if (attrs.getChild("value") != null)
								dapDescription = (String) attrs.getChild("value").getText();

						attrs = (Element) dapRecord.getChild("dapViewsRelation");
						if (attrs != null)
							if (attrs.getChild("value") != null)
								dapViewsRelation = (String) attrs.getChild("value").getText();

						attrs = (Element) dapRecord.getChild("advancedView");
						if (attrs != null)
							if (attrs.getChild("value") != null)
								dapAdvancedView = (String) attrs.getChild("value").getText();

						Element dapBasicView = (Element) dapRecord.getChild("dapBasicView");

						// Policies are looked up by name in the config manager; records without a
						// matching policy are still parsed, but their results are dropped.
						DynamicAccessPolicy dynamicAccessPolicy =
							AsdmMainWindow.getFirePowerDevice().getDeviceModel().
								getConfigManager().getPolicies().findPolicy(dapName);

						if (dapBasicView != null)
						{
							for (Iterator dapSel = dapBasicView.getChildren("dapSelection").iterator(); dapSel
									.hasNext();)
							{
								Element dapSelection = (Element) dapSel.next();
								String onePolicy = parseDapSelection(dapSelection, aaaAttributes, endpointAttributes, dynamicAccessPolicy);
								// parseDapSelection returns a mode only when its last direct attr
								// was not an endpoint attribute, so the last such selection in the
								// record decides the record's match mode.
								if (onePolicy != null)
									dapPolicy = onePolicy;
							}
						}

						// add all the vectors I created into modelContainers
						ModelContainer aaaAttrs = new ModelContainer();

						ModelContainer endpointAttrs = new ModelContainer();

						// The parsed containers replace the policy's existing AAA attributes and
						// services completely; nothing from earlier in the model is merged into
						// them.
						if (dynamicAccessPolicy != null)
						{
							dynamicAccessPolicy.setMatchModeIfValid(dapPolicy);
							dynamicAccessPolicy.setAaaValueRuleQuiet(dapAdvancedView);
							dynamicAccessPolicy.setLogicalOperatorQuiet(dapViewsRelation);

							for (int i = 0; i < aaaAttributes.size(); i++)
								aaaAttrs.add3((AaaAttribute) aaaAttributes.elementAt(i));

							for (int i = 0; i < endpointAttributes.size(); i++)
								endpointAttrs
										.add3((EndpointAttribute) endpointAttributes
												.elementAt(i));

							aaaAttrs.setOwner(dynamicAccessPolicy);
							endpointAttrs.setOwner(dynamicAccessPolicy);

							dynamicAccessPolicy.setAttributes(aaaAttrs);
							dynamicAccessPolicy.setServices(endpointAttrs);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("Error while parsing XML data.\nASDM DAP XML parser error.");
		}
	}

	// true while the first attribute of a sub selection is parsed;
	// only that attribute creates a new endpoint attribute
	boolean firstSelection = true;
	/**
	 * The endpoint attribute that the remaining attrs of the current sub-selection add keys to.
	 * Created on the first attr, then reused by parseAttribute, parseEndpointAttribute and the
	 * certificate finish step in parseDapSelection.
	 */
	EndpointAttribute currentAttribute;

	// values of the current certificate attribute
	// (subject, issuer, subjectaltname and other keys)
	Map<String, String> store = new HashMap<String, String>();

	public String parseDapSelection(Element dapSelection, Vector aaaAttributes, Vector endpointAttributes, DynamicAccessPolicy dynamicAccessPolicy)
	{
		// Used when the selection has no dapPolicy element. found stays 1 when there are no direct
		// attrs, which makes the method return null.
		String dapPolicy = "match-all";
		int found = 1;

		if (dapSelection != null)
		{
			Element dapPolicyEntry = (Element) dapSelection.getChild("dapPolicy");

			if (dapPolicyEntry != null)
				dapPolicy = dapPolicyEntry.getChild("value").getText();

			for (Iterator attr = dapSelection.getChildren("attr").iterator(); attr.hasNext();)
			{
				Element dapAttr = (Element) attr.next();
				if ("attr".equals(dapAttr.getName()))
				{
					String name = dapAttr.getChild("name").getText();
					String value = dapAttr.getChild("value").getText();
					String operation = dapAttr.getChild("operation").getText();

					Element typeElement = dapAttr.getChild("type");
					Element displayElement = dapAttr.getChild("displayValue");

					String type = null;
					String displayValue = null;

					if (displayElement != null)
						displayValue = displayElement.getText();

					if (typeElement != null)
						type = typeElement.getText();

					found = parseAttribute(aaaAttributes, endpointAttributes, name, value, operation, type, displayValue, dynamicAccessPolicy, dapPolicy);
				}
			}

			// Each sub-selection builds one endpoint attribute: firstSelection is true only for
			// its first attr, which creates the attribute, and the later attrs add keys to it.
			for (Iterator ic = dapSelection.getChildren("dapSubSelection").iterator(); ic.hasNext();)
			{
				firstSelection = true;

				Element dapSubSelection = (Element) ic.next();
				int index = 0;
				StringBuffer macAddresses = new StringBuffer();
				for (Iterator iits = dapSubSelection.getChildren("attr").iterator(); iits.hasNext();)
				{
					Element cert = (Element) iits.next();

					// index counts every attr child, so from the second child on, firstSelection
					// is false.
					if (index != 0)
						firstSelection = false; // this has to be after the first
											// sub selection

					if ("attr".equals(cert.getName()))
					{
						String name = cert.getChild("name").getText();
						String operation = cert.getChild("operation").getText();

						Element typeElement = cert.getChild("type");
						Element displayElement = cert.getChild("displayValue");

						String type = null;
						String displayValue = null;

						if (displayElement != null)
							displayValue = displayElement.getText();

						if (typeElement != null)
							type = typeElement.getText();

						// consecutive mac address values are joined into
						// one space separated value
						String value = cert.getChild("value").getText();

						// Consecutive macaddress attrs build up one value: "aa" then "bb" pass "aa
						// " and then "aa bb " for the same key, so the last call leaves "aa bb ".
						// Any other name starts a new buffer.
						if (name.equals("endpoint.anyconnect.macaddress"))
						{
							macAddresses.append(value + " ");
							value = macAddresses.toString();
						}
						else
							macAddresses = new StringBuffer();

						parseAttribute(aaaAttributes, endpointAttributes, name, value, operation, type, displayValue, dynamicAccessPolicy, dapPolicy);
					}
					index++;
				}

				// set the finished values to the currentAttribute
				if (store != null && store.size() > 0)
				{
					// shared values object
					Object[] obj = AttributeFactory.CertAttribute.sharedValues.toArray();

					// After a certificate sub-selection, the static pool becomes the attribute's
					// values array. Every stored key then gets its unescaped value and operation
					// EQ, whatever operation the XML gave, and store is cleared for the next
					// sub-selection.
					EndpointAttribute.AttributeValue[] shared = new EndpointAttribute.AttributeValue[obj.length];

					// copy shared pool of values to formal attributevalue array
					for (int i = 0; i < obj.length; i++)
						shared[i] = (EndpointAttribute.AttributeValue) obj[i];

					// set it
					currentAttribute.values = shared;

					if (store.size() > 0)
					{
						Set<String> storeSet = store.keySet();
						for (String key : storeSet)
						{
							currentAttribute.setValue(key, EndpointAttribute.unescapeXml(store.get(key)));
							currentAttribute.setOperation(key, EndpointAttribute
											.fromOperationCode("EQ"));
						}

						store.clear();
					}
				}
			}
		}

		// found reflects only the last direct attr: 0 for AAA or unrecognized names, 1 for
		// endpoint names. A selection holding two aaa attrs with dapPolicy match-any returns
		// "match-any".
		if (found == 0)
			return dapPolicy;
		else
			return null;
	}

	/**
	 * Sorts attrs by name prefix into AAA, certificate endpoint and other endpoint handling.
	 * Returns 0 for AAA and for names matching no branch, and 1 for either endpoint branch.
	 */
	public int parseAttribute(Vector aaaAttributes, Vector endpointAttributes, String name, String value, String operation, String type, String displayValue, DynamicAccessPolicy dynamicAccessPolicy, String dapPolicy)
	{
		if (name.startsWith("aaa"))
		{
			AaaAttribute aaaAttr = null;
			String aaaType = null;

			// Names under aaa that are none of the three known kinds get a null aaaType.
			if (name.indexOf("aaa.ldap") != -1)
				aaaType = "LDAP";
			else if (name.indexOf("aaa.radius") != -1)
				aaaType = "RADIUS";
			else if (name.indexOf("aaa.cisco") != -1)
				aaaType = "Cisco";

			// 'aaa.ldap["dept"]' becomes 'ldap["dept"]' and then "ldap.dept": the bracketed child,
			// without its quotes, is joined to the prefix with a dot.
			name = name.replaceFirst("aaa.", "");

			int idx1 = name.indexOf("[\"");
			int idx2 = name.lastIndexOf("\"]");
			String newName = null;
			if (idx1 != -1 && idx2 != -1)
			{
				newName = name.substring(0, idx1);
				String child = name.substring(idx1 + 2, idx2);
				newName += "." + child;
				name = newName;
			}

			// unescape the XML escaped name and value
			name = EndpointAttribute.unescapeXml(name);
			value = EndpointAttribute.unescapeXml(value);

			aaaAttr = new AaaAttribute(aaaType, name, value, operation);

			aaaAttributes.addElement(aaaAttr);
			return 0;
		}
		else if (name.startsWith("endpoint") && name.contains("cert"))
		{
			// 'endpoint.cert["c1"].subject.CN' gives ristretto 'cert["c1"].subject.CN', category
			// "cert", and certName '"c1"' with its quotes, because the text between the first [
			// and ] is kept as is.
			EndpointAttribute attrib = null;

			// the name holds the cert name and the intended
			// subject, issuer or subjectaltname key

			// replace the endpoint. portion of the name
			String ristretto = name.replaceFirst("endpoint\\.", "");
			// now it looks like ->cert["YOUR_CERT_NAME"].<subject,
			// issuer,....etc>.DC

			// get the category and the cert name
			String category = ristretto.substring(0, ristretto.indexOf("["));
			String certName = ristretto.substring(ristretto.indexOf("[") + 1,
					ristretto.indexOf("]"));

			// first check to see if we are ready to create a new
			// EndpointAttribute object
			if (firstSelection)
			{
				// grab a new CertAttribute from the AttributeFactory
				attrib = AttributeFactory.create(category, certName);
				// store and the static pool are reset only on the first attr of a sub-selection,
				// and the pool is seeded with store and serialnumber entries before any
				// key-specific entries are added.
				store.clear();
				AttributeFactory.CertAttribute.sharedValues.clear();

				// reset the shared entries pool, used when writing the tags
				AttributeFactory.CertAttribute.sharedValues.add(
						new EndpointAttribute.AttributeValue("store", "", "", "string", "", attrib));
				AttributeFactory.CertAttribute.sharedValues.add(
										new EndpointAttribute.AttributeValue("serialnumber", "", "", "string", "", attrib));

				// add it to the endpointAttributes vector
				// which will be wrapped into a modelContainer in parseDapRecords
				currentAttribute = attrib;
				endpointAttributes.addElement(attrib);
				applyPolicyFlag(attrib, dynamicAccessPolicy, dapPolicy);
			}

			// Later attrs reuse the attribute made by the first one, which must be a CertAttribute
			// for the cast below to succeed.
			attrib = (EndpointAttribute) currentAttribute;
			// now add the current value
			AttributeFactory.CertAttribute cObj = (AttributeFactory.CertAttribute) attrib;

			if (ristretto.indexOf(".subject.") != -1)
			{
				String key = "";
				// 8 is the length of "subject.", so "...subject.CN" gives key "CN" and subject key
				// "subject.CN". ".subjectaltname." does not contain ".subject.", so the checks
				// cannot confuse the two. The 7 and 15 below are the lengths of "issuer." and
				// "subjectaltname.".
				key = ristretto.substring(ristretto.lastIndexOf("subject.") + 8);
				cObj.setSubjectKey("subject." + key);
				AttributeFactory.CertAttribute.sharedValues.add(
						new EndpointAttribute.AttributeValue(cObj.getSubjectKey(), "", "", "string", "", attrib));

				store.put(cObj.getSubjectKey(), value);
			}
			else if (ristretto.indexOf(".issuer.") != -1)
			{
				String key = "";
				key = ristretto.substring(ristretto.lastIndexOf("issuer.") + 7);

				cObj.setIssuerKey("issuer." + key);
				AttributeFactory.CertAttribute.sharedValues.add(
						new EndpointAttribute.AttributeValue(cObj.getIssuerKey(), "", "", "string", "", attrib));
				store.put(cObj.getIssuerKey(), value);

			}
			else if (ristretto.indexOf(".subjectaltname.") != -1)
			{
				String key = "";
				key = ristretto.substring( ristretto.lastIndexOf("subjectaltname.") + 15);
				cObj.setSubjectAltNameKey("subjectaltname." + key);
				AttributeFactory.CertAttribute.sharedValues.add(
						new EndpointAttribute.AttributeValue(cObj.getSubjectAltNameKey(), "", "", "string", "", attrib));
				store.put(cObj.getSubjectAltNameKey(), value);
			}
			else
			{
				// Any other key is stored under its last dot segment: 'cert["c1"].serialnumber' is
				// stored as "serialnumber".
				String xtra = "";
				xtra = ristretto.substring(ristretto.lastIndexOf(".") + 1);
				store.put(xtra, value);
			}

			currentAttribute = (EndpointAttribute) cObj;

			return 1;
		}
		else if (name.startsWith("endpoint"))
		{

			parseEndpointAttribute(endpointAttributes, name, value, operation, type, displayValue, dynamicAccessPolicy, dapPolicy);
			return 1;
		}

		return 0;
	}

	/**
	 * After the prefix is removed, three names show the cases. "av.v1.scan" has three tokens and
	 * no brackets, giving category av, vendor v1 and key scan. "os.version" is a core category
	 * with vendor "0". 'file["f1"].exists' gives category file, vendor f1 and key exists.
	 */
	public void parseEndpointAttribute(Vector endpointAttributes, String name, String value, String operation, String type, String displayValue, DynamicAccessPolicy dynamicAccessPolicy, String dapPolicy)
	{

		String category;
		String childname = "";
		String vendor = "";
		String key;

		EndpointAttribute attrib = null;

		// forms after the endpoint. prefix:
		// category.vendor.key, category.key, category["vendor"].key
		// and list attributes category.key["child"]

		name = name.replaceFirst("endpoint\\.", "");

		StringTokenizer st = new StringTokenizer(name, ".");

		int idx1 = name.indexOf("[\"");
		int idx2 = name.lastIndexOf("\"]");
		boolean bracketed = idx1 != -1 && idx2 != -1;

		// This branch reads exactly three tokens: extra tokens are ignored, and a name with one
		// token throws.
		if (st.countTokens() != 2 && !bracketed)
		{
			category = st.nextToken();
			vendor = st.nextToken();
			key = st.nextToken();
		}
		else if (isListAttribute(name))
		{
			// 'anyconnect.mac["x"]' gives category anyconnect, key mac and child x; for all the
			// other forms the child name stays "".
			category = st.nextToken();
			String keyPart = st.nextToken();
			key = keyPart.substring(0, keyPart.indexOf('['));
			childname = name.substring(idx1 + 2, idx2);
		}
		else
		{
			int d1 = name.lastIndexOf(".");
			String categoryVendor = name.substring(0, d1);
			String key1 = name.substring(d1 + 1);

			// check it is the category if it isn't it is a vendor
			if (EndpointAttribute.isCoreCategory(categoryVendor))
			{
				category = categoryVendor;
				key = key1;
				vendor = "0";
			}
			else
			{
				idx1 = categoryVendor.indexOf("[\"");
				idx2 = categoryVendor.lastIndexOf("\"]");
				category = categoryVendor.substring(0, idx1);
				vendor = categoryVendor.substring(idx1 + 2, idx2);
				key = key1;
			}
		}

		vendor = EndpointAttribute.unescapeXml(vendor);

		// first check to see if we are ready to create a new EndpointAttribute
		// object
		if (firstSelection)
		{
			// The first attr of a sub-selection creates the attribute, adds it to the list and
			// sets the policy's match flag; later attrs only add keys to currentAttribute.
			attrib = AttributeFactory.create(category, vendor);
			currentAttribute = attrib;
			endpointAttributes.addElement(attrib);
			applyPolicyFlag(attrib, dynamicAccessPolicy, dapPolicy);
		}

		attrib = (EndpointAttribute) currentAttribute;
		// now add the value
		attrib.setKey(key, EndpointAttribute.unescapeXml(childname));
		attrib.setValue(key, EndpointAttribute.unescapeXml(value));
		attrib.setOperation(key, EndpointAttribute.fromOperationCode(operation));

		// A type is stored only when it is exactly "caseless" and the name is not a list
		// attribute.
		if (type != null && !isListAttribute(name) && type.equals("caseless"))
			attrib.setType(key, type);

		if (displayValue != null)
			attrib.setDisplayValue(key, displayValue);
	}

	/**
	 * True when the trimmed name ends with ']'. An empty string also gives true, because
	 * lastIndexOf returns -1, which equals length - 1.
	 */
	private static boolean isListAttribute(String xmlAttrName)
	{
		if (xmlAttrName == null)
			return false;
		xmlAttrName = xmlAttrName.trim();

		// DAP Attributes that are part of a list will end with a ']'
		if (xmlAttrName.lastIndexOf(']') == xmlAttrName.length() - 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * Every policy except DfltAccessPolicy is written. Name and advanced view are escaped, the
	 * views relation is not, and advancedView is left out when empty. The AAA selection comes
	 * first and carries the policy's match mode, followed by the endpoint selections, which is the
	 * layout parseDapRecords reads back. The full XML is logged.
	 */
	public StringBuffer buildDapXml()
	{
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		xmlBuffer.append("<dapRecordList>\n");

		Enumeration ep = AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().getPolicies().valueEnumeration();
		while (ep.hasMoreElements())
		{
			DynamicAccessPolicy policy = (DynamicAccessPolicy) ep.nextElement();
			if (policy.getRecordName().equals("DfltAccessPolicy"))
				continue;

			xmlBuffer.append("<dapRecord>\n");

			xmlBuffer.append("<dapName>\n<value>" + EndpointAttribute.escapeXml(policy.getRecordName()) + "</value>\n</dapName>\n");
			xmlBuffer.append("<dapViewsRelation>\n<value>" + policy.getViewsRelation() + "</value>\n</dapViewsRelation>\n");

			if (!(policy.getAaaValueRule() == null || policy.getAaaValueRule().length() == 0))
				xmlBuffer.append("<advancedView>\n<value>" + EndpointAttribute.escapeXml(policy.getAaaValueRule()) + "</value>\n</advancedView>\n");

			if (policy.getAttributes().size3() > 0 || policy.getServices().size3() > 0)
			{
				xmlBuffer.append("<dapBasicView>\n");
				if (policy.getAttributes().size3() > 0)
				{
					xmlBuffer.append("<dapSelection>\n");
					xmlBuffer.append("<dapPolicy>\n<value>" + policy.getMatchMode() + "</value>\n</dapPolicy>\n");
					Enumeration ea = policy.getAttributes().valueEnumeration();
					while (ea.hasMoreElements())
					{
						AaaAttribute a = (AaaAttribute) ea.nextElement();
						xmlBuffer.append(a.toXml());
					}
					xmlBuffer.append("</dapSelection>\n");
				}

				xmlBuffer.append(buildSelectionXml(policy));

				xmlBuffer.append("</dapBasicView>\n");
			}

			xmlBuffer.append("</dapRecord>\n");
		}

		xmlBuffer.append("</dapRecordList>\n");

		Log.message(xmlBuffer.toString());

		return xmlBuffer;
	}

	/*
	 * Sets the match-any flag of the attribute's category on the policy.
	 */
	public void applyPolicyFlag(EndpointAttribute attr, DynamicAccessPolicy policy, String flag)
	{
		// Any flag other than exactly "match-all" counts as match-any. The file category maps to
		// setNegate, fw and pfw share one setter, and unknown categories change nothing.
		if (policy == null || flag == null || attr == null)
			return;

		boolean matchAny = true;

		if ("match-all".equals(flag))
			matchAny = false;

		if (attr.getCategory().equals("av"))
			policy.setAntiVirusMatchAny(matchAny);
		else if (attr.getCategory().equals("as"))
			policy.setAntiSpywareMatchAny(matchAny);
		else if (attr.getCategory().equals("am"))
			policy.setAntiMalwareMatchAny(matchAny);
		else if (attr.getCategory().equals("fw") || attr.getCategory().equals("pfw"))
			policy.setFirewallMatchAny(matchAny);
		else if (attr.getCategory().equals("file"))
			policy.setNegate(matchAny);
		else if (attr.getCategory().equals("process"))
			policy.setProcessMatchAny(matchAny);
		else if (attr.getCategory().equals("registry"))
			policy.setRegistryMatchAny(matchAny);
		else if (attr.getCategory().equals("nac"))
			policy.setNacMatchAny(matchAny);
		else if (attr.getCategory().equals("vlan"))
			policy.setVlanMatchAny(matchAny);
		else if (attr.getCategory().equals("os"))
			policy.setOsMatchAny(matchAny);
		else if (attr.getCategory().equals("policy"))
			policy.setPolicyMatchAny(matchAny);
		else if (attr.getCategory().equals("application"))
			policy.setApplicationMatchAny(matchAny);
		else if (attr.getCategory().equals("device"))
			policy.setDeviceMatchAny(matchAny);
		else if (attr.getCategory().equals("anyconnect"))
			policy.setAnyConnectMatchAny(matchAny);
		else if (attr.getCategory().equals("cert"))
			policy.setCertMatchAny(matchAny);
	}

	public StringBuffer buildSelectionXml(DynamicAccessPolicy policy)
	{
		StringBuffer sb = new StringBuffer();

		// Categories are written in this fixed order and only when non-empty; services whose
		// category is not one listed here are not written.
		Vector vec = collectByType(policy, "av");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.antiVirusMatchAny));

		vec = collectByType(policy, "as");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.antiSpywareMatchAny));

		vec = collectByType(policy, "am");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.antiMalwareMatchAny));

		// fw and pfw share the same flag
		vec = collectByType(policy, "fw");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.firewallMatchAny));

		vec = collectByType(policy, "pfw");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.firewallMatchAny));

		vec = collectByType(policy, "application");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.applicationMatchAny));

		vec = collectByType(policy, "file");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.negate));

		vec = collectByType(policy, "nac");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.nacMatchAny));

		vec = collectByType(policy, "os");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.osMatchAny));

		vec = collectByType(policy, "process");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.processMatchAny));

		vec = collectByType(policy, "registry");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.registryMatchAny));

		vec = collectByType(policy, "vlan");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.vlanMatchAny));

		vec = collectByType(policy, "policy");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.policyMatchAny));

		vec = collectByType(policy, "device");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.deviceMatchAny));

		vec = collectByType(policy, "anyconnect");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.anyConnectMatchAny));

		vec = collectByType(policy, "cert");
		if (vec.size() > 0)
			sb.append(buildSelectionBlock(vec, policy.certMatchAny));

		return sb;
	}

	/**
	 * The outer dapPolicy carries the category's flag, and each attribute gets its own match-all
	 * sub-selection, so on reload each sub-selection becomes one attribute again.
	 */
	public StringBuffer buildSelectionBlock(Vector vec, boolean matchAny)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<dapSelection>\n");
		if (matchAny)
			sb.append("<dapPolicy>\n<value>match-any</value>\n</dapPolicy>\n");
		else
			sb.append("<dapPolicy>\n<value>match-all</value>\n</dapPolicy>\n");

		for (int j = 0; j < vec.size(); j++)
		{
			sb.append("<dapSubSelection>\n");
			sb.append("<dapPolicy>\n<value>match-all</value>\n</dapPolicy>\n");

			sb.append(((EndpointAttribute) vec.elementAt(j)).toXml());

			sb.append("</dapSubSelection>\n");
		}

		sb.append("</dapSelection>\n");

		return sb;
	}

	/**
	 * Keeps services whose category equals type exactly, in the container's enumeration order.
	 */
	public static Vector collectByType(DynamicAccessPolicy policy, String type)
	{
		EndpointAttribute attr = null;
		Vector vec = new Vector();
		Enumeration ea = policy.getServices().valueEnumeration();
		while (ea.hasMoreElements())
		{
			attr = (EndpointAttribute) ea.nextElement();
			if (type.equals(attr.getCategory()))
				vec.addElement(attr);
		}

		return vec;
	}

	/**
	 * Uploads the DAP selection file if it has changed.
	 */
	public void syncIfChanged()
	{
		// The message is shown when CLI preview is on, then the file is saved with errors shown,
		// interactively and without forcing; saveConfig checks the changed flag again.
		if (isDapChanged())
		{
			if (UserPreferences.isEnabled("preview_cli"))
			{
				MessageDialogs
						.showMessage(
								AsdmMainWindow.instance,
								MSG_NO_CLI_CHANGES,
								0);
			}

			saveConfig(true, true, false);
		}

		return;
	}

	/**
	 * Writes DAP settings to the target.
	 *
	 * @param showErrors
	 *            - show an upload error in a dialog
	 * @param isInteractive
	 *            - upload in the background with a progress dialog
	 * @param force
	 *            - upload even if nothing has changed
	 */
	public boolean saveConfig(boolean showErrors, boolean isInteractive, boolean force)
	{
		// Returns false only when showErrors is set and the upload failed; with showErrors false,
		// callers must read getUploadError themselves.
		if (isDapChanged() || force)
		{
			uploadDap(isInteractive);

			if (showErrors && getUploadError() != null)
			{
				MessageDialogs.showMessage(AsdmMainWindow.getMainWindow()
						.getFrame(), getUploadError(), 2);

				return false;
			}
		}

		return true;
	}

	private void uploadDap(boolean isInteractive)
	{
		// Reset DAP Manager change to check in
		// later operations.
		AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().setChanged(
						false);

		String dapPathToCheck = AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().getDapFilePath();

		ProgressDialog progress = ProgressDialog.create(AsdmMainWindow
				.getMainWindow().getFrame());

		progress.getProgressBar().setIndeterminate(true);
		progress.setTitle("");
		progress.setMessage(MSG_UPLOADING);

		String urlPath = dapPathToCheck;

		StringBuffer dapXmlBuffer = buildDapXml();

		DapUploadTask task = new DapUploadTask(progress, dapXmlBuffer
				.toString(), urlPath, isInteractive);

		// Interactive uploads run on their own thread while the dialog is shown; otherwise run()
		// executes on the caller's thread and the dialog is never made visible.
		if (isInteractive)
		{
			task.start();
			progress.setVisible(true);
		}
		else
		{
			task.run();
		}

		// Backup handling runs after the main upload: when a backup file exists, version 4.3
		// copies migration files unless backups are disabled, and version 4.6 uploads
		// dapCollection as the backup and hands it to the config manager.
		if (checkBackupExists())
		{
			String hostScanVersion = HostScanMigration.getHostScanVersion();

			if(!AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().isBackupDisabled()
					&& !hostScanVersion.isEmpty() && HostScanMigration.isHostScan43(hostScanVersion))
			{
				HostScanMigration.copyMigrationFiles(context);
			}
			if(!hostScanVersion.isEmpty() && HostScanMigration.isHostScan46(hostScanVersion))
			{
				uploadBackup(dapCollection);
				AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().setBackupCollection(dapCollection);
			}
		}
	}

	/**
	 * Uploads content to the device
	 *
	 * @param destinationPath
	 *            - where to upload
	 * @param content
	 *            - actual XML data to upload
	 * @param isInteractive
	 *            - configOp or not
	 */
	public void uploadWithProgress(String destinationPath, String content,
			boolean isInteractive)
	{
		// Same upload path as uploadDap, for any content and target; when not interactive the
		// dialog is created but never shown.
		ProgressDialog progress = ProgressDialog.create(AsdmMainWindow
				.getMainWindow().getFrame());

		progress.getProgressBar().setIndeterminate(true);
		progress.setTitle("");
		progress.setMessage(MSG_UPLOADING);

		DapUploadTask task = new DapUploadTask(progress, content,
				destinationPath, isInteractive);

		if (isInteractive)
		{
			task.start();
			progress.setVisible(true);
		}
		else
		{
			task.run();
		}
	}
	
	/**
	 * @param collection the collection to set
	 */
	public void setDbCollection(Collection<DynamicAccessPolicy> collection) {
		// Kept until uploadDap writes it as the backup file.
		this.dapCollection = collection;
	}

	/**
	 * Uploads the backup DAP file built from the given policies
	 * @param collection 
	 */
	public void uploadBackup(Collection<DynamicAccessPolicy> collection)
	{
		// A null collection uploads nothing, and the backup is always uploaded on the caller's
		// thread.
		if(collection != null)
		{
			StringBuffer dapXmlBuffer = buildBackupXml(collection);
			uploadWithProgress(
				AsdmMainWindow.getMainWindow().getCurrentDevice()
        		.getDeviceModel().getConfigManager()
        		.getBackupFilePath(), dapXmlBuffer
				.toString(), false);
		}
	}
	
	/**
	 * Writes each record exactly as buildDapXml does, but from the given collection rather than
	 * the config manager, and without logging the result.
	 */
	private StringBuffer buildBackupXml(Collection<DynamicAccessPolicy> collection)
	{
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		xmlBuffer.append("<dapRecordList>\n");

		Iterator<DynamicAccessPolicy> iterator = collection.iterator();
		while (iterator.hasNext())
		{
            DynamicAccessPolicy policy = (DynamicAccessPolicy) iterator.next();
            if (policy.getRecordName().equals("DfltAccessPolicy"))
                    continue;

            xmlBuffer.append("<dapRecord>\n");

            xmlBuffer.append("<dapName>\n<value>" + EndpointAttribute.escapeXml(policy.getRecordName()) + "</value>\n</dapName>\n");
            xmlBuffer.append("<dapViewsRelation>\n<value>" + policy.getViewsRelation() + "</value>\n</dapViewsRelation>\n");

            if (!(policy.getAaaValueRule() == null || policy.getAaaValueRule().length() == 0))
                    xmlBuffer.append("<advancedView>\n<value>" + EndpointAttribute.escapeXml(policy.getAaaValueRule()) + "</value>\n</advancedView>\n");

            if (policy.getAttributes().size3() > 0 || policy.getServices().size3() > 0)
            {
                    xmlBuffer.append("<dapBasicView>\n");
                    if (policy.getAttributes().size3() > 0)
                    {
                            xmlBuffer.append("<dapSelection>\n");
                            xmlBuffer.append("<dapPolicy>\n<value>" + policy.getMatchMode() + "</value>\n</dapPolicy>\n");
                            Enumeration ea = policy.getAttributes().valueEnumeration();
                            while (ea.hasMoreElements())
                            {
                                    AaaAttribute a = (AaaAttribute) ea.nextElement();
                                    xmlBuffer.append(a.toXml());
                            }
                            xmlBuffer.append("</dapSelection>\n");
                    }

                    xmlBuffer.append(buildSelectionXml(policy));

                    xmlBuffer.append("</dapBasicView>\n");
            }

            xmlBuffer.append("</dapRecord>\n");
		}
		xmlBuffer.append("</dapRecordList>\n");
        
		return xmlBuffer;
	}

	/**
	 * Checks if backup xml file exists on flash
	 */
	public boolean checkBackupExists()
	{
        //check file exists in flash or not...

		String dapPathToCheck = AsdmMainWindow.getMainWindow().getCurrentDevice()
        		.getDeviceModel().getConfigManager()
        		.getBackupFilePath();

        String lineInput = "";
        CommandListReader listReader = null;
        String errorString = "NO ERROR";

        String[] checkCommand = new String[1];
        // Same "dir" check as checkDapFileExists, against the backup path. Returns true unless an
        // output line contains "error" in any letter case or an exception occurs; a failure to
        // close does not change the result.
        checkCommand[0] = "dir " + dapPathToCheck;

        try
        {
                listReader = AsdmMainWindow.getMainWindow().getCurrentDevice()
        		.getCommandSet().runCommands(checkCommand);

                while ((lineInput = listReader.readLine()) != null)
                {
                        if (lineInput.toUpperCase().indexOf("ERROR") >= 0)
                        {
                                Log
                                                .message("DAP Manager - Not able to find the DAP Backup XML file while reading - "
                                                                + dapPathToCheck);
                                errorString = null;
                        }
                }
        }
        catch (Exception ex)
        {
                ex.printStackTrace();
                errorString = null;
        }
        finally
        {
                try
                {
                        listReader.close();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
        }

        return errorString != null;
	}

	/**
	 * Uploads one XML string to a device path and then activates it. Results are reported through
	 * the outer uploadError field, not a return value.
	 */
	class DapUploadTask extends Thread
	{
		/**
		 * Dialog to hide, content to send, "filesystem:path" target, and whether the dialog was
		 * shown and so must be hidden.
		 */
		ProgressDialog progressDialog = null;
		String content;
		String target = "";
		boolean showProgress = false;

		public DapUploadTask(ProgressDialog dlg, String content,
				String target, boolean showProgress)
		{
			progressDialog = dlg;
			this.content = content;
			this.target = target;
			uploadError = null;
			this.showProgress = showProgress;
		}

		public String getError()
		{
			return uploadError;
		}

		/**
		 * Define what we will do on the computational task.
		 */
		public void run()
		{
			int attempts = 0;
			boolean retry = true;
			uploadError = null;
			String target = this.target;

			try
			{
				byte[] data = null;
				data = content.getBytes("UTF-8");

				// The target is split at its first colon, dropping one leading slash:
				// "disk0:/dap.xml" gives filesystem "disk0" and path "dap.xml". A target without a
				// colon throws here, and the failure is reported as an upload error.
				String targetPathToCheck = target;
				int semiPos = targetPathToCheck.indexOf(":");
				String filesystem = targetPathToCheck.substring(0, semiPos);
				targetPathToCheck = targetPathToCheck.charAt(semiPos + 1) == '/' ?
						targetPathToCheck.substring(semiPos + 2) : targetPathToCheck.substring(semiPos + 1);

				UploadStream response = null;

				// Each pass opens a new upload and writes all the bytes. Only an
				// HttpRetryException from verification retries, and only once: attempts 0 gives
				// retry true, then 1 < 1 fails and the exception is rethrown.
				do
				{
					response = AsdmMainWindow.getMainWindow()
							.getCurrentDevice().getCommandSet().openUpload(
									data.length, filesystem, targetPathToCheck, null);

					response.write(data, 0, data.length);
					retry = false;

					try
					{
						verifyUploadResponse(response, data.length);
					}
					catch (HttpRetryException he)
					{
						retry = attempts++ < 1;

						// throw exception again if no more retries left
						if (!retry)
							throw he;
					}
				}
				while (retry);
				// Activation runs only after the device has confirmed the full byte count.
				activateConfig();
			}
			catch (Exception ex)
			{
				// Any failure in encoding, upload, verification or activation ends up in this one
				// message.
				uploadError = AsdmDeviceUtils.getProductName()
						+ " is not able to upload Dynamic Access Policy selection configuration file to device. \n"
						+ ex.getMessage();

				ex.printStackTrace();
			}

			// Non-interactive callers never showed the dialog, so it is left alone.
			if (progressDialog != null && showProgress)
			{
				progressDialog.setVisible(false);
			}
		}

		/**
		 * Reads up to 1000 characters, stopping at end of stream or when the buffer is full.
		 * Leading decimal digits are taken as the accepted byte count: "1532 ok" gives 1532. That
		 * count must equal the data length, and data of 0 or 1 byte is always rejected.
		 */
		private void verifyUploadResponse(UploadStream stream, long dataLength)
				throws Exception
		{
			int bufBytesUsed = 0;
			int bytesRead = 0;
			char responseCodeBuf[] = new char[1000];
			long bytesAccepted = 0;

			do
			{
				int bufBytesRemaining = responseCodeBuf.length - bufBytesUsed;
				bytesRead = stream.readChars(responseCodeBuf, bufBytesUsed,
						bufBytesRemaining);
				if (bytesRead < 0)
				{
					break;
				}

				bufBytesUsed += bytesRead;
				if (responseCodeBuf.length - bufBytesUsed <= 0)
				{
					break;
				}
			}
			while (true);

			// the response starts with the number of bytes the device accepted
			for (int i = 0; i < bufBytesUsed; i++)
			{
				char ch = responseCodeBuf[i];
				if (!Character.isDigit(ch))
					break;

				bytesAccepted = (bytesAccepted * 10)
						+ Character.getNumericValue(ch);
			}

			if (bytesAccepted != dataLength || dataLength <= 1)
			{
				if (dataLength == 0)
					throw new Exception();
				else
					throw new Exception();
			}
		}

		/**
		 * Writes the DAP selection file path to the device configuration
		 *
		 * @throws Exception
		 */
		public void verifyPath() throws Exception
		{
			// Sends the url command for the configured path; output containing "error", "ERROR" or
			// "Error" counts as failure, and every failure is rethrown with one fixed message.
			try
			{
				String dapPathToCheck = AsdmMainWindow.getFirePowerDevice().getDeviceModel().getConfigManager().getDapFilePath();

				String cliToSend = "dynamic-access-policy-config url " + dapPathToCheck;

				String resultCli = AsdmMainWindow.getCliRunner().execute(cliToSend);

				if (resultCli.indexOf("error") != -1 ||
						resultCli.indexOf("ERROR") != -1 ||
						resultCli.indexOf("Error") != -1)
				{
					throw new Exception("Error in writing DAP selection configuration file path.");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new Exception("Error in writing DAP selection configuration file path.");
			}
		}

		/**
		 * Activates the uploaded DAP selection file on the device
		 *
		 * @throws Exception
		 */
		public void activateConfig() throws Exception
		{
			// The runner is closed even when getResults throws. Returned CLI errors are not
			// checked, so only exceptions make activation fail.
			try
			{
				String cliToSend = "dynamic-access-policy-config activate";

				Session commandSet = AsdmMainWindow.getMainWindow().getCurrentDevice().getCommandSet();
				Vector commands = new Vector( );

				commands.addElement(new CliCommand(cliToSend, LineFilter.PASS_THROUGH, null));

				CommandRunner runner = commandSet.createRunner(commands, null);

				// Kick off cmd
				try
				{
					runner.getResults();
				}
				finally
				{
					runner.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new Exception("Error activating DAP selection configuration file.");
			}
		}
	}

	/**
	 * When CLI preview is on and the user cancels it, null is returned and nothing is sent.
	 * Otherwise the result is read once setVisible returns, and it is whatever the task has stored
	 * by then: the first error message, or null.
	 */
	public String testDapConfig(Vector commands )
	{
		CliPreview preview;
		preview = new CliPreview(this.context, AsdmMainWindow.getFirePowerDevice(), commands);

		if (UserPreferences.isEnabled("preview_cli"))
		{
			if (!preview.show())
			{
				return null;
			}
		}

		ProgressDialog dlg = ProgressDialog.create(AsdmMainWindow
				.getMainWindow().getFrame());

		dlg.getProgressBar().setIndeterminate(true);
		dlg.setTitle("");
		dlg.setMessage(MSG_TESTING);

		DapTestTask task = new DapTestTask(dlg, commands);
		task.start();

		dlg.setVisible(true);

		return task.result;
	}

	/**
	 * Runs the caller's commands, then the test command, storing the test's first error message in
	 * result.
	 */
	class DapTestTask extends Thread
	{
		ProgressDialog progressDialog = null;
		Vector commands;
		boolean done = false;
		public String result = null;

		public DapTestTask(ProgressDialog dlg, Vector commands)
		{
			progressDialog = dlg;
			this.commands = commands;
		}

		public void run()
		{
			try
			{
				Session commandSet = AsdmMainWindow.getMainWindow().getCurrentDevice().getCommandSet();
				Vector cmds = null;

				// for different access policies
				CommandRunner runner = commandSet.createRunner(commands, null);

				// Kick off CLI cmd
				runner.getResults();
				// Results of the caller's commands are ignored; that runner is closed before the
				// test runner is created.
				runner.close();

				// run the test command
				cmds = new Vector();
				cmds.addElement(new CliCommand(
						"test dynamic-access-policy execute", LineFilter.PASS_THROUGH, null));

				runner = commandSet.createRunner(cmds, null);

				CliError[] errors = runner.getResults();

				// Only the first error's message is kept; no errors leaves result null.
				if (errors != null && errors.length > 0)
				{
					result = errors[0].getErrMsg();
				}

				runner.close();

				progressDialog.setVisible(false);

			}
			catch (IOException e)
			{
				e.printStackTrace();

				progressDialog.setVisible(false);

				result = null;

			}

		}
	}
}
