/*
 * Models one DHCP server option as an abstract base with three nested variants (ascii, hex, ip),
 * each supplying its type id, value parts and typed command text. The factory create picks a
 * variant from a numeric type id, while Jackson picks one from the "type" property and builds it
 * through that variant's @JsonCreator constructor. generateDelta emits the line "dhcpd option
 * <code> <typed value>" when there is no old option or it differs under equals, and generateDelete
 * emits the same line prefixed with "no". Both lines gain " interface <name>" once
 * setInterfaceName has set a non-empty name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Vector;

/**
 *
 * DhcpOption supports ASCII,IP and HEX types.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    // The "type" property selects the subclass on reading, so getType must yield one of these
    // names for each type id or a serialized option cannot be read back.
    @JsonSubTypes.Type(value=DhcpOption.AsciiOption.class, name="ascii"),
    @JsonSubTypes.Type(value=DhcpOption.HexOption.class, name="hex"),
    @JsonSubTypes.Type(value=DhcpOption.IpOption.class, name="ip")
})
@JsonPropertyOrder({"type", "code", "value1", "value2"})
@JsonIgnoreProperties({"kind", "selfLink", "objectId"})
public abstract class DhcpOption extends com.cisco.pdm.pdmdata.model.ConfigObject {
    
    /** code must be explicitly set when creating or parsing */
    protected int code = -1;

    // Empty means the option has no interface clause; optionCommand treats null the same way, so
    // setInterfaceName(null) is also accepted.
    private String interfaceName = "";
	
    /** Creates the option for the given type id (0 ascii, 1 hex, 2 ip), or null for any other id. */
    public static DhcpOption create(int typeId, int code, final String value1, final String value2){
        // Only the ip variant uses value2; ascii and hex ignore it.
        DhcpOption o = null;

        switch(typeId){
            case 0:
                o = new AsciiOption(code, value1);
                break;
            case 1:
                o = new HexOption(code, value1);
                break;
            case 2:
                o = new IpOption(code, value1, value2);
                break;
            // Any id other than 0, 1 or 2 falls through and null is returned, so callers must
            // check the result.
            default:
                break;
        }
        return o;
    }

    /**
     * Get the object key.
     *
     * @return	The objects unique ID.
     */
    @Override
    public String getObjectKey()   { return encodeInt(code); }

    /**
     * Generate a command string to delete this object.
     *
     * @param v		Vector to place ConfigSetting into.
     */
    @Override
    public void generateDelete(Vector v){
        // The delete line repeats the full value, e.g. an ascii option with code 66 and value boot
        // gives "no dhcpd option 66 ascii boot".
        addLine(v, "no " + optionCommand());  /* the interface clause is handled by optionCommand() itself */
    }

    /*
     * Generate a configuration setting to make this object from
     * an existing object.
     *
     * @param old			Original configuration.
     * @param v      		Vector to place ConfigSetting into.
     */
    @Override
    public void generateDelta(ConfigObject old, Vector v) {
        // A different DhcpOption variant is accepted here; equals then tells it apart by type id
        // and the line is re-emitted.
        if (old != null && !(old instanceof DhcpOption))
        {
            throw new IllegalArgumentException();
        }

        if (old == null)
        {
            /* There is no old object so add the config line*/
            addLine(v, optionCommand());
        }
        else
        {
            // An equal old option produces no line at all, so an unchanged option adds nothing to
            // v.
            if (!this.equals(old))
            {
                /* The old object does not match the new one so add the config line*/
                addLine(v, optionCommand());
            }
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DhcpOption))
            return false;
        // The base class comparison runs first, and any difference it finds ends the check.
        if (super.equals(obj) == false)
            return false;

        DhcpOption opt = (DhcpOption)obj;


        if (opt.getCode() != this.getCode())
            return false;

        if (opt.getTypeId() != this.getTypeId())
            return false;

        // Value parts are compared in their normalized form, so a hex option holding "abc" equals
        // one holding "0abc", and two ip options without a second address both yield "" for part
        // 2.
        if (!bothEqual(opt.getValuePart(1), this.getValuePart(1)) ||
            !bothEqual(opt.getValuePart(2), this.getValuePart(2)))
            return false;


        return true;
    }
    
    public void setInterfaceName(String name){
    	interfaceName = name;
    }


    ////////////////////////////////////////////
    //Private
    ////////////////////////////////////////////
    
    private String optionCommand() {	
    	// For example, code 3 with ip1 set and interface inside gives "dhcpd option 3 ip <ip1>
    	// interface inside".
    	String cmd = "dhcpd option "+getCode()+" "+typedValue();
    	if(null != interfaceName && interfaceName.length() > 0) {
    		cmd = cmd + " interface "+interfaceName;
    	}
    	return cmd;
    }


    /////////////////////////////////////
    //  Plain value properties
    /////////////////////////////////////


    @JsonProperty("code")
    public int getCode(){
        // Stays -1 for options built through a no-argument constructor; the variant constructors
        // that take a code assign it.
        return code;
    }


    ////////////////////////////////////////////
    //  Wrapped Value Properties
    ////////////////////////////////////////////


    @JsonProperty("type")
    public String getType()
    { return DhcpOptions.TYPE_NAMES[getTypeId()]; }


    // Returns the raw stored value, so a hex value is serialized without the padding that
    // getValuePart adds.
    @JsonProperty("value1")
    public abstract String getValue1();


    // Ascii and hex return null and the property is left out; ip returns "" when there is no
    // second address, so the property is still written.
    @JsonProperty("value2")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String getValue2();



    ////////////////////////////////////////////
    //Abstracts
    ////////////////////////////////////////////

    /** return the typed value sans option code */
    protected abstract String typedValue();

    // 0 for ascii, 1 for hex, 2 for ip, matching the ids that create accepts.
    public abstract int getTypeId();

    // Part 1 is the main value and part 2 the optional second ip address; any other part number
    // gives null.
    public abstract String getValuePart(int index);

    public abstract String describe();



    ////////////////////////////////////////////
    //Subclasses (for request/response serialization)
    ////////////////////////////////////////////





    public static class AsciiOption extends DhcpOption {

        String asciiValue = null;


        public AsciiOption(){
        }


        //add jackson constructor
        @JsonCreator
        public AsciiOption(
            @JsonProperty("code") int option,
            @JsonProperty("value1") String value){
            // Any value containing a space is rejected; a null value passes this check.
            if(value != null && value.indexOf(" ") != -1)
                throw new IllegalArgumentException("Value " + value + " with space not allowed.");

            code = option;
            asciiValue = value;
        }


        @Override
        protected String typedValue(){ return "ascii " + getValuePart(1); }

        @Override
        public int getTypeId(){ return 0; }

        @Override
        public String getValuePart(int index){ return index == 1 ? asciiValue : null; }

        @Override
        public String describe(){ return "code - " + getCode() + " (ascii value - " + getValuePart(1) + " )"; }

        @Override
        public String getValue1()
        { return asciiValue; }

        @Override
        public String getValue2()
        { return null; }
    }







    public static class HexOption extends DhcpOption {

        String hexValue;

        public HexOption(){}


        //add jackson constructor
        @JsonCreator
        public HexOption(
            @JsonProperty("code") int opt,
            @JsonProperty("value1") String hex){

            hexValue = hex;
            code = opt;
        }



        @Override
        protected String typedValue(){ return "hex " + getValuePart(1); }

        @Override
        public int getTypeId(){ return 1; }

        @Override
        public String getValuePart(int index){
            if(index == 1){
                // An odd-length value gets a leading zero, e.g. "abc" becomes "0abc", while "ab12"
                // is returned unchanged; this padded form is what the command line and equals use.
                return (hexValue.length() % 2 == 0) ? hexValue : "0" + hexValue;
            }
            return null;
        }

        @Override
        public String describe(){
            return "code - " + getCode() + " (hex value - " + getValuePart(1) + " )";
        }

        @Override
        public String getValue1()
        { return hexValue; }

        @Override
        public String getValue2()
        { return null; }
    }






    public static class IpOption extends DhcpOption {

        /**
         * ip1 is always set by the Jackson constructor; ip2 stays null when the second value is
         * null or empty.
         */
        IpAddress ip1 = null, ip2 = null;

        public IpOption(){}


        //add jackson constructor
        @JsonCreator
        public IpOption(
            @JsonProperty("code") int option,
            @JsonProperty("value1") String ip1,
            @JsonProperty("value2") String ip2){

            // The NumberFormatException thrown by IpAddress is rethrown as
            // IllegalArgumentException, the same exception the ascii constructor throws for a bad
            // value.
            try { this.ip1 = new IpAddress(ip1); } catch(NumberFormatException e) { throw new IllegalArgumentException("Value " + ip1 + " is not valid IPAddress type."); }
            if(ip2 != null && !ip2.equals("")){
                try { this.ip2 = new IpAddress(ip2); } catch(NumberFormatException e) { throw new IllegalArgumentException("Value " + ip2 + " is not valid IPAddress type."); }
            }

            code = option;
        }


        @Override
        protected String typedValue(){
            String str = "ip " + getValuePart(1);
            // The second address is written only when present, e.g. "ip <ip1>" alone when ip2 is
            // null.
            if(ip2 != null) str += " " + getValuePart(2);
            return str;
        }

        @Override
        public int getTypeId(){ return 2; }

        @Override
        public String getValuePart(int part){
            switch(part){ case 1: return ip1.toString(); case 2: return ip2 == null ? "" : ip2.toString(); }
            return null;
        }

        @Override
        public String describe(){
            // The ", ip2 - " part appears only when a second address is set.
            return "code - " + getCode() + " (ip1 - " + ip1.toString() + (null != ip2 ? ", ip2 - " + ip2.toString() : "") + ")";
        }

        @Override
        public String getValue1()
        { return ip1.toString(); }

        @Override
        public String getValue2()
        { return ip2 == null ? "" : ip2.toString(); }
    }
}
