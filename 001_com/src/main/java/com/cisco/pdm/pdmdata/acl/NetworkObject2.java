package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.KindValuePair;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.math.BigInteger;
import java.util.Stack;
import java.util.Vector;

/**
 * A named network object: a host, a subnet, a range of addresses or a fully-qualified domain name.
 * The object also carries an optional description, an optional NAT mapping and an optional session name.
 */
@JsonIgnoreProperties("value")
public final class NetworkObject2 extends NetworkObject implements KeyedObject, DeltaGenerator {
    public static final int MAX_VALUE_CAP = 127;

    @JsonProperty(value="name", required=true)
    private String name4;
    /**
     * Name as of the last resetModified; it is the alternate key and the source name of a rename
     * command.
     */
    private String originalName;
    //If the user changes the name of an object, the old and
    //new names must be retained in the cmd set to allow all
    //references to the object to be properly updated
    private String label2;

    //For network objects defined in a range, this second address is the end of the range.  It is null otherwise.
    private IpAddress rangeEnd;

    @JsonProperty("description")
    private String description3;

    //Name of the configuration session this object belongs to, or null
    private String session;

    //NAT mapping attached to this object, or null
    private NatMapping natRule;

    //For network objects defined with fully-qualified names.
    private String fqdn;

    /**
     * Construct an address defined by a specific host address.
     * @param name00     Object name of the address (unlike typical addresses, network objects are given names)
     * @param addr0    Host address for network object
     */
    public NetworkObject2(String name00, IpAddress addr0) {
        this(name00, addr0, (addr0.isIpv6() ? Netmask.HOST_MASK : Netmask.BROADCAST_MASK));
    }

    /**
     * Construct an address defined by a host address and a netmask.
     * @param name00     Object name of the address (unlike typical addresses, network objects are given names)
     * @param host    Host address for network object
     * @param mask    Netmask for network object
     */
    public NetworkObject2(String name00, IpAddress host, Netmask mask) {
        // The type flag is 0x10 (host) for a broadcast mask and 0x20 (subnet) otherwise. These
        // match the cases in buildConfigText and toString.
        super(host, mask, mask.isBroadcast() ? 0x10 : 0x20);
        originalName = name00;
        name4 = name00;
        label2 = name00;
    }

    public NetworkObject2(String name00, IpAddress host, IpAddress rangeEnd0){
        // A range keeps a full mask on its start address; the end address is held separately in
        // rangeEnd.
        super(host, host.isIpv6() ? Netmask.HOST_MASK : Netmask.BROADCAST_MASK, 0x40);
        rangeEnd = rangeEnd0;
        originalName = name00;
        name4 = name00;
        label2 = name00;
    }

    public NetworkObject2(String name00, String fqdn0, int afamily){
        // fromJson passes 0x200 for IPv4 and 0x400 for IPv6. buildConfigText writes "v6" for 0x400
        // and "v4" for any other family.
        super(0x1000, afamily);
        fqdn = fqdn0;
        originalName = name00;
        name4 = name00;
        label2 = name00;
    }

    /**
     * Construct an object that is identified only by its name.
     * @param name00     Object name
     * @param host    Host address for network object
     * @param labelOnly  unused marker selecting this constructor
     */
    public NetworkObject2(String name00, IpAddress host, boolean labelOnly){
        // Type 0x200000 marks an object known only by name. toString prints the name, and no
        // address commands are generated for it.
        super(host, new Netmask(Netmask.BROADCAST_MASK), 0x200000);
        originalName = name00;
        name4 = name00;
        label2 = name00;
    }

