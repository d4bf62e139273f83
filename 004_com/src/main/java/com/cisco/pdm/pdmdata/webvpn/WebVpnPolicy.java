/*
 * Holds the webvpn settings for a group policy or user account as a fixed, ordered set of
 * attribute elements inside the container. Each attribute's position, as returned by add() in the
 * constructor, is kept in an index field, and the typed getters read the element back by that
 * index. At construction the owner is resolved into a text label. resetDefaults writes default
 * values through the getters, setObjectName pushes a suffixed name down to every child element,
 * and findObjectUsage reports this policy, under that label, when one selected attribute holds a
 * searched name.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.UserAccount;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2.BooleanAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2.IntAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2.SetAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2.StringAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Subclass of ElementContainer that manages the webvpn settings.
 * Used by group policy and user account, therefore the same keys are
 * used for both.
 */
public class WebVpnPolicy extends ElementContainer implements ObjectUsageFinder
{
    /** url-entry function. */
    public final static String urlEntryType = "url-entry";
    /** file-access function. */
    public final static String fileAccessType = "file-access";
    /** file-entry function. */
    public final static String fileEntryType = "file-entry";
    /** file-browsing function. */
    public final static String fileBrowsingType = "file-browsing";
    /** mapi function. */
    public final static String mapiType = "mapi";
    /** port-forward function. */
    public final static String portForwardType = "port-forward";
    /** filter function. */
    public final static String filterType = "filter";
    /** http-proxy function. */
    public final static String httpProxyType = "http-proxy";
    /** auto-download function. */
    public final static String autoDownloadType = "auto-download";
    /** citrix function. */
    public final static String citrixType = "citrix";
    /** html filter type. */
    public final static String javaType = "java";
    /** html filter type. */
    public final static String scriptsType = "scripts";
    /** html filter type. */
    public final static String imagesType = "images";
    /** html filter type. */
    public final static String cookiesType = "cookies";
    /** maximum port forward name length. */
    public final static int maxPortNameLength = 63;
    /** default name value for port forwarding list. */
    public final static String applicationAccessLabel = "Application Access";
    /** maximum homepage length. */
    public final static int maxHomepageLength = 255;
    /** four is default for attempts. */
    public final static int defaultAttempts = 4;
    /** zero value. */
    public final static int zeroValue = 0;
    /** max integer value. */
    public final static int maxIntValue = 2147483647;
    /** default deny message. */
    public final static String loginSuccessNotice =
        "Login was successful, but because certain criteria have not been met or due to some specific group policy, you do not have permission to use any of the VPN features. Contact your IT administrator for more information.";
    /** maximum deny message length. */
    public final static int maxDenyMessageLength = 512;
    /** SVC type. */
    public final static String svcType = "svc";
	/**
	 * These keys equal the names given to the matching svc attributes in the constructor, though
	 * the constructor writes the literals rather than using these constants.
	 */
	public final static String svcKeepInstallerType = "svc keep-installer";
	public final static String svcKeepaliveType = "svc keepalive";
	public final static String svcRekeyTimeType = "svc rekey time";
	public final static String svcRekeyMethodType = "svc rekey method";
	public final static String svcDpdGatewayType = "svc dpd-interval gateway";
	public final static String svcDpdClientType = "svc dpd-interval client";
	public final static String svcCompressionType = "svc compression";

    /** No SVC. */
    public final static String svcDisabledValue = "none";
    /** Enable SVC. */
    public final static String enableValue = "enable";
    /** Always require SVC. */
    public final static String requiredValue = "required";
	/**
	 * Of these values, installed, none (rekey) and deflate are the ones resetDefaults applies to
	 * the svc attributes.
	 */
	public final static String installedValue = "installed";
	public final static String httpProxyNoneValue = "none";
	public final static String autoDownloadNoneValue = "none";
	public final static String sslValue = "ssl";
	public final static String newTunnelValue = "new-tunnel";
	public final static String rekeyNoneValue = "none";
	public final static String deflateValue = "deflate";
	
