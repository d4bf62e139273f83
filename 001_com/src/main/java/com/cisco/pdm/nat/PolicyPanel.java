/*
 * Hosts a RuleFlowDiagram and fills it from either a traffic rule or a NAT rule entry. Each rule
 * is broken into side labels, action, endpoints, addresses and service, and each part is pushed
 * onto the diagram. showObject and showItem are the steps that place a single endpoint or the
 * service, and showRule uses both. An optional close action adds a close button pinned to the top
 * of the right edge.
 */
package com.cisco.pdm.nat;

import java.awt.BorderLayout;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.ui.db.CloseButton;

public class PolicyPanel
	extends JPanel
	{
	protected RuleFlowDiagram content ;
	
	public PolicyPanel( AbstractAction closeAction )
		{
		content = new RuleFlowDiagram() ;
		
		setLayout( new BorderLayout() ) ;
		add( content, BorderLayout.CENTER ) ;
		
		// With a null action no close button is built and the diagram fills the whole panel.
		if ( closeAction != null )
			{
			CloseButton close = new CloseButton( closeAction ) ;
			JPanel panel = new JPanel( new BorderLayout() ) ;
			panel.add( close, BorderLayout.NORTH ) ;
			add( panel, BorderLayout.EAST ) ;
			}
		}
		
	public RuleFlowDiagram getContent()
		{
		return content ;
		}
	
	public void setTitle( Icon icon, String title )
		{
		content.showAccessRule( icon, title ) ;		
		}
	
	public void clear()
		{
		content.showNatRule() ;
		}
		
	/**
	 * Null rules are ignored. The label goes on the side chosen by policyNat and the opposite side
	 * is blanked. For example, with policyNat false the label sits on the side showRuleEntry uses
	 * for the translated interface.
	 */
	public void showRule( TrafficRule rule, boolean policyNat, String label, RuleType type )
		{
		if ( rule == null ) return ;
		
		content.setNatActive( policyNat ) ;
		content.setAction( type.getIcon(), type.getText() ) ;
		content.setSideLabel( label, policyNat ) ;		
		content.setSideLabel( "", ! policyNat ) ;
		
		showObject( rule.getSource(), true ) ;
		showObject( rule.getDestination(), false ) ;
		showItem( rule.getDestinationPort() ) ;		
		}
		
	/** Shows a NAT rule entry with its real and translated addresses. */
	public void showRuleEntry( RuleType ruleType, Object source, Object destination, String realInterface, String translatedInterface, String translatedAddress )
		{
		content.setTranslationShown( true ) ;
		
		// Only static, static-policy and exempt entries are drawn as allowed. The comparison is by
		// identity, so only the shared RuleType constants match.
		boolean isAllowed = false ;
		
		if	( 
				( ruleType == RuleType.STATIC_NAT )
					||
				( ruleType == RuleType.STATIC_POLICY_NAT )
					||
				( ruleType == RuleType.NAT_EXEMPT )
			)
			{ isAllowed = true ; }
			
		content.setAllowed( isAllowed ) ;
		
		content.setSideLabel( realInterface, true ) ;
		content.setSideLabel( translatedInterface, false ) ;
				
		String realAddress = "" ;	
		
		// Stays null, and realAddress stays empty, unless source is a network object; for a
		// network object its display name becomes the real address.
		AbstractNetworkObject s = null ;
			
		if ( source instanceof AbstractNetworkObject )
			{
			s = (AbstractNetworkObject) source ;
			realAddress = RuleTableCellRenderer.displayName( s, true ) ;
			}
						
		showObject( s, true ) ;
	
		if ( destination instanceof AbstractNetworkObject )			
			{ showObject( (AbstractNetworkObject) destination, false ) ; }
		
		boolean showTranslation = true ;
		
		// Identity and exempt entries do not translate, so the translated address passed in is
		// replaced by the real one and the translation is hidden. An exempt entry whose real
		// address is X therefore shows X on both sides.
		if	( 
				( ruleType == RuleType.IDENTITY_NAT )
					||
				( ruleType == RuleType.NAT_EXEMPT )
			)
			{ 
			showTranslation = false ;
			translatedAddress = realAddress ;
			}
			
		content.setRealAddress( realAddress ) ;
		content.setTranslatedAddress( translatedAddress, showTranslation ) ;
		
		content.setAction( ruleType.getIcon(), ruleType.getText() ) ;
		}
		
	/**
	 * Branches are tried in order and the first match wins, so an any object is handled first
	 * whatever its class. Service objects and object groups set only an interface name or a group
	 * name, and an object that matches no branch leaves the diagram unchanged.
	 */
	public void showObject( AbstractNetworkObject o, boolean source ) 
		{
		if ( o.isAny() )
			{
			content.setEndpointAddress( o, source ) ;
			content.setEndpointLabel( null, source ) ;
			}
		else if ( o instanceof ServiceObject )
			{ 
			ServiceObject so = (ServiceObject) o ;
			
			if ( source )
				{ content.setSourceInterface( so.getInterfaceName() ) ; }
			else
				{ content.setDestinationInterface( so.getInterfaceName() ) ; }
			} 
		else if ( o instanceof NetworkObject2 )
			{
			NetworkObject2 network = (NetworkObject2) o ;
			content.setEndpointAddress( o, source ) ;
			content.setEndpointLabel( network.getName2(), source ) ;
			}
		else if ( o instanceof NetworkObject )
			{ 
			NetworkObject nc = (NetworkObject) o ;
			content.setEndpointLabel( nc.getHostName(), source ) ;
			content.setEndpointAddress( o, source ) ;
			}
		else if ( o instanceof NetworkObjectGroup2 )
			{
			NetworkObjectGroup2 group = (NetworkObjectGroup2) o ;
			
			if ( source )
				{ content.setSourceAddress( group.getName2() ) ; }
			else
				{ content.setDestinationAddress( group.getName2() ) ; }
			}	
		}
								
	/**
	 * A null service clears the service area rather than leaving the previous rule's service on
	 * show.
	 */
	public void showItem( NetworkService service )
		{
		if ( service != null )
			{
			Icon icon	= ServiceCellRenderer.getIcon( service ) ;
			String text = ServiceCellRenderer.getLabel( service ) ;
			content.setService( icon, text ) ;
			}
		else
			{
			content.setService( null, "" ) ;
			}
		}	
		
	/**
	 * Works like showItem but takes the icon and text straight from a ListItem, such as a
	 * RuleType.
	 */
	public void showDescriptor( ListItem descriptor )
		{		
		if ( descriptor != null )
			{
			content.setService( descriptor.getIcon(), descriptor.getText() ) ;
			}
		else
			{
			content.setService( null, "" ) ;
			}
		}	
	}
