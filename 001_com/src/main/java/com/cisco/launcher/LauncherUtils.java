/*
 * Gathers helpers used by the launcher: file reading, stream copying and zip extraction, config
 * loading and recent-config ordering in a combo box, dotted-name reformatting, IPv6 literal
 * handling, and reading a debug level from a URL query. Most methods stand alone, but the IPv6
 * helpers build on parseIpv6. The log helpers print through logMessage to System.out, which
 * ConsoleFrame captures once it is built. unzip uses isInsideDir to keep entries inside the target
 * directory, and createParentDirs and copyStream to write each file. parseDebugParam stores its
 * result in the shared static debugLevel.
 */
package com.cisco.launcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LauncherUtils
{
    // Firewall Types
    static final int FLAG_ROUTED_HIGH      = 0x110;
    static final int FLAG_TRANSPARENT_HIGH = 0x210;
    static final int FLAG_TRANSPARENT_LOW  = 0x120;
    
    static final int FLAG_MULTI_HIGH       = 0x220;
    
    // Multi Mode
    static final int FLAG_MULTI_BASE       = 0x200;
    
    // 0x100 is the base 'Flags' number
    static final int FLAG_BASE      = 0x100;
    
    static final int FLAG_ONE       = 0x01;
    static final int FLAG_TWO       = 0x02;
    static final int FLAG_FOUR      = 0x04;
    
    static final String ASA_MODEL   = "ASA";
    static final String FWSM_MODEL  =  "FWSM";
    static final String PIX_MODEL   = "PIX";
    
    static final String SINGLE_ROUTED_MODE = "Single_Routed";
    static final String SINGLE_TRANSPARENT_MODE = "Single_Transparent";
    static final String MULTI_ROUTED_MODE = "Multi_Routed";
    static final String MULTI_TRANSPARENT_MODE = "Multi_Transparent";
    static final String MULTI_MODE = "Multi_Mode";
    static final String SINGLE_MODE = "Single_Mode";

    /**
     * Byte lengths of IPv4 and IPv6 addresses as returned by InetAddress.getAddress.
     */
    private static final int IPV4_ADDRESS_LENGTH = 4;
    private static final int IPV6_ADDRESS_LENGTH = 16;
    static final String ADMIN_CONTEXT = "admin";

    // Returns local time formatted as: EEE, dd MMM yyyy hh:mm:ss z
    public String timestamp()
    {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z");
        return f.format(new Date());
    }
    
    public String workingDirectory()
    {
        // The absolute path of "." ends in the dot, so cutting the last character leaves the
        // directory with a trailing separator, e.g. /opt/app/. becomes /opt/app/.
        String working_dir = new File(".").getAbsolutePath();
        return working_dir.substring(0,working_dir.length()-1);
    }   
    
    public byte[] readFileBytes(String src_file,int size)
    {
        DataInputStream in=null;
        byte b[] = null;
        try{
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(src_file)));
            // A size of -1 means read as many bytes as available() reports; any other size reads
            // exactly that many bytes.
            if(size==-1)
                size = in.available();
            b = new byte[size];
            // read may return fewer bytes than asked, so the loop advances n by each count until
            // the array is full.
            for(int n=0; n<size; n+=in.read(b,  n,  b.length-n));
            logMessage(src_file + " is " + (size) + " bytes long.\n");
            in.close();
        }catch(FileNotFoundException f){
            System.out.println(src_file + " FILE NOT FOUND");
            // Both failure paths return null, and a missing file also prints a message.
            return null;
        }catch(Exception e){
            return null;
        }finally{
            try{
                if(in!=null)
                    in.close();
            }catch(IOException ioe){}
        }
         return b;
    }        
    
	public boolean validateConfig(String configName)
	{
        // The installer's output goes to LoginWindow.demoDir as it stands at call time.
        AsdmInstaller instance = new AsdmInstaller();
        instance.setOutputDir(LoginWindow.demoDir);            
 	    
        String keyMatch = configName;
        
	    // A null or empty name returns false without loading anything; true means the file loaded
	    // and install() was run.
	    if(keyMatch!=null&&keyMatch.length()>0)
	    {
	        instance.setFilePath(keyMatch);
	        if(instance.loadFile())
	        {
	            instance.install();
	            return true;
	        }
	    }
	    return false;
	}

    public static String[] splitOnDots(String s) {
        // StringTokenizer skips empty pieces, so a..b gives [a, b] and an empty string gives an
        // empty array.
        StringTokenizer st = new StringTokenizer(s, ".");
        String[] str = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            str[i++] = st.nextToken();
        }
        return str;
    }    
    
    public static String trimAtNull(String s){

      // Returns the text before the first NUL character, so ab followed by a NUL and cd gives ab;
      // with no NUL the whole string is kept.
      int i=0;
      if(s!=null){
        int l=s.length();
        for(i=0; i<l; i++){
          if(s.charAt(i) == 0){break;}
        }
      }
      return s.substring(0, i);
    }
        
    public static StringBuffer reformatCall(String callName) {
        // Joins the dot-separated parts as first.second(third) and appends the rest with no
        // separator: a.b.c.d builds a.b(c)d., which is cut after the last ')' to a.b(c), and then
        // d is appended to give a.b(c)d.
        String[] parts = splitOnDots(callName);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]);
            if (i == 1) {
                sb.append("(");
            } else if (i == 2) {
                sb.append(")");
            } else {
                sb.append(".");
            }
        }
        // With fewer than three parts there is no ')', lastIndexOf returns -1 and the result is
        // empty, so a.b gives an empty string.
        String result = sb.substring(0, 1 + sb.lastIndexOf(")"));
        for (int i = 3; i < parts.length; i++) {
            result = result + parts[i];
        }
        return new StringBuffer(result);
    }
        /**
     * This method replaces all instances of <code>(</code> and
     * <code>)</code> with <code>.</code>. If the result does not consist
     * only of dots and digits, a <code>.</code> is inserted before the
     * first character that is neither.
     */
    public static String normalizeName(String s) {
        // Example: 1(2)abc becomes 1.2.abc, the scan stops at index 4 on 'a', and the result is
        // 1.2..abc; 1(2) becomes 1.2. and is returned as it is.
        String s1 = s.replace('(', '.').replace(')', '.');
        int length1 = s1.length();
        int k = 0;
        for (k = 0; k < length1; k++) {
            char c = s1.charAt(k);
            if (c != '.' && !Character.isDigit(c)) {
                break;
            }
        }
        StringBuffer buf1 = null;
        if (k == length1) {
            buf1 = new StringBuffer(s1);
        } else {
            buf1 = new StringBuffer(s1.substring(0, k));
            buf1.append('.');
            buf1.append(s1.substring(k, length1));
        }
        return buf1.toString();
    }      
    
    /**
     * Routine to delete a file at the specified path
     */
    public void deleteFile(String argFilePath) {
        (new File(argFilePath)).delete();
    }        
    
    public void copyStream(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 1 KB chunks until read returns -1 and then closes both streams, so the caller
        // must not reuse them; an exception leaves both open for the caller to close.
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }    
    
    
    // ZIP UTILITY
    public void unzip(String file, String outDirName)
    {
        // A null path is logged and ignored; otherwise entries are extracted in zip order, each
        // name resolved under outDirName.
        if (null == file) {
            logError("Invalid file name");
            return;
        }

        ZipFile zf = null;
        try {
           zf = new ZipFile(file);
           Enumeration e = zf.entries();
           while (e.hasMoreElements()) {
    
             ZipEntry ze = (ZipEntry)e.nextElement();
             String outFileName = outDirName + "/" + ze.getName();
             // Entries whose canonical path falls outside the output directory, such as names with
             // ../ segments, are logged and skipped.
             if (!isInsideDir(new File(outDirName), new File(outFileName))) {
                logError("Skipping entry outside output directory: " + ze.getName());
                continue;
             }
             if (ze.isDirectory()) {
                logMessage("Extracting directory: " + ze.getName());
    
                // Create this directory under the output directory
                new File(outFileName).mkdir();
            } else {
                logMessage("Extracting file: " + ze.getName());
                // copyStream closes this entry stream after the copy.
                InputStream in = zf.getInputStream(ze);
    
                // Create all the intermediate directories
                createParentDirs(ze.getName(), outDirName);
    
                FileOutputStream fileout = null;
                OutputStream out = null;
                try {
                    fileout = new FileOutputStream(outFileName);
                    out = new BufferedOutputStream(fileout);
                    copyStream(in, out);
               }
                catch (IOException ioe)
                {
                    // stop extracting on the first write failure
                    logError("Failed to extract file: " + ze.getName());
                    ioe.printStackTrace();
                    // A write failure ends the loop and leaves later entries unextracted, but zf
                    // is still closed after the loop.
                    break;
                }
               finally {
                    // On success copyStream has already closed out, which also closes fileout;
                    // these closes cover the failure path.
                    if (fileout != null) {
                        try {
                            fileout.close();
                        } catch (IOException ioe2) {
                            ;
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ioe2) {
                            ;
                        }
                    }
                }
            }
        }
        zf.close();
    }
    catch(java.io.IOException exc) {
        // Opening the zip or reading its entries failed; the archive is closed if it was opened.
        logError("Unhandled exception:");
        exc.printStackTrace();
        if (zf != null) {
            try {
                zf.close();
            } catch (IOException ioe3) {
                ;
            }
        }
        return;
    }
    }
    
    
    /**
     * Compares canonical paths, so links and .. are resolved first; the separator added to the
     * base stops a sibling such as /out2/x from matching /out.
     */
    private static boolean isInsideDir(File dir, File f) throws IOException {
        String base = dir.getCanonicalPath();
        String path = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public void createParentDirs(String filename, String outDirName) {
        String dirName = outDirName;
        // Splits on both forward and back slashes and skips the last token, the file name,
        // creating each missing directory one level at a time: a/b/c.txt under o creates o/a, then
        // o/a/b.
        StringTokenizer tokens = new StringTokenizer(filename, "\\/");
        int tokenCount = tokens.countTokens() - 1;
        for(int i = 0; i < tokenCount; i++) {
           String tok = tokens.nextToken();
            dirName = dirName + "/" + tok;
           File f = new File(dirName);
        if (!f.exists()) {
            f.mkdir();
            }
        }
    }
        
    /**
     * All three log helpers print to System.out, which a constructed ConsoleFrame redirects into
     * its window and log file.
     */
    public static void logMessage(String message) { System.out.println(message); }
    public static void logError(String message) { logMessage(message); }
    public static void logInfo(String message) { logMessage(message); }    
    
    /* Helper function to be called in JComboBox
     * "currentConfigs": keep track JComboBox ordering
     * "box": JComboBox */
    public static void addRecentItem(String aConfigItem, JComboBox aBox,ArrayList aCurrentConfigs){
        // The list is reversed on every call, so the new item always ends at index 0 and is
        // inserted at the top of the box, while the order of the older list entries flips each
        // time.
        aCurrentConfigs.add(aConfigItem);
        Collections.reverse(aCurrentConfigs);
        aBox.insertItemAt(aConfigItem, aCurrentConfigs.indexOf(aConfigItem));
        aBox.setSelectedIndex(0);
    }
    
    public static void applyItemOrder(String aPropertyFileLocation, JComboBox aBox, ArrayList aCurrentConfigs){
        // A missing file only logs a message and leaves the box as it is.
        File checkFile = new File(aPropertyFileLocation);
        Properties recentConfigs = new Properties();
        if(checkFile.exists()){
            FileInputStream fis = null;
            try{
                fis = new FileInputStream(aPropertyFileLocation);
                // The properties map each config name to a 1-based position; a load failure is
                // printed and the loop runs with whatever was read.
                recentConfigs.load(fis);
            }
            catch(Exception e) {e.printStackTrace();}
            finally{
                try{
                    if(fis!=null)
                        fis.close();
                }catch(IOException ioe){}
            }
            for(int i=0;i<aCurrentConfigs.size();i++){
                String configItem = (String)aCurrentConfigs.get(i);
                String configItemPos = recentConfigs.getProperty(configItem);
                try{
                    // Positions above the list size are ignored; for example cfgA=1 removes cfgA
                    // and reinserts it at index 0, while a non-numeric position throws before
                    // removeItem, is printed, and leaves the item in place.
                    if(configItemPos!=null&&Integer.parseInt(configItemPos)<=aCurrentConfigs.size()){
                        aBox.removeItem(configItem);
                        aBox.insertItemAt(configItem, Integer.parseInt(configItemPos)-1);
                    }
                }
                catch(Exception e){ e.printStackTrace();}
            }
            // Items are moved in list order, so a later move can shift items that were placed
            // earlier.
            aBox.setSelectedIndex(0);
        }else{
            logMessage("No config ordering file available");
        }
    }
    
    /**
     * Parses a IPv6 literal.
     * 
     */
    public static byte[] parseIpv6(String str) {
        // A leading [ needs a closing ] with at least one character inside, otherwise
        // NumberFormatException is thrown.
        if (str.charAt(0) == '[') {
            if (str.length() > 2 && str.charAt(str.length() - 1) == ']') {
                str = str.substring(1, str.length() - 1);
            } else {
                throw new NumberFormatException(str);
            }
        }
        byte data[];
        // Only strings containing ':' are passed to InetAddress; anything else, or a literal
        // InetAddress rejects, becomes NumberFormatException.
        try { data = str.indexOf(':') < 0 ? null : InetAddress.getByName(str).getAddress(); }
        catch (UnknownHostException e) { data = null; }
        if (data == null) {
            throw new NumberFormatException(str);
        } else {
            // InetAddress returns an IPv4-mapped literal, ::ffff: followed by a dotted IPv4
            // address, as 4 bytes, so it is widened back to 16 bytes with bytes 10 and 11 set to
            // 0xFF and the IPv4 bytes at 12 to 15.
            if (data.length == 4) {
                byte b[] = new byte[16];
                b[10] = -1;
                b[11] = -1;
                System.arraycopy(data, 0, b, 12, 4);
                data = b;
            } else if (data.length != 16) {
                throw new NumberFormatException(str);
            }
        }
        return data;
    }    
    
    /**
     * Tests the string for an IPv6 literal.
     * 
     */
    public static boolean isIpv6Address(String host) {
        boolean ipv6literal = false;
        
        // Only strings with a colon are tried, so plain IPv4 addresses and host names give false,
        // and any parse failure also gives false.
        if (host != null && host.indexOf(':') != -1) { // special case for IPv6 address
            try {
                parseIpv6(host);
                ipv6literal = true;
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        return ipv6literal;
    }    
    
    /**
     * Adds brackets to an IPv6 literal if required.
     * 
     */
    public static String addIpv6Brackets(String hostname) {
        // Example: ::1 becomes [::1]; names that are not IPv6 literals come back unchanged.
        String bracketed = hostname;
        if (isIpv6Address(hostname)) {
            if (hostname.charAt(0) != '[') {
                bracketed = '[' + hostname;
            }
            if (hostname.charAt(hostname.length() - 1) != ']') {
                bracketed += ']';
            }
        }
        return bracketed;
    }    
    
    /**
     * Strips the brackets from a bracketed IPv6 literal. If the string is not an
     * IPv6 literal it is returned unmodified.
     * 
     */
    public static String stripIpv6Brackets(String hostname) {
        String stripped = hostname;
        if (isIpv6Address(hostname)) {
            // Example: [::1] becomes ::1.
            if (hostname.charAt(0) == '[') {
                stripped = hostname.substring(1);
            }
            if (stripped.charAt(stripped.length() - 1) == ']') {
                stripped = stripped.substring(0, stripped.length() - 1);
            }
        }
        return stripped;
    }   
    
    /**
     * Extracts host (and port) from a {@link String} which should be a valid HTTP URL
     * or just <code>host:port</code>.
     * 
     */
    public static String extractHost(String url) {
        if (url == null || url.endsWith("://")) {
            return "";
        }
        String host = url;
        int idx = url.indexOf("://");
        if (idx != -1) {
            host = host.substring(idx + 3);
        }
        idx = host.indexOf("?");
        if (idx != -1) {
            host = host.substring(0, idx);
        }
        return host;
    }    
 
    /**
     * Debug level set by parseDebugParam; it stays 0 unless a debug parameter is found.
     */
    static int debugLevel = 0;

    public static void parseDebugParam(String host) {
        // Only strings that start with http and contain a ? are scanned; the first parameter named
        // debug, in any letter case, sets the level and ends the search.
        if (host.startsWith("http")) {
            int idx = host.indexOf("?");
            if (idx != -1) {
                String parameters = host.substring(idx + 1, host.length());
                if (parameters != null) {
                    String[] params = parameters.split("&");
                    for (String parm : params) {
                        String[] nVs = parm.split("=");
                        if (nVs[0].equalsIgnoreCase("debug")) {
                            // debug with no value, or debug= which split leaves as one piece, sets
                            // level 1.
                            if (nVs.length < 2) {
                                debugLevel = 1;
                                return;
                            } else {
                                try {
                                    int level = Integer.parseInt(nVs[1]);
                                    // Numbers are clamped to 1..9, so debug=12 gives 9 and debug=0
                                    // gives 1; a value that is not a number gives 1.
                                    if (level > 9) {
                                        level = 9;
                                    } else if (level < 1) {
                                        level = 1;
                                    }
                                    debugLevel = level;
                                    return;
                                } catch (NumberFormatException ex) {
                                    debugLevel = 1;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }        
}
