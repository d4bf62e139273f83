package symantec.itools.applet;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

// Provides the document base URL. This can be obtained from the
// applet if we are running as an applet.
// Otherwise we try to resolve it from <code>user.dir</code>.
public class DocumentBase {

  /**
   * Static, so one document base is shared by every caller in the VM.
   */
  private static Applet applet;
  private static URL documentUrl;
  /**
   * Set by setApplet or setDocumentUrl, so resolveBase never replaces an explicit choice with the
   * working directory.
   */
  private static boolean initialized = false;

  public static boolean hasApplet() { return applet != null; }
  public static boolean isStandalone() { return applet == null; }

  public static void setApplet(Applet a) { applet = a; initialized = true; }
  public static Applet getApplet() { return applet; }
  
  // Under Netscape on Windows, a URL without a host is rebuilt with the
  // part of the file up to the first ':' as its host

  public static void setDocumentUrl(URL documentUrl) {
    if (System.getProperty("java.vendor").startsWith("Netscape") &&
        documentUrl.getHost() == "" && 
        System.getProperty("os.name").startsWith("Windows")) {

      String rawFile = documentUrl.getFile();
      // The host becomes everything up to and including the first ':', so "/C:/dir/page.html"
      // gives host "/C:" and file "/dir/page.html". With no ':', the host is empty and the file is
      // kept whole.
      String file = rawFile.substring(0,rawFile.indexOf(':')+1);
      String ref = rawFile.substring(rawFile.indexOf(':')+1);
      // On MalformedURLException, documentUrl keeps its previous value.
      try {
        DocumentBase.documentUrl = new URL(documentUrl.getProtocol(),file,ref);
      }
      catch (MalformedURLException ex) {}
      
    }
    else {
      DocumentBase.documentUrl = documentUrl;
    }

    initialized = true;
  }
    
  private static void initUrlFromWorkingDir() {
    StringBuffer userDir = new StringBuffer(System.getProperty("user.dir"));
    int count = userDir.length();
    try {
      char systemSeparator = System.getProperty("file.separator").charAt(0);
      if(systemSeparator != '/') {
	for(int i=0;i<count;i++) {
	  if(systemSeparator == userDir.charAt(i)) {
	    userDir.setCharAt(i,'/');
	  }
	}
      }
    }
    catch (java.lang.StringIndexOutOfBoundsException e) {};
    try { 
      documentUrl = new URL("file:///"+userDir+"/"); 
    } 
    catch(MalformedURLException e) {}
  }


  public static URL resolveBase() {
    if (!initialized) { initUrlFromWorkingDir(); initialized = true; }

    // An explicit URL takes precedence over the applet's document base. The result is null only
    // when neither exists.
    if (documentUrl != null) { return documentUrl; }
    if (applet != null) { return applet.getDocumentBase(); }

    return null;
  }
}