    protected NetworkObject2(NetworkObject2 other){
        super(other);
        description3 = other.description3;
        if(other.rangeEnd != null){
            rangeEnd = new IpAddress(other.rangeEnd);
        }
        // The copy's current, original and previous names all equal the source's current name, so
        // the copy has no pending rename and addKeyChangeDeltas emits nothing for it.
        String nameStr = originalName = name4 = label2 = other.name4;
        if(other.natRule != null){
            // The NAT mapping is copied and its owner is pointed at the copy, so releasing or
            // changing the copy's mapping leaves the source untouched.
            natRule = other.natRule.copy();
            natRule.setOwner(this);
        }
        fqdn = other.fqdn;
        // getObjectName returns the source's session field, so this copies the session name.
        session = other.getObjectName();
        // Calling the superclass setter directly bypasses updateSession, so the copy takes no
        // backup and is not marked modified.
        super.setObjectName(other.getObjectName());
        super.setDynamic(other.isDynamic());
    }

    @Override
    public NetworkObject2 clone(){
        // The copy comes from the copy constructor, not from Object.clone.
        return duplicate();
    }

    public void mergeFrom(NetworkObject2 other0){
        // The backup is taken before any field changes, and only once per modification cycle, so
        // it holds the state from before the merge.
        if(!isModified()){
            createBackup();
        }
        // The compound |= always evaluates its right side, so every field is merged even after an
        // earlier one reports a change. The modified mark is set once at the end, and only if
        // something changed.
        boolean b = super.mergeFrom(other0);
        b |= updateDescription(other0.description3, false);
        b |= updateRangeEnd(other0.rangeEnd, false);
        b |= updateFqdn(other0.fqdn, false);
        b |= updateName(other0.name4, false);
        b |= updateNatRule(other0.natRule, false);
        if(b){
            this.setModified();
        }
    }

    /**
     * Tell the object to prepare to be discarded from the data base.  This has to
     * undo the results of marking the new value when it was selected.
     */
    @Override
    public void process() {
        // References taken for the range end and the NAT mapping are dropped before the superclass
        // discards the object.
        unUseObj(rangeEnd);
        if(natRule != null){ natRule.release(); }
        super.process();
    }

    @Override
    public void resetModified(){
        super.resetModified();
        // Once the changes are accepted, the original and previous names collapse to the current
        // one, so no rename is generated and isKeyChanged reports false.
        originalName = label2 = name4;
        if(natRule != null){
            natRule.resetModified();
        }
    }

    @Override
    public void  updateReferences(){
        super.updateReferences();
        // The range end is re-resolved through useObj, and the returned object replaces the field.
        rangeEnd = useObj(rangeEnd);
    }

    @Override
    public void setTypeFlags(int newValue){
        int oldFlags = getTypeFlags();
        if(newValue != oldFlags){
            if(!isModified()){
                createBackup();
            }
            super.setTypeFlags(newValue);
            setModified();
        }
    }

    @Override
    public boolean isFqdn(){
        // This is an exact match, so a flag value with other bits set does not count as FQDN.
        return getTypeFlags() == 0x1000;
    }

    /*
     * Method to get the name of this network element.
     * @return - name of this element.
     * */
    @Override
    public String getName2(){
        return name4;
    }

    public void setName5(String newValue){
        updateName(newValue, true);
    }

    public boolean updateName(String newName, boolean markModified){
        if(!bothEqual(name4, newName)){
            if(!isModified()){
                createBackup();
            }
            // label2 keeps only the immediately previous name, while originalName keeps the name
            // at the last reset. After "a" to "b" to "c", label2 is "b" and originalName is "a".
            label2 = name4;
            name4 = newName;
            // A null previous name means the object had no name yet, so there is no table entry to
            // rename.
            if(label2 != null){
                //If this object is already in the table, then the only way
                //this could be happening is a name change.
                NatPolicy table = getContainer();
                if(table != null){
                    table.renameNatRule(this, label2);
                }
            }
            if(markModified){
                setModified();
            }
            return true;
        }
        return false;
    }

    @Override
    public int setHostAndMask(IpAddress host, Netmask mask) {
        int rval = super.setHostAndMask(host, mask);
        // The type flags are refreshed only when the superclass accepts the change (0), and never
        // for a range, so a range keeps type 0x40.
        if(rval == 0 && !isRange()){
            setTypeFlags(mask.isBroadcast() ? 0x10 : 0x20);
        }
        return rval;
    }

