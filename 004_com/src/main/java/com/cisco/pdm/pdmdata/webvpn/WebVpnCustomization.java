/*
 * Models one named portal customization: a fixed set of CustomizationItem entries, each with
 * optional text and CSS style, defaults and length limits, plus a logo file name and a
 * hide-details flag. The constructor registers every item with the inherited container through
 * add. It stores each returned index under the item's key in items, which is how getItem finds an
 * item later. diffAgainst compares against an older instance, or a fresh default one when there is
 * none, and appends command-style change messages to a Vector before handing the rest to the
 * inherited diffAgainst. Static helpers check logo names and text or style lengths, and recognise
 * colours. CssStyle splits and rebuilds semicolon-separated property lists.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is identified by customizationName alone for hashing and as object key, while
 * equality also depends on the inherited comparison, the logo name and the hide-details flag.
 */
public class WebVpnCustomization extends ElementContainer {
    /**
     * The comma joins colour components; LIST_SEPARATOR_PATTERN lets whitespace surround it, so
     * "127 , 0,31" splits into three parts.
     */
    public static final String SEPARATOR= ",";
    public static final String LIST_SEPARATOR_PATTERN=
        "\\s*" + SEPARATOR + "\\s*";
    
    /*
     * Color parsing utilities
     */

    private static final int RGB_COMPONENT_COUNT= 3;
    /**
     * Upper bound for each RGB component in isRgbColor, and the starting value of every component
     * in parseColor, so a colour that cannot be resolved comes back as white (255,255,255).
     */
    private static final int MAX_COLOR_VALUE= 255;

    /**
     * String.matches needs the whole string to match, so "#ff0000" passes while the short form
     * "#f00" and a bare "ff0000" do not.
     */
    private static final String HEX_COLOR_PATTERN= "#[a-fA-F\\d]{6}";

    /**
     * The pattern only limits each component to one to three digits; "300,0,0" still matches, so
     * isRgbColor checks the 255 limit separately.
     */
    private static final String RGB_TRIPLE_PATTERN=
        "\\d{1,3}" + LIST_SEPARATOR_PATTERN +
        "\\d{1,3}" + LIST_SEPARATOR_PATTERN +
        "\\d{1,3}";

    /**
     * A letter followed by letters, digits or underscores; isColor accepts any such word,
     * including names parseColor cannot resolve.
     */
    private static final String IDENTIFIER_PATTERN= "[a-zA-Z]\\w*";

    /**
     * Filled lazily by initNamedColors the first time parseColor needs a name lookup; all keys are
     * lower case to match the lowercased lookup.
     */
    private static Hashtable NAMED_COLORS= null;

    /**
     * Maps each *_KEY constant to the Integer index that add returned for its item, so getItem can
     * fetch the item back from the container.
     */
    private Hashtable items;
    
    /*
     *  Attributes
     */
    public static final int MAX_CHANNEL_VALUE= 255;

    /**
     * Used as the hash code, the object key and the name in "customization" and "no customization"
     * messages, so hashCode needs it to be non-null.
     */
    private String customizationName;

    /*
     *   Command keywords
     */

    private static final String CUSTOMIZATION_TAG= "customization";

    /*
     *  Keys for the standard items in a customization
     */

    public static final String TITLE_KEY= "title";
    /**
     * Returned by getLogoName while logoName is still null; setting this same name on an unset
     * logo is treated as no change.
     */
    public static final String DEFAULT_LOGO= "Vendor.jpg";    // default logo image
    /**
     * Accepted by validateLogoName without an extension check, and turned into the spec "none" by
     * getLogoSpec.
     */
    public static final String NO_LOGO= "none";
    /**
     * validateLogoName checks this before anything else, so a 257-character name throws
     * LengthException even if its extension is valid.
     */
    public static final int MAX_LOGO_NAME_LENGTH= 256;
    /**
     * Compared against the trimmed, lowercased name, so "Banner.PNG " is accepted.
     */
    public static final String[] LOGO_EXTENSIONS= new String[] {".jpg", ".jpeg", ".gif", ".png"};
    
    /**
     * Null means the logo was never set: getLogoName then reports DEFAULT_LOGO, and getLogoSpec
     * returns null.
     */
    private String logoName= null;

    public static final String PAGE_KEY= "page";

    public static final String LOGIN_TITLE_KEY= "login-title";
    public static final String LOGIN_MESSAGE_KEY= "login-message";
    public static final String USERNAME_PROMPT_KEY= "username-prompt";
    public static final String PASSWORD_PROMPT_KEY= "password-prompt";
    public static final String GROUP_PROMPT_KEY= "group-prompt";
    public static final String LOGIN_BUTTON_KEY= "login-button";
    public static final String CLEAR_BUTTON_KEY= "clear-button";

    public static final String LOGOUT_MESSAGE_KEY= "logout-message";
    public static final String LOGOUT_TITLE_KEY= "logout-title";

    public static final String BORDER_KEY= "border";
    
    /**
     * Keys containing a space name a section and a sub-item; because item diffs build messages as
     * key + " text" or key + " style", this one yields templates such as "web-bookmarks title text
     * {0}".
     */
    public static final String WEB_BOOKMARKS_TITLE_KEY= "web-bookmarks title";
    public static final String WEB_BOOKMARKS_LINK_KEY= "web-bookmarks link";

