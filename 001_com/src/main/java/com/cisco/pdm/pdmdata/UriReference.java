/*
 * Wraps a config node that names another object. The name text and the uriTarget and uriType
 * attributes are read from the node when the reference is built. A rename writes back into the
 * node right away only when an ancestor node is being created. Otherwise the new text reaches the
 * node in generateDelta, whenever the old reference does not compare equal.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

public class UriReference extends SessionBoundConfig {
    private String text;
    private String uriTarget;
    private String uriType;
    private boolean readOnly = false;
        
    /** Creates a new instance of UriReference */
    public UriReference(ConfigNode cn) {
        super(cn);
        
        // The name starts as the node's current text, so an unchanged reference compares equal to
        // one built from the same node.
        text = cn.getText();
        setUriTarget(cn.getElement().getAttributeValue("uriTarget"));
        setUriType(cn.getElement().getAttributeValue("uriType"));
    }
    
    @Override
    public String getName() {
        return(text);
    }

    @Override
    public void setName(String text) {
        // A null name is ignored. The old name stays and the object is not marked modified.
        if (text != null) {
            this.text = text;
            // Under a node that is being created, the node is switched to MERGE and its text is
            // updated at once.
            if (getSession().hasCreateAncestor()) {
                getSession().setOperation(ConfigNode.Operation.MERGE);
                getSession().setText(text);
            }
            setModified();
        }
    }
    
    public String getUriTarget() {
        return(uriTarget);
    }
    
    public void setUriTarget(String uriTarget) {
        this.uriTarget = uriTarget;
    }
    
    public String getUriType() {
        return(uriType);
    }
    
    public void setUriType(String uriType) {
        this.uriType = uriType;
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        
        // A read-only reference equals nothing, not even itself, so generateDelta always rewrites
        // its text. Two names that are both null count as equal.
        if (!readOnly && obj != null && obj instanceof UriReference) {
            UriReference objUri = (UriReference)obj;
            
            if (text != null) {
                ret = text.equals(objUri.getName());
            } else {
                ret = (objUri.getName() == null);
            }
        }
        
        return(ret);
    }
    
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> newSettings) {
        // A new reference (old null) or a changed name writes the current text into the node.
        // Otherwise the node is left alone.
        if (old == null || !equals(old)) {
            getSession().setText(text);
        }
    }

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        return(null);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