    /**
     * An optional free text explanation of the object
     * @return description of the object
     */
    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String newValue) {
        updateDescription(newValue, true);
    }

    /**
     * If the configuration is being entered in a session, this name identifies
     * the session.
     * @return  name of the session that holds the changes for this object, or null.
     */
    @Override
    public String getObjectName() {
        return session;
    }

    @Override
    public void setObjectName(String newValue) {
        updateSession(newValue, true);
    }

    public boolean updateSession(String newValue, boolean markDirty){
        // The backup is taken before comparing, so a call with an equal value still creates one.
        if(!isModified()){
            createBackup();
        }
        String sname = newValue;
        // Input is trimmed and a blank string becomes null, so null, "" and "  " all count as no
        // session.
        if(sname != null){
            sname = sname.trim();
            if(sname.isEmpty()) sname = null;
        }
        if(!bothEqual(session, sname)){
            session = sname;
            if(markDirty){
                setModified();
            }
            return true;
        }
        return false;
    }

    public boolean updateDescription(String newValue, boolean markModified){
        if(!isModified()) createBackup();
        String newstring = newValue;
        // The description is trimmed the same way: a blank value is stored as null.
        if(newstring != null) {
            newstring = newstring.trim();
            if(newstring.isEmpty()) { newstring = null;}
        }
        if(!bothEqual(description3, newstring)) {
            description3 = newstring;
            if(markModified){
                setModified();
            }
            return true;
        }
        return false;
    }

    /**
     * For a range, this property defines the end of the range
     * @return end address of range, or null.
     */
    public IpAddress getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(IpAddress newValue) {
        updateRangeEnd(newValue, true);
    }

    public boolean updateRangeEnd(IpAddress newValue, boolean markModified){
        if(!bothEqual(rangeEnd, newValue)){
            if(!isModified()){
                createBackup();
            }
            // The old range end is released before the new one is acquired, and the field keeps
            // whatever useObj returns.
            unUseObj(rangeEnd);
            rangeEnd = useObj(newValue);
            if(markModified){
                setModified();
            }
            return true;
        }
        return false;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String newValue) {
        updateFqdn(newValue, true);
    }

    public boolean updateFqdn(String newValue, boolean markModified){
        if(!bothEqual(fqdn, newValue)){
            if(!isModified()){
                createBackup();
            }
            fqdn = newValue;
            if(markModified){
                setModified();
            }
            return true;
        }
        return false;
    }

    public void setNatRule(NatMapping newValue) {
        updateNatRule(newValue, true);
    }

    public boolean updateNatRule(NatMapping newValue, boolean markModified) {
        if(!bothEqual(natRule, newValue)){
            if(!isModified()){
                createBackup();
            }
            // The old mapping is released and detached before the new one is attached, so a
            // mapping never has two owners.
            if(natRule != null){
                natRule.release();
                natRule.setOwner(null);
            }
            if(newValue != null){
                newValue.setOwner(this);
            }
            natRule = newValue;
            if(markModified){
                setModified();
            }
            return true;
        }
        return false;
    }

    public NatMapping getNatRule() {
        return natRule;
    }

    @Override
    public String getLabel(){
        return ("object " + getName2());
    }

    private String buildConfigText(){
        StringBuilder sb = new StringBuilder();
        switch(getTypeFlags()){
            case 0x10:
                sb.append("host ");
                sb.append(getHost());
                break;
            case 0x20:
                sb.append("subnet ");
                sb.append(getHost());
                // IPv6 subnets are written as host/mask, IPv4 as host and mask separated by a
                // space.
                sb.append((getMask() != null && getMask().isIpv6()) ? '/' : ' ');
                sb.append(getMask());
                break;
            case 0x40:
                sb.append("range ");
                sb.append(getHost());
                sb.append(' ');
                sb.append(getRangeEnd());
                break;
            case 0x1000:
                sb.append("fqdn ");
                if(getAddressFamily() == 0x400){
                    sb.append("v6 ");
                } else {
                    sb.append("v4 ");
                }
                sb.append(fqdn);
                break;
            // Any other type, including name-only, yields an empty string.
            default:
                break;
        }
        return(sb.toString());
    }

    /**
     * Summarize the name and address as a string.
     * @return  encoding of object
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        switch(getTypeFlags()){
            case 0x20:
                sb.append(getHost());
                if(getMask() != null){
                    sb.append('/');
                    sb.append(getMask().getPrefixLength());
                }
                break;
            case 0x10:
                sb.append(getHost());
                break;
            case 0x40:
                sb.append(getHost());
                sb.append('-');
                sb.append(getRangeEnd());
                break;
            case 0x1000:
                sb.append(fqdn);
                break;
            case 0x200000:
                sb.append(name4);
                break;
        }
        return sb.toString();
    }

    /**
     * Tooltip building.
     * @return HTML formatted summary description of the object
     */
    public String getHtmlTooltip() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>Name: ");
        sb.append(getName2());
        sb.append("<br>IP: ");
        switch(getTypeFlags()){
            case 0x20:
                sb.append(getHost());
                if(getMask() != null){
                    sb.append('/');
                    sb.append(getMask().getPrefixLength());
                }
                break;
            case 0x10:
                sb.append(getHost());
                break;
            case 0x40:
                sb.append(getHost());
                sb.append('-');
                sb.append(getRangeEnd());
                break;
            case 0x1000:
                sb.append(fqdn);
                break;
        }
        if(natRule != null){
            AbstractNetworkObject obj = natRule.getTranslatedObject();
            if(obj != null) {
                // Named objects and security tags are shown by key, plain addresses by host, and a
                // translated value is added in parentheses.
                if ((obj instanceof NetworkObject2) || obj.isSecurityTag()) {
                    sb.append("<br>Translated: ");
                    sb.append(obj.getObjectKey());
                } else if(obj instanceof NetworkObject){
                    sb.append("<br>Translated: ");
                    sb.append(((NetworkObject) obj).getHost());
                }
                if(natRule.getTranslatedObject() != null){
                    sb.append(" (");
                    sb.append(natRule.getTranslatedObject());
                    sb.append(')');
                }
            } else if(natRule.getTranslatedObject() != null){
                sb.append("<br>Translated: ");
                sb.append(natRule.getTranslatedObject());
            }
            AbstractNetworkObject pat = natRule.getPatPoolAddress();
            // A PAT pool is listed only while PAT is enabled.
            if(natRule.isPatPool() && pat != null){
                if ((pat instanceof NetworkObject2) || pat.isSecurityTag()) {
                    sb.append("<br>PAT Pool: ");
                    sb.append(pat.getObjectKey());
                } else if(pat instanceof NetworkObject){
                    sb.append("<br>PAT Pool: ");
                    sb.append(((NetworkObject) pat).getHost());
                }
            }
            if(natRule.isRoundRobin()){
                sb.append("<br>Round Robin enabled");
            }
        }
        if(description3 != null){
            sb.append("<br>");
            sb.append(description3);
        }
        sb.append("</html>");
        return sb.toString();
    }

    @Override
    public boolean keyEquals(Object other){
        if(!(other instanceof NetworkObject2)){
            return false;
        }
        if(((NetworkObject2) other).getObjectKey().equals(getObjectKey())) {
            return true;
        }
        // Matching also against this object's original and previous names lets a renamed object
        // still find the entry stored under an older name. Only the first comparison includes the
        // session prefix, since the other two are bare names.
        if(((NetworkObject2) other).getObjectKey().equals(getAlternateKey())) {
            return true;
        }
        if(((NetworkObject2) other).getObjectKey().equals(getLabel2())) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether this object is a duplicate of another object.
     * @param obj  object to attempt to match
     * @return true if they are equal
     */
    @Override
    public boolean equals(Object obj) {
        //Test class equality
        if (!(obj instanceof NetworkObject2)) {
            return false;
        }
        return(isEqualTo((NetworkObject2)obj));
    }

    public boolean isEqualTo(NetworkObject2 another){
        if (this == another)
            return true;

        if(!super.equals(another)){
            return false;
        }

        //Test for net obj/description/range
        if(
                bothEqual(description3, another.description3) &&
                        bothEqual(rangeEnd, another.rangeEnd) &&
                        bothEqual(name4, another.name4) &&
                        bothEqual(natRule, another.natRule) &&
                        bothEqual(fqdn, another.fqdn)
        ){
            return true;
        }

        return(false);
    }

    @Override
    public String getObjectKey(){
        // In a session the key carries the session name as a prefix: session "s1" and name "web"
        // give "s1-web".
        if(getObjectName() == null) return(name4);
        return(getObjectName() + '-' + name4);
    }

    @Override
    public NetworkObject2 duplicate(){
        return new NetworkObject2(this);
    }

    /**
     * Make this an orderable object by comparing the object names.
     * @param obj      another network object
     * @return standard compareTo result
     */
    @Override
    public int compareTo(Object obj) {
        if(obj instanceof NetworkObject2) {
            // Objects of this class are ordered by name, ignoring case; other types use the
            // superclass ordering.
            return (name4.compareToIgnoreCase(((NetworkObject2) obj).name4));
        }
        return super.compareTo(obj);
    }

    /**
     * Convenience wrapper of the host IP address or start of range.
     * @return a host or start-of-range IP address
     */
    @Override
    public IpAddress buildIpAddress() {
        return (isRange()) ? getHost() : super.buildIpAddress();
    }

    @Override
    public IpAddress getIpAddress(){
        // For a range this returns the end address, while buildIpAddress returns the start.
        return (isRange()) ? getRangeEnd() : super.getIpAddress();
    }

    /**
     * Return the number of addresses covered by this network object.
     * @return   64 bit range of addresses included
     */
    @Override
    public long getNumericValue() {
        // For a range the count runs from start to end as addressCount computes it. The BigInteger
        // variant covers IPv6 sizes that overflow a long.
        return (isRange()) ? getHost().addressCount(getRangeEnd()) : super.getNumericValue();
    }

    @Override
    public BigInteger getBigNumericValue() {
        return (isRange()) ? getHost().bigAddressCount(getRangeEnd()) : super.getBigNumericValue();
    }

    /**
     * Generate commands to delete this object definition
     * @param cmds  set of commands to append delete line to
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        // The mode is cleared first so a mode left from earlier generation is not reused. The
        // session mode is used only for dynamic objects in a session.
        setModeCommand(null);
        if(session != null && isDynamic()) {
            setModeCommand("configure session  " + getObjectName());
        }
        appendLine(cmds, "no object network " + name4);
    }

    public void generateDeleteNat(Vector<ConfigSetting> cmds) {
        NatMapping nat = getNatRule();
        if(nat != null) {
            setModeCommand("object network " + getName2());
            appendLine(cmds, "no " + nat.buildCommand());
        }
    }

    /**
     * Generate a comparison of configurations for this network object
     * @param alt      network object being replaced
     * @param unattached  pending commands not yet attached to a mode
     * @param cmds     set of commands to append to
     */
    @Override
    public void generateDelta(ConfigObject alt, Stack<ConfigSetting> unattached, Vector<ConfigSetting> cmds){
        generateDeltaInternal(alt, unattached, cmds, true, true);
    }

    public void generateNatDelta(ConfigObject alt, Stack<ConfigSetting> unattached, Vector<ConfigSetting> cmds){
        generateDeltaInternal(alt, unattached, cmds, false, true);
    }

    public void generateAddressDelta(ConfigObject alt, Stack<ConfigSetting> unattached, Vector<ConfigSetting> cmds){
        generateDeltaInternal(alt, unattached, cmds, true, false);
    }

    /**
     * The two flags let callers emit the address part and the NAT part separately: generateDelta
     * emits both, generateAddressDelta only the address and generateNatDelta only the NAT part.
     */
    private void generateDeltaInternal(ConfigObject alt, Stack<ConfigSetting> unattached, Vector<ConfigSetting> cmds,
                                       boolean genAddress, boolean genNat){
        NetworkObject2 obj2 = (NetworkObject2) alt;

        //Object must be declared in the same mode as the contents
        //are entered in that include it as a parameter
        String modeCmd = "object network " + getName2();
        // In a session the mode is the session itself, so the "object network" line is written
        // explicitly and the definition is indented beneath it.
        if(getObjectName() != null) {//if in session, switch mode for entire object
            setModeCommand("configure session  " + getObjectName());
        } else {
            setModeCommand(modeCmd);
        }

        // Name-only objects (0x200000) never produce an address or description line.
        if(genAddress && getTypeFlags() != 0x200000){
            // A null alt means the object is new. Any difference in family, type, host, mask,
            // range end or FQDN re-emits the whole definition line.
            if(obj2 == null ||
                    getAddressFamily() != obj2.getAddressFamily() ||
                    getTypeFlags() != obj2.getTypeFlags() ||
                    !bothEqual(getHost(), obj2.getHost()) ||
                    !bothEqual(getMask(), obj2.getMask()) ||
                    !bothEqual(getRangeEnd(), obj2.getRangeEnd()) ||
                    !bothEqual(getFqdn(), obj2.getFqdn())
                    ){
                if (getObjectName() != null) {
                    appendLine(cmds, modeCmd);
                    appendLine(cmds, " "+buildConfigText());
                } else {
                    appendLine(cmds, buildConfigText());
                }
            }
            // Next part handles description change
            addStringDeltaSimple(cmds, (obj2 == null) ? null : obj2.getDescription3(), getDescription3(), "description {0}");
        }

        if(genNat){
            NatMapping natCompareObj = (obj2 == null) ? null : obj2.natRule;
            if(getNatRule() == null) {
                // With no NAT mapping the new value is null, so an existing mapping on alt
                // produces its negation.
                addNegatedStringDelta(cmds, unattached, (natCompareObj == null) ? null : natCompareObj.buildCommand(), null, "{0}");
            } else {
                addNegatedStringDelta(cmds, unattached, (natCompareObj == null) ? null : natCompareObj.buildCommand(), getNatRule().buildCommand(), "{0}");
            }
        }
    }


    /**
     * Generate commands that effect an address name change.
     * @param cmds set of commands to append rename line to
     */
    @Override
    public void addKeyChangeDeltas(Vector<ConfigSetting> cmds){
        setModeCommand(null);
        // originalName is the name at the last resetModified, so several renames give one command:
        // "a" renamed to "b" and then "c" emits "object network a rename c".
        if(originalName != null && !name4.equals(originalName)) {
            appendLine(cmds, "object network "+originalName+" rename "+name4);
        }
    }

    /**
     * Method to return name of this element.
     *
     * @return Name that represents this element.
     */
    @Override
    public String getKey() {
        return name4;
    }

    @Override
    public String getAlternateKey(){
        return originalName;
    }

    /**
     * Method to return previous name of this element.
     *
     * @return Previous name that represents this element.
     */
    @Override
    public String getLabel2() {
        return label2;
    }

    @Override
    public boolean isKeyChanged(){

        if(getLabel2() != null && !bothEqual(getLabel2(), getName2())) {
            return true;
        }
        return false;
    }

    public boolean isUsedBy(AbstractNetworkObject object){
        if(natRule == null){
            return false;
        }
        if((natRule.getTranslatedObject() != null && natRule.getTranslatedObject().equals(object))
                || (natRule.getPatPoolAddress() != null && natRule.getPatPoolAddress().equals(object))){
            return true;
        }
        return false;
    }

    public boolean isActivelyUsedBy(AbstractNetworkObject object){
        if(natRule == null){
            return false;
        }
        // Unlike isUsedBy, an inactive mapping does not count as a use.
        if(!natRule.isEnabled()){
            return false;
        }
        if((natRule.getTranslatedObject() != null && natRule.getTranslatedObject().equals(object))
                || (natRule.getPatPoolAddress() != null && natRule.getPatPoolAddress().equals(object))){
            return true;
        }
        return false;
    }

    /*
     * Method that validates the name given for the Object Name
     * @param ObjName - name to validate
     * @return - error string or null
     * */
    public static String validateName (String ObjName) {
        // Devices without feature 169 use the generic address-name rule instead.
        if(!MainFrameController.currentDevice().hasFeature(169)){
            return IpAddress.validateName(ObjName);
        }
        String errorStr = null;
        int maxLength = 64;
        if (ObjName.length() == 0)
            return ("Name cannot be empty.");
        // The limit is 64 characters: a 70-character name reports it exceeded the limit by 6.
        if (ObjName.length() > maxLength) {
            errorStr = "Name cannot contain more than " + maxLength + " characters.  " +
                    "Name has exceeded the limit by " + (ObjName.length() - maxLength) + " characters.";
            return (errorStr);
        }
        char cbuffer[] = {'/', '\\', ',', ' '};
        for (int index00 = 0; index00 < ObjName.length(); index00++) {
            char cchar = ObjName.charAt(index00);
            for (char cbuffRef : cbuffer )
            {
                if (cchar == cbuffRef)
                    return ("Name cannot contain character '" + cbuffRef + "'");
            }
        }
        return errorStr;
    }

    /*
     * Method to validate the fields a given Network Object before
     * sending the DTO to the agent.
     * @param netObj2DTO - Object to evaluate
     * @param netObjErr - ErrorResponse for any errors in the fields of the Network Object
     * @param ot - Enum for add/edit/none
     * */
    public static void validateObject(NetworkObject2 netObj2DTO, ErrorResponse netObjErr, SyslogServer.OperationType ot)
    {
        String inString;
        String Error_Msg = null;
        //Checking the validity of the name value
        inString = netObj2DTO.getName2();
        // An empty name skips the name check entirely.
        if (inString.length() > 0) {
            Error_Msg = validateName(inString);
            if (Error_Msg != null) {
                netObjErr.addError("name", Error_Msg);
                Error_Msg = null;
            }
        }

        //Checking the length of the description
        inString = netObj2DTO.getDescription3();
        if (inString != null && inString.length() > 0) {
            // Description rules are checked in order and only the first failure is reported. The
            // space check comes before the alphanumeric check, which would also reject spaces, so
            // a more specific message is given.
            String error = AsdmDeviceUtils.findUnsupportedLine(inString);
            if (error != null) {
                netObjErr.addError("description", "Description has unsupported characters");
            } else if (inString.length() > 200) {
                netObjErr.addError("description", "Description has too many characters.");
            } else if(inString.indexOf(" ") >= 0) {
                netObjErr.addError("description", "Spaces in the description are not allowed.");
            } else if(!isAlphanumeric(inString)) {
                netObjErr.addError("description", "Non-alphanumeric characters in the description are not allowed.");
            }
        }

        //check for duplicate object when add
        boolean inMode = ot != SyslogServer.OperationType.EDIT;
        if(inMode){
            if(MainFrameController.currentDevice().getPrimaryBlocks().findObjectByKey(netObj2DTO.getObjectKey()) instanceof NetworkObject2) {
                netObjErr.addError("Duplicate network object");
            }
        }
    }
    public static boolean isAlphanumeric(String value) {
        for(int length = value.length(), x = 0; x < length; ++x) {
            char curChar = value.charAt(x);
            // Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII. An
            // empty string passes.
            if(!Character.isLetterOrDigit(curChar)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ObjectType getKind(){
        return ObjectType.NETWORKOBJ;
    }

    @JsonProperty(value="host", required=true)
    public KindValuePair getHost3(){
        KindValuePair host = new KindValuePair();
        // The kind is the superclass's address kind, not NETWORKOBJ, which getKind returns.
        host.setKind(super.getKind().getDisplayName());
        host.setValue(getValue());
        return host;
    }

    @JsonCreator
    public static NetworkObject2 fromJson(
            @JsonProperty("name")String nameStr,
            @JsonProperty("host")KindValuePair host)
            throws JsonMappingException
    {
        if(host == null){
            throw new JsonMappingException("'host' field is missing");
        }

        try {
            ObjectType objectType = ObjectType.fromLabel(host.getKind());
            // An UNKNOWN kind yields null rather than an error, while a label that maps to no kind
            // (null) is rejected.
            if (objectType == ObjectType.UNKNOWN) {
                return null;
            }
            else if (objectType == null) {
                throw new JsonMappingException(host.getKind() + " is an invalid object kind");
            }

            String hostValue = host.getValue();
            if (objectType == ObjectType.IPV4ADDRESS || objectType == ObjectType.IPV6ADDRESS) {
                NetworkObject2 objectValue = new NetworkObject2(nameStr, new IpAddress(hostValue));
                // Family 0x400 is IPv6. The parsed family must agree with the kind, or the value
                // is rejected.
                if (objectValue.getAddressFamily() == 0x400 && objectType != ObjectType.IPV6ADDRESS) {
                    throw new JsonMappingException("IP address is an invalid IPv4 Address");
                } else if (objectValue.getAddressFamily() != 0x400 && objectType == ObjectType.IPV6ADDRESS) {
                    throw new JsonMappingException("IP address is an invalid IPv6 Address");
                }
                return objectValue;
            }

            if (objectType == ObjectType.IPV4NETWORK || objectType == ObjectType.IPV6NETWORK) {
                AbstractNetworkObject net2 = AbstractNetworkObject.parseAddress(host.getKind(), hostValue);
                // A network value that does not parse to a NetworkObject falls through and ends as
                // null.
                if (net2 instanceof NetworkObject) {
                    NetworkObject2 objectValue = new NetworkObject2(nameStr, ((NetworkObject) net2).getHost(),
                            ((NetworkObject) net2).getMask());
                    if (objectValue.getAddressFamily() == 0x400 && objectType != ObjectType.IPV6NETWORK) {
                        throw new JsonMappingException("network is an invalid IPv4 Network");
                    } else if (objectValue.getAddressFamily() != 0x400 && objectType == ObjectType.IPV6NETWORK) {
                        throw new JsonMappingException("network is an invalid IPv6 Network");
                    }
                    return objectValue;
                }
            }

            if (objectType == ObjectType.IPV4RANGE || objectType == ObjectType.IPV6RANGE) {
                String[] rangeSplit = hostValue.split("-");
                if (rangeSplit.length == 2) {
                    IpAddress x1 = new IpAddress(rangeSplit[0]);
                    IpAddress x2 = new IpAddress(rangeSplit[1]);
                    NetworkObject2 objectValue = new NetworkObject2(nameStr, x1, x2);
                    if (objectValue.getAddressFamily() == 0x400 && objectType != ObjectType.IPV6RANGE) {
                        throw new JsonMappingException("range is an invalid IPv4 Range");
                    } else if (objectValue.getAddressFamily() != 0x400 && objectType == ObjectType.IPV6RANGE) {
                        throw new JsonMappingException("range is an invalid IPv6 Range");
                    }
                    return objectValue;
                }
            }

            if (objectType == ObjectType.IPV4FQDN || objectType == ObjectType.IPV6FQDN) {
                // The FQDN text is taken as given; only the kind decides the family.
                return new NetworkObject2(nameStr, hostValue, (objectType == ObjectType.IPV4FQDN) ? 0x200 : 0x400);
            }
            return null;
        } catch(NumberFormatException nfe){
            throw new JsonMappingException("Incorrect value: " + host.getValue());

        } catch (RuntimeException e){
            throw new JsonMappingException(e.getMessage());
        }
    }

    // The name other callers use for the object name.
    public String getName() { return getName2(); }
}
