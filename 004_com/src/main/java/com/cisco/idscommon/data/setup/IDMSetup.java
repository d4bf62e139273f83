/*
 * Loads the setup XML resource at construction into up to four screen models: config panels and
 * dialogs, monitor panels and dialogs, menu dialogs, and signature wizard pages. It then answers
 * lookups against them. Callers pick the model with the CONFIG, MONITOR or MAINMENU target: panel
 * lookups accept only the first two, while dialog lookups accept all three. Help, description,
 * access-role and capability queries go through getPanelInfo or getDialogInfo. Control access uses
 * a matching control's role and otherwise falls back to the role of the panel's control list.
 * userHasAccessPrivilege and isPlatformCapable judge a user role or a set of capabilities against
 * strings of the kind those queries return.
 */
package com.cisco.idscommon.data.setup;

import com.cisco.idscommon.data.setup.questions.QuestionPageSet;
import com.cisco.idscommon.data.setup.ui.ControlItem;
import com.cisco.idscommon.data.setup.ui.ControlList;
import com.cisco.idscommon.data.setup.ui.DialogItem;
import com.cisco.idscommon.data.setup.ui.MenuDialogList;
import com.cisco.idscommon.data.setup.ui.MenuItem2;
import com.cisco.idscommon.data.setup.ui.PanelDialogGroup;
import com.cisco.idscommon.data.setup.ui.PanelGroup;
import com.cisco.idscommon.data.setup.ui.PanelItem;
import com.cisco.idscommon.strings.TextUtils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Class for access to the IDM Setup xml file that contains the configuration elements:
 * ConfigScreens, MonitorScreens, MenuScreens and SigWizardScreens
 */
public class IDMSetup {
    /**
     * Target selectors for the lookup methods; any other value makes them return null.
     */
    public static final int CONFIG = 0;
    public static final int MONITOR = 1;
    public static final int MAINMENU = 2;
    
    /**
     * Each model stays null when its element is absent or loading failed before it was built, and
     * every lookup checks for that.
     */
    private PanelDialogGroup configScreens = null;
    private PanelGroup monitorScreens = null;
    private MenuDialogList menuScreens = null;
    private QuestionPageSet sigWizardScreens = null;
    private SAXBuilder saxBuilder = new SAXBuilder();

    public IDMSetup() {
        loadSetupFile2();
    }
    
    public String getPanelHelp(int target, String key) {
        PanelItem pi = getPanelInfo(target, key);
        if (pi != null) {
            return pi.getHelp();
        }
        return null;
    }
    
    public String getPanelDescription(int target, String key) {
    	 PanelItem pi = getPanelInfo(target, key);
         if (pi != null) {
             return pi.getDescription();
         }
         // Description getters fall back to an empty string, while the help, access and capability
         // getters return null.
         return "";
    }
   
    public String getPanelAccessRole(int target, String key) {
        PanelItem pi = getPanelInfo(target, key);
        if (pi != null) {
            return pi.getAccess();
        }
        return null;
    }
    
    public String getPanelRequiredCaps(int target, String key) {
        PanelItem pi = getPanelInfo(target, key);
        if (pi != null) {
            return pi.getPlatform();
        }
        return null;
    }

    public String getDialogHelp(int target, String key) {
        DialogItem di = getDialogInfo(target, key);
        if (di != null) {
            return di.getHelp();
        }
        return null;
    }
    
    public String getDialogDescription(int target, String key) {
        DialogItem di = getDialogInfo(target, key);
        if (di != null) {
            return di.getDescription();
        }
        return "";
    }
    
    public String getControlsBaseAccessRole(int target, String key){
        ControlList cl = getControlFields(target, key);
        if (cl != null) {
            return cl.getAccess();
        }
        return null;
    }
    
    public String getControlAccessRole(int target, String key, String controlField) {
        // A null controlField skips the search and yields the base role directly.
        if (controlField != null) {
            ControlList cl = getControlFields(target, key);
            if (cl != null) {
                Iterator controls = cl.getControls();
                while (controls.hasNext()) {
                    Object control = controls.next();
                    // Entries that are not ControlItems are skipped; the first control whose key
                    // equals controlField wins, even when its access is null.
                    if (control instanceof ControlItem) {
                        String ciKey = ((ControlItem)control).getKey();
                        if (ciKey.equals(controlField)) {
                            return ((ControlItem)control).getAccess();
                        }
                    }
                }
            }
        }
        // Reached when no control matches, so the list's base role applies; it is null when no
        // panel or list exists.
        return getControlsBaseAccessRole(target, key);
    }

    
    public String getMenuAccessRole(String key) {
        if (menuScreens != null) {
            MenuItem2 menu = menuScreens.getMenu(key);
            if (menu != null) {
                return menu.getAccess();
            }
        }
        return null;
    }
    
    
    public PanelDialogGroup getConfigScreens() {
        return configScreens;
    }
    
    public PanelGroup getMonitorScreens() {
        return monitorScreens;
    }
    
    public QuestionPageSet getSigWizardScreens() {
        return sigWizardScreens;
    }
    
    public PanelItem getPanelInfo(int target, String key) {
        // MAINMENU has no panels, so it ends up at the null return.
        if (target == CONFIG) {
            if (configScreens != null) {
                return configScreens.getPanel(key);
            }
        }
        else if (target == MONITOR) {
            if (monitorScreens != null) {
                return monitorScreens.getPanel(key);
            }
        }
        return null;
    }
    
    public DialogItem getDialogInfo(int target, String key) {
        if (target == CONFIG) {
            if (configScreens != null) {
                return configScreens.getDialog(key);
            }
        }
        else if (target == MONITOR) {
            if (monitorScreens != null) {
                return monitorScreens.getDialog(key);
            }
        }
        else if (target == MAINMENU) {
            if (menuScreens != null) {
                return menuScreens.getDialog(key);
            }
        }
        return null;
    }
    
