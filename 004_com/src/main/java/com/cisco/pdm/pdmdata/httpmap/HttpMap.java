/*
 * Represents one named http-map as a container of nine rule objects, all created in the
 * constructor. The constructor keeps the position that add returns for each rule. Each typed
 * getter fetches its rule by that position and casts it, so the getters depend on those positions
 * staying valid. Four of the rules are RequestMethodRule instances that differ only in the type
 * string they are built with. The map name is the object key and also feeds the removal line.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class HttpMap extends ElementContainer {
    /**
     * Also returned by getObjectKey, so HttpMapList.removeMap finds a map by this name.
     */
    private String mapName;
    private int strictHttpIndex;
    private int contentLengthIndex;
    private int contentTypeIndex;
    private int maxHeaderLengthIndex;
    private int maxUriLengthIndex;
    private int requestMethodRfcIndex;
    private int requestMethodExtIndex;
    private int portMisuseIndex;
    private int transferEncodingIndex;

    /**
     * Creates an HttpMap instance, with <code>name</code>.
     * @param parent the parent ValidatorBase instance.
     * @param name the name of the HttpMap.
     */
    public HttpMap(ValidatorBase parent, String name) {
        super(parent);
        mapName = name;
        // Each rule is built with a null parent. The index that add returns is stored so the
        // matching getter below can retrieve the rule.
        strictHttpIndex = add(new StrictHttpRule(null));
        contentLengthIndex = add(new ContentLengthRule(null));
        contentTypeIndex = add(new ContentTypeRule(null));
        maxHeaderLengthIndex = add(new MaxHeaderLengthRule(null));
        maxUriLengthIndex = add(new MaxUriLengthRule(null));
        // One class serves four rule kinds. The type string chooses which starting name list the
        // rule copies, and an unknown type makes its constructor throw IllegalArgumentException.
        requestMethodRfcIndex = add(new RequestMethodRule(null, RequestMethodRule.REQUEST_METHOD_RFC));
        requestMethodExtIndex = add(new RequestMethodRule(null, RequestMethodRule.REQUEST_METHOD_EXT));
        portMisuseIndex = add(new RequestMethodRule(null, RequestMethodRule.PORT_MISUSE));
        transferEncodingIndex = add(new RequestMethodRule(null, RequestMethodRule.TRANSFER_ENCODING_TYPE));
    }

    public HttpMap(String name) {
        this(null, name);
    }
       
    /**
     * Sets the name of the HttpMap.
     * @param mapName The new name for the HttpMap.
     */
    public void setMapName(String mapName) {
        // A null-safe comparison lets a change to or from null count too; propagateModified runs
        // only when the name differs.
        if (!equalsNullSafe(mapName, this.mapName)) {
            this.mapName = mapName;
            propagateModified();
        }
    }

    /**
     * Gets the name of the HttpMap.
     * @return the name of the HttpMap.
     */
    public String getMapName() {
        return mapName;
    }

    public StrictHttpRule getStrictHttp() {
        return (StrictHttpRule) get(strictHttpIndex);
    }

    public ContentLengthRule getContentLength() {
        return (ContentLengthRule) get(contentLengthIndex);
    }

    public ContentTypeRule getContentType() {
        return (ContentTypeRule) get(contentTypeIndex);
    }

    public MaxHeaderLengthRule getMaxHeaderLength() {
        return (MaxHeaderLengthRule) get(maxHeaderLengthIndex);
    }

    public MaxUriLengthRule getMaxUriLength() {
        return (MaxUriLengthRule) get(maxUriLengthIndex);
    }

    public RequestMethodRule getRequestMethodRfc() {
        return (RequestMethodRule) get(requestMethodRfcIndex);
    }

    public RequestMethodRule getRequestMethodExt() {
        return (RequestMethodRule) get(requestMethodExtIndex);
    }
    
    public RequestMethodRule getPortMisuse() {
        return (RequestMethodRule) get(portMisuseIndex);
    }
    
    public RequestMethodRule getTransferEncoding() {
        return (RequestMethodRule) get(transferEncodingIndex);
    }
    
    public String getObjectKey() {
        return mapName;
    }

    /**
     * For example, a map named "m1" yields "no http-map m1".
     */
    public void collectChanges(Vector messages) {
        addNewMessage(messages, (new StringBuffer()).append("no http-map ").append(mapName).toString());
    }
}
