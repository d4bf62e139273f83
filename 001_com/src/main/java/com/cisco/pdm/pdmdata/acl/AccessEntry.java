/*
 * Abstract base for one access entry: it keeps a type code, a bit set of flags, an interface name
 * and a sequence number, and subclasses supply the command text through buildCommand. Flag tests
 * mask the flags field against fixed bit groups, and getTypeName maps the type code to a label by
 * position in the parallel TYPE_CODES and TYPE_NAMES arrays. When config is generated, a
 * counterpart that differs first writes its delete lines, an equal one only clears the modified
 * mark, and otherwise the add line from buildCommand(false) is appended if it is non-empty. The
 * owning policy is found by walking up the owner chain.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Stack;
import java.util.Vector;

public abstract class AccessEntry extends ValidatedModel implements Comparable
{

    public static final int TYPE_FLAG_ONE = 1;
    public static final int TYPE_FLAG_TWO = 2;
    
    /**
     * Type code that getTypeName looks up in TYPE_CODES and that equals and isSameType compare.
     */
    private int type;

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;

    /**
     * Set to KIND_FIVE by the constructors that take no sequence; matchesInterface and equals
     * compare it.
     */
    int sequence;
    String interfaceName;
    
    public static final String EMPTY = "";

    
    // Access flags
    public static final int ACCESS = 1;
    
    public static final int IPV6_ACCESS = 2;
    
    public static final int AUTHORIZATION = 4;
    
    public static final int AUTHENTICATION = 8;
    
    public static final int ACCOUNTING = 16;
    
    public static final int CRYPTO_STATIC = 32;
    
    public static final int CRYPTO_DYNAMIC = 64;
    
    public static final int NAT_EXEMPT = 128;
    public static final int NAT_DYNAMIC = 256;
    
    public static final int FLAG_512 = 512;
    public static final int FLAG_1024 = 1024;
    public static final int FLAG_2048 = 2048;
    public static final int FLAG_4096 = 4096;
    public static final int FLAG_8192 = 8192;
    public static final int FLAG_16384 = 16384;
    public static final int FLAG_32768 = 32768;
    public static final int FLAG_65536 = 65536;
    public static final int FLAG_131072 = 131072;
    public static final int FLAG_262144 = 262144;
    public static final int FLAG_524288 = 524288;
    public static final int FLAG_1048576 = 1048576;
    public static final int FLAG_2097152 = 2097152;
    
    public static final int FLAG_4194304 = 1 << 22;
    /**
     * Bit set built from the single-bit constants above; each has...Flags method tests it against
     * one mask.
     */
    private int flags;
    
    /**
     * Equals 4 | 8 | 16 = 28 and is tested by hasAccessFlags.
     */
    public static final int MASK_LOW = AUTHORIZATION | AUTHENTICATION | ACCOUNTING;
    
    /**
     * Equals 2048 + 4096 + 8192 + 16384 + 32768 = 63488 and is tested by hasExtendedFlags.
     */
    public static final int MASK_HIGH = FLAG_2048 | FLAG_4096 | FLAG_8192
            | FLAG_16384 | FLAG_32768;
    
    /**
     * Equals 128 | 256 | 512 = 896 and is tested by hasCryptoFlags.
     */
    public static final int MASK_MID = NAT_EXEMPT | NAT_DYNAMIC | FLAG_512;
    
    /**
     * Holds the same bit as FLAG_4194304 and as the last entry of TYPE_CODES.
     */
    public static final int PER_SESSION_NAT = 1 << 22;
    
    /**
     * Parallel to TYPE_NAMES: entry i of one pairs with entry i of the other, so both arrays must
     * keep the same length and order.
     */
    public static final int[] TYPE_CODES = { 1, 2, 4, 8, 16, 32, 64, 128, 256,4194304 };
    
    public static final String[] TYPE_NAMES = { "Access", "IPv6 Access", " Authorization", "Authentication ", "Accounting", "Crypto_Static", "Crypto_Dynamic",
                                                "NAT_Exempt", "NAT_Dynamic","Per_Ssession_NAT"};


    public AccessEntry(int type, int flags, String iface) {
        this(type, flags, iface, KIND_FIVE);
    }
    
    /**
     * A null interface name is stored as EMPTY, so the equals calls in matchesInterface,
     * hasNoInterface and equals do not fail on it.
     */
    public AccessEntry(int type, int flags, String iface, int sequence) {
        this.type = type;
        if ( iface == null ){
            this.interfaceName = EMPTY;
        }else this.interfaceName = iface;
        
        this.sequence = sequence;
        this.flags=flags;
    }

    public int getType() {
        return type;
    }
    
    public int getFlags() {
        return flags;
    }
    
    public boolean hasExtendedFlags() {
        return (flags & MASK_HIGH) != 0;
    }
    
    public boolean hasAccessFlags() {
        return (flags & MASK_LOW) != 0;
    }
    
    public boolean hasCryptoFlags() {
        return (flags & MASK_MID) != 0;
    }
    
    public boolean hasPerSessionNat() {
        return (flags & PER_SESSION_NAT) != 0;
    }


    public String getInterfaceName() {
        return interfaceName;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * This is a linear search, so type 8 is found at index 3 and returns TYPE_NAMES[3]. A code
     * that is not in the table, such as the combined value 3, yields EMPTY.
     */
    public String getTypeName() {
        
        for ( int i=0; i< TYPE_CODES.length; i++){
            if ( type == TYPE_CODES[i]){
                return TYPE_NAMES[i];
            }
        }
        return EMPTY;
    }
    
    
    @Override 
    public String getObjectKey() {
        return EMPTY;
    }

    /**
     * Both the name and the sequence must match. A null iface gives false because
     * String.equals(null) is false.
     */
    public boolean matchesInterface(String iface, int sequence) {
        if ( !interfaceName.equals(iface) || this.sequence != sequence)
            return false;
        else return true;
    }
    
    public boolean hasNoInterface() {
        if ( interfaceName.equals(EMPTY))
            return true;
        else return false;
    }
    
    
    /**
     * Returns the nearest AccessPolicy above this entry, or null when the owner chain ends without
     * one.
     */
    public AccessPolicy getParentAcl() {
        return findAcl(getOwner());
    }

    private AccessPolicy findAcl(ModelObject owner) {
        if (owner == null)
            return null;
        
        if (owner instanceof AccessPolicy)
            return (AccessPolicy) owner;
        
        return findAcl(owner.getOwner());
    }
    
    /**
     * The runtime classes must be exactly the same, so two different subclasses with equal fields
     * are still unequal, and all four stored fields must match.
     */
    @Override
    public boolean equals(Object o){
        if ( this == o)
            return true;
        if ( o == null) 
            return false;
        if ( getClass() != o.getClass())
            return false;
         AccessEntry other = (AccessEntry)o;
        
        return( this.type == other.type && this.flags == other.flags  && this.interfaceName.equals(other.interfaceName) && this.sequence == other.sequence);
    }
    
    /**
     * Flags, interface and sequence are ignored; only the class and the type code count.
     */
    public boolean isSameType(AccessEntry o) {
        if (this == o)
            return true;
        
        if (o == null)
            return false;
        
        if (getClass() != o.getClass())
            return false;
        
        return type == o.type;
    }
    
    public AccessEntry mergeWith(AccessEntry extra) {
        return null;
    }
    
    public int compareTo(Object obj) {
        return 0;
    }
    

    /**
     * The base version yields no text, and both generate methods emit nothing while the result is
     * empty; true asks for the removal form and false for the add form.
     */
    public String buildCommand(boolean delete) {
        return EMPTY;
    }

    
    @Override
    public void generateDelete(Vector<ConfigSetting> r) {
              
        String result = buildCommand(true);
        if (result.length() > 0)
            addLine(r, result);
    }

    
    /**
     * Delete lines of a differing counterpart go to the stack ss while the add line goes to v,
     * keeping removals apart from additions; with no counterpart only the add line is written.
     */
    @Override
    public void generateDelta(ConfigObject other, Stack<ConfigSetting> ss, Vector<ConfigSetting> v) {
        if (other != null) {
            if (!equals(other)) {
                other.generateDelete(ss);
            } else {
                if (equals(other)) {
                    resetModified();
                    return;
                }
            }
        }

        String result = buildCommand(false);
        if (result.length() > 0)
            addLine(v, result);

    }
    
    /**
     * This variant checks keys first: a counterpart with another key writes its delete into r
     * before the add line, and a same-key but unequal counterpart falls through to the add line
     * with no delete.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> r) {
        if (other != null) {

            if (!keyEquals(other)) {
                other.generateDelete(r);
            } else {
                if (equals(other)) {
                    resetModified();
                    return;
                }
            }

        }
        
        if ( buildCommand( false ).length() > 0)
            addLine(r, buildCommand( false ));
        
    }
    
    /**
     * The result depends on whichever device is current at call time and is looked up by the
     * stored name on each call.
     */
    @JsonProperty(value = "interface", required = true)
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getInterface() {
        return MainFrameController.currentDevice()
                .findInterface(interfaceName);
    }
    
    /**
     * The deserialized interface must be a FirewallInterface, or the cast throws
     * ClassCastException; the sequence defaults to KIND_FIVE.
     */
    @JsonCreator
    public AccessEntry(int type, int flags,
            @JsonProperty("interface") ConfigObject iface) {
        this(type, flags, ((FirewallInterface) iface).getNameIf(), KIND_FIVE);
    }

}