    public ControlList getControlFields(int target, String key) {
        PanelItem pi = getPanelInfo(target, key);
        if (pi != null) {
            return (pi.getControlList());
        }
        return null;
    }
    
    /**
     * Check if the user role is permitted to access something with
     * required Role.
     * 
     * @param requiredRole role required for access
     * @param userRole role of the user
     * @return true if the user is permitted to access something req'd role
     */
    public boolean userHasAccessPrivilege(String requiredRole, String userRole) {
        // Starting values make access fail when either role is null: the requirement starts at the
        // highest index and the user at the lowest. Matching ignores case. An unknown required
        // role stays at the highest index and an unknown user role at the lowest. Example:
        // required "Operator" maps to 1 and user "administrator" to 2, and 2 >= 1 gives true.
        int reqPrivilege = SetupConstants.USER_ROLES.length-1;
        int userPrivilege = 0;
        if ((requiredRole != null) && (userRole != null)) {
            requiredRole = requiredRole.toLowerCase();
            for (int i=0; i<SetupConstants.USER_ROLES.length; i++) {
                if (requiredRole.equals(SetupConstants.USER_ROLES[i])) {
                    reqPrivilege = i;
                    break;
                }
            }
            userRole = userRole.toLowerCase();
            for (int i=0; i<SetupConstants.USER_ROLES.length; i++) {
                if (userRole.equals(SetupConstants.USER_ROLES[i])) {
                    userPrivilege = i;
                    break;
                }
            }
        }
        return (userPrivilege >= reqPrivilege);
    }
    
    
    /**
     * Is this set of capabilities compatible with the param listed in
     * the XML setup file?
     *
     * @param platform platforms that XML says panel is compatible with
     * @param capabilities list of capabilities that panel is required to support
     * @return true if compatible
     */
    public boolean isPlatformCapable(String platform, Vector capabilities) {
        // A null or empty platform means no restriction, so it is checked before the capabilities.
        if (platform == null || platform.length() == 0) {
            return true;
        }

        if (capabilities == null || capabilities.size() == 0) {
            return false;
        }

        // The platform lists alternatives separated by '|' and one exact match is enough, so
        // platform "a|b" with capabilities [b] returns true.
        StringTokenizer st = new StringTokenizer(platform, SetupConstants.PIPE_SEPARATOR);
        while (st.hasMoreTokens()) {
            String next = st.nextToken();

            if (capabilities.contains(next)) {
                return true;
            }
        }

        return false;
    }

    
    /**
     * Is this set of capabilities compatible with the param listed in
     * the XML setup file?
     *
     * @param platform platforms that XML says panel is compatible with
     * @param capString list of capabilities that panel is required to support
     * @return true if compatible
     */
    public boolean isPlatformCapable(String platform, String capString) {
        Vector v_capabilities = new Vector();
        // The capability string is tokenized on '&' into a Vector, and the Vector overload then
        // does the matching.
        TextUtils.tokenizeInto(capString, v_capabilities, SetupConstants.AMPERSAND_SEPARATOR);

        return isPlatformCapable(platform, v_capabilities);
    }

    
    /**
     * Init this IDMSetup object with the IDMSetup.xml file
     */

    private static Class setupClass;
    
    private void loadSetupFile2() {
        try {
            InputStream xmlStream = null;
            // The Class is kept in a static field and resolved by name only the first time any
            // instance loads.
            setupClass = (setupClass != null) ? setupClass 
                : (setupClass = loadClassByName("com.cisco.idscommon.data.setup.IDMSetup"));

            // The absolute resource path from SetupConstants is resolved through that class.
            xmlStream = setupClass.getResourceAsStream(SetupConstants.SETUP_RESOURCE_PATH+
                                            SetupConstants.SETUP_FILE_NAME);
            Document doc = saxBuilder.build(xmlStream);
            Element root = doc.getRootElement();
            // Each child element is looked up in the root element's namespace.
            Element configElement = root.getChild(SetupConstants.CONFIG_SCREENS_TAG, root.getNamespace());
            if (configElement != null) {
                configScreens = new PanelDialogGroup(configElement);
            }
            else {
                System.out.println(SetupConstants.CONFIG_SCREENS_TAG + " element doesn't exist in xml file. ");
            }
            
            Element monitorElement = root.getChild(SetupConstants.MONITOR_SCREENS_TAG, root.getNamespace());
            if (monitorElement != null) {
                monitorScreens = new PanelGroup(monitorElement);
            }
            else {
                System.out.println(SetupConstants.MONITOR_SCREENS_TAG + " element doesn't exist in xml file. ");
            }
            Element menuElement = root.getChild(SetupConstants.MENU_SCREENS_TAG, root.getNamespace());
            if (menuElement != null) {
                menuScreens = new MenuDialogList(menuElement);
            }
            else {
                System.out.println(SetupConstants.MENU_SCREENS_TAG + " element doesn't exist in xml file. ");
            }
            Element sigWizardElement = root.getChild(SetupConstants.SIG_WIZARD_SCREENS_TAG, root.getNamespace());
            if (sigWizardElement != null) {
                sigWizardScreens = new QuestionPageSet(sigWizardElement);
            }
            else {
                System.out.println(SetupConstants.SIG_WIZARD_SCREENS_TAG + " element doesn't exist in xml file. ");
            }
            xmlStream.close();
        }
        catch (Exception e) {
            // Any failure, including a parse error, is printed and swallowed, so the constructor
            // still returns and models not yet built stay null.
            System.out.println("Exception in loadSetupFile() [" + e.getMessage() + "]");
        }
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
