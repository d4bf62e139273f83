package symantec.itools.util;

import java.awt.Component;
import java.awt.Container;
import symantec.itools.applet.BrowserInfo;

/** Determines if bug needs fixing and if so fixes it.
The fix removes the components of a container and re-adds them,
recursing into nested containers.
*/

public final class AwtContainerFix 
{
    /**
     * Computed once when the class loads, from system properties and BrowserInfo.
     */
    private static boolean needsFix;

    static {
    	/** If the os name starts with "S", "Kona", "AIX" or "OSF", then we need a fix.
    	*/
    	String osName = System.getProperty("os.name");
    	// Any OS name beginning with "S" matches, not just one specific system.
    	if (osName.startsWith("S") || osName.startsWith("Kona") ||
    	    osName.startsWith("AIX") || osName.startsWith("OSF")) {
    	    needsFix = true;
    	} else {
	String bugVendor = "Netscape";
	String vendor = System.getProperty("java.vendor");
	boolean isNetscapeBrowser = vendor.startsWith(bugVendor);
	String jVM = System.getProperty("java.version");		// ver on which we're running
	// The vendor must start with Netscape and the version must be exactly "1.02".
	if (BrowserInfo.isNetscape() && isNetscapeBrowser && jVM.equals("1.02")) {
		needsFix = true;
	} else if (BrowserInfo.isApple() &&	//If on Mac, rebuild children in Netscape or on a non-1.02 Apple VM
		   (isNetscapeBrowser || vendor.startsWith("Apple") && !jVM.equals("1.02"))) {
		needsFix = true;
	} else {
		needsFix = false;
	}
    	}
    }
    
    private AwtContainerFix() {
    }
    
    public static boolean needsFix() {
    	return needsFix;
    }

    public static boolean noFixNeeded() {
    	return !needsFix;
    }

    /**
     * Every child is removed, then re-added. Because add appends, going from first to last
     * keeps the order, e.g. [a, b, c] stays [a, b, c].
     */
    public static void rebuildChildren(Container container) {
        Component[] c = container.getComponents();
        container.removeAll();
	int n =  c.length;
	// Re-add the children from first to last.
        for (int i = 0; i < c.length; i++) {
            Component child = c[i];
            container.add(child);
	    // Recurse for components that happen to be containers themselves.
            if (child instanceof Container)
                rebuildChildren((Container)child);
        }
    }
    
    /** Rebuilds the children of the container unless the flag is set and no fix is needed.
	Returns true if re-layout had to occur.
    */
    public static boolean relayout(Container c, boolean onlyIfNeedsFix) {
    	if (onlyIfNeedsFix && noFixNeeded()) {
	    return false;
	} else {
	    rebuildChildren(c);
	    return true;
	}
    }
}
