package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Locale;
import java.util.Vector;

/**
 * One file-encoding row: a file mask and an encoding name.
 */
public class FileEncoding extends ValidatorBase {

    private String fileMask = "";
    /**
     * ENCODINGS is a static final set during class initialization, before any instance exists, so
     * this starts as "big5".
     */
    private String encoding =  ENCODINGS[0];


    public String getEncoding() {
        return encoding;
    }

    /**
     * Minimal an maximal allowable file mask length.
     */
    public final static int MIN_FILE_MASK_LENGTH = 1;
    public final static int MAX_FILE_MASK_LENGTH = 31;

    /**
     *  Minimal and and maximal encoding index.
     */
    public final static int MIN_ENCODING_INDEX = 1;
    public final static int MAX_ENCODING_INDEX = 40;

    /**
    * Collection of possible encodings.
    */
    public final static String[] ENCODINGS = new String[] {
        "big5", "gb2312", "ibm-850", "iso-8859-1", "shift_jis", "unicode",
        "windows-1252"
    };

   /**
    * compare to <code> FileEncoding</code> objects.
    *
    * @param  obj object to compare this with
    * @return  <code> true</code> if <code> obj</code> has the same file mask
    *         and
    *         if encoding is the same, <code> false</code> otherwise
    */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FileEncoding)) {
            return false;
        }
        FileEncoding fe = (FileEncoding)obj;
        // The mask is compared case-sensitively and the encoding case-insensitively.
        return fileMask.equals(fe.fileMask)
                    && encoding.equalsIgnoreCase(fe.encoding);
    }

    /**
     * Overrides Object.hashCode()
     */
    public int hashCode() {
        return fileMask.hashCode() + encoding.toLowerCase(Locale.ENGLISH).hashCode();
    }

    /**
     * Collection of modified message.
     *
     * @param  msg  vector of strings
     */
    public void collectChanges(Vector msg) {
        setObjectName("webvpn");
        // The removal command needs only the mask.
        addNewMessage(msg, "no file-encoding " + fileMask);
    }

   /**
    * Diff this object against another FileEncoding object.
    * @param  vb other object to compare against, may be null, which is
    *              interpreted as new object
    * @param  msg vector of strings to hold messages
    */
    public void diffAgainst(ValidatorBase vb, Vector msg) {
        // may be null
        FileEncoding that = (FileEncoding)vb;
        // A null baseline makes equals return false, so the full command is emitted for a new row.
        if (equals(that)) {
            return;
        }
        setObjectName("webvpn");
        addNewMessage(msg, "file-encoding " + fileMask + " " + encoding);
    }


    public String getFileMask() {
        return fileMask;
    }

    public void setFileMask(String newFileMask) {
        if (newFileMask == null) {
            throw new NullPointerException();
        }
        if (!fileMask.equals(newFileMask)) {
            fileMask = newFileMask;
            propagateModified();
        }
    }

    public void setEncoding(String newEncoding) {
        if (newEncoding == null) {
            throw new NullPointerException();
        }
        if (!encoding.equals(newEncoding)) {
            encoding = newEncoding;
            propagateModified();
        }
    }
            /**
     * static validation methods
     */

        /**
         * verify allowable file mask length, if >=1 and < =31 return true
         *
         */
    public static boolean isValidFileMaskLength (int maskLen) {
        // Inclusive range 1..31, so an empty mask (length 0) fails.
        return (maskLen >= MIN_FILE_MASK_LENGTH && maskLen <=
                MAX_FILE_MASK_LENGTH);
     }
         /**
     * verify allowable encoding index, if >=1 and < =40 return true
     *
     */
    public static boolean isValidEncodingIndex (int index) {
        return (index >= MIN_ENCODING_INDEX && index <= MAX_ENCODING_INDEX);
    }

}
