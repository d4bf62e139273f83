package com.cisco.csm.bridge;

import com.cisco.pdm.support.DeviceContext;

/**
 * Gives DM launched from CSM access to the CSM bridge services.
 * 
 * <p>
 * 
 * No bridge is created unless {@link #isLaunchEnabled()} is true, so
 * {@link #getBridge()} may return null. It is the task of the caller
 * to check for this.
 *
 */
public class CsmLauncher {
    public static String launchPropertyName = "csmLaunch";
    public static String bridgeProviderPropertyName = "csmBridgeProvider";
    
    private static BridgeProvider bridge = null;
    
    /**
     * @return true if CSM launch has been enabled
     */
    public static boolean isLaunchEnabled() {
        // Only "true" in any case, with surrounding blanks ignored, enables launch; an unset
        // property counts as false.
        return System.getProperty(launchPropertyName, "False").trim().equalsIgnoreCase("true");
    }
    
    public static BridgeProvider getBridge() {
        // The first instance created is cached. After a failed creation the field stays null, so
        // every later call tries again.
        if (bridge == null && isLaunchEnabled()) {
            try {
                String bridgeClassName = System.getProperty(bridgeProviderPropertyName, "");
                // Needs a class with a public no-argument constructor. An unset provider property
                // gives an empty name, which fails here and is logged.
                bridge = (BridgeProvider) Class.forName(bridgeClassName).newInstance();
                DeviceContext.logInfo("Created CSM DM Bridge " +  bridgeClassName);
            } catch (Exception e) {
                DeviceContext.logError("Failed to created CSM DM Bridge " +  e);
            }
        }
        return bridge;
    }
    
    /**
     * Get a fixed code for the selected item
     * @param item the selected item, not used
     * @return always 77
     */
    public static Integer getFixedCode(DisplayItem item) {
        return new Integer(77);
    }
}
