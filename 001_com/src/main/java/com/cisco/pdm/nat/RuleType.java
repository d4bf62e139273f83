/*
 * Defines the rule-action vocabulary as shared constant instances, each pairing an icon and a
 * caption chosen from an integer type code and a yes/no flag. The constructor resolves both
 * through iconFor and descriptionFor, so each constant's look is fixed when the class loads.
 * nameFor gives the category name for a code. Most codes are single bits; the policy and identity
 * codes add a high bit to a base NAT code, so they stay distinct from the plain static and dynamic
 * codes in every switch.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.icon.ImageResources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class RuleType
	extends ListItem
	{	
	public final static int ACCESS_FLAG 						= 0x00000001 ;
	public final static int AUTHORIZATION_FLAG					= 0x00000002 ;
	public final static int POLICY_FLAG							= 0x10000000 ;
	public final static int EXTENDED_FLAG						= 0x40000000 ;
	/**
	 * As an int this is Integer.MIN_VALUE, a negative number.
	 */
	public final static int HIGH_BIT_FLAG						= 0x80000000 ;
	
	/**
	 * Works out to 0x10000200, the static NAT code 512 plus the policy bit; the dynamic variant
	 * below is 0x10000100, which is 256 plus the policy bit.
	 */
	public final static int STATIC_POLICY_FLAG					= POLICY_FLAG + 0x00000200 ;
	public final static int DYNAMIC_POLICY_FLAG					= POLICY_FLAG + 0x00000100 ;
	/**
	 * 0x20000100 is the dynamic NAT code 256 plus a bit above the policy bit. It shares the
	 * dynamic NAT icon in iconFor but has its own caption and name.
	 */
	public final static int IDENTITY_FLAG						= 0x20000100 ;
	
	/*
	 * Set of customised permit and deny type entries
	 */
	public final static RuleType ACCESS_PERMIT					= new RuleType( ACCESS_FLAG, true ) ;
	public final static RuleType ACCESS_DENY					= new RuleType( ACCESS_FLAG, false ) ;
	/**
	 * Per-session entries share the access icons and the Permit and Deny captions; only nameFor
	 * tells them apart, returning Per-Session NAT.
	 */
	public final static RuleType PER_SESSION_PERMIT				= new RuleType( 4194304, true ) ;
	public final static RuleType PER_SESSION_DENY				= new RuleType( 4194304, false ) ;
	public final static RuleType AUTHENTICATE					= new RuleType( 8, true ) ;
	public final static RuleType DO_NOT_AUTHENTICATE			= new RuleType( 8, false ) ;
	public final static RuleType AUTHORIZE						= new RuleType( 4, true ) ;
	public final static RuleType DO_NOT_AUTHORIZE				= new RuleType( 4, false ) ;
	public final static RuleType ACCOUNT						= new RuleType( 16, true ) ;
	public final static RuleType DO_NOT_ACCOUNT					= new RuleType( 16, false ) ;
	public final static RuleType MAC_EXEMPT						= new RuleType( 1024, true ) ;
	public final static RuleType NO_MAC_EXEMPT					= new RuleType( 1024, false ) ;
	/**
	 * Exempt and No Exempt differ only by caption, because iconFor builds an icon from the same
	 * image for both.
	 */
	public final static RuleType NAT_EXEMPT						= new RuleType( 128, true ) ;
	public final static RuleType NO_NAT_EXEMPT					= new RuleType( 128, false ) ;
	/**
	 * For the static, dynamic, policy and identity NAT codes, iconFor and descriptionFor ignore
	 * the flag, so a false instance would look the same as a true one.
	 */
	public final static RuleType STATIC_NAT						= new RuleType( 512, true ) ;
	public final static RuleType STATIC_POLICY_NAT				= new RuleType( STATIC_POLICY_FLAG, true ) ;
	public final static RuleType DYNAMIC_NAT					= new RuleType( 256, true ) ;	// no false case defined
	public final static RuleType DYNAMIC_POLICY_NAT				= new RuleType( DYNAMIC_POLICY_FLAG, true ) ;	
	public final static RuleType IDENTITY_NAT					= new RuleType( IDENTITY_FLAG, true ) ;	
	public final static RuleType IPSEC							= new RuleType( 32, true ) ;
	public final static RuleType NO_IPSEC						= new RuleType( 32, false ) ;

	public final static RuleType FILTER_ACTIVEX					= new RuleType( 2048, true ) ;
	public final static RuleType NO_FILTER_ACTIVEX				= new RuleType( 2048, false ) ;

	public final static RuleType FILTER_FTP						= new RuleType( 16384, true ) ;
	public final static RuleType NO_FILTER_FTP					= new RuleType( 16384, false ) ;
	
	public final static RuleType FILTER_HTTPS					= new RuleType( 32768, true ) ;
	public final static RuleType NO_FILTER_HTTPS				= new RuleType( 32768, false ) ;
	
	public final static RuleType FILTER_JAVA					= new RuleType( 4096, true ) ;
	public final static RuleType NO_FILTER_JAVA					= new RuleType( 4096, false ) ;

	public final static RuleType FILTER_HTTP					= new RuleType( 8192, true ) ;
	public final static RuleType NO_FILTER_HTTP					= new RuleType( 8192, false ) ;
	
	public final static RuleType SERVICE_POLICY					= new RuleType( 65536, true ) ;
	public final static RuleType NOT_SERVICE_POLICY				= new RuleType( 65536, false ) ;
	
	/**
	 * Returns null for a code with no case, so a RuleType built from such a code has no icon. For
	 * example, 262144 is known to nameFor as Ethertype but has no case here. Cases listed together
	 * share one icon pair.
	 */
	public static Icon iconFor( int rule_type, boolean affirmative ) 
		{
		switch ( rule_type)
			{
			case ACCESS_FLAG			:	
			case 4194304				:
							return affirmative ? ImageResources.permitIcon
												: ImageResources.blockedLinkIcon ;
												
			case 4						:	
							return affirmative ? ImageResources.authorizationIcon
												: ImageResources.dontAuthorizationIcon ; 
			
			case 8						:	
							return affirmative ? ImageResources.authenticationIcon
												: ImageResources.dontAuthenIcon; 
			
			case 16						:	
							return affirmative ? ImageResources.accountingIcon	
												: ImageResources.dontAccountingIcon ; 
											
			case 65536					:	
							return affirmative ? ImageResources.tableMatchIcon
												: ImageResources.tableMatchDoNotIcon ; 
												
			case 32						:
							return affirmative ? ImageResources.permitIcon
												: ImageResources.blockedLinkIcon ;
							
			case 1024					:
							return affirmative ? ImageResources.authenticationIcon
												: ImageResources.dontAuthenIcon ;
												
			case 128					:	
							return affirmative ? new ImageIcon( ImageResources.natBlueImage )
												: new ImageIcon( ImageResources.natBlueImage) ;
			case 512					:	return ImageResources.staticNatIcon ;
												
			case STATIC_POLICY_FLAG		:	return ImageResources.staticPolicyNatIcon ;
			
			// Identity NAT reuses the dynamic NAT icon.
			case IDENTITY_FLAG			:
			case 256					:	return ImageResources.dynamicNatIcon ;
												 
			case DYNAMIC_POLICY_FLAG	:	return ImageResources.dynamicPolicyNatIcon ;
												
			case 2048					:
			case 16384					:
			case 32768					:
			case 4096					:
			case 8192					:
							return affirmative ? ImageResources.filterIcon
												: ImageResources.dontFilterIcon ;
			default: 		return null ;
			}			
		}
		
	/**
	 * Picks the caption shown beside the icon and returns an empty string for unknown codes. For
	 * example, new RuleType(16, false) gets Do not Account here and the accounting-off icon from
	 * iconFor.
	 */
	public static String descriptionFor( int rule_type, boolean affirmative ) 
		{
		switch ( rule_type)
			{	
			case 4194304				:											
			case ACCESS_FLAG			:	return affirmative ? "Permit" 
												: "Deny" ;
												
			case 4						:	return affirmative ? "Authorize" 
												: "Do not Authorize" ; 
			 
			case 8						:	return affirmative ? "Authenticate" 
												: "Do not Authenticate" ; 
			
			case 16						:	return affirmative ? "Account" 
												: "Do not Account"; 
											
			case 65536					:	return affirmative ? "Match" 	
												: "Do not match" ; 
												
			case 32						:	return affirmative ? "Protect" 
												: "Do not Protect" ;
												
			case 1024					:	return affirmative ? "MAC Exempt" 	
												: "No MAC Exempt"; 

			case 128					:	return affirmative ? "Exempt"
												: "No Exempt" ;	
									
			case 512					:	return "Static" ;
												
			case STATIC_POLICY_FLAG		:	return "Static Policy" ;
			
			case IDENTITY_FLAG			:	return "Identity" ;
			
			case 256					:	return "Dynamic" ;
			
			case DYNAMIC_POLICY_FLAG	:	return "Dynamic Policy" ; 
												 
			case 2048					:	return affirmative ? "Filter ActiveX"
												: "Do not filter ActiveX" ;
								
			case 4096					:	return affirmative ? "Filter Java"
												: "Do not filter Java" ;
								
			case 8192					:	return affirmative ? "Filter HTTP"
												: "Do not filter HTTP" ;
												
			case 16384					:	return affirmative ? "Filter FTP"
												: "Do not filter FTP" ;
												
			case 32768					:	return affirmative ? "Filter HTTPS"
												: "Do not filter HTTPS" ;
												
			default: 		return "" ;
			}
		}

	/**
	 * Gives the category name for a code regardless of the flag. It covers 262144 as Ethertype,
	 * which no constant here uses, and unlike descriptionFor it returns different names for the
	 * access and per-session codes.
	 */
	public static String nameFor( int rule_type ) 
		{
		switch ( rule_type)
			{	
			case 262144					:	return "Ethertype" ;	
												
			case 4194304				:	return "Per-Session NAT" ;											
			case ACCESS_FLAG			:	return "Access" ;
												
			case 4						:	return "Authorization" ; 
			 
			case 8						:	return "Authentication" ; 

			case 32						:	return "IPsec" ; 
			
			case 16						:	return "Accounting" ;
			
			case 65536					:	return "Service Policy" ; 
												
			case 1024					:	return "MAC Exempt" ;
			case 128					:	return "NAT Exempt" ;	
									
			case 512					:	return "Static NAT" ;
												
			case STATIC_POLICY_FLAG		:	return "Static Policy NAT" ;
			
			case IDENTITY_FLAG			:	return "Identity NAT" ;
			
			case 256					:	return "Dynamic NAT" ;
			
			case DYNAMIC_POLICY_FLAG	:	return "Dynamic Policy NAT" ; 
												 
			case 2048					:	return "Filter ActiveX" ;
								
			case 4096					:	return "Filter Java" ;
								
			case 8192					:	return "Filter HTTP" ;
												
			case 16384					:	return "Filter FTP" ;
												
			case 32768					:	return "Filter HTTPS" ;
												
			default: 		return "" ;
			}
		}
		
	/**
	 * Icon and caption are fixed at construction from the two static lookups, and the code and
	 * flag are not stored. Instances are therefore told apart by identity, as PolicyPanel does
	 * with ==.
	 */
	public RuleType( int rule_type, boolean affirmative )
		{
		super( iconFor( rule_type, affirmative ), descriptionFor( rule_type, affirmative ) ) ;		
		}	
	}
