/*
 * Models a VPN group policy that is either internal, with a null server group and its own
 * GroupAttributes, or external, with a server group, an optional password and no attributes.
 * isInternal decides which by testing the server group alone. For internal policies generateDelta
 * writes the group-policy line and hands the rest to the attributes, while external ones replace
 * their single line whenever anything differs. A JSON constructor builds internal policies from
 * REST input and copies four general settings into fresh attributes, and validateInput checks the
 * name, duplicates and attributes. As a ConfigListener it routes add and remove events for
 * referenced objects to its attributes.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.webvpn.ConfigCollection;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * Class represents the VPN Group Policy
 */

public class GroupPolicy extends AbstractDMObject
implements MessageCodes, ConfigListener {

	/** Maximum length for group policy name.
	 */
	public static final int MAX_NAME_LENGTH = 64;
	
	/** Minimum length for group policy name.
	 */
	public static final int MIN_NAME_LENGTH= 1;	
	
	/** Maximum length for group policy description.
	 */
	public static final int MAX_DESCRIPTION_LENGTH = 128;	
	
	/**
	 * These strings are both what getType reports and what the JSON constructor compares the
	 * incoming type against.
	 */
	private static String INTERNAL_TYPE = "internal";

	private static String EXTERNAL_TYPE = "external";

	@JsonProperty(value="name", required=true)
	private String name;
	private String serverGroup = null;
	private String password = null;
	private int passwordEncryption = 0;
	/**
	 * Stays null for an external policy, which getInternalAttributes and dispatch rely on.
	 */
	private GroupAttributes attributes = null;

	private final static String COMMAND_FORMAT = "group-policy {0} internal";

	GroupPolicy()
	{}
	
	/** Constructs an internal GroupPolicy
	 */
	public GroupPolicy( String name )
	{
		// serverGroup is left null, which is what makes this policy internal.
		super(null);
		if ( isNullOrEmpty( name ) )
			throw new IllegalArgumentException( "Illegal internal group policy name" );
		this.name = name;
		// The attributes are created with this policy as owner and with its name.
		attributes = new GroupAttributes( this, name );
	}

	@JsonProperty(value="type", required=true)
	public String getType()
	{
		if(isInternal())
			return INTERNAL_TYPE;
		else
			return EXTERNAL_TYPE;
	}
	
	@JsonCreator
	public GroupPolicy(@JsonProperty(value="name") String name,
                       @JsonProperty(value="kind") String kind,
                       @JsonProperty(value="type") String type,
                       @JsonProperty(value="attributes") GroupAttributes attributes)
			throws JsonMappingException 
	{
		// Because this(name) runs first, a null or empty name already fails there with
		// IllegalArgumentException.
		this(name);
		if(name == null)              throw new JsonMappingException("The 'name' field is missing.");
		if(type == null)              throw new JsonMappingException("The 'type' field is missing.");
		if(type.equals(EXTERNAL_TYPE))throw new JsonMappingException("External Group Policies are not supported for REST API");
		if(!type.equals(INTERNAL_TYPE))throw new JsonMappingException("Invalid type: " + type);
		if(attributes == null)
			                          throw new JsonMappingException("The 'atrributes' field is missing");
		// The kind string must map to VPN_GROUP_POLICY, so a payload for another object kind is
		// rejected even when every other field is valid.
		if(ObjectKind.fromString(kind) != ObjectKind.VPN_GROUP_POLICY)
			throw new JsonMappingException("Invalid kind: " + kind);

		// Only the text, value, primary-list and secondary-list general settings are copied from
		// the parsed attributes into the ones built by this(name). Each copy keeps the unset
		// state, and list settings also keep the none state apart from a real value.
		if ( attributes.getGeneralAttributes().getTextSetting().isUnset() )
			this.attributes.getGeneralAttributes().getTextSetting().unset();
		else
			this.attributes.getGeneralAttributes().getTextSetting().setText( attributes.getGeneralAttributes().getTextSetting().getText() );

		if ( attributes.getGeneralAttributes().getValueSetting().isUnset() )
			this.attributes.getGeneralAttributes().getValueSetting().unset();
		else
			this.attributes.getGeneralAttributes().getValueSetting().setSettingValue( attributes.getGeneralAttributes().getValueSetting().getSettingValue() );

		if ( attributes.getGeneralAttributes().getPrimaryListSetting().isUnset() )
			this.attributes.getGeneralAttributes().getPrimaryListSetting().unset();
		else
			if ( attributes.getGeneralAttributes().getPrimaryListSetting().isNone() )
				this.attributes.getGeneralAttributes().getPrimaryListSetting().setNone();
			else
				this.attributes.getGeneralAttributes().getPrimaryListSetting().setListValue( attributes.getGeneralAttributes().getPrimaryListSetting().getListValue() );

		if ( attributes.getGeneralAttributes().getSecondaryListSetting().isUnset() )
			this.attributes.getGeneralAttributes().getSecondaryListSetting().unset();
		else
			if ( attributes.getGeneralAttributes().getSecondaryListSetting().isNone() )
				this.attributes.getGeneralAttributes().getSecondaryListSetting().setNone();
			else
				this.attributes.getGeneralAttributes().getSecondaryListSetting().setListValue( attributes.getGeneralAttributes().getSecondaryListSetting().getListValue() );
	}

	/** Constructs an External GroupPolicy
	 */
	public GroupPolicy( String name, String serverGroup, String password )
	{
		// attributes stays null here, so the object is external and has no per-attribute
		// configuration.
		super( null );
		if ( isNullOrEmpty( name ) || isNullOrEmpty( serverGroup ) )
			throw new IllegalArgumentException( "Illegal external group policy" );
		this.name = name;
		this.serverGroup = serverGroup;
		this.password = password;
	}

	public GroupPolicy( String name, String serverGroup, String password, int encryption )
	{
		this(name, serverGroup, password);
		// A nonzero encryption is written just before the password in buildExternalCommand.
		this.passwordEncryption = encryption;
	}

	public String getObjectKey()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}

	public Object clone()
	{
		// The attributes get their own clone whose owner is set to the copy, so the copy's
		// attributes point back to the copy rather than to this policy.
		GroupPolicy copy = (GroupPolicy)super.clone();
		if ( attributes != null )
		{
			copy.attributes = (GroupAttributes)attributes.clone();
			copy.attributes.setOwner( copy );
		}
		return copy;
	}

	public boolean equals( Object object )
	{
		if ( object == this )
			return true;
		if ( !( object instanceof GroupPolicy ) )
			return false;
		GroupPolicy tunnelPolicy = (GroupPolicy)object;
		if ( !equalsNullable( name, tunnelPolicy.name ) )
			return false;
		if ( !equalsNullable( serverGroup, tunnelPolicy.serverGroup ) )
			return false;
		if ( !equalsNullable( password, tunnelPolicy.password ) )
			return false;
		if ( passwordEncryption != tunnelPolicy.passwordEncryption )
			return false;
		return equalsNullable( attributes, tunnelPolicy.attributes );
	}

	public int hashCode()
	{
		// Uses only the name, which equal policies always share.
		return name.hashCode();
	}

	public void resetModified()
	{
		super.resetModified();
		if ( attributes != null )
			attributes.resetModified();
	}

	public void setModifiedDeep()
	{
		super.setModifiedDeep();
		if ( attributes != null )
			attributes.setModifiedDeep();
	}

	public void generateDelete( Vector<CliCommand> output )
	{
		// An external policy whose name contains a space is removed by negating its full external
		// line; every other policy uses clear config, for example clear config group-policy "HQ
		// users" for an internal one.
		if ( ( name.indexOf( ' ' ) != -1 ) && !isInternal() )
			addLine( output, "no " + buildExternalCommand() );
		else
			addLine( output, "clear config group-policy " + quoteName( name ) );
	}

	public void generateDelta( AbstractDMObject original, Vector<CliCommand> output )
	{
		if ( ( original != null ) && !( original instanceof GroupPolicy ) )
			throw new IllegalArgumentException();
		GroupPolicy tunnelPolicy = (GroupPolicy)original;
		if ( isInternal() )
		{
			if ( tunnelPolicy == null )
				tunnelPolicy = new GroupPolicy( "not" + quoteName( name ) );
			addValueDeltaSimple( output, quoteName( tunnelPolicy.name ), quoteName( name ), COMMAND_FORMAT );
			// If the original was external, its attributes are null and are passed on as the
			// baseline.
			attributes.generateDelta( tunnelPolicy.attributes, output );
		}
		else if ( !equals( tunnelPolicy ) )
		{
			// The original's line is removed in whichever form it had, internal or external,
			// before the new external line is added, so a change in type or server group replaces
			// the policy.
			if ( tunnelPolicy != null )
				addLine( output, "no " + ( tunnelPolicy.isInternal()
						? "group-policy " + quoteName( tunnelPolicy.name ) + " internal"
						: tunnelPolicy.buildExternalCommand() ) );
			addLine( output, buildExternalCommand() );
		}
	}

	private String buildExternalCommand()
	{
		// For example name "HQ users", server group RAD, password pw and encryption 8 give
		// group-policy "HQ users" external server-group RAD password 8 pw.
		String command = "group-policy " + quoteName( name ) + " external server-group " + serverGroup;

		if ( !isNullOrEmpty( password ) )
			command += " password " + ( (passwordEncryption != 0) ? (passwordEncryption + " ") : "" ) + password;
		return command;
	}

	public void dispatch( int typeCode, String sub, Vector<Assignment> result )
	{
		if ( attributes == null )
		{
			// An external policy reports itself only for type code 1 when sub equals its server
			// group; internal policies leave all matching to their attributes.
			if ( typeCode == 1 && equalsNullable( sub, serverGroup ) )
			{
				Assignment e = new Assignment();
				e.update( this, "group policy" + " " + getName() );
				result.add( e );
			}
		}
		else
			attributes.dispatch(typeCode, sub, result );
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		if ( isNullOrEmpty( name ) )
			throw new IllegalArgumentException( "Illegal internal group policy name" );
		if ( !equalsNullable( name, this.name ) )
		{
			// Requires an internal policy, since attributes is dereferenced. The mode command is
			// rebuilt from the new quoted name before the field changes.
			attributes.setModeCommand( "group-policy " + quoteName( name ) + " attributes" );
			this.name = name;
			setModified();
		}
	}

	public String getServerGroup()
	{
		// Throws IllegalAccessError, an Error and not an exception, when called on an internal
		// policy.
		if ( serverGroup == null )
			throw new IllegalAccessError( "Internal group policy does not have server group" );
		return serverGroup;
	}

	public String getPassword()
	{
		return password;
	}

	public int getPasswordEncryption()
	{
		return passwordEncryption;
	}

	public GroupAttributes getInternalAttributes()
	{
		if ( attributes == null )
			throw new IllegalAccessError( "External group policy does not have attributes" );
		return attributes;
	}

	@JsonProperty(value="attributes", required=true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public GroupAttributes getAttributes()
	{
		return attributes;
	}


	public boolean isInternal()
	{
		return serverGroup == null;
	}

	public static final int validateGroupPolicyName( String s )
	{
		if (s == null)
			s = "";
		
		// Codes are computed on the trimmed name: 2 when it is empty, 16 when it is longer than 64
		// characters, otherwise 0.
		s = s.trim();
		
		if (s.length() == 0)
			return  2;
		
		if ( s.length() > MAX_NAME_LENGTH || s.length() < MIN_NAME_LENGTH)
			return 16;
		
		return 0;
	}
	
	public static final int validateDescription(String s)
	{
		if (s == null)
			s = "";
		
		// After trimming, returns 2 for empty, 16 for over 128 characters and 1 for any space, so
		// "Sales" returns 0 and "Sales team" returns 1.
		s = s.trim();
		
		if (s.length() == 0 )
			return 2; 
		
		if ( s.length() > MAX_DESCRIPTION_LENGTH)
		       return 16;
		     
	    if (s.indexOf(' ') >= 0)
			return 1;
			     
	    return 0;
	}

	public static String quoteName( String name )
	{
		String processedName = name;

		if ( name == null )
			processedName = null;
		else
		{
			// Only a trimmed name containing a space is wrapped in quotes, with each inner double
			// quote preceded by a backslash; for example ' my "a" pol ' becomes "my \"a\" pol".
			// Names without spaces are returned trimmed, with any quotes left as they are.
			processedName = name.trim();
			int firstSpaceIndex = processedName.indexOf( ' ' );
			if ( firstSpaceIndex != -1 )
			{
				String quotedName = "\"";
				for ( int i = 0; i < processedName.length(); i++ )
				{
					char ch = processedName.charAt( i );
					if ( ch == '"' )
						quotedName += '\\';
					quotedName += ch;
				}
				quotedName += '"';
				processedName = quotedName;
			}
		}

		return processedName;
	}
	
	public void onAdded( AbstractDMObject added )
	{
		getInternalAttributes().getGeneralAttributes().getReferenceAttributes().onAdded( added );
	}

	public void onRemoved( AbstractDMObject removed )
	{
		// Removal is tried in order: ignore objects this policy does not accept, let the
		// attributes handle what they accept, then the reference attributes.
		if ( !isAddable( removed ) )
			return;
		if ( getInternalAttributes().isAddable( removed ) )
		{
			getInternalAttributes().onRemoved( removed );
			return;
		}
		
		ConfigAttribute sa = getInternalAttributes().getGeneralAttributes().getReferenceAttributes().findAttribute( removed );
		
		// For the policy named DfltGrpPolicy the matching reference is cleared directly, by
		// nulling a string attribute or dropping the item from a collection, instead of going
		// through the reference attributes' onRemoved.
		if (name.equals("DfltGrpPolicy")) {
			if (sa instanceof ConfigAttribute.StringAttribute) {
				ConfigAttribute.StringAttribute attr = (ConfigAttribute.StringAttribute) sa;
				attr.setText(null);

			} else if (sa instanceof ConfigCollection) {
				ConfigCollection coll = (ConfigCollection)sa;
				coll.getItems().removeItem(removed);

			}

		} else {
			getInternalAttributes().getGeneralAttributes().getReferenceAttributes().onRemoved( removed );
		}
	}

	public boolean isAddable( AbstractDMObject added )
	{
		// External policies accept nothing, and the right-hand side is evaluated only for internal
		// ones, where getInternalAttributes cannot throw.
		return isInternal()
		&& ( getInternalAttributes().isAddable( added ) || getInternalAttributes().getGeneralAttributes().getReferenceAttributes().isAddable( added ) );
	}

	public boolean isRemovable( AbstractDMObject removed )
	{
		if ( !isInternal() )
			return false;
		return getInternalAttributes().isRemovable( removed ) || getInternalAttributes().getGeneralAttributes().getReferenceAttributes().isRemovable( removed );
	}

	@Override
	public String getLabel() {
		return "Group Policy";
	}

	@Override
	public ObjectKind getKind() {
		return ObjectKind.VPN_GROUP_POLICY;
	}


	public boolean validateInput(ErrorResponse errors, String action, GroupPolicy urlGroupPolicy) throws ResourceException2 {
		if ("ADD".equals(action)) {
			String errMsg = null;
			// Only the ADD action checks the name. The message for code 16 depends on the
			// untrimmed length; for example a 70-character name reports that it exceeds the
			// maximum by 6 characters.
			switch (validateGroupPolicyName(this.name)) {
			case 0:
				break;
			case 2:
				errMsg = "Group policy name may not be empty.";
				break;
			case 16:
				if(this.name.length() > MAX_NAME_LENGTH)
					errMsg = "Group policy name cannot contain more than "+ MAX_NAME_LENGTH+" characters." + " Your input exceeds the maximum length by "+(this.name.length() - MAX_NAME_LENGTH)+" characters.";
				else
					errMsg = "Group policy name must contain at least " + GroupPolicy.MIN_NAME_LENGTH +" characters.";
				break;

			default:

				break;
			}

			// The duplicate lookup runs only for a valid name, and a duplicate throws
			// DuplicateException instead of adding an error entry.
			if (errMsg == null && AsdmMainWindow.getFirePowerDevice().getCommandRegistry().
					getGroupPolicies().contains(this.name)) { // duplicate
				throw new DuplicateException("DUPLICATE", this.name);
			}				
			if (errMsg != null) {
				errors.addMessage( "Error", "INVALID-INPUT", "name", errMsg);
				return false;
			}
		} else { 

			/**
			 * Group Policy Name cannot be modified.
			 */
			if(!urlGroupPolicy.getName().equals(this.getName())) {
				errors.addMessage( "Error", "INVALID-INPUT", "name", "Group policy cannot be renamed.");
				return false;
			}

		}

		// getInternalAttributes throws for external policies, but the JSON constructor only builds
		// internal ones.
		if(!this.getInternalAttributes().validateAttributes(errors, action))
			return false;

		return true;
	}
}
