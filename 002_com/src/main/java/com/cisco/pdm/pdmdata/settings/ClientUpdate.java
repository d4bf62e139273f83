package com.cisco.pdm.pdmdata.settings;

import java.util.Vector;

/**
 * Client Update holds the component, URL and revision numbers the firewall
 * uses for a client-update entry.
 */
public class ClientUpdate extends com.cisco.pdm.pdmdata.model.AbstractDMObject {
    public static final int MASK_ALL = 0x7f;
    public static final int MASK_LOW6 = 0x3f;
    public static final int MASK_LOW3 = 0x07;
    public static final int MASK_LOW4 = 0x0F;
    public static final String TYPE_ASDM = "asdm";
    public static final String TYPE_BOOT = "boot";
    public static final int SCOPE_NONE = 0;
    public static final int SCOPE_FAMILY = 1;
    public static final int SCOPE_DEVICE_ID = 2;
    public static final int SCOPE_TYPE = 3;

    private String deviceId = "";
    private String imageType = "";
    private String revNums = "";
    private String family = "";
    private String type = "";
    private String url = "";
    private int scope = SCOPE_NONE;

    public ClientUpdate(com.cisco.pdm.pdmdata.model.AbstractDMObject owner) {
        super(owner);
    }

    /**
     * Unlike the setters, this stores each argument as given, null included, and leaves scope at
     * SCOPE_NONE with no owner.
     */
    public ClientUpdate(String deviceId, String imageType, String revNums, String family, String type, String url) {
        this.deviceId = deviceId;
        this.imageType = imageType;
        this.revNums = revNums;
        this.family = family;
        this.type = type;
        this.url = url;
    }

    /**
     * The key joins device id, family, type and image type with no separator. Scope, URL and
     * revision numbers are not part of it.
     */
    @Override
    public String getObjectKey() {
        return getDeviceId() + getFamily() + getType() + getImageType();
    }
    
    /**
     * Builds the full line for the current scope. generateDelete uses it to form the "no" command.
     */
    private String describe() {
        return "client-update " + scopeSpec() + " component " + getComponent() + " url " + getUrl() + " rev-nums " + getRevNums();
    }