    public static final String FILE_BOOKMARKS_TITLE_KEY= "file-bookmarks title";
    public static final String FILE_BOOKMARKS_LINK_KEY= "file-bookmarks link";

    public static final String WEB_APPLICATIONS_DROPDOWN_KEY= "web-applications dropdown";
    public static final String WEB_APPLICATIONS_MESSAGE_KEY= "web-applications message";
    public static final String WEB_APPLICATIONS_TITLE_KEY= "web-applications title";

    public static final String APPLICATION_ACCESS_MESSAGE_KEY= "application-access message";
    public static final String APPLICATION_ACCESS_TITLE_KEY= "application-access title";
    public static final String APPLICATION_ACCESS_WINDOW_KEY= "application-access window";

    public static final String BROWSE_NETWORK_DROPDOWN_KEY= "browse-network dropdown";
    public static final String BROWSE_NETWORK_MESSAGE_KEY= "browse-network message";
    public static final String BROWSE_NETWORK_TITLE_KEY= "browse-network title";

    public static final String DIALOG_MESSAGE_KEY= "dialog message";
    public static final String DIALOG_BORDER_KEY= "dialog border";
    public static final String DIALOG_TITLE_KEY= "dialog title";

    /*
     *  Default text and styles for the standard items in a customization
     */

    private static final String APPLICATION_ACCESS_WINDOW_TEXT= "Close this window when you finish using Application Access.<br>Please wait for the table to be displayed before starting applications.";

    private String extraStyle= null;

    /**
     * Compared in equals and in diffAgainst, where a change emits an "application-access
     * hide-details" enable or disable message.
     */
    private boolean hideDetails= false;

    /*
     * Constructors
     */

    public WebVpnCustomization(String customizationName) {
        super();

        this.customizationName= customizationName;
        // Must run during construction: getItem and every diff rely on the items map and the
        // container entries it creates.
        initItems();
    }

    /*
     *  Initialize collection
     */

