/*
 * Loads the _fw and _am extension XML files into the two sections of the inherited row tables: _fw
 * entries go to section 1 and _am entries to section 0. parseXml walks each Vendor element's
 * Support children. It registers the vendor through addRow, adds each product id to the returned
 * Vendor and adds the product through addItem. It then sets the returned panel's protection,
 * definition and firewall flags from pairs of attributes.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import com.cisco.common.util.AppPaths;

public class FirewallAmExtensionLoader extends ConfigBase
{
    public FirewallAmExtensionLoader()
    {
	super();
        // Two sections, matching the indices 0 and 1 that load uses.
        sectionCount = 2;
        rowLists = new ArrayList[sectionCount];
        rowMaps = new HashMap[sectionCount];
        for(int i=0; i<sectionCount; i++) {
            rowLists[i] = new ArrayList();
            rowMaps[i] = new HashMap();
        }
    }

    @Override
    public void load(String filePath) {
        try {
            String tempDir;
            tempDir = AppPaths.getTempDirectory();
            // Paths are built as in the three-file loader: "/tmp" becomes
            // "/tmp/cache/sdesktop/install/binaries/extensions/" followed by filePath and the
            // suffix.
            if(tempDir.endsWith("/") == false)
                tempDir += "/";
            String path = tempDir + "cache/sdesktop/";
            String csdPath = path + "install/binaries/extensions/";
	    //load the configuration from the xml file
	    URL url = toUrl(csdPath+filePath+"_fw.xml");
	    // The _fw file is read first, into section 1, and then _am into section 0; since parseXml
	    // catches its own errors, a failure in one file does not skip the other.
	    FirewallAmExtensionLoader.this.parseXml(1, url);
	    url = toUrl(csdPath+filePath+"_am.xml");
	    FirewallAmExtensionLoader.this.parseXml(0, url);
	} catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to a file: URL when the string has no protocol, as with a plain path.
     */
    private static URL toUrl(String location) throws MalformedURLException {
        try {
            return new URL(location);
        } catch(MalformedURLException e) {
            return new File(location).toURI().toURL();
        }
    }

    public void parseXml(int section, URL xmlURL) {
	if(xmlURL == null) {
	    System.out.println("Failed to Load XML, URL is null");
	    return;
	}

	Element xmlData = null;

	/* Create our file parser */
	SAXBuilder parser = new SAXBuilder();
	/* Do not resolve external entities */
	parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

	try {
	    /* Parse the file, retrieve the main node from the file...*/
	    Document doc = parser.build(xmlURL);
	    /* Get the parent node from the root*/
	    xmlData = doc.getRootElement();

	    List vendors = xmlData.getChildren();
	    Element vendor;
	    for(Iterator i = vendors.iterator(); i.hasNext();) {
		vendor = (Element)i.next();

		if(vendor.getName().equals("Vendor")) {
		    String vName = getAttributeValue(vendor, "Vendor_Name");
		    Vendor vendorObj = addRow(section, vName, vName);

		    List children = vendor.getChildren();
		    Iterator childIter = children.iterator();
		    while(childIter.hasNext()) {
			Element child = (Element)childIter.next();
			if(child.getName().equals("Support")) {
			    String pName = getAttributeValue(child, "Product_Name");
			    if(pName == null) {
				pName = getAttributeValue(child, "Product");
			    }
			    String pId = getAttributeValue(child, "Product_ID");
			    vendorObj.addProduct(pId);
			    // The version comes from Tested_Points and falls back to Version when that gives
			    // null.
			    String version =
				getAttributeValue(child, "Tested_Points");
			    if(version == null){
				version =
				    getAttributeValue(child, "Version");
			    }
			    InspectFormPanel itemPanel = addItem(pId, pName, version,
								 section);

			    // When addItem returns null, only the product id is recorded.
			    if (itemPanel != null)
			    {
				// Each flag needs both a get and a set attribute: REALTIME_PROTECTION needs
				// GetRealTimeProtectionState and EnableRTP, and FIREWALL_STATE and
				// FIREWALL_ENABLED both use the GetFirewallState and SetFirewallState pair.
				itemPanel.setFlag(itemPanel.REALTIME_PROTECTION,
						  isFlagSet(child, "GetRealTimeProtectionState")
						  && isFlagSet(child, "EnableRTP"));
				itemPanel.setFlag(itemPanel.DEFINITION_UPDATE,
						  isFlagSet(child, "GetDefinitionState")
						  && isFlagSet(child, "UpdateDefinitions"));
				itemPanel.setFlag(itemPanel.FIREWALL_STATE,
						  isFlagSet(child, "GetFirewallState")
						  && isFlagSet(child, "SetFirewallState"));

                                itemPanel.setFlag(itemPanel.FIREWALL_ENABLED,
                                                  isFlagSet(child, "GetFirewallState")
                                                  && isFlagSet(child, "SetFirewallState"));
			    }
			}
		    }
		}
	    }
	}
	catch(Exception e) {
	    // A parse error is printed and ends only the rest of this file's parse.
	    e.printStackTrace();
	}
    }

}