    @Override
    public void generateDelete(Vector<com.cisco.pdm.pdmdata.CliCommand> lines) {
        addLineDelta(lines, "no " + describe());
    }
    
    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject base, Vector<com.cisco.pdm.pdmdata.CliCommand> lines) {
        if (null != base && ! (base instanceof ClientUpdate)){
            throw new IllegalArgumentException();
        }
        // A null base is replaced by a blank entry whose url and rev-nums are empty, so every
        // value is emitted as new.
        ClientUpdate old = null;
        if (null != base){
            old = (ClientUpdate)base;
        }
        else {
            old = new ClientUpdate((com.cisco.pdm.pdmdata.model.AbstractDMObject) this.getOwner());
        }
        // Both the old and new arguments use this entry's scope qualifier. {0}, {1} and {2} take
        // component, url and rev-nums, in formatArgs order.
        String fmt = "client-update " + scopeSpec() + " component {0} url {1} rev-nums {2}";
        addArrayDeltaDefault(lines, old.formatArgs(), this.formatArgs(), fmt);
    }

    private String[] formatArgs() {
        String [] args = new String [4];
        args[0] = this.getComponent();
        args[1] = this.url;
        args[2] = this.revNums;
        return args;
    }

    /**
     * Any scope other than family, device-id and type, SCOPE_NONE included, gives a qualifier of a
     * single space.
     */
    private String scopeSpec() {
        String spec = " ";
        if (this.getScope() == SCOPE_FAMILY) {
            spec = "family " + this.getFamily();
        }
        else if(this.getScope() == SCOPE_DEVICE_ID) {
            spec = "device-id " + this.getDeviceId();
        }
        else if(this.getScope() == SCOPE_TYPE) {
            spec = "type " + this.getType();
        }
        return spec;
    }
    
    /**
     * Clear the device id, family and type
     */    
    public void clear(){
        // Leaves scope, image type, URL and revision numbers as they are, and does not mark the
        // entry modified.
        this.deviceId = "";
        this.family = "";
        this.type = "";
    }    

    /**
     * Set the device id
     * @param deviceId A new device id
     */    
    public void setDeviceId(String deviceId){
        // Setters ignore null and mark the entry modified only when the value actually changes.
        // The setters below follow the same rule.
        if ((deviceId != null) && (!(deviceId.equals(this.deviceId)))){
            this.deviceId = deviceId;
            setModified();
        }
    }

    /**
     * Set the specific family type
     * @param family The new family attribute
     */    
    public void setFamily(String family){
        if ((family != null) && (!(family.equals(this.family)))){
            this.family = family;
            setModified();
        }
    }

    /**
     * Set the type
     * @param type The type attribute
     */    
    public void setType(String type){
        if ((type != null) && (!(type.equals(this.type)))){
            this.type = type;
            setModified();
        }
    }

    /**
     * Set the image type
     * @param type The image type
     */    
    public void setImageType(String type){
        if ((type != null) && (!(type.equals(this.imageType)))){
            this.imageType = type;
            setModified();
        }
    }

    /**
     * Set the scope of the client image update
     * @param scope The scope
     */    
    public void setScope(int scope){
        // Any int is accepted. Values outside 1 to 3 act as SCOPE_NONE in scopeSpec.
        if (scope != this.scope){
            this.scope = scope;
            setModified();
        }
    }
    
    /**
     * Set the revision numbers
     * @param revNums the revision numbers
     */    
    public void setRevNums(String revNums){
        if ((revNums != null) && (!(revNums.equals(this.revNums)))){
            this.revNums = revNums;
            setModified();
        }
    }

    /**
     * Set the URL path for the client
     * @param url The url path
     */    
    public void setUrl(String url){
        if ((url != null) && (!(url.equals(this.url)))){
            this.url = url;
            setModified();
        }
    }

    /**
     * Return the device id
     * @return deviceId The deviceId
     */    
    public String getDeviceId(){
        return this.deviceId;
    }
    
    /**
     * Return true if the ClientUpdate is for a boot image
     * @return true if the ClientUpdate is for a boot image
     */
    public boolean isBootImage() {
        // The check ignores case, so "BOOT" also counts as a boot image.
        if(imageType.equalsIgnoreCase(TYPE_BOOT)) {
            return true;
        }
        return false;
    }

    /**
     * Return the family
     * @return family The family attribute
     */    
    public String getFamily(){
        return this.family;
    }

    /**
     * Return the type
     */    
    public String getType(){
        return this.type;
    }

    /**
     * Return the image type
     */    
    public String getImageType(){
        return this.imageType;
    }

    /**
     * Return the scope of the client image update
     */    
    public int getScope(){
        return this.scope;
    }

    /**
     * Return the revision numbers
     * @return revNums The revision numbers of the image
     */    
    public String getRevNums(){
        return this.revNums;
    }

    /**
     * Return the URL of the client
     * @return url The URL of the file
     */  
    public String getUrl(){
        return this.url;
    }

    /**
     * Return the scheme of the client URL
     * @return scheme The URL scheme
     */
    public String getScheme()
    {
        int index = url.indexOf(':');
        if (index != -1)
        {
            return url.substring(0, index);
        }
        return "";
    }

    /**
     * Return the path part of the client URL
     * @return path Path or file location
     */
    public String getPath()
    {
        String path = url.substring(url.indexOf(':') + 1);
        if (path.startsWith("//"))
        {
            path = path.substring("//".length());
        }
        return path;
    }

    public boolean equals(Object obj) {
        
        if (!(obj instanceof ClientUpdate)){
            return false;
        }
        
        ClientUpdate client2 = (ClientUpdate)obj;

        // Every field, scope included, must match, and the comparison is case-sensitive.
        if (deviceId.equals(client2.deviceId) &&
            imageType.equals(client2.imageType) &&
            revNums.equals(client2.revNums) &&
            family.equals(client2.family) &&
            type.equals(client2.type) &&
            url.equals(client2.url) &&
            scope == client2.scope){
            return true;
        }
        
        return false;
    }
    
    /**
     * Convert the client-image type to the image type
     * @param clientImageType The client-image type
     * @return "boot" if this is a boot image. "asdm" if it is not
     */
    public static String toImageType(String clientImageType) {
        // Only "image", in any case, maps to a boot image. Null and any other text map to asdm.
        // getComponent maps back the other way.
        if(clientImageType != null && clientImageType.equalsIgnoreCase("image")) {
            return TYPE_BOOT;
        }
        return TYPE_ASDM;
    }
    
    /**
     * Return the firewall CLI component name: "image" for a boot image,
     * "asdm" otherwise.
     */
    public String getComponent(){
        if(imageType.equalsIgnoreCase(TYPE_BOOT))
            return "image";
        else return "asdm";
    }
    
}
