/*
 * Builds an in-memory catalog of security product support from XML files read relative to the
 * applet code base. There is one file per type: antivirus, firewall, antispyware, and a fourth
 * type with the suffix _am, each listing Vendor elements with Support children. Vendors are kept
 * in a list per type index. Products are kept in one map from product id to every name and version
 * seen for it, and each vendor records the ids it supports, which links the two. Capability flags
 * on each product come from attributes whose value is v; parse errors are printed and keep what
 * was already read.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.applet.support.ClientEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** Catalog of vendors, products and their capabilities, loaded from the
* antivirus, firewall and antispyware extension XML files
* (prefix_av.xml, prefix_fw.xml, prefix_as.xml) under
* cache/sdesktop/install/binaries/extensions/ of the code base. */
public class ExtensionCatalog {

    /**
     * Type indices used as positions in the vendors array; TYPE_COUNT sizes that array and bounds
     * the type checks.
     */
    public static int TYPE_AV = 0;
    public static int TYPE_FW = 1;
    public static int TYPE_AS = 2;
    public static int TYPE_AM = 3;
    public static int TYPE_COUNT = 4;

    /**
     * One vendor list per type index, in file order; the constructor creates all of them, so none
     * is null.
     */
    private ArrayList[] vendors = new ArrayList[TYPE_COUNT];
    /**
     * Maps a product id to an ArrayList of Product entries; one id may carry several name and
     * version entries, duplicates included.
     */
    private HashMap productsById;

    public ExtensionCatalog() {
        for( int type = 0; type < TYPE_COUNT; ++type ) {
            vendors[type] = new ArrayList();
        }
        productsById = new HashMap();
    }

    /**
     * Builds each URL as the code base plus
     * cache/sdesktop/install/binaries/extensions/<prefix>_<suffix>.xml, adding a slash after the
     * code base when it lacks one. Files load in the order av, fw, as, am. loadXml catches its own
     * errors, so one unreadable file does not stop the rest. An exception here, such as a
     * malformed URL, skips the remaining files, and the catalog is still returned.
     */
    public static ExtensionCatalog load( String prefix ) {
        ExtensionCatalog catalog = new ExtensionCatalog();
        try {
            String urlCodeBase = ClientEnvironment.getCodeBase();
            if( !urlCodeBase.endsWith("/") ) { urlCodeBase += "/"; }
            String cacheURLStr = urlCodeBase +  "cache/sdesktop/";
            String urlString = cacheURLStr + "install/binaries/extensions/";

            URL avUrl = new URL( urlString + prefix + "_av.xml" );
            catalog.loadXml( TYPE_AV, avUrl );
            
            URL fwUrl = new URL( urlString + prefix + "_fw.xml" );
            catalog.loadXml( TYPE_FW, fwUrl );
            
            URL asUrl = new URL( urlString + prefix + "_as.xml" );
            catalog.loadXml( TYPE_AS, asUrl );

            URL amUrl = new URL( urlString + prefix + "_am.xml" );
            catalog.loadXml( TYPE_AM, amUrl );
        }
        catch( Exception e ) { e.printStackTrace(); }
        return( catalog );
    }
            
