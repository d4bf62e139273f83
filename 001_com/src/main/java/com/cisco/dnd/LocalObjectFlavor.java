/*
 * A data flavor for object references inside one JVM, with its MIME parts fixed to
 * application/x-java-jvm-local-objectref plus the representation class name. The static checks
 * compare such flavors by representation class.
 */
package com.cisco.dnd;

import java.awt.datatransfer.DataFlavor;

public class LocalObjectFlavor extends DataFlavor {
    public LocalObjectFlavor(Class representationClass) {
        super(representationClass, "DM Local Object Reference");
    }

    public String getMimeType() {
        return "application/x-java-jvm-local-objectref;class=" +
        	this.getRepresentationClass().getName();
    }

    public String getPrimaryType() {
        return "application";
    }

    public String getSubType() {
        return "x-java-jvm-local-objectref";
    }

    /**
     * True when both flavors are local references and the original's class is the subject's class
     * or a subtype. A subject of Object with an original of String passes, but not the reverse.
     */
    public static boolean isSameLocalObjectType(DataFlavor subject, DataFlavor original) {
        if (subject.getPrimaryType().equals("application") &&
        	subject.getSubType().equals("x-java-jvm-local-objectref") &&
        	original.getPrimaryType().equals("application") &&
        	original.getSubType().equals("x-java-jvm-local-objectref") &&
            subject.getRepresentationClass().isAssignableFrom(original.getRepresentationClass())) {
            return true;
        } else {
        	return false;
        }
    }
    
    /**
     * True when subject is a local reference whose class is instanceClass or a subtype of it.
     */
    public static boolean isLocalObjectOf(Class instanceClass, DataFlavor subject) {
 
    	if (subject.getPrimaryType().equals("application") &&
        	subject.getSubType().equals("x-java-jvm-local-objectref") &&
             instanceClass.isAssignableFrom(subject.getRepresentationClass())) {
            return true;
        } else {
        	return false;
        }
    }
}
