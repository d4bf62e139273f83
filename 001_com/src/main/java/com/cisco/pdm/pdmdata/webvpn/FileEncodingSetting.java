/*
 * Holds one file-encoding rule for webvpn mode, pairing a file type with an encoding name, and
 * turns it into configuration lines. Equality and hashing ignore the case of the encoding, so
 * generateDelta writes a "file-encoding" line only when the type or the encoding differs from the
 * original, and generateDelete writes the matching "no" line. The static checks test indexes
 * against inclusive ranges for callers that validate numbers.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Locale;
import java.util.Vector;

public class FileEncodingSetting extends ConfigObject {
    private String fileType = "";
    /**
     * Defaults to the first entry of ENCODINGS; the static array is initialized before any
     * instance field, so it is ready here.
     */
    private String encoding = ENCODINGS[0];

    public static final int MIN_TYPE = 1;
    public static final int MAX_TYPE = 31;
    
    public static final int MIN_ENCODING = 1;
    public static final int MAX_ENCODING = 40;
    
    public static final String [] ENCODINGS = { "big5", "gb2312", "ibm-850", "iso-8859-1", "shift_jis", "unicode", "windows-1252"};
    
    public boolean equals(Object o) {
        if(o == null || !(o instanceof FileEncodingSetting))
            return false;
        FileEncodingSetting fes = (FileEncodingSetting)o;
        return fileType.equals(fes.fileType) && encoding.equalsIgnoreCase(fes.encoding);
    }

    public int hashCode() {
        int rv = 0;
        rv += fileType.hashCode();
        // Lowercased with a fixed locale so that two encodings which equals accepts as the same,
        // such as "BIG5" and "big5", give the same hash.
        rv += encoding.toLowerCase(Locale.ENGLISH).hashCode();
        return rv;
    }

    public void generateDelete(Vector rv) {
        setModeCommand("webvpn");
        appendLine(rv,"no file-encoding " + fileType);
    }

    public void generateDelta(ConfigObject origObj, Vector rv) {
        // A null original fails equals and so always gets the line written; a non-null original of
        // another type fails at the cast.
        if(equals((FileEncodingSetting)origObj))
            return;

        setModeCommand("webvpn");
        appendLine(rv,"file-encoding " + fileType + " " + encoding);
    }

    public String getFileType() {
        return fileType;
    }
    
    public void setFileType(String fileType) {
        if(fileType == null) 
            throw new NullPointerException();
        if (!this.fileType.equals(fileType)) {
            this.fileType = fileType;
            setModified();
        }
    }
    
    public String getEncoding() {
        return encoding;
    }
    
    public void setEncoding(String encoding) {
        if(encoding == null)
            throw new NullPointerException();
        if (!this.encoding.equals(encoding)) {
            this.encoding = encoding;
            setModified();
        }
    }

    public static boolean isValidTypeIndex(int i) {
        return i >= MIN_TYPE && i <= MAX_TYPE;
    }

    public static boolean isValidEncodingIndex(int i) {
        return i >= MIN_ENCODING && i <= MAX_ENCODING;
    }
}
