package com.cisco.pdm.pdmdata;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A node in a file system tree.  Some nodes represent
 * disks, others are directories or files.  A node can
 * contain nested contents as a tree
 */
public class FileSystemNode {
    public final static int TYPE_ROOT = 0;
    public final static int TYPE_DIRECTORY = 1;
    public final static int TYPE_FILE = 2;
    public final static String BOOT_CONFIG_LABEL = "Boot config";
    public final static String BOOT_IMAGE_LABEL = "Boot image";
    private final static int SHORT_NAME_MAX = 45;  
    // longer names are allowed on ASA family devices
    private final static int LONG_NAME_MAX = 62;
    // characters not allowed in file names
    public final static String FORBIDDEN_CHARS = "*%^/:><}{][|?\\\"";
    /**
     * A regex character class over exactly the characters in FORBIDDEN_CHARS. Keep the two in step
     * when either changes.
     */
    public final static String FORBIDDEN_CHARS_PATTERN = "[\\*\\%\\^/:\\<\\>\\{\\}\\[\\]\\|\\?\"\\\\]";
   
    /**
     * Same characters as FORBIDDEN_CHARS and FORBIDDEN_CHARS_PATTERN respectively.
     */
    public final static String FORBIDDEN_CHARS_ESCAPED = "*%^/:><}{][|?\\\"";
    public final static String FORBIDDEN_CHARS_PATTERN_ESCAPED = "[\\*\\%\\^/:\\<\\>\\{\\}\\[\\]\\|\\?\"\\\\]";
    
    public final static String DISK_PREFIX = "disk";
    public final static String DISK1_NAME = "disk1:";
    public final static String DISK0_NAME = "disk0:";
    public final static String FLASH_NAME = "flash:";
    public final static String MODULE1_NAME = "module1:";
    /**
     * The label to display for this disk or directory
     */
    private String label = "";
    /**
     * The image name if any is associated with this node
     */
    private String imageName = "";
    
    /**
     * The files size limit for the disk
     */
    private int sizeLimit;
    
    /**
     * The filename of the disk or directory
     */
    private String fileName = "";
    /**
     * The complete path name to this disk or directory
     */
    private String fullPath = "";
    /**
     * The index of this node in the list of primary nodes
     */
    private int index;

    /**
     * The size of this directory or file
     */
    private String fileSize;
    /**
     * The total size
     */
    private String totalSize;
    /**
     * The direct children of this node
     */
    private Vector children = new Vector(0);
    /**
     * The parent of this node
     */
    private FileSystemNode parent = null;
   
    private boolean hidden;
   
    private boolean readOnly;
    
    /**
     * Sets the label to display.
     *
     * @param strLabel The label to display.
     */
    public void setLabel(String strLabel) {
        label = strLabel;
   }

    /**
     * Gets the label to display.
     *
     * @return The label to display.
    */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the file name.
     *
     * @param strFileName The file name.
     */
    public void setFileName(String strFileName) {
        fileName = strFileName;
   }

    /**
     * Gets the file name.
     *
     * @return The file name.
    */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the full path of the file/directory in the system.
     *
     * @param strFullPath The full path of the file/directory in the system.
     */
    public void setFullPath(String strFullPath) {
        fullPath = strFullPath;
    }
    
    /**
     * Returns LONG_NAME_MAX (62) when Firewall reports isAsaFamily(), otherwise
     * SHORT_NAME_MAX (45). Firewall.getInstance() must already be available.
     */
    public static int getMaxNameLength(){
      
        boolean isv9 = Firewall.getInstance().isAsaFamily();
        int nMax = SHORT_NAME_MAX;
        if(isv9)
            nMax = LONG_NAME_MAX;
         return nMax;
    }

    /**
     * Gets the full path name of the file/directory in the system.
     *
     * @return The full path name of the file/directory in the system.
    */
    public String getFullPath() {
        return fullPath;
    }

    /**
     * Sets the index of this node in the list of primary nodes.
     *
     * @param nIndex The index of this node in the list of primary nodes.
     */
    public void setIndex(int nIndex) {
        index = nIndex;
    }

    /**
     * Gets the index of this node in the list of primary nodes.
     *
     * @return The index of this node in the list of primary nodes.
    */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the file size.
     *
     * @param strFileSize The file size.
     */
    public void setFileSize(String strFileSize) {
        // Stored already formatted, so "1048576" is read back as "1,048,576".
        strFileSize = formatWithCommas(strFileSize);
        fileSize = strFileSize;
    }

    /**
     * Gets the file size.
     *
     * @return The file size.
    */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * Sets the total size of the file system.
     *
     * @param strTotalSize The total size of the file system.
     */
    public void setTotalSize(String strTotalSize) {
        strTotalSize = formatWithCommas(strTotalSize);
        totalSize = strTotalSize;
    }

    /**
     * Gets the total size of the file system.
     *
     * @return The total size of the file system.
    */
    public String getTotalSize() {
        return totalSize;
    }

