/*
 * Holds the settings under the "webvpn" command and turns differences between two configurations
 * into device command lines. Scalar settings live in fields here, and nested parts (URL lists,
 * port forwarding, caches, customizations and others) are children added to the inherited
 * container in the constructor and read back through stored indices. Each setter stores a new
 * value only when it differs and then calls propagateModified. diffAgainst first returns if the
 * two configurations are equal, then appends commands for each changed field in a fixed order and
 * finally lets the superclass compare the children. Static isValid* methods and parseColor check
 * or convert user input and are separate from the setters.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.awt.Color;
import java.util.Vector;

/**
 * Represents the "webvpn" subcommands
 */
public class WebVpnConfig
    extends ElementContainer
    implements ObjectUsageFinder
{

    // "enabled" field not implemented as part of the "webvpn" command
    private boolean enabled = false;
    /**
     * The enabled flag takes part in equals and hashCode, but diffAgainst emits no command for it.
     */
    public static final boolean DEFAULT_ENABLED = false;

    /**
     * The 60 to 86400 range below is checked only by isValidIdleTimeout; setIdleTimeout stores any
     * value.
     */
    private int idleTimeout = 1800;
    public static final int MIN_IDLE_TIMEOUT = 60;
    public static final int MAX_IDLE_TIMEOUT = 86400;
    public static final int DEFAULT_IDLE_TIMEOUT = 1800;

    private String title = "WebVPN Service";
    public static final String DEFAULT_TITLE = "WebVPN Service";
    /**
     * The length limits here and for the messages and prompts below are checked only by the static
     * isValid* methods, not by the setters.
     */
    public static final int MAX_TITLE_LENGTH = 255;

    private String loginMessage = "Please enter your username and password";
    public static final String DEFAULT_LOGIN_MESSAGE = "Please enter your username and password";
    public static final int MAX_LOGIN_MESSAGE_LENGTH = 255;

    private String logoutMessage = "Goodbye";
    public static final String DEFAULT_LOGOUT_MESSAGE = "Goodbye";
    public static final int MAX_LOGOUT_MESSAGE_LENGTH = 255;

    private String usernamePrompt = "Username";
    public static final String DEFAULT_USERNAME_PROMPT = "Username";
    public static final int MAX_USERNAME_PROMPT_LENGTH = 16;

    private String passwordPrompt = "Password";
    public static final String DEFAULT_PASSWORD_PROMPT = "Password";
    public static final int MAX_PASSWORD_PROMPT_LENGTH = 16;

    // Identifying, titleBar
    private String titleColor = "#9999cc";
    /**
     * Title and secondary colors are kept as text in any form isValidColor accepts: hex "#RRGGBB",
     * "R,G,B" decimals, or a bare word.
     */
    public static final String DEFAULT_TITLE_COLOR = "#9999cc";

    private String secondaryColor = "#ccccff";
    public static final String DEFAULT_SECONDARY_COLOR = "#ccccff";

    public static final String RGB_SEPARATOR = ",";
    /**
     * Whitespace is allowed on either side of each comma, so "10 , 20,30" both matches and splits
     * into three components.
     */
    public static final String RGB_SEPARATOR_REGEX = "\\s*" + RGB_SEPARATOR +
        "\\s*";

    private final static int RGB_COMPONENT_COUNT = 3;
    private final static int MAX_COLOR_VALUE = 255;

    /**
     * Exactly six hex digits after '#', so "#fff" does not match.
     */
    private final static String HEX_COLOR_REGEX = "#[a-fA-F\\d]{6}";
    /**
     * Up to three digits per component; the regex cannot bound each value to 255, so isRgbColor
     * checks that after splitting.
     */
    private final static String RGB_COLOR_REGEX = "\\d{1,3}" +
        RGB_SEPARATOR_REGEX +
        "\\d{1,3}" +
        RGB_SEPARATOR_REGEX +
        "\\d{1,3}";
    /**
     * A letter followed by word characters, so "navy" or "red2" pass but "2red" does not.
     */
    private final static String COLOR_NAME_REGEX = "[a-zA-Z]\\w*";

    public static final int DEFAULT_HTTP_PROXY_PORT = 80;
    public static final int DEFAULT_HTTPS_PROXY_PORT = 443;

    /**
     * A null proxy host means no proxy is set; equals, hashCode and diffAgainst all handle null
     * here.
     */
    private String httpProxyHost;
    private String httpsProxyHost;
    private int httpProxyPort = DEFAULT_HTTP_PROXY_PORT;
    private int httpsProxyPort = DEFAULT_HTTPS_PROXY_PORT;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    // Properties for header and title bar text color
    private static int colorCount = 0;

    /**
     * The counter numbers the constants in declaration order: BLACK is 0, WHITE is 1, AUTO is 2,
     * and colorCount stays 2 because the last line does not increment it. Static initializers run
     * top to bottom, so colorCount must stay declared above these lines.
     */
    public static final int COLOR_BLACK = colorCount++;
    public static final int COLOR_WHITE = colorCount++;
    public static final int COLOR_AUTO = colorCount;

    // Texts that appear in the header bar
    private int textColor = DEFAULT_TEXT_COLOR;
    /**
     * The instance initializer above can use this constant declared later because static fields
     * are set before any instance is built.
     */
    public static final int DEFAULT_TEXT_COLOR = COLOR_WHITE;

    // Texts that appear in on the browser
    private int secondaryTextColor = DEFAULT_SECONDARY_TEXT_COLOR;
    public static final int DEFAULT_SECONDARY_TEXT_COLOR = COLOR_BLACK;

    private static int logoTypeCount = 0;
    /**
     * Same counting scheme as the colors: DEFAULT is 0, FILE is 1, NONE is 2, and logoTypeCount
     * ends at 2.
     */
    public static final int LOGO_DEFAULT = logoTypeCount++;
    public static final int LOGO_FILE = logoTypeCount++;
    public static final int LOGO_NONE = logoTypeCount;

    /**
     * defaultLogoType is a mutable static read at construction, so changing it affects only
     * configurations created afterwards.
     */
    private int logoType = defaultLogoType;
    public static int defaultLogoType = LOGO_DEFAULT;
    private String logoFile = "";
    public static final String DEFAULT_LOGO_FILE = "";

    /**
     * csdImage is never null here because setCsdImage turns null into the empty string, which lets
     * equals and diffAgainst call methods on it directly.
     */
    private String csdImage = "";
    private boolean csdEnabled = false;
    public static final int MIN_CSD_IMAGE_LENGTH = 1;
    public static final int MAX_CSD_IMAGE_LENGTH = 255;

    // Sub-commands
    private int urlListManagerIndex;
    private int portForwardManagerIndex;
    private int svcConfigIndex;
    private int cacheConfigIndex;
    private int fileEncodingTableIndex;
    private int customizationManagerIndex;
    private int proxyBypassListIndex;
    private int tokenComparatorIndex;
    private int objectIndexIndex;
    private int diffableContainerIndex;

    // The valid sub-command of "webvpn"
    public static final String WEBVPN_KEYWORD = "webvpn";

    // memory-size  {kb | percent} size
    public static final int MIN_MEMORY_SIZE = 0;

    public static final int MAX_MEMORY_SIZE = 1048576;
    public static final int MIN_PERCENT = 0;
    public static final int MAX_PERCENT = 100;

    public static final String UNIT_KB = "kb";
    public static final String UNIT_PERCENT = "percent";

    /**
     * By default the memory size is 50 with unit "percent", within the 0 to 100 percent range; kb
     * sizes may go up to 1048576.
     */
    public static final int DEFAULT_MEMORY_SIZE = 50;
    private int memorySize = DEFAULT_MEMORY_SIZE;

    public static final String DEFAULT_MEMORY_UNIT = UNIT_PERCENT;
    private String memoryUnit = DEFAULT_MEMORY_UNIT;

    /**
     * "none" is the unset value; diffAgainst emits "no character-encoding" when the encoding
     * returns to it in any letter case.
     */
    public static final String DEFAULT_CHARACTER_ENCODING = "none";
    private String characterEncoding = DEFAULT_CHARACTER_ENCODING;

    // port 1 - 65,535
    public static final int MIN_PORT_NUMBER = 1;
    public static final int MAX_PORT_NUMBER = 65535;

    public static final int DEFAULT_PORT = 443;
    private int port = DEFAULT_PORT;

    private boolean tunnelGroupListEnabled = false;

    /**
     * The order of the add calls fixes the child indices. The default rewrite rule is added
     * through getRewriteRules, which reads the element at tokenComparatorIndex, so that element
     * must already have been added when the rule is inserted.
     */
    public WebVpnConfig(ValidatorBase v) {
        super(v);

        urlListManagerIndex = add(new UrlListManager(this));
        portForwardManagerIndex = add(new PortForwardManager(this));
        svcConfigIndex = add(new SvcConfig(this));
        cacheConfigIndex = add(new CacheConfig(this));
        fileEncodingTableIndex = add(new FileEncodingTable(this));
        customizationManagerIndex = add(new CustomizationManager(this));

        proxyBypassListIndex = add(new TypedCollection((new ProxyBypass()).getClass()));
        tokenComparatorIndex = add(new TokenComparator());

        /*
         * Add the Default Rewrite Rule
         */
        getRewriteRules().add(RewriteRule.defaultRule());
        objectIndexIndex = add(new ObjectIndex(this));
        diffableContainerIndex = add(new DiffableContainer());

    }

    /**
     * Two configurations are equal only if the inherited comparison of children also matches.
     * Strings are compared exactly except the character encoding, which ignores case, and nullable
     * proxy hosts and the CSD image go through equalsNullSafe.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WebVpnConfig)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        WebVpnConfig w = (WebVpnConfig)o;
        // The logo file counts only when the type is LOGO_FILE; for other types setLogoType has
        // already cleared it to "".
        boolean logoMatches
            = (logoType == w.logoType)
            && (logoType != LOGO_FILE || logoFile.equals(w.logoFile));

        return (enabled == w.enabled)
            && (title.equals(w.title))
            && (loginMessage.equals(w.loginMessage))
            && (logoutMessage.equals(w.logoutMessage))
            && (usernamePrompt.equals(w.usernamePrompt))
            && (passwordPrompt.equals(w.passwordPrompt))
            && (titleColor.equals(w.titleColor))
            && (secondaryColor.equals(w.secondaryColor))
            && (textColor == w.textColor)
            && (secondaryTextColor == w.secondaryTextColor)
            && (idleTimeout == w.idleTimeout)
            && logoMatches
            && equalsNullSafe(httpProxyHost, w.httpProxyHost)
            && (httpProxyPort == w.httpProxyPort)
            && equalsNullSafe(httpsProxyHost, w.httpsProxyHost)
            && (httpsProxyPort == w.httpsProxyPort)
            && (csdEnabled == w.csdEnabled)
            && equalsNullSafe(csdImage, w.csdImage)
            && (memorySize == w.memorySize)
            && memoryUnit.equals(w.memoryUnit)
            && (characterEncoding.equalsIgnoreCase(w.characterEncoding))
            && port == w.port
            && (tunnelGroupListEnabled == w.tunnelGroupListEnabled)
            ;
    }

    /**
     * The boolean flags and small integer codes are shifted into the top bits and ORed, then the
     * string hashes are added with ordinary int overflow. For example, textColor 1 (white)
     * contributes 1 << 29, 0x20000000. Fields that equals compares conditionally are added only
     * under the same conditions, so equal objects hash alike.
     */
    public int hashCode() {
        int hashCode
            = (((enabled ? 1 : 0) << 31)
            | ((csdEnabled ? 1 : 0) << 30)
            | (textColor << 29)
            | (secondaryTextColor << 28)
            | (logoType << 27))
            + csdImage.hashCode()
            + title.hashCode()
            + loginMessage.hashCode()
            + logoutMessage.hashCode()
            + usernamePrompt.hashCode()
            + passwordPrompt.hashCode()
            + titleColor.hashCode()
            + secondaryColor.hashCode();

        if (logoType == LOGO_FILE) {
            hashCode += logoFile.hashCode();
        }
        if (httpProxyHost != null) {
            hashCode += httpProxyHost.hashCode() + httpProxyPort;
        }
        if (httpsProxyHost != null) {
            hashCode += httpsProxyHost.hashCode() + httpsProxyPort;
        }

        // The encoding is lower-cased with the root locale because equals compares it ignoring
        // case; "UTF-8" and "utf-8" must hash the same.
        hashCode += characterEncoding.toLowerCase(java.util.Locale.ROOT).hashCode();

        return hashCode;
    }

    /**
     * Emits the single removal command for the whole block rather than listing each setting.
     */
    public void collectChanges(Vector v) {
        addNewMessage(v, "no webvpn");
    }

    /**
     * The receiver is the new configuration and the argument the old one. Commands are appended to
     * v in the order written here, and the argument must be a WebVpnConfig or the cast fails.
     */
    public void diffAgainst(ValidatorBase o, Vector v) {
        WebVpnConfig old = (WebVpnConfig)o;
        // equals also covers the children, so when nothing differs no command is emitted at all,
        // not even those of the children.
        if (equals(old)) {
            return; // No change
        }
        // The object name and output origin are set before any command is collected.
        setObjectName(WEBVPN_KEYWORD);
        setOrigin(OutputFilter.NEW_FILTER_B);

        // Idle timeout
        compareStringsDefaultMsg(v,
                                 "" + old.idleTimeout,
                                 "" + idleTimeout,
                                 "default-idle-timeout {0}");
        // HTTP proxy
        comparePairsDefaultMsg(v,
                               old.httpProxyHost,              httpProxyHost,
                               "" + old.httpProxyPort,  "" + httpProxyPort,
                               "http-proxy {0} {1}");
        // HTTPS proxy
        comparePairsDefaultMsg(v,
                               old.httpsProxyHost,                httpsProxyHost,
                               "" + old.httpsProxyPort,  "" + httpsProxyPort,
                               "https-proxy {0} {1}");

        // Title
        if (!old.title.equals(title)) {
            // An empty title yields the bare keyword with no argument; the messages and prompts
            // below follow the same rule.
            if (title.length() == 0) {
                addMessage(v, "title");
            } else {
                addMessage(v, "title " + title);
            }
        }
        // Login message
        if (!old.loginMessage.equals(loginMessage)) {
            if (loginMessage.length() == 0) {
                addMessage(v, "login-message");
            } else {
                addMessage(v, "login-message " + loginMessage);
            }
        }
        // Logout message
        if (!old.logoutMessage.equals(logoutMessage)) {
            if (logoutMessage.length() == 0) {
                addMessage(v, "logout-message");
            } else {
                addMessage(v, "logout-message " + logoutMessage);
            }
        }
        // Username prompt
        if (!old.usernamePrompt.equals(usernamePrompt)) {
            if (usernamePrompt.length() == 0) {
                addMessage(v, "username-prompt");
            } else {
                addMessage(v, "username-prompt " + usernamePrompt);
            }
        }
        // Password prompt
        if (!old.passwordPrompt.equals(passwordPrompt)) {
            if (passwordPrompt.length() == 0) {
                addMessage(v, "password-prompt");
            } else {
                addMessage(v, "password-prompt " + passwordPrompt);
            }
        }
        // Colors are compared as stored text, so "#FFFFFF" and "255,255,255" count as a change
        // even though they give the same color.
        compareStringsDefaultMsg(v,
                                 old.titleColor, titleColor,
                                 "title-color {0}");
        compareStringsDefaultMsg(v,
                                 old.secondaryColor, secondaryColor,
                                 "secondary-color {0}");
        // colorName turns the integer code into its command word; any code outside 0 to 2 makes it
        // throw.
        compareStringsDefaultMsg(v,
                                 colorName(old.textColor),
                                 colorName(textColor),
                                 "text-color {0}");
        compareStringsDefaultMsg(v,
                                 colorName(old.secondaryTextColor),
                                 colorName(secondaryTextColor),
                                 "secondary-text-color {0}");

        // logo
        if (logoType != old.logoType) {
                // A changed logo type emits one command: "logo none" for LOGO_NONE, "logo file"
                // with the name for LOGO_FILE, and "no logo" for LOGO_DEFAULT.
                String cmd;
            if (logoType == LOGO_NONE) {
                cmd =  "logo none";
            } else if (logoType == LOGO_FILE) {
                cmd =  "logo file " + logoFile;
            } else {
                cmd = "no logo";
            }
            addNewMessage(v, cmd);

        } else if (logoType == LOGO_FILE) {
             // With the type unchanged as LOGO_FILE, only a file name that differs ignoring case
             // emits a command, although equals compares the name exactly.
             if (!logoFile.equalsIgnoreCase(old.logoFile)) {
                 addNewMessage(v, "logo file " + logoFile);
             }
        }

        // no csd enable
        if ((old.csdEnabled && old.csdEnabled != csdEnabled)
                || (!old.csdImage.equals(csdImage)
                    && csdImage.length() != 0 && old.csdEnabled && csdEnabled)
                ) {
                // Emitted when CSD goes from enabled to disabled, or when it stays enabled and the
                // image changes to a non-empty name. In that second case the sequence is disable,
                // set image, re-enable, so these three blocks must keep this order.
                addMessage(v, "no csd enable");
        }

        // csd image
        if (!old.csdImage.equals(csdImage)) {
                // An image cleared to "" emits the removal form; any other change emits the new
                // image name.
                if (csdImage.length() == 0) {
                    addMessage(v, "no csd image ");
                } else {
                    addMessage(v, "csd image " + csdImage);
                }
        }

        // csd enable
        if ((csdEnabled && old.csdEnabled != csdEnabled)
                || (!old.csdImage.equals(csdImage)
                    && csdImage.length() != 0 && old.csdEnabled && csdEnabled)
                ) {
                // Emitted when CSD goes from disabled to enabled, or to re-enable after the image
                // change described above.
                addMessage(v, "csd enable");
        }

        //memory-size
        comparePairsDefaultMsg(v,
                               old.memoryUnit,
                               memoryUnit,
                               java.lang.Integer.toString(old.memorySize),
                               Integer.toString(memorySize),
                               "memory-size  {0} {1}");
        //port
        compareStringsDefaultMsg(v,
                               java.lang.Integer.toString(old.port),
                               Integer.toString(port),
                               "port {0}");

        // character-encoding
        if (!old.characterEncoding.equalsIgnoreCase(characterEncoding)) {
            // The check ignores case, so setting "NONE" emits the removal form rather than
            // "character-encoding NONE".
            if (characterEncoding.equalsIgnoreCase(DEFAULT_CHARACTER_ENCODING)) {
                addMessage(v, "no character-encoding");
            } else {
                addMessage(v, "character-encoding " + characterEncoding);
            }
        }

        // The tunnel-group-list enable (disable) configuration
        compareBooleans(v, old.tunnelGroupListEnabled, tunnelGroupListEnabled,
            "tunnel-group-list enable");

        // Children are compared last, so their commands follow all of this block's own commands.
        super.diffAgainst(o, v);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        if (enabled != flag) {
            enabled = flag;
            propagateModified();
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null is rejected because equals, hashCode and diffAgainst call methods on the title; an
     * empty string is allowed and emits the bare "title" command. The other string setters follow
     * the same pattern.
     */
    public void setTitle(String t) {
        if (t == null) {
            throw new NullPointerException();
        }
        if (!title.equals(t)) {
            title = t;
            propagateModified();
        }
    }

    /**
     * Only the upper bound is checked, so "" is valid; a null value throws from length().
     */
    public static boolean isValidTitle(String value) {

        return(value.length() <= MAX_TITLE_LENGTH);

    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public void setLoginMessage(String m) {
        if (m == null) {
            throw new NullPointerException();
        }
        if (!loginMessage.equals(m)) {
            loginMessage = m;
            propagateModified();
        }
    }

    public static boolean isValidLoginMessage(String value) {

        return(value.length() <= MAX_LOGIN_MESSAGE_LENGTH);

    }

    public String getLogoutMessage() {
        return logoutMessage;
    }

    public void setLogoutMessage(String m) {
        if (m == null) {
            throw new NullPointerException();
        }
        if (!logoutMessage.equals(m)) {
            logoutMessage = m;
            propagateModified();
        }
    }

    public static boolean isValidLogoutMessage(String value) {

        return(value.length() <= MAX_LOGOUT_MESSAGE_LENGTH);

    }

    public String getUsernamePrompt() {
        return usernamePrompt;
    }

    public void setUsernamePrompt(String p) {
        if (p == null) {
            throw new NullPointerException();
        }
        if (!usernamePrompt.equals(p)) {
            usernamePrompt = p;
            propagateModified();
        }
    }

    public static boolean isValidUsernamePrompt(String value) {

        return(value.length() <= MAX_USERNAME_PROMPT_LENGTH);

    }

    public String getPasswordPrompt() {
        return passwordPrompt;
    }

    public void setPasswordPrompt(String p) {
        if (p == null) {
            throw new NullPointerException();
        }
        if (!passwordPrompt.equals(p)) {
            passwordPrompt = p;
            propagateModified();
        }
    }

    public static boolean isValidPasswordPrompt(String value) {

        return(value.length() <= MAX_PASSWORD_PROMPT_LENGTH);

    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String c) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (!titleColor.equals(c)) {
            titleColor = c;
            propagateModified();
        }
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String c) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (!secondaryColor.equals(c)) {
            secondaryColor = c;
            propagateModified();
        }
    }

    /**
     * The formats are tried in turn: hex, then decimal triple, then a bare word; a null value
     * throws from matches.
     */
    public static boolean isValidColor(String value) {
        return isHexColor(value) || isRgbColor(value) || isColorName(value);
    }

    public static boolean isHexColor(String value) {
        return value.matches(HEX_COLOR_REGEX);
    }

    /**
     * For example "300,0,0" matches the regex but fails the range check, while "255 , 0,10"
     * passes.
     */
    public static boolean isRgbColor(String value) {
        // the String.matches method does not examine the range for each
        // component so the range constraint is handled below
        boolean result = value.matches(RGB_COLOR_REGEX);

        if (result) {
            String[] elements = value.split(RGB_SEPARATOR_REGEX);

            // The regex guarantees three components after the split, so this branch is taken
            // whenever the match succeeded.
            if (elements.length == RGB_COMPONENT_COUNT) {
                for (int i = 0; i < RGB_COMPONENT_COUNT; ++i) {
                    // At most three digits per component, so parseInt cannot overflow; the largest
                    // possible value is 999.
                    if (Integer.parseInt(elements[i]) > MAX_COLOR_VALUE) {
                        return false;
                    }
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public static boolean isColorName(String value) {
        return value.matches(COLOR_NAME_REGEX);
    }

    /**
     * Starts from white (255, 255, 255) and keeps it for invalid input and for color names, so the
     * result is never null. For example "#9999cc" gives red 153, green 153, blue 204.
     */
    public static Color parseColor(String value) {
        int red = MAX_COLOR_VALUE;
        int green = MAX_COLOR_VALUE;
        int blue = MAX_COLOR_VALUE;

        if (isValidColor(value)) {
            // isValidColor was already checked above, so matches here only chooses which form to
            // decode.
            if (value.matches(HEX_COLOR_REGEX)) {
                // the RGB hex format looks like: #RRGGBB
                red = Integer.parseInt(value.substring(1, 3), 16);
                green = Integer.parseInt(value.substring(3, 5), 16);
                blue = Integer.parseInt(value.substring(5, 7), 16);

            } else if (value.matches(RGB_COLOR_REGEX)) {
                // splits the string into RRR, GGG and BBB
                String[] elements = value.split(RGB_SEPARATOR_REGEX);
                // The same split as isRgbColor, so the three components are each at most 255 and
                // the Color constructor accepts them.
                red = Integer.parseInt(elements[0]);
                green = Integer.parseInt(elements[1]);
                blue = Integer.parseInt(elements[2]);
            }

            // color names are not resolved and default to white
        }

        return new Color(red, green, blue);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        // colorCount is 2, so codes 0 to 2 are accepted, covering black, white and auto; the same
        // scheme bounds setSecondaryTextColor.
        if ((value < 0) || (value > colorCount)) {
            throw new IllegalArgumentException();
        }

        if (textColor != value) {
            textColor = value;
            propagateModified();
        }
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public void setSecondaryTextColor(int value) {
        if ((value < 0) || (value > colorCount)) {
            throw new IllegalArgumentException();
        }
        if (secondaryTextColor != value) {
            secondaryTextColor = value;
            propagateModified();
        }
    }

    public int getLogoType() {
        return logoType;
    }

    public void setLogoType(int value) {
        // logoTypeCount is 2, so codes 0 to 2 pass, which are LOGO_DEFAULT, LOGO_FILE and
        // LOGO_NONE.
        if ((value < 0) || (value > logoTypeCount)) {
            throw new IllegalArgumentException();
        }
        if (logoType != value) {
            logoType = value;
            // Clearing the file on leaving LOGO_FILE keeps equals and hashCode from seeing a file
            // name that no longer applies.
            if (logoType != LOGO_FILE) {
                logoFile = "";
            }
            propagateModified();
        }
    }

    public String getLogoFile() {
        // Reading or writing the file name is allowed only while the type is LOGO_FILE, so callers
        // must call setLogoType(LOGO_FILE) before setLogoFile.
        if (logoType != LOGO_FILE) {
            throw new UnsupportedOperationException();
        }
        return logoFile;
    }

    public void setLogoFile(String value) {
        if (logoType != LOGO_FILE) {
            throw new UnsupportedOperationException();
        }
        if (!equalsNullSafe(logoFile, value)) {
            logoFile = value;
            propagateModified();
        }

    }

    /**
     * Null is stored as "", so clearing the image and setting it to "" are the same; diffAgainst
     * then emits the removal form.
     */
    public void setCsdImage(String value) {
        if (value == null) {
            value = "";
        }
        if (!equalsNullSafe(csdImage, value)) {
            csdImage = value;
            propagateModified();
        }
    }

    public String getCsdImage() {
        return csdImage;
    }

    public void setCsdEnabled(boolean value) {
        if (csdEnabled != value) {
            csdEnabled = value;
            propagateModified();
        }
    }

    public boolean isCsdEnabled() {
        return csdEnabled;
    }

    /**
     * Unlike the title checks, an empty image name is invalid here: the length must be 1 to 255.
     */
    public static boolean isValidCsdImage(String value) {
        return ((value.length() >= MIN_CSD_IMAGE_LENGTH)
                && (value.length() <= MAX_CSD_IMAGE_LENGTH))
                ;
    }


    public UrlListManager getUrlLists() {
        return getUrlListManager();
    }

    public CustomizationManager getCustomizations() {
        return getCustomizationManager();
    }

    public UrlListManager getUrlListManager() {
        return (UrlListManager)get(urlListManagerIndex);
    }

    public PortForwardManager getPortForwardManager() {
        return (PortForwardManager)get(portForwardManagerIndex);
    }

    public SvcConfig getSvcConfig() {
        return (SvcConfig)get(svcConfigIndex);
    }

    public CacheConfig getCacheConfig() {
        return (CacheConfig)get(cacheConfigIndex);
    }

    public com.cisco.pdm.pdmdata.collection.HashCollection getProxyBypassList() {
        return (HashCollection)get(proxyBypassListIndex);
    }

    public com.cisco.pdm.pdmdata.collection.HashCollection getRewriteRules() {
        return (HashCollection)get(tokenComparatorIndex);
    }

    public CustomizationManager getCustomizationManager() {
        return (CustomizationManager)get(customizationManagerIndex);
    }


    /**
     * Maps each text color code to the word used in the text-color commands; diffAgainst relies on
     * the stored codes staying within 0 to 2.
     */
    private static String colorName(int c) {
        if (c == COLOR_BLACK) {
            return "black";
        } else if (c == COLOR_WHITE) {
            return "white";
        } else if (c == COLOR_AUTO) {
            return "auto";
        } else {
            throw new IllegalArgumentException();
        }
    }
    /**
     * Sets the memory size.
     *
     * @param  size The memory size.
     */
    public void setMemorySize(int size) {
        // No range is checked here; the MIN/MAX memory and percent constants, which depend on the
        // unit, are left to the caller.
        if (memorySize != size) {
            memorySize = size;
            propagateModified();
        }
    }

    /**
     * Returns the memory size.
     *
     * @return The memory size.
     */
    public int getMemorySize() {
        return memorySize;
    }

    /**
     * Sets the memory unit.
     *
     * @param  unit  The memory unit.
     */
    public void setMemoryUnit(String unit) {
        // The comparison is case-sensitive, so "KB" and "kb" count as different units.
        if (memoryUnit.equals(unit) == false) {
            memoryUnit = unit;
            propagateModified();
        }
    }

    /**
     * Returns the memory unit.
     *
     * @return  The memory unit.
     */
    public String getMemoryUnit() {
        return memoryUnit;
    }

    public String getCharacterEncoding() {
        return characterEncoding;
    }

    public void setCharacterEncoding(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        // This comparison is exact, so changing only the letter case still marks the object
        // modified, while equals and diffAgainst treat the two as the same.
        if (!equalsNullSafe(name, characterEncoding)) {
            characterEncoding = name;
            propagateModified();
        }
    }

    public FileEncodingTable getFileEncodingTable() {
        return (FileEncodingTable)get(fileEncodingTableIndex);
    }

    public String getHttpProxyHost() {
        return httpProxyHost;
    }

    public void setHttpProxyHost(String h) {
        // Passing null clears the proxy; a change fires only when old and new differ, including
        // between null and a host.
        if (!equalsNullSafe(httpProxyHost, h)) {
            httpProxyHost = h;
            propagateModified();
        }
    }

    public int getHttpProxyPort() {
        return httpProxyPort;
    }

    public void setHttpProxyPort(int port) {
        if (httpProxyPort != port) {
            httpProxyPort = port;
            propagateModified();
        }
    }

    public String getHttpsProxyHost() {
        return httpsProxyHost;
    }

    public void setHttpsProxyHost(String h) {
        if (!equalsNullSafe(httpsProxyHost, h)) {
            httpsProxyHost = h;
            propagateModified();
        }
    }

    public int getHttpsProxyPort() {
        return httpsProxyPort;
    }

    public void setHttpsProxyPort(int port) {
        if (httpsProxyPort != port) {
            httpsProxyPort = port;
            propagateModified();
        }
    }

    /**
     * Bounds both proxy ports; the setters themselves store any integer.
     */
    public static boolean isValidPort(int port) {
        return (port >= MIN_PORT) && (port <= MAX_PORT);
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int value) {
        if (idleTimeout != value) {
            idleTimeout = value;
            propagateModified();
        }
    }

    /**
     * Inclusive on both ends: 60 and 86400 are valid, 59 is not.
     */
    public static boolean isValidIdleTimeout(int value) {
        return (value >= MIN_IDLE_TIMEOUT) && (value <= MAX_IDLE_TIMEOUT);
    }


    /**
     * Any integer is stored; the MIN_PORT_NUMBER and MAX_PORT_NUMBER range is not checked here.
     */
    public void setPort(int value) {
        if (port != value) {
            port = value;
            propagateModified();
        }
    }

    public int getPort() {
        return port;
    }

    public ObjectIndex getObjectIndex() {
        return (ObjectIndex) get(objectIndexIndex);
    }

    public DiffableContainer getDiffableContainer() {
       return (DiffableContainer) get(diffableContainerIndex);
    }

    /**
     * Returns the status of the tunnel group list.
     *
     * @return <code>true</code> if the tunnel group list is enabled,
     *         <code>false</code> if disabled.
     */
    public boolean isTunnelGroupListEnabled() {
        return tunnelGroupListEnabled;
    }

    /**
     * Sets the status of the tunnel-group-list.
     *
     * @param enable <code>true</code> to enable the tunnel group list,
     *               <code>false</code> to disabled the list.
     */
    public void setTunnelGroupListEnabled(boolean enable) {
        // diffAgainst emits "tunnel-group-list enable", or its opposite form produced by
        // compareBooleans, when this flag changes.
        if (tunnelGroupListEnabled != enable) {
            tunnelGroupListEnabled = enable;
            propagateModified();
        }
    }
}