    private void initItems() {
        // Items built with three arguments carry only a style; their text limit is -1, so getText
        // and validateItemText throw UnsupportedException for them.
        CustomizationItem item;

        // A fresh map on each call, so keys always point to the indices returned by the add calls
        // that follow.
        items= new Hashtable();

        item= new CustomizationItem(
                            PAGE_KEY,
                            "background-color:white;" +
                            "font-family:Arial,Helv,sans-serif",
                            256);
        // add returns the item's position in the container; boxing it lets getItem cast the map
        // value back to Integer for get.
        items.put(PAGE_KEY, new Integer(add(item)));
                            
        // Five-argument form: default text with a 256-character limit, then default style with a
        // 256-character limit.
        item= new CustomizationItem(
                            TITLE_KEY,
                            "WebVPN Service",
                            256,
                            "background-color:white;" +
                                "color:maroon;" +
                                "border-bottom:5px groove #669999;" +
                                "font-size:larger;" +
                                "vertical-align:middle;" +
                                "text-align:left;" +
                                "font-weight:bold",
                            256);
        items.put(TITLE_KEY, new Integer(add(item)));
                            
        item= new CustomizationItem(
                            LOGIN_TITLE_KEY,
                            "Login",
                            256,
                            "background-color:#666666;" +
                            "color:white",
                            256);
        items.put(LOGIN_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            LOGIN_MESSAGE_KEY,
                            "Please enter your username and password.",
                            256,
                            "background-color:#CCCCCC;" +
                            "color:black",
                            256);
        items.put(LOGIN_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            USERNAME_PROMPT_KEY,
                            "USERNAME:",
                            256,
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-align:right",
                            256);
        items.put(USERNAME_PROMPT_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            PASSWORD_PROMPT_KEY,
                            "PASSWORD:",
                            256,
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-align:right",
                            256);
        items.put(PASSWORD_PROMPT_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            GROUP_PROMPT_KEY,
                            "GROUP:",
                            256,
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-align:right",
                            256);
        items.put(GROUP_PROMPT_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            LOGIN_BUTTON_KEY,
                            "Login",
                            256,
                            "border:1px solid black;" +
                            "background-color:white;" +
                            "font-weight:bold;" +
                            "font-size:80%",
                            256);
        items.put(LOGIN_BUTTON_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            CLEAR_BUTTON_KEY,
                            "Clear",
                            256,
                            "border:1px solid black;" +
                            "background-color:white;" +
                            "font-weight:bold;" +
                            "font-size:80%",
                            256);
        items.put(CLEAR_BUTTON_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            LOGOUT_MESSAGE_KEY,
                            "Goodbye",
                            256,
                            "background-color:#999999;" +
                            "color:black",
                            256);
        items.put(LOGOUT_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            LOGOUT_TITLE_KEY,
                            "Logout",
                            256,
                            "background-color:#666666;" +
                            "color:white",
                            256);
        items.put(LOGOUT_TITLE_KEY, new Integer(add(item)));

        // Style-only item, like the two bookmark link items and the three dialog items below, so
        // only its style can be changed or diffed.
        item= new CustomizationItem(
                            BORDER_KEY,
                            "background-color:#669999;" +
                            "color:white",
                            256);
        items.put(BORDER_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            WEB_BOOKMARKS_TITLE_KEY,
                            "Web Bookmarks",
                            256,
                            "color:#669999;" +
                            "background-color:#99CCCC;" +
                            "font-weight:bold",
                            256);
        items.put(WEB_BOOKMARKS_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            WEB_BOOKMARKS_LINK_KEY,
                            "color:#669999;" +
                            "border-bottom: 1px solid #669999;" +
                            "text-decoration:none",
                            256);
        items.put(WEB_BOOKMARKS_LINK_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            FILE_BOOKMARKS_TITLE_KEY,
                            "File Folder Bookmarks",
                            256,
                            "color:#669999;" +
                            "background-color:#99CCCC;" +
                            "font-weight:bold",
                            256);
        items.put(FILE_BOOKMARKS_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            FILE_BOOKMARKS_LINK_KEY,
                            "color:#669999;" +
                            "border-bottom: 1px solid #669999;" +
                            "text-decoration:none",
                            256);
        items.put(FILE_BOOKMARKS_LINK_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            WEB_APPLICATIONS_DROPDOWN_KEY,
                            "Web Bookmarks",
                            256,
                            "border:1px solid black;" +
                            "font-weight:bold;" +
                            "color:black;" +
                            "font-size:80%",
                            256);
        items.put(WEB_APPLICATIONS_DROPDOWN_KEY, new Integer(add(item)));
                            
        item= new CustomizationItem(
                            WEB_APPLICATIONS_MESSAGE_KEY,
                            "Enter Web Address (URL)",
                            256,
                            "background-color:#99CCCC;" +
                            "color:maroon;" +
                            "font-size:smaller",
                            256);
        items.put(WEB_APPLICATIONS_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            WEB_APPLICATIONS_TITLE_KEY,
                            "Web Application",
                            256,
                            "background-color:#99CCCC;" +
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-transform:uppercase",
                            256);
        items.put(WEB_APPLICATIONS_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            APPLICATION_ACCESS_MESSAGE_KEY,
                            "Start Application Client",
                            256,
                            "background-color:#99CCCC;" +
                            "color:maroon;" +
                            "font-size:smaller",
                            256);
        items.put(APPLICATION_ACCESS_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            APPLICATION_ACCESS_TITLE_KEY,
                            "Application Access",
                            256,
                            "background-color:#99CCCC;" +
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-transform:uppercase",
                            256);
        items.put(APPLICATION_ACCESS_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            APPLICATION_ACCESS_WINDOW_KEY,
                            APPLICATION_ACCESS_WINDOW_TEXT,
                            256,
                            "background-color:#99CCCC;" +
                            "color:black;" +
                            "font-weight:bold",
                            256);
        items.put(APPLICATION_ACCESS_WINDOW_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            BROWSE_NETWORK_DROPDOWN_KEY,
                            "File Folder Bookmarks",
                            256,
                            "border:1px solid black;" +
                            "font-weight:bold;" +
                            "color:black;" +
                            "font-size:80%",
                            256);
        items.put(BROWSE_NETWORK_DROPDOWN_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            BROWSE_NETWORK_MESSAGE_KEY,
                            "Enter Network Path",
                            256,
                            "background-color:#99CCCC;" +
                            "color:maroon;" +
                            "font-size:smaller",
                            256);
        items.put(BROWSE_NETWORK_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            BROWSE_NETWORK_TITLE_KEY,
                            "Browse Networks",
                            256,
                            "background-color:#99CCCC;" +
                            "color:black;" +
                            "font-weight:bold;" +
                            "text-transform:uppercase",
                            256);
        items.put(BROWSE_NETWORK_TITLE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            DIALOG_MESSAGE_KEY,
                            "background-color:#99CCCC;" +
                             "color:black",
                            256);
        items.put(DIALOG_MESSAGE_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            DIALOG_BORDER_KEY,
                            "border:1px solid black;" +
                             "border-collapse:collapse",
                            256);
        items.put(DIALOG_BORDER_KEY, new Integer(add(item)));

        item= new CustomizationItem(
                            DIALOG_TITLE_KEY,
                            "background-color:#669999;" +
                            "color:white",
                            256);
        items.put(DIALOG_TITLE_KEY, new Integer(add(item)));
    }

    /*
     * Overrides
     */

    public void setObjectName(String name) {
        // A non-null name gets the suffix "±customization " plus the customization name, e.g.
        // "webvpn" becomes "webvpn±customization Sales" for a customization named Sales. That
        // decorated name is then pushed to every element and, for TypedCollection elements, to
        // each of their values. A null name passes through unchanged and clears them all.
        if (name != null) name+= "±" + CUSTOMIZATION_TAG + " " + getCustomizationName();
        super.setObjectName(name);
        Enumeration e= elements();
        ValidatorBase item;
        while(e.hasMoreElements()) {
            item= (ValidatorBase) e.nextElement();
            item.setObjectName(name);
            if (item instanceof TypedCollection) {
                Enumeration e2= ((TypedCollection) item).valueEnumerator();
                while (e2.hasMoreElements()) {
                    ((ValidatorBase) e2.nextElement()).setObjectName(name);
                }
            }
        }
    }

    public String getCustomizationName() {
        return customizationName;
    }

    public String getObjectKey() {
        return customizationName;
    }

    /**
     * Renaming changes hashCode and getObjectKey, and the name that setObjectName appends on its
     * next call.
     */
    public void setCustomizationName(String customizationName) {
        this.customizationName= customizationName;
    }

    public int hashCode() {
        return customizationName.hashCode();
    }