	/**
	 * Bounds handed to the IntAttribute constructors; because ints are passed by value, changing
	 * these non-final fields later does not alter the attributes of an instance already built.
	 */
	public static int keepaliveMinValue = 15;
	public static int keepaliveMaxValue = 600;
	
	public static int rekeyMinValue = 4;
	public static int rekeyMaxValue = 10080;

	public static int dpdMinValue = 30;
	public static int dpdMaxValue = 3600;
    
    /**
     * Each index is the position add() returned for its attribute in the constructor; the getters
     * depend on these, so the order of adds and assignments must stay in step.
     */
    private int functionsIndex;
    private int htmlFilterIndex;
    private int portForwardIndex;
    private int portForwardNameIndex;
    private int urlListIndex;
    private int filterIndex;
    private int homepageIndex;
    private int httpCompIndex;
    private int keepAliveIgnoreIndex;
    private int denyMessageIndex;
    private int ssoServerIndex;
    private int customizationIndex;
    private int svcIndex;
    private int svcKeepInstallerIndex;
    private int svcKeepaliveIndex;
    private int svcRekeyTimeIndex;
    private int svcRekeyMethodIndex;
    private int svcDpdGatewayIndex;
    private int svcDpdClientIndex;
    private int svcCompressionIndex;
    

    /**
     * Label used when reporting object usage; it stays "unknown" when the third ancestor is
     * neither a GroupPolicy nor a UserAccount.
     */
    private String policySource = "unknown";

    /** Boolean attribute that writes its value as gzip or none. */
    static class HttpCompressionOption extends BooleanAttribute {
        public HttpCompressionOption(String key) {
            super(key);
        }

        /**
         * Writes the attribute name followed by gzip when the value is true and none otherwise, so
         * a true http-comp becomes "http-comp gzip".
         */
        @Override
        public String toCommand() {
            String value = " none";
            if (((Boolean) this.getValue()).booleanValue()) {
                value = " gzip";
            }
            return this.name+value;
        }
    }
    
	/** String attribute using the else output filter. */
	static class FilterOption extends StringAttribute {
		public FilterOption(String key) {
			super(key);
			// Every filter attribute is built with the NEW_FILTER_ELSE origin from OutputFilter
			// instead of the StringAttribute default.
			setOrigin(OutputFilter.NEW_FILTER_ELSE);
		}
	}

    /** Constructor. */
    public WebVpnPolicy(ValidatorBase parent) {
        // The source is resolved here, before any attribute is added, so this object must already
        // sit in a chain at least three getParent2 levels deep; each call's result is used
        // directly for the next call.
        super(parent);

        // Find user account/group policy info
        resolvePolicySource();
        
        // Options: url-entry, file-access, file-entry, file-browsing, port-forward, mapi, filter, http-proxy, auto-download, citrix
        Set functions = new HashSet();
        functions.add(fileAccessType);
        functions.add(fileEntryType);
        functions.add(fileBrowsingType);
        functions.add(urlEntryType);
        functions.add(mapiType);
        functions.add(portForwardType);
        functions.add(filterType);
        functions.add(httpProxyType);
        functions.add(autoDownloadType);
        functions.add(citrixType);
        // The index returned by add is stored so getFunctionsFilter can find this element again.
        this.functionsIndex = this.add(new SetAttribute("functions", functions));

        // Options: java, scripts, images, cookies
        Set htmlTypes = new HashSet();
        htmlTypes.add(javaType);
        htmlTypes.add(scriptsType);
        htmlTypes.add(imagesType);
        htmlTypes.add(cookiesType);
        this.htmlFilterIndex = this.add(new SetAttribute("html-content-filter", htmlTypes));

        this.portForwardIndex = this.add(new StringAttribute("port-forward"));
        this.portForwardNameIndex = this.add(new StringAttribute("port-forward-name", maxPortNameLength));
        this.urlListIndex = this.add(new StringAttribute("url-list"));
        this.filterIndex = this.add(new FilterOption("filter"));
        this.homepageIndex = this.add(new StringAttribute("homepage", maxHomepageLength));
		this.httpCompIndex = this.add(new HttpCompressionOption("http-comp"));
        this.keepAliveIgnoreIndex = this.add(new IntAttribute("keep-alive-ignore "));
        this.denyMessageIndex = this.add(new StringAttribute("deny-message", maxDenyMessageLength));
        this.ssoServerIndex = this.add(new StringAttribute("sso-server "));
        this.customizationIndex = this.add(new StringAttribute("customization"));
        this.svcIndex = this.add(new StringAttribute("svc",false));
        this.svcKeepInstallerIndex = this.add(new StringAttribute("svc keep-installer",false));
        // The keepalive attribute is bounded to 15 to 600 by the static fields, rekey time to 4 to
        // 10080, and both dpd intervals to 30 to 3600.
        this.svcKeepaliveIndex = this.add(new IntAttribute("svc keepalive",keepaliveMinValue,keepaliveMaxValue));
        
        this.svcRekeyTimeIndex = this.add(new IntAttribute("svc rekey time",rekeyMinValue,rekeyMaxValue));
        
        this.svcRekeyMethodIndex = this.add(new StringAttribute("svc rekey method",false));
        this.svcDpdGatewayIndex = this.add(new IntAttribute("svc dpd-interval gateway",dpdMinValue,dpdMaxValue));
        this.svcDpdClientIndex = this.add(new IntAttribute("svc dpd-interval client",dpdMinValue,dpdMaxValue));
        this.svcCompressionIndex =this.add(new StringAttribute("svc compression",false));
    }