    /**
     * Sets the children nodes of this node.
     *
     * @param vChildren The children nodes of this node.
     */
    public void setChildren(Vector vChildren) {
        // Keeps the given vector itself. Later addChild and removeChild calls change the caller's
        // vector too.
        children = vChildren;
    }

    /**
     * Gets the children nodes of this node.
     *
     * @return The children nodes of this node.
    */
    public Vector getChildren() {
        return children;
    }

    /**
     * Sets the maximum size allowed for files on this node.
     *
     * @param nSizeLimit The maximum size allowed for files on this node.
     */
    public void setSizeLimit(int nSizeLimit) {
        sizeLimit = nSizeLimit;
    }

    /**
     * Gets the maximum size allowed for files on this node.
     *
     * @return The maximum size allowed for files on this node.
    */
    public int getSizeLimit() {
        return sizeLimit;
    }
    
    /**
     * Sets whether this file system node is read only
     *
     * @param bReadOnly readOnly
     */
    public void setReadOnly(boolean bReadOnly) {
        readOnly = bReadOnly;
    }

    /**
     * Gets whether this file system node is read only
     *
     * @return The readOnly flag
    */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sets the name of the image file this node represents
     * if any
     *
     * @param strImageName The name of the image file that could be 
     * associated with this node.
     */
    public void setImageName(String strImageName) {
        imageName = strImageName;
    }

    /**
     * Gets the name of the image file this node represents
     * if any
     *
     * @return The name of the image file that could be 
     * associated with this node.
    */
    public String getImageName() {
        return imageName;
    }
    
    /**
     * Sets the hidden property of the node
     */
    public void setHidden(boolean bHidden) {
        hidden = bHidden;
    }

    /**
     * Gets the hidden property of the node
     *
     * @return The hidden property of the node
    */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Whether this node lies under a mount point (ui/FileManagementCtrl deletes such a node with
     * "rm /noconfirm" instead of "delete /noconfirm"). Nothing that builds the nodes sets it yet.
     */
    private boolean mounted = false;

    public void setMounted(boolean bMounted) {
        mounted = bMounted;
    }

    public boolean isMounted() {
        return mounted;
    }
   
    /**
     * Fails if any forbidden character occurs anywhere in the name. Length is not checked here;
     * compare against getMaxNameLength() separately. strName must be non-null.
     */
    public static boolean isValidName(String strName){
        Pattern p = Pattern.compile(FORBIDDEN_CHARS_PATTERN); 
        Matcher m = p.matcher(strName); 
        // Did we find the forbidden character in the user entered name
        if (m.find()) {
            return false;
        } 
        else
            return true;
    }
  
    
    public static String getForbiddenChars(){
       return FORBIDDEN_CHARS;
    }
    
    /**
     * The child's parent link is set here; removeChild does not reset it.
     */
    public void addChild(FileSystemNode child) {
        children.addElement(child);
        child.setParent(this);
    }
    
    public void removeChild(FileSystemNode child) {
        children.removeElement(child);
    }
    
    /**
     * Searches direct children only, by exact full-path match, with no recursion into
     * subdirectories.
     */
    public FileSystemNode findChild(String fullpath) {
        for (int i = 0; i < children.size(); i++) {
            FileSystemNode child = (FileSystemNode)children.get(i);
            if (fullpath.equals(child.getFullPath()))
                return child;
        }
        
        return null;
    }
    
    public FileSystemNode getParent() {
        return parent;
    }
    
    public void setParent(FileSystemNode p) {
        parent = p;
    }
           
    /**
     * Returns the text before the first '/', so "disk0:/dir/a.bin" gives "disk0:". A fullPath with
     * no '/' throws StringIndexOutOfBoundsException.
     */
    public String getDiskName() {
        return fullPath.substring(0, fullPath.indexOf('/'));
    }
    /**
     * Formats a string with commas as thousands separators, starts with rightmost digit
     * 
     * @param size as a string
     * @return formated string with commas as thousands separators
     */
    public String formatWithCommas(String size) {
        
       // Null input, input of 3 characters or fewer, and input already containing a comma are
       // returned unchanged. The method works on characters, not numeric value, so it expects
       // plain digits.
       if(size != null && size.length() > 3 && size.indexOf(",", 0) == -1){
           String rightPart = "";
           String leftPart = "";
           int end, start = size.length();
          
           // Takes three characters at a time from the right. For "1234567" the steps are ",567",
           // then ",234,567", then "1,234,567". The last group of 1 to 3 characters gets no
           // leading comma.
           while(start > 0){
               end = start;
               start -= 3;
               if(end <= 3){ 
                   leftPart = size.substring(0, end);
                   rightPart = leftPart + rightPart;
                   break;
               }
               else{
                   leftPart = size.substring(start, end);
                   rightPart = "," + leftPart + rightPart;
               }
           }
           return rightPart;
       }
       else{
           return size;
       }
    }
    
   /*
    * return the filename of this node
    */
    @Override
    public String toString() {
        // Gives only the file name, not the full path.
        return fileName;
    }
}
