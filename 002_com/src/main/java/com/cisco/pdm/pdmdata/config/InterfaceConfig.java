/*
 * Models one interface's settings and turns the difference between this object and a previous one
 * into CLI lines for the device. A name with a dot is split into a base type and a subinterface
 * ID, and the interface is then logical; otherwise a negative VLAN marks it physical. Setters
 * change a field and call setModified only when the value really differs. generateDelta takes the
 * previous object, or null for a new interface, and appends commands in a fixed order: redundant
 * members, then channel-group and LACP or port-channel settings, then VLAN and shutdown, then
 * description, then media type, flow control and speed or duplex.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.backup.acl.AccessRule;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class describing physical or logical interface.
 */
public class InterfaceConfig extends InterfaceBase
{
    /** Interface name */
    private String name;
    /**
     * Holds the part of the name before its first dot; it stays null for names without a dot, and
     * getBaseName then falls back to the full name.
     */
    private String type; // base interface type
    /**
     * Zero or a negative value gives "no vlan" or no VLAN line at all in generateDelta, never a
     * "vlan N" command on its own.
     */
    private int vlan = 0;
    /**
     * Comma-separated list; the commands replace commas with spaces, so "20,30" is sent as
     * "secondary 20 30".
     */
    private String secondaryVlans = "";
    private List<String> memberNames = new ArrayList<>();
    /**
     * Only the constructors set this from the VLAN sign; a dotted name, setVlan and
     * setSecondaryVlans clear it, and nothing here sets it back to true.
     */
    private boolean physical; // physical interface

    // type.subId = name
    private String subId;

    /** Administratively down or up */
    private boolean shutdown;

    // Interface parameters: speed, duplex, alias
    private String speed = "auto";
    /**
     * Both speed and duplex start at "auto", so a new physical interface that reaches the speed
     * and duplex branch of generateDelta emits "speed auto" and "duplex auto".
     */
    private String duplex = "auto";
    private String alias;
    /**
     * Set through setRegistered; a true value is also reported to the owning registry.
     */
    private boolean registered;

    public static final int TYPE_1        = 1;
    public static final int TYPE_2        = 2;
    public static final int TYPE_3        = 3;
    public static final int TYPE_4        = 4;
    public static final int TYPE_5        = 5;
    public static final int TYPE_6        = 6;
    public static final int TYPE_7        = 7;


    public static final String REDUNDANT = "redundant";
    /**
     * Used as a prefix in isPortChannelSubinterface and getChannelNumber; its 12 characters are
     * what getChannelNumber strips from the name.
     */
    public static final String PORT_CHANNEL = "port-channel";

    /**
     * Stays null until setChannelMembers is called, so getChannelMembers can return null.
     */
    List<InterfaceConfig> channelMembers = null;

    /**
     * The parent must be an InterfaceRegistry, because the new object registers itself with it
     * once its name fields are set.
     */
    public InterfaceConfig(AbstractDMObject parent, String ifName, int ifVlan)
      {
      super(parent);

      name = ifName;
      vlan = ifVlan;
      physical = (ifVlan < 0);

      // Only the first dot counts: "port-channel3.20" gives type "port-channel3" and subId "20",
      // and the interface becomes logical whatever the VLAN sign was.
      int idx = name.indexOf(".");
      if (idx >= 0)
        {
        type = name.substring(0, idx);
        subId = name.substring(idx + 1, name.length());
        physical = false;
        }

      ((InterfaceRegistry) parent).addInterface(this);
      }

    /**
     * Builds an interface that belongs to no registry: the parent is a fresh IntRange and no
     * addInterface call is made, while the name parsing is the same as in the other constructor.
     */
    public InterfaceConfig(String ifName, int ifVlan)
      {
      super(new IntRange(""));
      name = ifName;
      vlan = ifVlan;
      physical = (ifVlan < 0);

      int idx = name.indexOf(".");
      if (idx >= 0)
        {
        type = name.substring(0, idx);
        subId = name.substring(idx + 1, name.length());
        physical = false;
        }
      }

    /**
     * Returns interface name.
     */
    @Override
    public String getName()
      {
      return name;
      }

