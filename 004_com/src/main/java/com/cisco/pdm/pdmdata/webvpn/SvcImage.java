/*
 * Models an svc image entry, a name plus an index from 1 to 65535 that defaults to 1, and produces
 * its webvpn commands. The setters mark the model modified only when the value changes. The object
 * key comes from the index alone, and both the removal and the add command are issued in the
 * webvpn context.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.text.MessageFormat;
import java.util.Vector;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class SvcImage extends ValidatorBase {
    public final static int MIN_INDEX = 1;
    public final static int MAX_INDEX = 65535;
    public final static int DEFAULT_INDEX = MIN_INDEX;
    public static final String DESCRIPTION_FORMAT = "svc image {0} {1}";
    
    private String name = "";
    private int index;
    
    public SvcImage() {
        name = "";
        index = DEFAULT_INDEX;
    }
    
    public SvcImage(String name, int index) {
        this.name = name;
        this.index = index;
    }
    
    public SvcImage(String name) {
        this(name, DEFAULT_INDEX);
    }
    
    public void setName(String name) {
        // equalsNullSafe lets a null name be compared without throwing.
        if(equalsNullSafe(this.name, name) == false) {
            this.name = name;
            propagateModified();
        }
    }
    
    public void setIndex(int index) {
        if(this.index != index) {
            this.index = index;
            propagateModified();
        }
    }
    
    public String getName() {
        return name;
    }
    
    public int getIndex() {
        return index;
    }
    
    public boolean equals(Object obj) {
        if(obj == null || obj instanceof SvcImage == false) {
            return false;
        }
        SvcImage image = (SvcImage) obj;
        if(equalsNullSafe(image.name, name) == false || image.index != index) {
            return false;
        }
        return true;
    }
    
    public void collectChanges(Vector patches) {
        setObjectName("webvpn");
        // For the name img.pkg and index 2 the removal reads "no svc image img.pkg 2".
        addNewMessage(patches, new StringBuffer().append("no svc image ").append(name).append(" ").append(index).toString());
    }
    
    public void diffAgainst(ValidatorBase base, Vector patches) {
        if(base != null && base instanceof SvcImage == false) {
            throw new IllegalArgumentException();
        }
        setObjectName("webvpn");
        // The add command is written every time this runs, even when base equals this image; base
        // is only checked for its type. With img.pkg and 2 it reads "svc image img.pkg 2".
        addNewMessage(patches, MessageFormat.format(DESCRIPTION_FORMAT, formatArgs(this)));
    }
    
    private static String[] formatArgs(SvcImage image) {
        return new String[] {
            image.name, Integer.toString(image.index)
        };
    }
    
    public String getObjectKey() {
        // Images that share an index share a key.
        return encodeInt(index);
    }
}
