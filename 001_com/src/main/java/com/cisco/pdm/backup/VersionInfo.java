/*
 * Stores and reads back version details of the current device beside a backup. saveVersion
 * collects several version and model values from the current Firewall, plus the csd version if
 * setCsdVersion was called earlier. It writes the whole Properties object with Java serialization
 * to Version.properties in the given directory. loadVersion reads that object back and the getters
 * read from it, so one of the two must succeed before any getter is used.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Utility class to save/restore version information
 * This is used to store/retrieve device version information from backup file 
 */
public class VersionInfo {

    // keys in the Version.properties
    private final static String platformVersionKey = "PLATFORM_VERSION";
    /**
     * These key names are also what the getters look up, so renaming one makes files saved under
     * the old name return null for it.
     */
    private final static String platformBaseVersionKey = "PLATFORM_BASE_VERSION";
    private final static String asdmVersionKey = "ASDM_VERSION";
    private final static String asdmBaseVersionKey = "ASDM_BASE_VERSION";
    private final static String modelFamilyNameKey = "MODEL_FAMILY_NAME";
    private final static String csdVersionKey = "CSD_VERSION";
    /**
     * Static and shared by all instances, so a value set by CsdConfig during a backup is seen by
     * whichever instance saves next; it stays until overwritten.
     */
    private static String csdVersion = null;

    /**
     * Null until saveVersion runs or loadVersion succeeds; before that, every getter throws
     * NullPointerException.
     */
    private Properties properties;
    private static final String VERSION_FILE_NAME = "Version.properties";
    private String directory;

    /**
     * Constructor
     * @param directory the directory where to store/load the version info
     */
    public VersionInfo(String directory) {
        this.directory = directory;
    }

    /**
     * Saves the version info to a file that can be read later
     */
    public void saveVersion() {
        Firewall fdo = MainFrameController.currentDevice();
        ObjectOutputStream out = null;
        properties = new Properties();
        properties.setProperty(platformVersionKey, Firewall.getSoftwareVersion2());
        properties.setProperty(platformBaseVersionKey, fdo.getVersionMajorMinor());
        properties.setProperty(asdmVersionKey, fdo.getOsVersion());
        properties.setProperty(asdmBaseVersionKey, fdo.getShortVersionName());
        properties.setProperty(modelFamilyNameKey, fdo.getPlatformName());

        if(csdVersion != null){
            properties.setProperty(csdVersionKey, csdVersion);
        }

        try {
            // writeObject is used rather than Properties.store, so despite the .properties name
            // the file is a serialized Java object, not text.
            out = new ObjectOutputStream(new FileOutputStream(new File(directory + File.separator + VERSION_FILE_NAME)));
            out.writeObject(properties);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads saved verion information from a file
     * @return true if version successfully loaded, otherwise false
     */
    public boolean loadVersion() {
        ObjectInputStream in = null;

        try {
            in = new ObjectInputStream(new FileInputStream(new File(directory + File.separator + VERSION_FILE_NAME))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();

                    // Only Properties, its superclass Hashtable and String may be resolved while
                    // reading; any other class in the stream throws InvalidClassException, which
                    // the catch below turns into a false result.
                    if (!Properties.class.getName().equals(name) && !Hashtable.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in version file");
                    }

                    return super.resolveClass(desc);
                }
            };
            properties = (Properties) in.readObject();
            in.close();
        } catch (Exception ex) {
            // Any failure, including a missing file or a rejected class, leaves properties
            // unchanged and returns false.
            System.out.println("Cannot read version file " + directory + File.separator + VERSION_FILE_NAME);
            ex.printStackTrace();

            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex2) {
                // swallow
            }
        }

        return true;
    }

    public String getPlatformVersion() {
        return properties.getProperty(platformVersionKey);
    }

    public String getPlatformBaseVersion() {
        return properties.getProperty(platformBaseVersionKey);
    }

    public String getAsdmVersion() {
        return properties.getProperty(asdmVersionKey);
    }

    public String getAsdmBaseVersion() {
        return properties.getProperty(asdmBaseVersionKey);
    }

    public String getModelFamilyName() {
        return properties.getProperty(modelFamilyNameKey);
    }

    public String getCsdVersion() {
        // Returns null when the file was saved while no csd version had been set.
        return properties.getProperty(csdVersionKey);
    }

    public static void setCsdVersion(String csdVersion) {
        VersionInfo.csdVersion = csdVersion;
    }
}