    /**
     * Returns interface base name.
     */
    @Override
    public String getBaseName()
      {
      return type == null ? name : type;
      }

    /**
     * Returns interface subinterface ID.
     */
    @Override
    public String getSubId()
      {
      // Returns "" rather than null for a name without a dot.
      return subId == null ? "" : subId;
      }

    /**
     * Returns VLAN number.
     */
    @Override
    public int getVlan()
      {
      return vlan;
      }

    /**
     * Sets VLAN number.
     */
    @Override
    public void setVlan(int vl)
      {
      // Makes the interface logical even when vl equals the current VLAN; setModified still fires
      // only on a real change.
      physical = false;

      if (vlan != vl)
        {
        vlan = vl;

        setModified();
        }
      }

    /**
     * Sets secondary VLANs.
     */
    @Override
    public void setSecondaryVlans(String vls)
      {
      physical = false;

      // The field starts as "", so a first call with "" changes nothing but still marks the
      // interface logical.
      if (!secondaryVlans.equals(vls))
        {
        secondaryVlans = vls;

        setModified();
        }
      }

    /**
     * Gets secondary VLANs.
     */
    public String getSecondaryVlans()
      {
      return secondaryVlans;
      }

    /**
     * Sets names of redundant members.
     */
    public void setMemberNames(List memberNames)
      {
      // Keeps the caller's list itself, so later changes to that list show up here.
      this.memberNames = memberNames;
      }

    /**
     * Returns names of redundant members.
     */
    @Override
    public List<String> getMemberNames()
      {
      return memberNames;
      }

    /**
     * Is interface physical ?
     */
    @Override
    public boolean isPhysical()
      {
      return physical;
      }

    /**
     * Is interface logical ?
     */
    public boolean isLogical()
      {
      return !isPhysical();
      }

    /**
     * Is it a port-channel subinterface?
     */
    public boolean isPortChannelSubinterface()
      {
      // Lowercasing makes the test case-insensitive: "Port-Channel1.5" gives true and
      // "port-channel1" gives false.
      return name.toLowerCase().startsWith(PORT_CHANNEL) && name.toLowerCase().indexOf(".") > 0;
      }

    /**
     * Sets duplex parameter.
     */
    @Override
    public void setDuplex(String df)
      {
      if (!equalsNullable(duplex, df))
        {
        duplex = df;

        setModified();
        }
      }

    /**
     * Returns duplex parameter.
     */
    @Override
    public String getDuplex()
      {
      return duplex;
      }

    /**
     * Returns channel number, or an empty string if this is not part of a port channel
     */
    @Override
    public String getChannelNumber()
      {
      // Strips the prefix by length, so "port-channel12" gives "12".
      return isPortChannelMember() ? name.substring(PORT_CHANNEL.length()) : "";
      }

    /**
     * The index must be from 0 to 18; any other value throws ArrayIndexOutOfBoundsException. For
     * example, index 4 gives "src-dst-ip".
     */
    public String getLoadBalanceMode(int index)
      {
      String[] modes =
        {"dst-ip",             // MODE_DST_IP
         "dst-ip-port",        // MODE_DST_IP_PORT
         "dst-mac",            // MODE_DST_MAC
         "dst-port",           // MODE_DST_PORT
         "src-dst-ip",         // MODE_SRC_DST_IP
         "src-dst-mac",        // MODE_SRC_DST_MAC
         "src-dst-ip-port",    // MODE_SRC_DST_IP_PORT
         "src-dst-port",       // MODE_SRC_DST_PORT
         "src-ip",             // MODE_SRC_IP
         "src-ip-port",        // MODE_SRC_IP_PORT
         "src-mac",            // MODE_SRC_MAC
         "src-port",           // MODE_SRC_PORT
         "vlan-dst-ip",        // MODE_VLAN_DST_IP
         "vlan-dst-ip-port",   // MODE_VLAN_DST_IP_PORT
         "vlan-only",          // MODE_VLAN_ONLY
         "vlan-src-dst-ip",    // MODE_VLAN_SRC_DST_IP
         "vlan-src-dst-ip-port", // MODE_VLAN_SRC_DST_IP_PORT
         "vlan-src-ip",        // MODE_VLAN_SRC_IP
         "vlan-src-ip-port"};  // MODE_VLAN_SRC_IP_PORT

      return modes[index];
      }