    public boolean equals(Object obj) {
        // The inherited comparison runs first; only then are the fields kept here compared.
        // customizationName is not compared directly.
        if (!super.equals(obj)) return false;
        if (!(obj instanceof WebVpnCustomization)) return false;
        WebVpnCustomization vpnCustomization= (WebVpnCustomization) obj;
        // Compares the raw field, so an unset logo and an explicit DEFAULT_LOGO count as different
        // here.
        if (!equalsNullSafe(logoName, vpnCustomization.logoName)) return false;
        if (hideDetails != vpnCustomization.hideDetails) return false;
        return true;
    }

    public void collectChanges(Vector changeList) {
        // Calls the inherited setter directly so only the container gets the plain "webvpn" name,
        // without the customization suffix and without touching the items.
        super.setObjectName("webvpn");

        // Just give back a single message to say "no customization <name>"
        addNewMessage(changeList, "no customization " + customizationName);

        // That's the only thing we say for the whole 'customization' section.
        super.setObjectName(null);
    }

    /**
     * A non-null old object must be a WebVpnCustomization, otherwise IllegalArgumentException is
     * thrown before anything is recorded. With no old object, the logo and hide-details
     * comparisons run against a new default instance of the same name, so only values that differ
     * from defaults produce messages. The inherited diff still receives the original oldObj, which
     * may be null.
     */
    public void diffAgainst(ValidatorBase oldObj, Vector changeList) {
        if ((oldObj != null) && !(oldObj instanceof WebVpnCustomization))
            throw new IllegalArgumentException();
        // Uses the override, so this object and all items carry "webvpn±customization <name>"
        // while their messages are created.
        setObjectName("webvpn");
        // Remembering the size shows afterwards whether any comparison added a message.
        int oldSize= changeList.size();

        WebVpnCustomization vpnCustomization= (oldObj == null) ?
                new WebVpnCustomization(getCustomizationName()) :
                (WebVpnCustomization) oldObj;

        // Logo specs are null, "none" or "file <name>", and fill the "logo {0}" template; an unset
        // logo on both sides gives two nulls.
        compareStringsDefaultMsg(changeList, vpnCustomization.getLogoSpec(), getLogoSpec(), "logo {0}");
       
        if (vpnCustomization.isHideDetails() != isHideDetails()) {
            addNewMessage(changeList, 
                    "application-access hide-details " + (hideDetails ? " enable" : " disable"));
        }
        super.diffAgainst(oldObj, changeList);
        
        // A new customization without other changes still gets its customization line
        if ((oldSize == changeList.size()) && oldObj == null) {
            // The plain "webvpn" name, set without the suffix, puts the bare "customization
            // <name>" line at the outer level. It is needed so that a new customization left
            // entirely at defaults still produces a message that creates it.
            super.setObjectName("webvpn");
            addNewMessage(changeList, "customization " + customizationName);
        }

        // Clears the names on the container and all items so later messages from other objects are
        // not prefixed with this context.
        setObjectName(null);
    }

    /*
     *  Access to items
     */
    
    public CustomizationItem getItem(String key) {
        // The key should be one of the *_KEY constants registered in initItems; the map gives the
        // container index, which get turns back into the item.
        return (CustomizationItem) get((Integer) items.get(key));
    }

    /**
     * Converts the stored logo into the command argument: null stays null, NO_LOGO gives "none",
     * and "logo.gif" gives "file logo.gif".
     */
    private String getLogoSpec() {
        if (logoName == null) return null;
        if (logoName.equals(NO_LOGO))
            return "none";
        return "file " + logoName;
    }

    public String getLogoName() {
        return (logoName == null) ? DEFAULT_LOGO : logoName;
    }

    /**
     * validateLogoName throws LengthException or ValidationException for a bad name, leaving the
     * field unchanged.
     */
    public void setLogoName(String logoName) throws CustomizationException {
        if (!validateLogoName(logoName))
            return;

        // A null argument is compared with the raw field, so clearing an unset logo does nothing.
        // A non-null argument is compared with getLogoName, so setting DEFAULT_LOGO while unset
        // leaves the field null. propagateModified is only reached on a real change.
        if (equalsNullSafe((logoName == null) ? this.logoName : getLogoName(), logoName))
            return;

        this.logoName= logoName;
        propagateModified();
    }

    public boolean isHideDetails() { return hideDetails; }

    /**
     * Only an actual change of the flag is stored and propagated, so setting the current value
     * again marks nothing as modified.
     */
    public void setHideDetails(boolean hide) {
        if (hide != this.hideDetails) {
            this.hideDetails= hide;
            propagateModified();
        }
    }
    
    /*
     *  Validation
     */

    public static boolean validateLogoName(String logoName) throws CustomizationException {
        // Null means "no logo set" and is always valid.
        if (logoName == null) return true;

        // The length limit applies to every non-null name, including NO_LOGO, before any other
        // check.
        if ((logoName != null) && (logoName.length() > MAX_LOGO_NAME_LENGTH)) {
            throw new WebVpnCustomization.LengthException("Maximum length for logo name is " + MAX_LOGO_NAME_LENGTH);
        }

        if ((logoName == null) || (logoName.equals(NO_LOGO))) return true;

        /* 
         * Verify suffix on file name
         */
        int i;
        // The loop stops at the first matching extension, so i equals LOGO_EXTENSIONS.length only
        // when none matched; e.g. "banner.bmp" ends with i = 4 and throws ValidationException.
        for (i= 0; i < LOGO_EXTENSIONS.length; i++) {
            if (logoName.toLowerCase().trim().endsWith(LOGO_EXTENSIONS[i]))
                break;
        }
        if (i == LOGO_EXTENSIONS.length)
            throw new WebVpnCustomization.ValidationException("Logo is not a valid gif");
        return true;
    }

