package com.cisco.dmcommon.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JTable;

/**
 * Provides access to the user preferences stored in the data/preferences.conf file.
 */

public class UserPreferences {

    private static String preferencesFile =
      AppletEnvironment.getHomeDir() + "/data/preferences.conf";

	private static final String TRUE_STRING = "true";
	private static final String FALSE_STRING = "false";

    public static final String PREVIEW_CLI = "preview_cli";
    public static final String LARGE_FONTS = "largefonts";
    public static final String CONFIRM_EXIT = "confirm_exit";
	public static final String USE_ACL_COMMIT = "use_acl_commit";
    public static final String ISSUE_CLEAR_XLATE = "issue_clear_xlate";
    public static final String SHOW_VPN_WIZARD = "show_vpn_wizard";
	public static final String FILE_NAME = "file_name";

    public static final String EMERGENCIES_BGCOLOR = "emergencies_bgcolor";
    public static final String ALERTS_BGCOLOR = "alerts_bgcolor";
    public static final String CRITICAL_BGCOLOR = "critical_bgcolor";
    public static final String ERRORS_BGCOLOR = "errors_bgcolor";
    public static final String WARNINGS_BGCOLOR = "warnings_bgcolor";
    public static final String NOTIFICATIONS_BGCOLOR = "notifications_bgcolor";
    public static final String INFORMATIONAL_BGCOLOR = "informational_bgcolor";
    public static final String DEBUGGING_BGCOLOR = "debugging_bgcolor";

    public static final String EMERGENCIES_FGCOLOR = "emergencies_fgcolor";
    public static final String ALERTS_FGCOLOR = "alerts_fgcolor";
    public static final String CRITICAL_FGCOLOR = "critical_fgcolor";
    public static final String ERRORS_FGCOLOR = "errors_fgcolor";
    public static final String WARNINGS_FGCOLOR = "warnings_fgcolor";
    public static final String NOTIFICATIONS_FGCOLOR = "notifications_fgcolor";
    public static final String INFORMATIONAL_FGCOLOR = "informational_fgcolor";
    public static final String DEBUGGING_FGCOLOR = "debugging_fgcolor";

    public static final String DISABLE_STRICT_NAT_CHECKING = "disable_strict_nat_checking";
	private static final String FALSE_VALUE_1 = FALSE_STRING;
    private static final String FALSE_VALUE_2 = FALSE_STRING;
	private static final String TRUE_VALUE_1 = TRUE_STRING;
	private static final String TRUE_VALUE_2 = TRUE_STRING;
    private static final String FALSE_VALUE_3 = FALSE_STRING;
    private static final String FALSE_VALUE_4 = FALSE_STRING;

    private static final String WHITE_RGB = String.valueOf(Color.white.getRGB());
    private static final String BLACK_RGB = String.valueOf(Color.black.getRGB());

    private static final String FALSE_VALUE_5 = FALSE_STRING;

    private static Properties defaultProperties;
    private static Properties properties;

    private static long lastLoadTime = 0;