	/**
	 * Emits port-channel settings for this interface compared with prev, where null means new: the
	 * subinterface VLAN first, then load-balance, then min-bundle and max-bundle, then flow
	 * control.
	 */
	public void generateChannelConfig(InterfaceConfig prev, Vector<CliCommand> cmds)
      {
      // Subinterface of the port-channel
      if (getName().indexOf(".") >= 0)
	      {
	      // The VLAN is sent only for a dotted name and only when it is new or changed; vlan 10
	      // with "20,30" gives "vlan 10 secondary 20 30".
	      if ((prev == null) ||
              (prev.vlan != vlan) ||
              (!prev.secondaryVlans.equals(secondaryVlans)))
	        {
	        if (vlan <= 0)
	          {
	          addLine(cmds, "no vlan");
	          }
	        else
	          {
	          addLine(cmds, "vlan " + vlan +
                      (secondaryVlans.length() > 0 ? " secondary " + secondaryVlans.replaceAll(",", " ") : ""));
	          }
	        }
	      }

      String parent = "port-channel load-balance ";
      // Load-balance is skipped entirely in compatibility mode. Mode index 4 never produces a
      // line, either as the old value being removed or as the new value being set.
      if (!Log.isCompatibilityMode() && ((prev == null) || (prev.getLoadBalanceModeIndex() != getLoadBalanceModeIndex())))
    	  {
        if ((prev != null) && prev.getLoadBalanceModeIndex() != 4)
            {
            addLine(cmds, "no " + parent + getLoadBalanceMode(prev.getLoadBalanceModeIndex()));
            }

        if (getLoadBalanceModeIndex() != 4)
          {
          addLineDelta(cmds, parent + getLoadBalanceMode(getLoadBalanceModeIndex()));
          }
    	  }

      parent = "port-channel min-bundle ";
      // Every removal of an old min-bundle or max-bundle value comes before any new value is set.
      // Old min-bundle 1 and old max-bundle 8 or -1 produce no "no" line.
      if ((prev == null) || (prev.getMinBundle() != getMinBundle()))
        {
        if ((prev != null) && prev.getMinBundle() != 1)
          {
          addLine(cmds, "no " + parent + prev.getMinBundle());
          }
        }

      parent = "lacp max-bundle ";
      if ((prev == null) || (prev.getMaxBundle() != getMaxBundle()))
        {
        if ((prev != null) && prev.getMaxBundle() != 8 && prev.getMaxBundle() != -1)
          {
          addLine(cmds, "no " + parent + prev.getMaxBundle());
          }
        }

      // New values get the same exclusions: min-bundle 1 and max-bundle 8 or -1 produce no line.
      // For example, a change of min-bundle from 2 to 3 gives "no port-channel min-bundle 2"
      // followed by "port-channel min-bundle 3".
      parent = "port-channel min-bundle ";
      if ((prev == null) || (prev.getMinBundle() != getMinBundle()))
        {
        if (getMinBundle() != 1)
          {
          addLineDelta(cmds, parent + getMinBundle());
          }
        }

      parent = "lacp max-bundle ";
      if ((prev == null) || (prev.getMaxBundle() != getMaxBundle()))
        {
        if (getMaxBundle() != 8 && getMaxBundle()!= -1)
          {
          addLineDelta(cmds, parent + getMaxBundle());
          }
        }

      // Flow control for the channel is handled after all the bundle settings.
      generateFlowControlChannel(prev, cmds);
      }

    public List<InterfaceConfig> getChannelMembers()
      {
      return channelMembers;
      }

    public void setChannelMembers(List<InterfaceConfig> members)
     {
     channelMembers = members;
     }

    List<AccessRule>  aclsin = null;
    List<AccessRule>  aclsout = null;