    /**
     * Builds the label from the owner's type and name; for example a group policy named Sales
     * gives "group policy Sales", and a user account with username jdoe gives "user account jdoe".
     */
    protected void resolvePolicySource() {
    	DataObject source = this.getParent2().getParent2().getParent2();
    	if (source instanceof GroupPolicy) {
    		policySource = "group policy "+((GroupPolicy)source).getName();
        } else if (source instanceof UserAccount) {
        	policySource = "user account "+((UserAccount)source).getUsername();
        }
    }

    /**
     * Restores every attribute through its getter: functions hold only url-entry, the html filter
     * is empty, the svc timers are unset, http compression is on, keep-alive-ignore is 4, and the
     * deny message is the default notice.
     */
    public void resetDefaults() {
        HashSet set;
        set = new HashSet();
        set.add(urlEntryType);
        getFunctionsFilter().setSetValue(set);
        // A fresh HashSet is passed on each call, so the html filter never gets the set object
        // that the functions attribute holds.
        getHtmlContentFilter().setSetValue(new HashSet());
        getPortForward().setStringValue(null);
        getPortForwardName().setStringValue(applicationAccessLabel);
        getUrlList().setStringValue(null);
        getFilter().setStringValue(null);
        getHomepage().setStringValue(null);
        getSvc().setStringValue(WebVpnPolicy.svcDisabledValue);
        getSvcKeepInstaller().setStringValue(installedValue);
        getSvcKeepalive().setUnset();
        getSvcRekeyTime().setUnset();
        getSvcRekeyMethod().setStringValue(rekeyNoneValue);
        getSvcDpdGateway().setUnset();
        getSvcDpdClient().setUnset();
        getSvcCompression().setStringValue(deflateValue);
        getHttpCompression().setBooleanValue(true);
        getKeepAliveIgnore().setIntValue(defaultAttempts);
        getDenyMessage().setStringValue(loginSuccessNotice);
        getSsoServer().setStringValue(null);
        getCustomization().setStringValue(null);
    }

    /** Propagate name to all sub-elements, appending the webvpn marker. */
    public void setObjectName(String key) {
        // The key gets a plus-minus sign and webvpn appended, so "Sales" becomes "Sales±webvpn";
        // this container and each child then receive that same suffixed key, not the bare one.
        key = key + "\u00B1" + "webvpn";
        super.setObjectName(key);
        Enumeration enumer = elements();
        while (enumer.hasMoreElements()) {
            // Every element returned by elements() must be a ValidatorBase, or this cast throws
            // ClassCastException.
            ValidatorBase vb = (ValidatorBase) enumer.nextElement();
            vb.setObjectName(key);
        }

    }