    /**
     * Parses url and adds each Vendor child of the root, with its Support children, under the
     * given type; elements with other names are skipped. A null url only prints a message.
     */
    public void loadXml( int type, URL url ) {
        if( url != null ) {
        	Element root = null;
            SAXBuilder builder = new SAXBuilder();
            // External general and parameter entities are not loaded while parsing.
            builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            try {
            	Document doc = builder.build( url );
            	root = doc.getRootElement();
            	
                List children = root.getChildren();
                for( Iterator vendorItr = children.iterator(); vendorItr.hasNext(); ) {
                	Element vendor = (Element)vendorItr.next();
                    if( vendor.getName().equals("Vendor") ) {
                        String vendorName = attrValue( vendor, "Vendor_Name" );
                        Vendor vendorObj = addVendor( type, vendorName, vendorName );
                        for( Iterator productItr = vendor.getChildren().iterator(); productItr.hasNext(); ) {
                            Element product = (Element)productItr.next();
                            if( product.getName().equals("Support") ) {
                                String productName = attrValue( product, "Product_Name" );
                                // Product_Name falls back to Product, and Product_Version below
                                // falls back to Version.
                                if( productName == null ) { productName = attrValue( product, "Product" ); }
                                String productId = attrValue( product, "Product_ID" );
                                // The id is recorded on the vendor even when addProduct then
                                // rejects the entry for a missing name or version.
                                vendorObj.addProductId( productId );
                                String productVersion = attrValue( product, "Product_Version" );
                                if( productVersion == null ) { productVersion = attrValue( product, "Version" ); }
                                Product productObj = addProduct( productId, productName, productVersion );
                                // Flags are set only when addProduct accepted the id, name and
                                // version.
                                if( productObj != null ) {
                                    // Combined flags need both attributes set. For example,
                                    // Check_FSRTP with value v and Set_FSRTP absent leaves
                                    // ActiveProtect off. Both the firewall on and the firewall off
                                    // flags also need Is_ON.
                                    productObj.setFlag( ACTIVE_PROTECT,
                                        isFlagSet( product, "Check_FSRTP" ) && isFlagSet( product, "Set_FSRTP" ) );
                                    productObj.setFlag( UPDATE_DEFS,
                                        isFlagSet( product, "VirDef_Time" ) && isFlagSet( product, "Live_Update" ) );
                                    productObj.setFlag( FIREWALL_ON,
                                        isFlagSet( product, "Is_ON" ) && isFlagSet( product, "Turn_ON" ) );
                                    productObj.setFlag( FIREWALL_OFF,
                                        isFlagSet( product, "Is_ON" ) && isFlagSet( product, "Turn_OFF" ) );
                                    productObj.setFlag( FIREWALL_ALLOW_APP, isFlagSet( product, "Allow_App" ) );
                                    productObj.setFlag( FIREWALL_BLOCK_APP, isFlagSet( product, "Block_App" ) );
                                    productObj.setFlag( FIREWALL_ALLOW_PORT, isFlagSet( product, "Allow_Port" ) );
                                    productObj.setFlag( FIREWALL_BLOCK_PORT, isFlagSet( product, "Block_Port" ) );
                                }
                            }
                        }
                    }
                }
            }
            catch( Exception e ) { e.printStackTrace(); }
        }
        else { System.out.println( "Failed to Load XML, URL is null" ); }
    }

    /**
     * Returns null when the attribute is absent.
     */
    private String attrValue( Element element, String name ) {
        Attribute attribute = element.getAttribute( name );
        if( attribute != null ) { return( attribute.getValue() ); }
        return( null );
    }

    /**
     * True only for the exact value v; an absent attribute or any other value, including V, gives
     * false.
     */
    private boolean isFlagSet( Element element, String name ) {
        Attribute attribute = element.getAttribute( name );
        if( attribute != null ) { return( "v".equals( attribute.getValue() ) ); }
        return( false );
    }

    /**
     * Returns null for a null name or key, or for a type at or above TYPE_COUNT. The new vendor is
     * appended only when no equal vendor is present. Equality also compares product ids, and a
     * fresh vendor has none, so it matches only an entry with the same name and no ids yet. The
     * new object is returned either way.
     */
    public Vendor addVendor( int type, String name, String key ) {
        if( name != null && key != null && type < TYPE_COUNT ) {
            Vendor vendor = new Vendor( name, key );
            if ( !vendors[type].contains(vendor) ) { vendors[type].add( vendor ); }
            return( vendor );
        }
        return( null );
    }

    /**
     * Returns null unless id, name and version are all non-null. Otherwise it appends a new
     * Product to the list for id, creating that list on first use, without checking for an equal
     * product.
     */
    public Product addProduct( String id, String name, String version ) {
        if( id != null && name != null && version != null ) {
            Product product = new Product( name, version );
            if ( !productsById.containsKey(id) ) {
                productsById.put( id, new ArrayList() );
            }
            ArrayList prodList = (ArrayList)productsById.get(id);
            prodList.add( product );
            return( product );
        }
        return( null );
    }

    /**
     * Copies the type's vendor list into a new array; the type must be a valid index.
     */
    public Vendor[] getVendors( int type ) {
        Vendor[] vendorArr = new Vendor[vendors[type].size()];
        vendors[type].toArray( vendorArr );
        return( vendorArr );
    }