	public static void initDefaults() {
		defaultProperties = new Properties();

		//default values
		defaultProperties.setProperty(PREVIEW_CLI, FALSE_VALUE_1);
		defaultProperties.setProperty(LARGE_FONTS, FALSE_VALUE_2);
        defaultProperties.setProperty(SHOW_VPN_WIZARD, TRUE_VALUE_1);
		defaultProperties.setProperty(FILE_NAME, "");
        defaultProperties.setProperty(CONFIRM_EXIT, TRUE_VALUE_2);
        defaultProperties.setProperty(USE_ACL_COMMIT, FALSE_VALUE_3);
        defaultProperties.setProperty(ISSUE_CLEAR_XLATE, FALSE_VALUE_4);

        defaultProperties.setProperty(EMERGENCIES_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(ALERTS_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(CRITICAL_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(ERRORS_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(WARNINGS_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(NOTIFICATIONS_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(INFORMATIONAL_BGCOLOR, WHITE_RGB);
        defaultProperties.setProperty(DEBUGGING_BGCOLOR, WHITE_RGB);

        defaultProperties.setProperty(EMERGENCIES_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(ALERTS_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(CRITICAL_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(ERRORS_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(WARNINGS_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(NOTIFICATIONS_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(INFORMATIONAL_FGCOLOR, BLACK_RGB);
        defaultProperties.setProperty(DEBUGGING_FGCOLOR, BLACK_RGB);

        defaultProperties.setProperty(DISABLE_STRICT_NAT_CHECKING, FALSE_VALUE_5);

		properties = new Properties(defaultProperties);

        loadPreferences();
    }

    protected static void loadPreferences() {
        FileInputStream istr = null;

        try {
            File f = new File(preferencesFile);
            if (!(lastLoadTime == 0 || lastLoadTime < f.lastModified())) {
                return;
            }
            istr = new FileInputStream(f);
            if (istr!=null) {
                properties.load(istr);
                lastLoadTime = f.lastModified();
            }
        } catch (FileNotFoundException e) {
            System.out.println("INFO: Cannot read preferences file " + preferencesFile + ".");
        } catch (IOException e) {
            e.printStackTrace(System.out);
            System.out.println("INFO: Cannot read preferences file " + preferencesFile + ".");
        } finally {
            if (istr!=null) {
                try {
                    istr.close();
                    istr = null;
                } catch (IOException e) {
                    System.out.println("User preferences: problem closing input stream.");
                }
            }
        }
    }

    public static void savePreferences() {
        if (properties==null || properties.size()==0) {
            return;
        }
        FileOutputStream ostr = null;

        try {
            File f = new File(preferencesFile);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
            }
            ostr = new FileOutputStream(f);
            properties.store(ostr, "This file is automatically generated.  Do not edit this file.");
        } catch (FileNotFoundException e) {
            System.out.println("Cannot write to preferences file " + preferencesFile + ".");
        } catch (IOException e) {
            System.out.println("Cannot write to preferences file " + preferencesFile + ".");
            e.printStackTrace(System.out);
        } finally {
            if (ostr!=null) {
                try {
                    ostr.close();
                    ostr = null;
                } catch (IOException e) {
                    System.out.println("User preferences: problem closing output stream.");
                }
            }
        }
    }

    public static String getPreference(String key) {
        if (properties==null) {
            initDefaults();
        } else {
            loadPreferences();
        }
        return properties.getProperty(key);
    }

    public static Color getColor(String key) {
        Color c = Color.white;
        if (properties==null) initDefaults();
        try {
            String s = properties.getProperty(key);
            if (s!=null) {
                c = new Color(Integer.parseInt(s));
            }
        } catch (Exception e) {
            System.out.println("User preferences: value of " + key + " is not a color");
            if (key.endsWith("fgcolor")) {
                c = Color.black;
            }
        }
        return c;
    }

    public static Color getLogColor(int severity, int fgorbg) {
        switch (severity) {
            case 0: return fgorbg==0? getColor(EMERGENCIES_BGCOLOR): getColor(EMERGENCIES_FGCOLOR);
            case 1: return fgorbg==0? getColor(ALERTS_BGCOLOR): getColor(ALERTS_FGCOLOR);
            case 2: return fgorbg==0? getColor(CRITICAL_BGCOLOR): getColor(CRITICAL_FGCOLOR);
            case 3: return fgorbg==0? getColor(ERRORS_BGCOLOR): getColor(ERRORS_FGCOLOR);
            case 4: return fgorbg==0? getColor(WARNINGS_BGCOLOR): getColor(WARNINGS_FGCOLOR);
            case 5: return fgorbg==0? getColor(NOTIFICATIONS_BGCOLOR): getColor(NOTIFICATIONS_FGCOLOR);
            case 6: return fgorbg==0? getColor(INFORMATIONAL_BGCOLOR): getColor(INFORMATIONAL_FGCOLOR);
            case 7: return fgorbg==0? getColor(DEBUGGING_BGCOLOR): getColor(DEBUGGING_FGCOLOR);
            default: return Color.white;
        }
    }

    public static Color getDefaultColor(String key) {
        Color c = Color.white;
        try {
            String s = defaultProperties.getProperty(key);
            if (s!=null) {
                c = new Color(Integer.parseInt(s));
            }
        } catch (Exception e) {
            System.out.println("User preferences: value of " + key + " is not a color");
            if (key.endsWith("fgcolor")) {
                c = Color.black;
            }
        }
        return c;
    }

    public static boolean getBoolean(String key) {
        String value = getPreference(key);
        if(value == null) {
            return false;
        } else {
            return value.equals(TRUE_STRING);
        }
    }

    public static int getInt(String key) {
        int retval = 0;
        try {
            String value = getPreference(key);
            if(value != null) {
                retval = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            System.out.println("User preferences: value of " + key + " is not an integer");
        } finally {
            return retval;
        }
    }

//Get the default values

    public static String getDefaultValue(String key){
        return defaultProperties.getProperty(key);
    }

    public static boolean isDefaultTrue(String key){
        return ((defaultProperties.getProperty(key)!=null) &&
                defaultProperties.getProperty(key).equals(TRUE_STRING));
    }

    public static int getDefaultInt(String key){
        int retVal=0;
        try{
            if(defaultProperties.getProperty(key) != null)
                retVal=new Integer(defaultProperties.getProperty(key)).intValue();
        }catch(NumberFormatException e){
            System.out.println("User preferences: value of "+key+" is not an integer");
        }finally{
            return retVal;
        }
    }

    /** Returns the bounds of the saved PDM window.  If the window bounds have
    not been saved, then the window bounds will be centered on the screen, and use
    the specified dimension.
    @param dim    The dimension to use if no window bounds have been saved
    */
    public static Rectangle getWindowBounds(Dimension dim) {
        int x = getInt("window.x");
        int y = getInt("window.y");
        int w = getInt("window.width");
        int h = getInt("window.height");
        if (w==0 || h==0) {
            GraphicsEnvironment gfxenv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Rectangle maxBounds = gfxenv.getMaximumWindowBounds();
            x = maxBounds.x + (maxBounds.width - dim.width)/2;
            y = maxBounds.y + (maxBounds.height - dim.height)/2;
            w = dim.width;
            h = dim.height;
        }
        return new Rectangle(x, y, w, h);
    }

    public static void setWindowBounds(Rectangle r) {
        properties.setProperty("window.x", String.valueOf(r.x));
        properties.setProperty("window.y", String.valueOf(r.y));
        properties.setProperty("window.width", String.valueOf(r.width));
        properties.setProperty("window.height", String.valueOf(r.height));
    }

    public static String getContextTreeOrientation() {
        return getPreference("contexttree.orientation");
    }
    public static void setContextTreeOrientation(String s) {
        properties.setProperty("contexttree.orientation", s);
    }

    public static int getContextTreeLocation() {
        return UserPreferences.getInt("contexttree.location");
    }
    public static void setContextTreeLocation(int loc) {
        properties.setProperty("contexttree.location", String.valueOf(loc));
    }

    public static void setBoolean(String key, boolean value){
        setPreference(key, String.valueOf(value));
    }

    public static void setInt(String key,int value){
        setPreference(key,String.valueOf(value));
    }

    public static void setPreference(String key, String value) {
        if (properties==null) initDefaults();
        String current = properties.getProperty(key);
        if (current != null && current.equals(value)) return;
        properties.setProperty(key, value);
        savePreferences();
    }

    public static void saveColorTable(JTable jt) {
        if (properties==null) initDefaults();
        properties.setProperty(UserPreferences.EMERGENCIES_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(0,1)).getRGB()));
        properties.setProperty(UserPreferences.ALERTS_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(1,1)).getRGB()));
        properties.setProperty(UserPreferences.CRITICAL_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(2,1)).getRGB()));
        properties.setProperty(UserPreferences.ERRORS_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(3,1)).getRGB()));
        properties.setProperty(UserPreferences.WARNINGS_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(4,1)).getRGB()));
        properties.setProperty(UserPreferences.NOTIFICATIONS_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(5,1)).getRGB()));
        properties.setProperty(UserPreferences.INFORMATIONAL_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(6,1)).getRGB()));
        properties.setProperty(UserPreferences.DEBUGGING_BGCOLOR,
          String.valueOf(((Color)jt.getValueAt(7,1)).getRGB()));
        properties.setProperty(UserPreferences.EMERGENCIES_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(0,2)).getRGB()));
        properties.setProperty(UserPreferences.ALERTS_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(1,2)).getRGB()));
        properties.setProperty(UserPreferences.CRITICAL_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(2,2)).getRGB()));
        properties.setProperty(UserPreferences.ERRORS_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(3,2)).getRGB()));
        properties.setProperty(UserPreferences.WARNINGS_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(4,2)).getRGB()));
        properties.setProperty(UserPreferences.NOTIFICATIONS_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(5,2)).getRGB()));
        properties.setProperty(UserPreferences.INFORMATIONAL_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(6,2)).getRGB()));
        properties.setProperty(UserPreferences.DEBUGGING_FGCOLOR,
          String.valueOf(((Color)jt.getValueAt(7,2)).getRGB()));
        savePreferences();
    }
}
