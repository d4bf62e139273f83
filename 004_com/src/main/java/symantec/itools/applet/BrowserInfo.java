package symantec.itools.applet;

import java.beans.Beans;

// Tells the widgets which browser or VM they run in, from the system
// properties, so they can work around the quirks of old browser VMs.
// Each answer is computed once, when the class loads.
public final class BrowserInfo {

  private static final String vendor = System.getProperty("java.vendor", "");
  private static final String osName = System.getProperty("os.name", "");
  private static final String version = System.getProperty("java.version", "");

  private BrowserInfo() {
  }

  // A Netscape browser VM.
  public static boolean isNetscape() {
    return vendor.startsWith("Netscape");
  }

  // A Microsoft browser VM.
  public static boolean isMicrosoft() {
    return vendor.startsWith("Microsoft");
  }

  // Running on a Macintosh.
  public static boolean isApple() {
    return osName.startsWith("Mac") || vendor.startsWith("Apple");
  }

  // A 1.0 VM, which has no system colors.
  public static boolean isLegacyBrowser() {
    return version.startsWith("1.0");
  }

  // Fixed colors are used where the VM has no system colors.
  public static boolean useFallbackColors() {
    return isLegacyBrowser();
  }

  // The Microsoft VM on Windows draws its controls in the native look.
  public static boolean useNativeLook() {
    return isMicrosoft() && osName.startsWith("Windows");
  }

  // Native peers that repaint a list after its selection changes.
  public static boolean isRepaintHandledByPeer() {
    return osName.startsWith("Windows") && (isMicrosoft() || isNetscape());
  }

  // Old VMs that repaint after a selection change themselves.
  public static boolean isRepaintHandledByVm() {
    return isLegacyBrowser();
  }

  // VMs that pass the focus to lightweight components.
  public static boolean isFocusBrowser() {
    return !isLegacyBrowser();
  }

  // Netscape on the Macintosh delivers no key events for the space bar.
  public static boolean isKeyIgnoringBrowser() {
    return isNetscape() && isApple();
  }

  // Netscape VMs free image memory only on an explicit collection.
  public static boolean requiresExplicitGc() {
    return isNetscape();
  }

  // Running for real rather than inside a bean builder.
  public static boolean isRuntime() {
    return !Beans.isDesignTime();
  }
}
