/*
 * Loads the _av, _fw and _as extension XML files from the cached install directory into sections
 * 0, 1 and 2 of the inherited row tables. load builds each file's URL and hands it to parseXml.
 * parseXml walks the Vendor elements and their Support children: it registers each vendor through
 * addRow, records each product id on the returned Vendor and adds each product through addItem. It
 * then sets the returned panel's flags from the Support element's attributes.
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

public class AvFwAsExtensionLoader extends ConfigBase
{
    public AvFwAsExtensionLoader()
    {
	super();
	// Set to 3 to match the three files that load reads, one section each; every slot gets its own
	// empty list and map.
	sectionCount = 3;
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
            // A missing trailing slash is added, so a temp directory of "/tmp" gives
            // "/tmp/cache/sdesktop/install/binaries/extensions/" followed by filePath and
            // "_av.xml".
            if(tempDir.endsWith("/") == false)
                tempDir += "/";
            String path = tempDir + "cache/sdesktop/";
            String csdPath = path + "install/binaries/extensions/";
	    //load the configuration from the xml file
	    URL url = toUrl(csdPath+filePath+"_av.xml");
	    // parseXml catches its own errors, so a missing or bad _av file does not stop the _fw and
	    // _as files from loading.
	    AvFwAsExtensionLoader.this.parseXml(0, url);
	    url = toUrl(csdPath+filePath+"_fw.xml");
	    AvFwAsExtensionLoader.this.parseXml(1, url);
	    url = toUrl(csdPath+filePath+"_as.xml");
	    AvFwAsExtensionLoader.this.parseXml(2, url);
	} catch(Exception e) {
            // Only failures outside parseXml reach here, such as building the paths or URLs, and
            // they are printed, not rethrown.
            System.out.println("File Not Available "+e.getMessage());
        }
    }

    /**
     * A plain path has no protocol, so new URL throws and the path is turned into a file: URL
     * instead; a string that already names a protocol is used as given.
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

		// Root children other than Vendor are skipped, as are vendor children other than Support.
		if(vendor.getName().equals("Vendor")) {
		    String vName = getAttributeValue(vendor, "Vendor_Name");
		    // The vendor name is passed as both arguments to addRow.
		    Vendor vendorObj = addRow(section, vName, vName);

		    List children = vendor.getChildren();
		    Iterator childIter = children.iterator();
		    while(childIter.hasNext()) {
			Element child = (Element)childIter.next();
			if(child.getName().equals("Support")) {
			    String pName = getAttributeValue(child, "Product_Name");
			    // Product_Name is preferred and Product is used when it gives null; the version
			    // likewise prefers Product_Version over Version.
			    if(pName == null) {
				pName = getAttributeValue(child, "Product");
			    }
			    String pId = getAttributeValue(child, "Product_ID");
			    // Each product id is recorded on the vendor, even when addItem below returns null;
			    // repeated ids are ignored by addProduct.
			    vendorObj.addProduct(pId);
			    String version =
				getAttributeValue(child, "Product_Version");
			    if(version == null){
				version =
				    getAttributeValue(child, "Version");
			    }

			    InspectFormPanel itemPanel =
				addItem(pId, pName, version, section);

			    // When addItem returns null, no flags are set for this product.
			    if (itemPanel != null)
			    {
                                // Each of these flags needs two attributes: REALTIME_PROTECTION
                                // needs Check_FSRTP and Set_FSRTP, FIREWALL_STATE pairs Is_ON with
                                // Turn_OFF, and FIREWALL_ENABLED pairs Is_ON with Turn_ON.
                                itemPanel.setFlag(itemPanel.REALTIME_PROTECTION,
                                                          isFlagSet(child, "Check_FSRTP")
                                                          && isFlagSet(child, "Set_FSRTP"));
                                        itemPanel.setFlag(itemPanel.DEFINITION_UPDATE,
                                                          isFlagSet(child, "VirDef_Time")
                                                          && isFlagSet(child, "Live_Update"));
                                        itemPanel.setFlag(itemPanel.FIREWALL_STATE,
                                                          isFlagSet(child, "Is_ON")
                                                          && isFlagSet(child, "Turn_OFF"));

                                        itemPanel.setFlag(itemPanel.FIREWALL_ENABLED,
                                                          isFlagSet(child, "Is_ON")
                                                          && isFlagSet(child, "Turn_ON"));
                                        // The application and port flags each follow a single
                                        // attribute.
                                        itemPanel.setFlag(itemPanel.ALLOW_APP,
                                                          isFlagSet(child, "Allow_App"));
                                        itemPanel.setFlag(itemPanel.BLOCK_APP,
                                                          isFlagSet(child, "Block_App"));
                                        itemPanel.setFlag(itemPanel.ALLOW_PORT,
                                                          isFlagSet(child, "Allow_Port"));
                                        itemPanel.setFlag(itemPanel.BLOCK_PORT,
                                                          isFlagSet(child, "Block_Port"));

			    }

			}
		    }
		}
	    }
	}
	catch(Exception e) {
	    // A parse error is printed and ends only the rest of this file; vendors already added are
	    // kept.
	    e.printStackTrace();
	}
    }
}