    /**
     * Creates the list on first use, so this never returns null unless setIngressRules stored
     * null; getEgressRules works the same way.
     */
    public List<AccessRule> getIngressRules()
      {
      if (aclsin == null)
        aclsin = new ArrayList<AccessRule>();

      return aclsin;
      }

    public void setIngressRules(List<AccessRule> rules)
      {
      aclsin = rules;
      }

    public List<AccessRule> getEgressRules()
      {
      if (aclsout == null)
        aclsout = new ArrayList<AccessRule>();

      return aclsout;
      }

    public void setEgressRules(List<AccessRule> rules)
      {
      aclsout = rules;
      }

    /**
     * prev may be null for a new interface. If prev had local flow control, an explicit on or off is sent.
     * Otherwise only "on" is sent. Direction, rate and mode are appended only when not auto (local
     * case) or not remote (other case).
     */
    private void generateFlowControl(InterfaceConfig prev, Vector<CliCommand> cmds)
      {
      // The line always starts with two spaces and ends with " noconfirm". When direction, rate
      // and mode are added, they are joined by single spaces after "on ".
      String sndCmd = "";

      // If prev had local flow control and send is now off, "no flowcontrol send on" is emitted.
      // Otherwise, when send is off, nothing is emitted.
      if (prev != null && prev.isFlowControlLocal())
        {
        if (this.flowControlSend)
          {
          sndCmd = "  flowcontrol send on ";
          if (!this.flowControlAuto)
            {
            sndCmd += getFlowControlDirection() + " " + getFlowControlRate() + " " + getFlowControlMode();
            }
          addLineDelta(cmds, sndCmd + " noconfirm");
          }
        else
          addLineDelta(cmds, "  no flowcontrol send on" + " noconfirm");
        }
      else
        {
        if (this.flowControlSend)
          {
          sndCmd = "  flowcontrol send on ";
          if (!this.isFlowControlRemote())
            {
            sndCmd += getFlowControlDirection() + " " + getFlowControlRate() + " " + getFlowControlMode();
            }
          addLineDelta(cmds, sndCmd + " noconfirm");
          }
        }
      }