    public static boolean validateItemText(CustomizationItem item, String text) throws CustomizationException {
        // A maximum of -1 marks an item that has no text at all, so any text, even null, is
        // refused with UnsupportedException.
        if (item.getMaxTextLength() == -1) {
            throw new UnsupportedException("Text not supported for " + item.getObjectKey());
        }
        
        // Null text skips the length check because it means "reset to the default"; anything
        // longer than the item's limit throws LengthException instead of returning false.
        if ((text != null) && (text.length() > item.getMaxTextLength())) {
            throw new WebVpnCustomization.LengthException("Maximum length for " + item.getObjectKey() + " text is " + item.getMaxTextLength());
        }

        return acceptText(text);
    }

    /**
     * Same checks as validateItemText but against the style limit, so style-only items accept
     * styles up to their own maximum.
     */
    public static boolean validateItemStyle(CustomizationItem item, String style) throws CustomizationException {
        if (item.getMaxStyleLength() == -1) {
            throw new UnsupportedException("Style not supported for " + item.getObjectKey());
        }

        if ((style != null) && (style.length() > item.getMaxStyleLength())) {
            throw new WebVpnCustomization.LengthException("Maximum length for " + item.getObjectKey() + " style is " + item.getMaxStyleLength());
        }

        return acceptStyle(style);
    }

    /**
     * Final content hooks for text and style; both always return true in this code, so only the
     * length checks can reject a value.
     */
    public static boolean acceptText(String text) throws CustomizationException {
        return true;
    }
    public static boolean acceptStyle(String style) throws CustomizationException {
        return true;
    }

    /*
     * Color validity checks
     */

    public static boolean isColor(String value) {
        // Tried in order hex, RGB triple, identifier; the value must be non-null, since matches is
        // called on it directly.
        return isHexColor(value) ||
                isRgbColor(value) ||
                isIdentifier(value);
    }

    public static boolean isHexColor(String value) {
        return value.matches(HEX_COLOR_PATTERN);
    }

    /**
     * After the pattern match, split yields three components, e.g. "10, 20 ,30" gives "10", "20"
     * and "30". Each is then checked against 255, so "300,0,0" is rejected. parseInt cannot fail
     * here because the pattern allows at most three digits each.
     */
    public static boolean isRgbColor(String value) {
        boolean accept= value.matches(RGB_TRIPLE_PATTERN);
        if (accept) {
            String[] components= value.split(LIST_SEPARATOR_PATTERN);
            if (components.length != RGB_COMPONENT_COUNT) {
                accept= false;
            } else {
                for (int i= 0; i < RGB_COMPONENT_COUNT; i++) {
                    if (Integer.parseInt(components[i]) > MAX_COLOR_VALUE) {
                        return false;
                    }
                }
            }
        }
        return accept;
    }

    public static boolean isIdentifier(String value) {
        return value.matches(IDENTIFIER_PATTERN);
    }

    /*
     * Return a color object from a color expressed as an identifier, a hex sequence like #ff0000, or as
     * a list of red, green, blue components like 127 ,0 , 31
     */