    /**
     * Returns null for an id never added, otherwise its products in insertion order.
     */
    public Product[] getProducts( String id ) {
        ArrayList prodList = (ArrayList)productsById.get(id);
        if( prodList != null ) {
            Product[] prodArr = new Product[prodList.size()];
            prodList.toArray( prodArr );
            return( prodArr );
        }
        return( null );
    }

    public class Vendor {
        private String name;
        private String key;
        private Vector products;
        public Vendor( String name, String key ) {
            products = new Vector();
            this.name = name;
            this.key = key;
        }
        public String getName() { return( name ); }
        public String getKey() { return( key ); }
        /**
         * Two vendors are equal when their names match and their product id lists hold the same
         * ids in the same order; key is not compared.
         */
        public boolean equals( Object other ) {
            if( (other != null) && (other instanceof Vendor) ) {
                Vendor otherVendor = (Vendor)other;
                if( (name != null) && name.equals( otherVendor.name ) ) {
                    if ( products.equals(otherVendor.products) ) { return true; }
                }
            }
            return false;
        }
        public String[] getProductIds() {
            String[] productIds = new String[products.size()];
            products.toArray( productIds );
            return( productIds );
        }
        /**
         * Each id is kept once, in first-seen order.
         */
        void addProductId( String id ) {
            if ( !products.contains( id ) ) { products.add(id); }
        }
        /**
         * id must be non-null, since equals is called on it.
         */
        public boolean hasProductId( String id ) {
            for( int i=0; i < products.size(); ++i ) {
                if( id.equals( products.elementAt( i ) ) ) {
                    return true;
                }
            }
            return false;
        }
        public String toString() { return( getKey() ); }
    }

    public static class Product {
        private String name, version;
        private HashSet flags;
        public Product( String name, String version ) {
            this.name = name;
            this.version = version;
            flags = new HashSet();
        }
        public String getName() { return( name ); }
        /**
         * Appends the version unless the name has more than one space-separated token and its last
         * token matches digits followed by a dot. Example: name Scan 10.2 with version 10.2.1
         * gives Scan 10.2, and Scan Pro with version 3 gives Scan Pro 3. A one-word name always
         * gets the version.
         */
        public String getDisplayName() {
            String display = name + " " + version;
            try {
                String testname = null;
                StringTokenizer st = new StringTokenizer(name, " ");
                if (st.countTokens() > 1) {
                    while (st.hasMoreTokens()) { testname = st.nextToken(); }
                }
                if (testname != null) {
                    if (Pattern.matches("\\d*\\..*", testname) == true) { display = name; }
                }
            } catch (Exception ex) { ex.printStackTrace(); }
            return( display );
        }
        public String getVersion() { return( version ); }
        /**
         * Names must match, with two nulls counting as a match; a null version on this product
         * matches any version of the other.
         */
        public boolean equals(Object other) {
            if( !(other instanceof Product) ) { return( false ); }
            Product otherProduct = (Product)other;
            if( name == null ? otherProduct.name != null : !name.equals( otherProduct.name ) ) { return false; }
            return( (version == null || version.equals(otherProduct.version)) );
        }
        public String toString() { return( getName() ); }
        public boolean hasFlag( Object flag ) { return( flags.contains( flag ) ); }
        public void setFlag( Object flag, boolean set ) {
            if( set ) { flags.add( flag ); }
            else { flags.remove( flag ); }
        }
    }

    /**
     * Flag keys that loadXml stores in Product flag sets and that hasFlag looks up.
     */
    public static String ACTIVE_PROTECT = "ActiveProtect";
    public static String UPDATE_DEFS = "UpdateDefs";
    public static String FIREWALL_ON = "FirewallOn";
    public static String FIREWALL_OFF = "FirewallOff";
    public static String FIREWALL_ALLOW_APP = "FirewallAllowApp";
    public static String FIREWALL_BLOCK_APP = "FirewallBlockApp";
    public static String FIREWALL_ALLOW_PORT = "FirewallAllowPort";
    public static String FIREWALL_BLOCK_PORT = "FirewallBlockPort";

}