	/**
	 * Generates commands to change parameters.
	 */
	@Override
	public void generateDelta(AbstractDMObject obj, Vector<CliCommand> lines)
	{
		// obj must be an InterfaceConfig or null; null means the interface is new, and every later
		// prev check depends on that.
		InterfaceConfig prev = (InterfaceConfig) obj;

		// Sets command for interface data mode
		setModeCommand("Interface " + name);

		// A new redundant interface sends each non-empty member. A swap from first A and second B
		// to first B and second A emits only "no member-interface A" and then "member-interface
		// A", so B stays in place.
		if (isRedundant())
		{
			if (prev == null)
			{
				if (!isNullOrEmpty(getFirstMember()))
					addLine(lines, "member-interface " + getFirstMember());

				if (!isNullOrEmpty(getSecondMember()))
					addLine(lines, "member-interface " + getSecondMember());
			}
			else
			{
				if (isNullOrEmpty(prev.getFirstMember()))
				{
					if (!isNullOrEmpty(getFirstMember()))
						addLine(lines, "member-interface " + getFirstMember());
				}
				else
				{
					// First member has changed
					if (!equalsNullable(prev.getFirstMember(), getFirstMember()))
					{
						addLine(lines, "no member-interface " + prev.getFirstMember());

						// The new first member is not added here if it was the old second member,
						// since the device already holds it.
						if (!equalsNullable(prev.getSecondMember(), getFirstMember()) &&
								!isNullOrEmpty(getFirstMember()))
							addLine(lines, "member-interface " + getFirstMember());
					}
				}

				if (isNullOrEmpty(prev.getSecondMember()))
				{
					if (!isNullOrEmpty(getSecondMember()))
						addLine(lines, "member-interface " + getSecondMember());
				}
				else
				{
					// Second member has changed
					if (!equalsNullable(prev.getFirstMember(), getSecondMember()) &&
							// The first member might be changed with the second one, so make sure first member is not 2nd member
							(!equalsNullable(prev.getSecondMember(), getSecondMember()) ||
									!equalsNullable(prev.getFirstMember(), getFirstMember())))
						addLine(lines, "no member-interface " + prev.getSecondMember());

					// The second member is re-added whenever either member changed, which also
					// restores a first member that moved into the second slot.
					if ((!equalsNullable(prev.getSecondMember(), getSecondMember()) ||
							!equalsNullable(prev.getFirstMember(), getFirstMember())) &&
							!isNullOrEmpty(getSecondMember()))
						addLine(lines, "member-interface " + getSecondMember());
				}
			}
		}

        // Channel-group and LACP lines are built only when the device reports support for feature
        // 201; port-channel interfaces take the generateChannelConfig path instead.
        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(201))
          {
          if (!isPortChannelMember())
          {
            if (prev == null || !prev.getChannelGroup().equals(getChannelGroup()) ||
                      prev.getChannelMode() != getChannelMode()               ||
                      prev.getVssId() != getVssId()
                      )
       	      {
               // The old group is removed only when prev had a non-empty group that differs from
               // the new one and this interface's group is not the default.
               if (!isChannelGroupDefault() && prev != null)
           	      {
           	      if (!prev.getChannelGroup().equals("") && !prev.getChannelGroup().equals(getChannelGroup()))
           	    	  addLine(lines, "no channel-group ");
           	      }

               if (!getChannelGroup().equals(""))
     	          {
                 int vssId = getVssId();
                 // Only the channel-group line is sent with LineFilter.RESPONSE_PARSER; the
                 // default parser is restored right after it. A vss-id of 0 is left off the
                 // command.
                 setResponseParser(LineFilter.RESPONSE_PARSER);

                 addLine(lines, "channel-group " + getChannelGroup() + " mode " +  CHANNEL_MODES[getChannelMode()] +
                               (vssId == 0 ? "" :  " vss-id " + vssId));

                 setDefaultResponseParser();
                 }
               }

            if (prev == null || prev.getPortPriority() != getPortPriority())
              {
              if (prev != null && prev.getPortPriority() > 0)
                addLine(lines, "no lacp port-priority");

              // The && binds tighter than ||. A new interface with priority 32768 therefore gets
              // no line, while priority 100 gives "lacp port-priority 100"; a value of zero or
              // below is never sent.
              if ((prev != null && prev.getPortPriority() != -1 || getPortPriority() != 32768) &&
                  getPortPriority() > 0)
                addLine(lines, "lacp port-priority " + getPortPriority());
              }
            }
          else if (isPortChannelMember())
            {
            generateChannelConfig(prev, lines);
            }
        }

		if (!isRedundant())
		{
			// Port-channel members skip VLAN here because generateChannelConfig handles it. "no
			// vlan" needs a prev, so a new interface with VLAN 0 and no secondaries emits nothing.
			if (!isPortChannelMember() && (prev == null || prev.vlan != vlan || !prev.secondaryVlans.equals(secondaryVlans)))
			{
				if ((prev != null) && (vlan <= 0))
					addLine(lines, "no vlan");
				else if (vlan > 0 || secondaryVlans.length() > 0)
					addLine(lines, "vlan " + vlan +
					        (secondaryVlans.length() > 0 ? " secondary " + secondaryVlans.replaceAll(",", " ") : ""));
			}

            // Save shutdown state
			if (isShutdownAlwaysSent())
			{
				// In always-send mode the shutdown state is repeated even when it is unchanged;
				// otherwise it is sent only when new or changed.
				addLine(lines, shutdown ? "shutdown" : "no shutdown");
			}
            else if (prev == null || this.shutdown != prev.shutdown)
			{
				addLine(lines, shutdown ? "shutdown" : "no shutdown");
			}
		}

		// Save description
		addValueDeltaSimple(lines, prev == null ? null : prev.getDescription(), this.getDescription(), "description {0}");