    public static Color parseColor(String value) {
        int red= MAX_COLOR_VALUE;
        int green= MAX_COLOR_VALUE;
        int blue= MAX_COLOR_VALUE;

        // Remove leading and trailing whitespace
        value= value.trim();

        // Remove possible "rgb(" and ")"
        if (value.toLowerCase().startsWith("rgb")) {
            try {
                // If a parenthesis is missing, indexOf returns -1 and substring throws; the
                // exception is caught and printed, and value keeps its "rgb..." form, which then
                // falls through to the name lookup.
                value= value.substring(value.indexOf("(") + 1, value.indexOf(")"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Now look for a color triple
        if (isHexColor(value)) {
            // color is in the format #ffdd33
            red= Integer.parseInt(value.substring(1, 3), 16);
            // Each pair of hex digits after the '#' is read in base 16, e.g. "#ff8000" gives 255,
            // 128 and 0.
            green= Integer.parseInt(value.substring(3, 5), 16);
            blue= Integer.parseInt(value.substring(5, 7), 16);
        } else if (isRgbColor(value)) {
            // color is in the format 127,128,0
            String[] components= value.split(LIST_SEPARATOR_PATTERN);
            // isRgbColor has already checked that there are exactly three components, each at most
            // 255, so these parses succeed and stay in range.
            red= Integer.parseInt(components[0]);
            green= Integer.parseInt(components[1]);
            blue= Integer.parseInt(components[2]);
        } else {
            if (NAMED_COLORS == null)
                initNamedColors();
            // Names are matched case-insensitively against NAMED_COLORS; Color.getColor then
            // treats the value as a system property name and returns null when no such property
            // exists.
            Color color= (Color) NAMED_COLORS.get(value.trim().toLowerCase());
            if (color == null) {
                color= Color.getColor(value);
            }
            if (color != null) {
                red= color.getRed();
                green= color.getGreen();
                blue= color.getBlue();
            }
        }
        return new Color(red, green, blue);
    }

    /**
     * Maps eleven lowercase names to the matching java.awt.Color constants; anything else must
     * come from a system property or yields white.
     */
    private static void initNamedColors() {
        NAMED_COLORS= new Hashtable();
        NAMED_COLORS.put("black", Color.black);
        NAMED_COLORS.put("blue", Color.blue);
        NAMED_COLORS.put("cyan", Color.cyan);
        NAMED_COLORS.put("gray", Color.gray);
        NAMED_COLORS.put("green", Color.green);
        NAMED_COLORS.put("magenta", Color.magenta);
        NAMED_COLORS.put("orange", Color.orange);
        NAMED_COLORS.put("pink", Color.pink);
        NAMED_COLORS.put("red", Color.red);
        NAMED_COLORS.put("white", Color.white);
        NAMED_COLORS.put("yellow", Color.yellow);
    }

    /*
     * Customization styles (aka CSS attribute settings) and CustomizationItem classes
     */

    public static class CssStyle implements Cloneable {
        /**
         * Holds keys in their original spelling and order, including valueless lenient entries, so
         * toStyleString can rebuild the list as written.
         */
        private Vector orderedKeys= null;
        /**
         * Keys are trimmed and lowercased, while values keep their raw text; " Color: red" is
         * stored as "color" mapped to " red".
         */
        private Hashtable values= null;
        /**
         * Holds the lenient-mode entries that had no ':'; they appear in orderedKeys but not in
         * values, so toStyleString writes them back bare.
         */
        private Hashtable originalKeys= null;
        /**
         * The last non-null string given to parseInternal; it is not updated by setProperty or
         * removeProperty.
         */
        private String source= null;

        public CssStyle() {
            super();
            values= new Hashtable();
            originalKeys= new Hashtable();
            orderedKeys= new Vector();
        }
    
        /**
         * Parses strictly, so a malformed source throws MissingValueException or
         * UnexpectedTokenException from the constructor.
         */
        public CssStyle(String source) throws CustomizationException {
            this();
            parse(source);
        }

        public Object clone() {
            CssStyle style= null;
            try {
                style= (CssStyle) super.clone();
            } catch (CloneNotSupportedException cnse) {
                return null;
            }
            // The three collections are copied so adding or removing properties on the clone
            // leaves the original's lists unchanged; the strings themselves are shared.
            style.values= (Hashtable) values.clone();
            style.originalKeys= (Hashtable) originalKeys.clone();
            style.orderedKeys= (Vector) orderedKeys.clone();
            style.source= source;
            return style;
        }

        public String getValue(String key) {
            // Returns the raw stored value, which may carry leading spaces, or null when the key
            // is absent or was a valueless lenient entry.
            return (String) values.get(key.trim().toLowerCase());
        }

        public String setProperty(String key, String value) {
            // The key is normalised for the maps, but orderedKeys receives it in the caller's
            // spelling.
            String normalizedKey= key.trim().toLowerCase();
            String oldValue= (String) values.get(normalizedKey);
            // The key is appended to the order only when it had no value before and was not a
            // valueless entry. Updating an existing property therefore keeps its position, and a
            // valueless entry gains its value where it already stood. Hashtable refuses null
            // values, so value must be non-null.
            if ((values.put(normalizedKey, value) == null) && (originalKeys.remove(normalizedKey) == null)) {
                orderedKeys.addElement(key);
            }
            return oldValue;
        }

        public String removeProperty(String key) {
            key= key.trim().toLowerCase();
            String value=  (String) values.get(key);

            // Removes the key from whichever map holds it, then drops the first orderedKeys entry
            // that matches case-insensitively; the return value is null for a valueless entry.
            if ((values.remove(key) != null) || (originalKeys.remove(key) != null)) {
                for (int i= 0; i < orderedKeys.size(); i++) {
                    String orderedKey= (String) orderedKeys.elementAt(i);
                    if (orderedKey.trim().toLowerCase().equals(key)) {
                        orderedKeys.removeElementAt(i);
                        break;
                    }
                }
            }
            return value;
        }
        /* 
         * Standard: every entry needs a value after its ':', and a value
         * may not contain another ':'
         */
        public void parse(String source) throws CustomizationException {
            // Strict parsing: the first malformed entry throws.
            parseInternal(source, false);
        }

        /*
         * Lenient: entries without a value are kept as they are. If an
         * exception still occurs, parsing stops, the styles read so far
         * are kept and the stack trace is printed.
         */
        public void parseLenient(String source) {
            try {
                parseInternal(source, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void parseInternal(String source, boolean lenient) throws CustomizationException {
            // A null source keeps the current contents; any other source first clears all state,
            // so a strict parse that throws leaves only the entries read before the error.
            if (source == null) return;

            this.source= source;
            values.clear();
            originalKeys.clear();
            orderedKeys.removeAllElements();
            // StringTokenizer skips empty tokens, so "a:b;;c:d;" yields two entries, but a
            // whitespace-only token such as the " " in "a:b; " has no ':' and is rejected in
            // strict mode.
            StringTokenizer st= new StringTokenizer(this.source, ";");
            String s, key, value;
            int pos;
            while (st.hasMoreTokens()) {
                s= st.nextToken();
                if ((pos= s.indexOf(":")) < 0) {
                    if (lenient) {
                        orderedKeys.addElement(s);
                        originalKeys.put(s.trim().toLowerCase(), s);
                        continue;
                    }
                    throw new WebVpnCustomization.MissingValueException(s);
                }
                // The split is at the first ':', e.g. "color:black" gives key "color" and value
                // "black". A repeated key overwrites its value but is appended again to
                // orderedKeys, so "color:red;color:blue" rebuilds as "color:blue;color:blue".
                key= s.substring(0, pos);
                value= s.substring(pos + 1, s.length());
                // Strict mode rejects a second ':' anywhere in the value. Lenient mode keeps the
                // whole remainder as the value.
                if ((value.indexOf(":") >= 0) && !lenient) {
                    throw new UnexpectedTokenException(key);
                }
                values.put(key.trim().toLowerCase(), value);
                orderedKeys.addElement(key);
            }
        }

        /**
         * Joins the entries with ';' and no trailing separator, writing valueless entries as the
         * bare key; e.g. keys "color" and "font-weight" give "color:black;font-weight:bold".
         */
        public String toStyleString() {
            String styleString= "";
            for (int i= 0; i < orderedKeys.size(); i++) {
                String key= (String) orderedKeys.elementAt(i);
                String value= (String) values.get(key.trim().toLowerCase());
                String pair= (value == null) ? key : key + ":" + value;
                styleString= styleString.equals("") ? pair : styleString + ";" + pair;
            }
            return styleString;
        }

        public String toQuotedString() {
            String s= toStyleString();
            // An empty style stays empty rather than becoming a pair of quotes.
            if (!s.equals("")) {
                s= "\"" + s + "\"";
            }
            return s;
        }

        public String getSource() {
            return source;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof WebVpnCustomization.CssStyle))
                return false;
            // Key order and original key spelling matter, but source and valueless lenient entries
            // are not compared.
            if (values.equals(((CssStyle) obj).values) &&
                                    orderedKeys.equals(((CssStyle) obj).orderedKeys))
                return true;
            return false;
        }

        /**
         * getValue and setProperty trim keys, so the leading space does not affect lookups; a key
         * added through setProperty, however, keeps the space in orderedKeys and in the rebuilt
         * string.
         */
        public static final String FONT_FAMILY= " font-family";
        public static final String FONT_SIZE= " font-size";
        public static final String FONT_STYLE= " font-style";
        public static final String FONT_WEIGHT= " font-weight";
        public static final String COLOR= " color";
        public static final String BACKGROUND_COLOR= " background-color";

    }
    
    /**
     * One customisable element: a key, plus optional text and style, each with a default and a
     * maximum length. A current value of null means "use the default", and a maximum of -1 means
     * the element does not support that part at all.
     */
    public static class CustomizationItem extends ValidatorBase {
        private String key;

        private final String defaultText;
        private final int maxTextLength;
        /**
         * Null means the default text applies; diffAgainst compares this raw field, so only
         * explicitly set text is reported.
         */
        private String text;        // keep the current text value

        private final String defaultStyle;
        private final int maxStyleLength;
        private String style;       // keep the current style value

        // Construct one with no text
        public CustomizationItem(String key,
                String defaultStyle,
                int maxStyleLength) {
            // Marks text as unsupported with a -1 limit and no default.
            this(key, null, -1, defaultStyle, maxStyleLength);
        }

        public CustomizationItem(String key,
                        String defaultText,
                        int maxTextLength,
                        String defaultStyle,
                        int maxStyleLength) {
            this.key= key;
            this.defaultText= defaultText;
            this.maxTextLength= maxTextLength;
            this.text= null;

            this.defaultStyle= defaultStyle;
            this.maxStyleLength= maxStyleLength;
            this.style= null;
        }

        public String getObjectKey() {
            return key;
        }

        public int hashCode() {
            return key.hashCode();
        }

        public boolean equals(Object obj) {
            // The inherited comparison runs first; after that only key and the current text and
            // style are compared, so two items differing only in defaults or limits are equal.
            if (!super.equals(obj)) return false;
            if (!(obj instanceof WebVpnCustomization.CustomizationItem))
                return false;
            CustomizationItem customizationItem= (CustomizationItem) obj;
            if (!equalsNullSafe(key, customizationItem.key)) return false;
            if (!equalsNullSafe(text, customizationItem.text)) return false;
            if (!equalsNullSafe(style, customizationItem.style)) return false;
            return true;
        }
        /**
         * Throws for items without text; otherwise returns the explicitly set text, or the default
         * while none is set.
         */
        public String getText() throws CustomizationException {
            if (maxTextLength == -1) {
                throw new UnsupportedException("Text not supported for " + key);
            }
            return text == null ? defaultText : text;
        }

        public String getDefaultText() throws CustomizationException {
            if (maxTextLength == -1) {
                throw new UnsupportedException("Text not supported for " + key);
            }
            return defaultText;
        }

        public int getMaxTextLength() {
            return maxTextLength;
        }

        public void setText(String text) throws CustomizationException {
            // Validation throws UnsupportedException or LengthException for bad input rather than
            // returning false.
            if (!isValidText(text))
                return;
            // Null is compared with the raw field, other text with the effective text. Setting
            // "Login" on an unset login-title item is therefore a no-op, and the field stays null
            // so no diff message appears.
            if (equalsNullSafe((text == null) ? this.text : getText(), text))
                return;
            this.text= text;
            propagateModified();
        }

        public String getStyle() throws CustomizationException {
            if (maxStyleLength == -1) {
                throw new UnsupportedException("Style not supported for " + key);
            }
            return style == null ? defaultStyle : style;
        }

        public String getDefaultStyle() throws CustomizationException {
            if (maxStyleLength == -1) {
                throw new UnsupportedException("Style not supported for " + key);
            }
            return defaultStyle;
        }

        public int getMaxStyleLength() {
            return maxStyleLength;
        }

        public String getStyleProperty(String property) throws CustomizationException {
            if (maxStyleLength == -1) {
                throw new UnsupportedException("Style not supported for " + key);
            }
            // The effective style is parsed strictly, so a stored style with a valueless entry or
            // a second ':' in a value throws here.
            CssStyle style= new CssStyle(getStyle());
            return style.getValue(property);
        }

        public void setStyle(String style) throws CustomizationException {
            if (!isValidStyle(style))
                return;
            // The same comparison as in setText: restating the effective style while none is set
            // leaves the field null.
            if (equalsNullSafe((style == null) ? this.style : getStyle(), style))
                return;
            this.style= style;
            propagateModified();
        }

        /**
         * The style is parsed, changed and rebuilt, then stored through setStyle, so the rebuilt
         * string must still pass the length limit. On the page item, setting "background-color" to
         * "black" keeps its position and gives
         * "background-color:black;font-family:Arial,Helv,sans-serif".
         */
        public void setStyleProperty(String property, String value) throws CustomizationException {
            if (maxStyleLength == -1) {
                throw new UnsupportedException("Style not supported for " + key);
            }
            CssStyle style= new CssStyle(getStyle());
            style.setProperty(property, value);
            setStyle(style.toStyleString());
        }

        /**
         * Item changes are reported only through diffAgainst; calling this throws
         * IllegalAccessError.
         */
        public void collectChanges(Vector changes) {
            throw new IllegalAccessError("This should not be happening.");
        }

        /**
         * Compares raw fields, so null on either side means "default". An item without an old
         * counterpart is treated as having null text and style, and any part limited to -1 is
         * skipped.
         */
        public void diffAgainst(ValidatorBase oldObj, Vector changes) {
            if ((oldObj != null) && !(oldObj instanceof CustomizationItem)) {
                throw new IllegalArgumentException();
            }

            
            CustomizationItem customizationItem= (CustomizationItem) oldObj;
            
            String oldText;
            String oldStyle;
            if (customizationItem == null) {
                oldText= oldStyle= null;
            } else {
                oldText= customizationItem.text;
                oldStyle= customizationItem.style;
            }
            
            if (maxTextLength != -1) {
                if (!equalsNullSafe(oldText, text)) {
                    // Empty text gets its own message without an argument, and going from "" back
                    // to null gives the "no <key> text" form. oldText cannot be null in that
                    // branch, because it differs from a null text.
                    if ((text != null) && text.equals("")) {
                        addNewMessage(changes, key + " text");
                    } else if ((text == null) && oldText.equals("")) {
                        addNewMessage(changes, "no " + key + " text");
                    } else {
                        compareStringsDefaultMsg(changes, oldText, text, key + " text {0}");
                    }
                }
            }

            if (maxStyleLength != -1) {
                if (!equalsNullSafe(oldStyle, style)) {
                    // Mirrors the text handling for the style, e.g. an emptied login-button style
                    // yields "login-button style".
                    if ((style != null) && style.equals("")) {
                        addNewMessage(changes, key + " style");
                    } else if ((style == null) && oldStyle.equals("")) {
                        addNewMessage(changes, "no " + key + " style");
                    } else {
                        compareStringsDefaultMsg(changes, oldStyle, style, key + " style {0}");
                    }
                }
            }
        }

        public boolean isValidText(String text) throws CustomizationException {
            // Delegates to the static check, which throws on failure; a false result can only come
            // from acceptText.
            return validateItemText(this, text);
        }

        public boolean isValidStyle(String style) throws CustomizationException {
            return validateItemStyle(this, style);
        }
    }

    /*
     *   Customization Exception classes
     */

    public static class CustomizationException extends Exception {
        public CustomizationException(String msg) {
            super(msg);
        }
    }

    public static class InputException extends CustomizationException {
        public InputException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown when text or style is read, set or validated on an item whose limit for it is -1.
     */
    public static class UnsupportedException extends CustomizationException {
        public UnsupportedException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown for logo names over MAX_LOGO_NAME_LENGTH and for text or style longer than the item's
     * limit.
     */
    public static class LengthException extends CustomizationException {
        public LengthException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown for a logo name without an accepted extension, and the base of both strict-parse
     * exceptions.
     */
    public static class ValidationException extends CustomizationException {
        public ValidationException(String msg) {
            super(msg);
        }
    }

    public static class MissingValueException extends ValidationException {
        /**
         * The whole raw token that lacked a ':', with any surrounding spaces.
         */
        private String attribute;

        public MissingValueException(String attribute) {
            super("No value specified for " + attribute);
            this.attribute= attribute;
        }

        public String getAttribute() {
            return attribute;
        }
    }

    public static class UnexpectedTokenException extends ValidationException {
        /**
         * Holds the key, the text before the first ':', of the entry whose value contained another
         * ':', not the value itself.
         */
        private String token;

        public UnexpectedTokenException(String token) {
            super("Unexpected Token Found " + token);
            this.token= token;
        }

        public String getToken() {
            return token;
        }
    }
}
