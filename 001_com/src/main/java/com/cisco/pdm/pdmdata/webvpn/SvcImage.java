/*
 * Models one client image line in webvpn mode (image name, ordinal, optional regex) and emits it
 * with either the anyconnect or the svc keyword, chosen by the current device. generateDelta
 * writes the full image line whenever this object differs from the old one, which includes the
 * case with no old object. generateDelete puts no in front of the same line.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

//Models statement of the form:  svc image disk0:/anyclientw_x86 2 regex "win.*"
public class SvcImage extends ConfigObject {
        
    private String imageName = "";
    private int imageOrdinal;       // 1 - 65535
    private String regex;
    
    public static final int MIN_IMAGE_ORDINAL = 1;
    public static final int MAX_IMAGE_ORDINAL = (1 << 16) - 1;
    public static final int DEFAULT_IMAGE_ORDINAL = 1;
    
    public SvcImage(final String name) {
        this(name, DEFAULT_IMAGE_ORDINAL);
    }
    
    public SvcImage(final String name, final int ordinal) {
        imageName = name;
        imageOrdinal = ordinal;
        setModeCommand("webvpn");
        // Set once here, so every command from this object is parsed with mtuParser.
        setResponseParser(ResponseParser.mtuParser);
    }
    
    public void setImageName(final String name) {
        if (!bothEqual(imageName, name)) {
            imageName = name;
            setModified();
        }
    }
    
    public void setImageOrdinal(final int ordinal) {
        if (imageOrdinal != ordinal) {
            imageOrdinal = ordinal;
            setModified();
        }
    }
    
    public void setRegex(final String str) {
        if (!bothEqual(regex, str)) {
            regex = str;
            setModified();
        }
    }
    
    public String getImageName() {
        return imageName;
    }
    public String getName() { return getImageName(); }
    
    public int getImageOrdinal() {
        return imageOrdinal;
    }
    
    public String getRegex() {
        return regex;
    }
    
    public int hashCode() {
        // Uses only the ordinal; objects that are equal under equals share an ordinal, so they
        // hash alike.
        return imageOrdinal;
    }
    
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof SvcImage)) {
            return false;
        }
        final SvcImage im = (SvcImage)obj;
        return bothEqual(im.imageName, imageName)
        && im.imageOrdinal == imageOrdinal
        && bothEqual(im.regex, regex);
    }
    
    public void generateDelete(final Vector cmds) {
        appendLine(cmds, "no " + imageCommand());
    }
    
    public void generateDelta(final ConfigObject old, final Vector cmds) {
        if (old != null && !(old instanceof SvcImage)) {
            throw new IllegalArgumentException();
        }
        // equals is false for null, so a new image is always written.
        if (!equals(old)) {
            appendLine(cmds, imageCommand());
        }
    }
    
    private String imageCommand() {
         String cmdWord = "";

        // The keyword depends on MainFrameController.currentDevice(), not on this object's own
        // firewall.
        if (SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice())) {
            cmdWord = "anyconnect "; //$NON-NLS-1$
        } else {
            cmdWord = "svc ";         //$NON-NLS-1$
        }


        // Example: image a.pkg, ordinal 2 and regex win.* give svc image a.pkg 2 regex "win.*";
        // with no regex the line ends after the ordinal.
        String rtnval = cmdWord + "image " + imageName + ' ' + imageOrdinal;
        if (!isEmptyString(regex)) {
            rtnval += " regex \"" + regex + '"';
        }
        return rtnval;
    }
    
    //Applicable methods defined by ConfigObject
    public String getObjectKey() {
        // The key is the ordinal encoded by encodeInt, so two images with the same ordinal share a
        // key.
        return encodeInt(imageOrdinal);
    }
    
    //static members
    
    public static boolean isVersionSupported(final Firewall firewall) {
        // True when the firewall version compares at or above 8.0, 2, 20.
        return firewall.compareVersion(8.0f, 2, 20) >= 0;
    }
    
}