    /**
     * Each getter fetches by its stored index and casts to the attribute type added at that
     * position; a mismatch between index and type would throw ClassCastException.
     */
    public SetAttribute getFunctionsFilter() {
        return (SetAttribute) this.get(this.functionsIndex);
    }

    public SetAttribute getHtmlContentFilter() {
        return (SetAttribute) this.get(this.htmlFilterIndex);
    }

    public StringAttribute getPortForward() {
        return (StringAttribute) this.get(this.portForwardIndex);
    }

    public StringAttribute getPortForwardName() {
        return (StringAttribute) this.get(this.portForwardNameIndex);
    }

    public StringAttribute getUrlList() {
        return (StringAttribute) this.get(this.urlListIndex);
    }

    public StringAttribute getFilter() {
        return (StringAttribute) this.get(this.filterIndex);
    }

    public StringAttribute getHomepage() {
        return (StringAttribute) this.get(this.homepageIndex);
    }

    public BooleanAttribute getHttpCompression() {
        return (BooleanAttribute) this.get(this.httpCompIndex);
    }

    public IntAttribute getKeepAliveIgnore() {
        return (IntAttribute) this.get(this.keepAliveIgnoreIndex);
    }

    public StringAttribute getDenyMessage() {
        return (StringAttribute) this.get(this.denyMessageIndex);
    }

    public StringAttribute getSsoServer() {
        return (StringAttribute) this.get(this.ssoServerIndex);
    }

    public StringAttribute getCustomization() {
        return (StringAttribute) this.get(this.customizationIndex);
    }


    public StringAttribute getSvc() {
        return (StringAttribute) this.get(this.svcIndex);
    }
    
    public StringAttribute getSvcKeepInstaller() {
        return (StringAttribute) this.get(this.svcKeepInstallerIndex);
    }
    
    public IntAttribute getSvcKeepalive() {
        return (IntAttribute) this.get(this.svcKeepaliveIndex);
    }

    public IntAttribute getSvcRekeyTime() {
        return (IntAttribute) this.get(this.svcRekeyTimeIndex);
    }
    
    public StringAttribute getSvcRekeyMethod() {
        return (StringAttribute) this.get(this.svcRekeyMethodIndex);
    }

    public IntAttribute getSvcDpdGateway() {
        return (IntAttribute) this.get(this.svcDpdGatewayIndex);
    }

    public IntAttribute getSvcDpdClient() {
        return (IntAttribute) this.get(this.svcDpdClientIndex);
    }
    
    public StringAttribute getSvcCompression() {
        return (StringAttribute) this.get(this.svcCompressionIndex);
    }

    /**
     * Implementation of ObjectUsageFinder interface.
     * Search for attributes that act as other types for specific names. Use
     * the "inherited" state to avoid reporting invalid references.
     */
    public void findObjectUsage(int objecttype, String names, Vector result) {
        // The object type picks one attribute: 1 the filter, 8 port-forward, 9 url-list, 20 the
        // sso server and 21 customization; any other code selects nothing, so only the superclass
        // search runs.
        StringAttribute soleAttribute = null;
        switch (objecttype) {
        case 1: soleAttribute = getFilter(); break;
        case 8: soleAttribute = getPortForward(); break;
        case 9: soleAttribute = getUrlList(); break;
        case 20: 
            soleAttribute = getSsoServer();
            break;
        case 21:
            soleAttribute = getCustomization();
            break;
        }
        // Inherited values are skipped so that a setting this policy does not itself hold is not
        // reported as a use by it.
        if (soleAttribute != null && !soleAttribute.isInherited()) {
            // The match is an exact, case-sensitive equals on names, which must not be null; for
            // example, type 9 with names "list1" and a non-inherited url-list of "list1" adds one
            // usage naming this policy and its label.
            if (names.equals(soleAttribute.getStringValue())) {
                ObjectUsage su = new ObjectUsage();
                su.setUsage(this, policySource);
                result.add(su);
            }
        }
        // The superclass search runs after this check in every case, so any usage found here comes
        // ahead of the superclass's results in the vector.
        super.findObjectUsage(objecttype, names, result);
    }


}
