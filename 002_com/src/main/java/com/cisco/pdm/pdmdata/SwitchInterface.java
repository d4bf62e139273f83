/*
 * Models one switch port's layer-2 settings and turns their differences from an older copy into
 * interface CLI commands. The settings are the mode, the access, allowed and native VLANs, the
 * protected flag, shutdown, speed and duplex. generateDelta sets "interface <name>" as the mode
 * command and calls the private writers for VLANs and mode, then emits protected-port, shutdown,
 * speed and duplex changes. The allowed-VLAN list is an int array that addVlan, removeVlan and
 * parseAllowedVlans replace as a whole through setAllowedVlans. equals and clone cover the same
 * device-facing fields, and clone gives the copy its own array when the list is non-empty.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class SwitchInterface extends InterfaceBase
{
   public static final int    ACCESS_MODE = 1;
   public static final int    MAX_VLAN = 4090;
   public static final int    MIN_VLAN = 01;
   public static final int    TRUNK_MODE = 2;
   public static final int    MAX_NAME_LENGTH = 20;
   public static final int    DEFAULT_VLAN = 1;
   public static final int    MAX_VLAN_RANGE = 4090;
   
   public final static String SUFFIX_A = "6";
   public final static String SUFFIX_B = "7";
   
   /**
    * Null means no allowed list; entries of -1 are skipped when the list is turned into text.
    */
   private int[]              allowedVlans = null;  // not allowed as access port
   /**
    * Trunk native VLAN, where 0 means none and is written as a "no" command.
    */
   private int                nativeVlan;
   private int                accessVlan = DEFAULT_VLAN;
   private boolean            protectedPort = false;
   private String             name;
   /**
    * Any value other than ACCESS_MODE is treated as trunk by isAccessMode, modeKeyword and
    * getModeName.
    */
   private int                mode = ACCESS_MODE;
   /**
    * Speed and duplex start as "auto" and must stay non-null, because setSpeed, setDuplex and
    * equals call equals on them.
    */
   private String             speed = "auto";
   private String             duplex = "auto";
   private boolean            shutdown = false;
   
   // not sent to the device
   //
   String description = null;
   boolean selected = false;

   
   public SwitchInterface(AbstractDMObject parent)
   {
      super(parent);
      accessVlan = DEFAULT_VLAN;
   }

   /**
    * Assigns fields directly, so building a port this way does not call setModified.
    */
   public SwitchInterface( int vlan, String name, int mode, boolean protectedPort, AbstractDMObject parent )
   {
      this(parent);
      this.accessVlan = vlan;
      this.name = name;
      this.mode = mode;
      this.protectedPort = protectedPort;
   }

   @Override
   public void generateDelete( Vector<CliCommand> lines )
   {
      // There is no delete for an interface!
   }

   @Override
   public void generateDelta(AbstractDMObject deltaObj, Vector<CliCommand> lines )
   {
      if ( deltaObj != null && !(deltaObj instanceof SwitchInterface))
      {
         throw new IllegalArgumentException();
      }
      SwitchInterface oldIface = (SwitchInterface)deltaObj;
      // Sets the interface sub-mode line, e.g. "interface Fa0/1", before any delta lines are
      // added.
      setModeCommand( "interface " + getName() );
      
      //
      // trunk and access now share the vlan setting commands. when not doing both we
      // need to check if one of ours has changed to another support vlan command, and
      // if so then we need to make sure one of our items exists in the config to keep
      // it from being lost.
      //
      if ( oldIface.getMode() != getMode() ) {
         // On a mode change the VLAN line is written unconditionally, followed by the native VLAN
         // check, and the "switchport mode" line comes last.
         writeAllowedVlans( lines );
         writeNativeVlan( lines, oldIface );
         writeModeCommand( lines );
      }
      else {
         // With the mode unchanged, the VLAN line is written only when vlanDiffers reports a
         // change; writeNativeVlan does its own comparison.
         if ( vlanDiffers( oldIface ) ) {
            writeAllowedVlans( lines );
         }
         writeNativeVlan( lines, oldIface );
      }
      

      // Protected port
      //
      if ( this.isProtectedPort() != oldIface.isProtectedPort() )
      {
         // Turning protection on writes "switchport protected", and turning it off writes "no
         // switchport protected".
         String line = "switchport protected";
         addLineDelta( lines, this.isProtectedPort() ? line : "no " + line );
      }

      if ( this.isShutdown() != oldIface.isShutdown() )
      {
         String line = this.isShutdown() ? "shutdown" : "no shutdown";
         addLineDelta( lines, line );
      }

      // Speed and Duplex
      //
      addValueDeltaSimple( lines, oldIface.getSpeed(), getSpeed(), "speed {0}" );
      addValueDeltaSimple( lines, oldIface.getDuplex(), getDuplex(), "duplex {0}" );
      
      setDefaultResponseParser();   
   }
   
   /**
    * Only 1 (ACCESS_MODE) maps to "access"; every other value, including 0, maps to "trunk".
    */
   public static String modeKeyword(int mode) {
      return ( (mode==1) ? "access" : "trunk" );
   }
      
   private void writeModeCommand( Vector<CliCommand> lines ) 
   {
      // getModeName is capitalised, so this writes e.g. "switchport mode Access" or "switchport
      // mode Trunk".
      addLineDelta( lines, "switchport mode " + getModeName() );
   }
   
   private void writeAllowedVlans( Vector<CliCommand> lines ) 
   {
      // Example: an access port on VLAN 20 writes "switchport access vlan 20", and a trunk with
      // {10, 20} writes "switchport trunk allowed vlan 10 20". An access VLAN of 0 or less writes
      // nothing.
      String line = "switchport " + modeKeyword(this.getMode());
      String value;
      if ( this.isAccessMode() ) 
      {
         if ( accessVlan > 0 ) 
         {
            value = line + " vlan " + accessVlan;
            addLineDelta( lines, value );
         }
      }
      else 
      {
         if ( (value = this.getAllowedVlanString()) != null && value.length() > 0 ) 
         {
            value = line + " allowed " + value;
         }
         else 
         {
            value = "no " + line;
         }
         addLineDelta( lines, value );
      }
   }
   
   private void writeNativeVlan( Vector<CliCommand> lines, SwitchInterface oldIface ) 
   {
      // trunk only
      //
      if ( !this.isAccessMode() && nativeVlan != oldIface.getNativeVlan() ) 
      {
         String line = "switchport trunk native vlan ";
         if ( nativeVlan != 0 ) 
         {
            line += nativeVlan;
         }
         else 
         {
            line = "no " + line;
         }
         addLineDelta( lines, line );
      }
   }
   
   /**
    * Access ports compare only their access VLANs. Trunks compare allowed lists first by length
    * and then position by position, so {10, 20} and {20, 10} count as different.
    */
   private boolean vlanDiffers( SwitchInterface oldIface ) 
   {
      boolean isDiff = false;
      
      if ( this.isAccessMode() ) 
      {
         if ( this.getAccessVlan() != oldIface.getAccessVlan() ) 
         {
            isDiff = true;
         }
      }
      else 
      {
         if ( this.getAllowedVlans() == null && oldIface.getAllowedVlans() == null ) 
         {
            isDiff = true;
         }
         else if ( this.getAllowedVlans() == null || oldIface.getAllowedVlans() == null ) 
         {
            return isDiff;
         }
         else 
         {
            int vlans1 = this.getAllowedVlans().length;
            int vlans2 = oldIface.getAllowedVlans().length;
         
            // these represent the allowed vlans, and if the sizes differ, then 
            // there was a change
            //
            if ( vlans1 != vlans2 ) 
            {
               isDiff = true;
            }
            else 
            {
               int cnt = 0;
               // Stops at the first mismatch; reaching vlans1 means every position matched.
               for ( ; cnt < vlans1 && getAllowedVlans()[cnt] == oldIface.getAllowedVlans()[cnt]; cnt++ );
               if ( cnt != vlans1 ) 
               {
                  isDiff = true;
               }
            }
         }
      }
      return isDiff;
   }
   
   @Override
   public void setShutdown(boolean value) 
   {
      shutdown = value;
   }
   
   public boolean isShutdown() 
   {
      return shutdown;
   }
   
   @Override
   public boolean isSwitchPort()
   {
      return true;
   }
   
   // overriden cause we'd ignore them
   //
   @Override
   public void setSecurityLevel( int level )
   {
   }
   
   @Override
   public void setLogicalName( String name )
   {
   }
   
   /**
    * Requires a non-null list. Entries of -1 are skipped, so {10, -1, 20} gives "vlan 10 20", and
    * the result always starts with "vlan ".
    */
   public String getAllowedVlanString() 
   {
      String value = "";
      int max = getAllowedVlans().length;
      value = "vlan ";
      
      for ( int cnt = 0; cnt < max; cnt++ )
      {
         int vlan = getAllowedVlans()[cnt];
         if ( -1 != vlan )
         {
            value += Integer.toString( vlan );
            if ( cnt != max - 1 )
               value += " ";
         }
      }
      
      return value;
   }
   
   /**
    * Null-safe comma form of the list: null gives "" and {10, 20} gives "10,20".
    */
   public String getAllowedVlanList() 
   {
      String value = "";
      if ( null != getAllowedVlans() ) 
      {
         int max = getAllowedVlans().length;
         for ( int cnt = 0; cnt < max; cnt++ )
         {
            int vlan = getAllowedVlans()[cnt];
            if ( -1 != vlan )
            {
               value += Integer.toString( vlan );
               if ( cnt != max - 1 )
                  value += ",";
            }
         }
      }
      
      return value;
   }
   
   public boolean isAccessMode() 
   {
      return ( this.getMode() == ACCESS_MODE );
   }
   
   public void addVlan( int vlan ) 
   {
      // Copies the list into a new array one slot longer and appends, e.g. {10, 20} plus 30 gives
      // {10, 20, 30}. Duplicates are not checked and setModified is not called.
      int nVlans = this.allowedVlans != null ? this.allowedVlans.length + 1 : 1;
      int[] vlans = new int[nVlans];
      
      for ( int i = 0; this.allowedVlans != null && i < nVlans - 1; i++ ) 
      {
         vlans[i] = this.allowedVlans[i];
      }
      
      vlans[nVlans - 1] = vlan;
      setAllowedVlans( vlans );
   }

   public void removeVlan( int vlan ) 
   {
      int nVlans =  this.allowedVlans == null ? 0 : this.allowedVlans.length - 1;
      
      // A list with one entry or none is left unchanged, so the last VLAN cannot be removed this
      // way.
      if ( nVlans <= 0 ) 
      {
         return;
      }
      
      int[] vlans = new int[nVlans];
      int ix = 0;
      
      // Example: {10, 20, 30} minus 20 gives {10, 30}.
      for ( int i = 0; i < this.allowedVlans.length; i++ ) 
      {
         if ( vlan != this.allowedVlans[i] ) 
         {
            vlans[ix++] = this.allowedVlans[i];
         }
      }
      
      setAllowedVlans( vlans );
   }
   
   public void setAllowedVlans( int[] vlans ) 
   {
      this.allowedVlans = vlans;
   }
   
   public void parseAllowedVlans( String vlans ) 
   {
      // Expects plain integers separated by commas, such as "10,20,30". StringTokenizer skips
      // empty tokens between commas, but a token with spaces or letters makes parseInt throw
      // NumberFormatException.
      StringTokenizer vlanTokenizer = new StringTokenizer( vlans, "," );
      int[] iVlans = new int[vlanTokenizer.countTokens()];
      int tokenIx = 0;
      String token;
      
      while ( vlanTokenizer.hasMoreElements() ) 
      {
         token = vlanTokenizer.nextToken();
         if ( token != null )
         {
            iVlans[tokenIx++] = Integer.parseInt( token );
         }
      }
      
      this.setAllowedVlans( iVlans );
   }

	
	/**
	 * Unlike setAccessVlan and setNativeVlan, setMode, setProtectedPort and setShutdown store the
	 * value without calling setModified.
	 */
	public void setMode( int mode )
	{
		this.mode = mode;
	}
	
	public void setProtectedPort( boolean bProtectedPort )
	{
		this.protectedPort = bProtectedPort;
	}

   public void setAccessVlan( int accessVlan )
   {
      // Calls setModified only when the value actually changes; setNativeVlan below follows the
      // same rule.
      if ( this.accessVlan != accessVlan ) 
      {
         this.accessVlan = accessVlan;
         setModified();
      }
   }
   
   public void setNativeVlan( int nativeVlan )
   {
      if ( this.nativeVlan != nativeVlan ) 
      {
         this.nativeVlan = nativeVlan;
         setModified();
      }
   }
   
   @Override
   public void setSpeed(String speed) 
   {   
      // The new speed must be non-null, and an equal value leaves the modified flag alone;
      // setDuplex works the same way.
      if (!speed.equals(this.speed))
      {
         this.speed = speed;
         setModified();
      }
   }
   
   @Override
   public void setDuplex(String duplex) 
   {
      if (!duplex.equals(this.duplex))
      {
         this.duplex = duplex;
         setModified();
      }
   }
   
   @Override
   public void setDescription(String description) 
   {
      this.description = description;
   }
   
   public void setSelected(boolean flag) 
   {
      selected = flag;
   }
   
   public int getAccessVlan()
   {
      return accessVlan;
   }
   
      
   public int getNativeVlan()
   {
      return nativeVlan;
   }
   
	public void setName(String name)
	{
		this.name = name;
	}
   
   @Override
   public String getDescription() 
   {
      return description;
   }
	
	public boolean isSelected() 
	{
		return selected;
	}
	
   public int[] getAllowedVlans()
   {
      return allowedVlans;
   }
   
   public int getMode()
   {
      return mode;
   }
   
   public boolean isProtectedPort()
   {
      return protectedPort;
   }

   /**
    * True only for an access-mode port on DEFAULT_VLAN (1); a trunk port never qualifies, whatever
    * its access VLAN.
    */
   public boolean isDefaultAccessPort() {
      
      // if mode becomes trunk mode, access vlan reverts back to 
      // default (vlan1). Mode should be access & accessvlan == default
      //
      if (getAccessVlan() == DEFAULT_VLAN && this.isAccessMode()) {
         return true;
      } else   {
         return false;
      }
         
   }
   
   @Override
   public String getName()
   {
      return name;
   }


   
   /**
    * Null-safe and case-insensitive: "Auto" and "auto" do not differ, two nulls do not differ, and
    * null and "auto" do.
    */
   public static boolean stringsDiffer( String str1, String str2 ) 
   {
      boolean areDiff = true;
      
      if ( str1 == null ) 
      {
         areDiff = !(str2 == null);
      }
      else 
      {
         areDiff = !str1.equalsIgnoreCase( str2 );
      }
      
      return areDiff;
   }

	public String getModeName()
	{
		if ( this.mode == ACCESS_MODE )
			return "Access";
		else
			return "Trunk";
	}

   @Override
   public String getObjectKey()
   {
      return getName();
   }
   
   @Override
   public String getSpeed() 
   {
      return speed;
   }
   
   @Override
   public String getDuplex() 
   {
      return duplex;
   }
   
   public boolean isSubinterfaceSuffix() 
   {
      boolean retVal = false;
      int i;
      String s;
      
      if ( getName() == null ) 
      {
         return retVal;
      }
      
      // The last "/" must not be at index 0, and the text after it decides: "Fa0/6" gives true and
      // "Fa0/16" gives false. A null name or a name without a slash gives false.
      i = getName().lastIndexOf( "/" );
      if ( i > 0 ) 
      {
         s = getName().substring( i + 1 );
         if ( s.equals(SUFFIX_A) || s.equals(SUFFIX_B) ) 
         {
            
            retVal = true;
         }
      }
      
      return retVal;
   }
           
   @Override
   public Object clone() 
   {
      SwitchInterface obj = (SwitchInterface) super.clone();
      // A non-empty allowed list gets its own array, so edits to the copy do not reach the
      // original; a null or empty list is left as super.clone produced it.
      if ( allowedVlans != null && allowedVlans.length > 0 ) 
      {
         obj.allowedVlans = new int[allowedVlans.length];
         System.arraycopy( allowedVlans, 0, obj.allowedVlans, 0, allowedVlans.length );
      }
      obj.accessVlan = accessVlan;
      obj.nativeVlan = nativeVlan;
      obj.protectedPort = protectedPort;
      obj.name = name;
      obj.mode = mode;
      obj.speed = speed;
      obj.duplex = duplex;
      obj.shutdown = shutdown;
      
      return obj;
   }
      
   // This is where we ignore desc
   //
   @Override
   public boolean equals(Object o) 
   {
      boolean retVal;
      if ( this == o ) 
      {
         return true;
      }
      // After super.equals, compares mode, protected flag, VLANs, native VLAN, speed, duplex and
      // shutdown, returning at the first difference; selected is not compared either.
      retVal = super.equals( o );
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = (o instanceof SwitchInterface );
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      SwitchInterface interfce = (SwitchInterface) o; 
      retVal = (this.getMode() == interfce.getMode());
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = (this.isProtectedPort() == interfce.isProtectedPort());
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = !vlanDiffers( interfce );
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = (this.nativeVlan == interfce.getNativeVlan());   
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = speed.equals( interfce.speed );
      if ( retVal == false ) 
      {
         return retVal;
      }
      
      retVal = duplex.equals( interfce.duplex );
      if ( retVal == false ) 
      {
         return retVal;
      }
      retVal = shutdown == interfce.shutdown;
      
      return retVal;
   }
   
	@Override
	public int hashCode()
	{
		// Uses only the superclass hash, so the fields this class adds to equals do not affect it.
		int retVal = super.hashCode();
		
		return retVal;
	}
}