        // The media type, flow control and speed steps run for non-legacy devices, or for any
        // device in compatibility mode.
        if(!AsdmMainWindow.getFirePowerDevice().isLegacy() || Log.isCompatibilityMode())
            {
            // A new interface always gets a media-type line. A changed one gets it only when the
            // new type is not null.
            if (isMediaTypeConfigurable() &&
                    (prev == null ||  getMediaType() != null && !getMediaType().equals(prev.getMediaType())))
              {
              addLine(lines, "media-type " + getMediaType());
              }

            if (isFlowControlConfigurable())
              {
              // Regenerate if local, remote or send parameters have changed
              if (prev == null || prev.isFlowControlLocal() != isFlowControlLocal())
                {
                generateFlowControl(prev, lines);
                }
              else if (prev.isFlowControlRemote() != isFlowControlRemote())
              {
              generateFlowControl(prev, lines);
              }
              else if (prev.flowControlSend != flowControlSend ||
                  prev.getFlowControlDirection() != getFlowControlDirection() ||
                  prev.getFlowControlRate() != getFlowControlRate() ||
                  prev.getFlowControlMode() != getFlowControlMode())
                {
                generateFlowControl(prev, lines);
                }
              }

            // Counts as a channel only when it is a port-channel member and the owning registry
            // knows that channel number; such interfaces get no speed or duplex lines.
            boolean isChannel = (isPortChannelMember() && ((InterfaceRegistry)getOwner()).channelExists(getChannelNumber()));

            if (!isSpeedConfigurable())
              {
              if (prev == null || !prev.getSpeed().equals(getSpeed()))
                {
                // When speed is not configurable, only the negotiate switch is sent: "1000
                // negotiate", in any case, gives "no speed nonegotiate", and any other value gives
                // "speed nonegotiate".
                if ( getSpeed().toLowerCase().equals("1000 negotiate"))
                  addLine(lines, "no speed nonegotiate");
                else
                  addLine(lines, "speed nonegotiate");
                }
              }
            // Speed and duplex of physical, non-redundant, non-channel interfaces
            else if (isPhysical() && !isRedundant() && !isChannel && !isNegotiationDisabled())
              {
              if (prev == null || !equalsNullable(prev.speed, speed))
                {
                // Speed and duplex are compared separately, each line is sent under
                // RESPONSE_PARSER, and the default parser is restored after each one.
                setResponseParser(LineFilter.RESPONSE_PARSER);
                addLine(lines, "speed " + speed);
                setDefaultResponseParser();
                }

              if (prev == null || !equalsNullable(prev.duplex, duplex))
                {
                setResponseParser(LineFilter.RESPONSE_PARSER);
                addLine(lines, "duplex " + duplex);
                setDefaultResponseParser();
                }
              }
            }
		}

    /**
     * Generates deletion {@link CliCommand}.
     */
    @Override
    public void generateDelete(Vector<CliCommand> cmds)
      {
      // Removes the interface by its full name, including any subinterface suffix.
      addLine(cmds, "no interface " + name);
      }

    @Override
    public void setAlias(String a)
      {
      alias = a;
      }

    @Override
    public String getAlias()
      {
      return alias;
      }

    /**
     * Marks this interface as registered and notifies the owning registry.
     */
    @Override
    public void setRegistered(boolean flag)
      {
      registered = flag;

      // The registry is notified only when the flag is set to true and the owner is an
      // InterfaceRegistry; clearing the flag notifies no one.
      if (registered && getOwner() instanceof InterfaceRegistry)
        ((InterfaceRegistry)getOwner()).markRegistered(getName());
      }

    @Override
    public boolean isRegistered()
      {
      return registered;
      }

    @Override
    public void setSpeed(String speed)
      {
      if (!equalsNullable(this.speed, speed))
        {
        this.speed = speed;

        setModified();
        }
      }

    @Override
    public String getSpeed()
      {
      return speed;
      }

    @Override
    public void setShutdown(boolean shutdown)
       {
        if (this.shutdown != shutdown)
          {
          this.shutdown = shutdown;
          setModified();
          }
       }

    public boolean isShutdown()
      {
      return shutdown;
      }

    @Override
    public String getObjectKey()
      {
      return name;
      }

    /**
     * Clones this object.
     */
    @Override
    public Object clone()
      {
      return (InterfaceConfig) super.clone();
      }

    @Override
    public ObjectKind getKind()
      {
        return ObjectKind.SYS_INTERFACE;
      }
}
