/*
 * Turns NetworkService values into table cells, icons, short or full labels and HTML tooltips,
 * choosing each by the service's flag value. On the table path, plain strings go to a value
 * renderer. Groups go to a member-list renderer when group members are shown or the group name
 * starts with an inline token, and other services go to an object renderer. The static getIcon,
 * getDetailLabel and buildTooltip helpers also serve the list renderer. Display settings and
 * inline tokens are static, read from user preferences at class load and shared by every instance.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.table.renderer.ValueCellRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ServiceCellRenderer implements TableCellRenderer, Disposable{
		
		/**
		 * Read once when the class loads; later preference changes reach rendering only if this
		 * field is assigned.
		 */
		static public boolean showGroupMembers = UserPreferences.getBoolean("ruletable.showgroupmemeber");
		static public int memberLimitSetting = UserPreferences.getInt("ruletable.limitmembers");
		/**
		 * Caps how many members a group tooltip lists; the rest are summarised as a count.
		 */
		static public int maxMembers = 20;
		
		public static final ImageIcon anyIcon;
		public static final ImageIcon tcpIcon;
		public static final ImageIcon udpIcon;
		public static final ImageIcon tcpUdpIcon;

		public static final ImageIcon genericIcon;
		public static final ImageIcon icmpIcon;
		public static final ImageIcon icmp6Icon;
		public static final ImageIcon ipIcon;
		public static final ImageIcon otherProtocolIcon;

		public static final ImageIcon tcpGroupIcon;
		public static final ImageIcon udpGroupIcon;
		public static final ImageIcon tcpUdpGroupIcon;
		public static final ImageIcon icmpGroupIcon;
		public static final ImageIcon protocolGroupIcon;
		public static final ImageIcon serviceGroupIcon;
	
		/**
		 * Each instance owns its delegate renderers, and dispose releases them.
		 */
		ValueCellRenderer stringRenderer = new ValueCellRenderer();
		ObjectCellRenderer defaultRenderer = new ObjectCellRenderer();
		PolicyMemberListRenderer groupRenderer = new PolicyMemberListRenderer();
	
		/**
		 * Tokens compared case-insensitively against group name prefixes to choose flat group
		 * display; replaced only through setInlineTokens.
		 */
		private static String[] inlineTokens;

		static {
			// Runs before the icons are built; the preference value must not be null, since
			// StringTokenizer rejects null input.
			setInlineTokens(UserPreferences.getValue("ruletable.inline"));
			
			// Icons are built once at class load and shared by every renderer; only the tcp, udp,
			// tcp-udp, icmp, icmp6, ip and four group icons get screen reader names below.
			anyIcon = new ImageIcon(ImageResources.networkCloudImage);
			tcpIcon = new ImageIcon(ImageResources.tcpImage);
			udpIcon = new ImageIcon(ImageResources.udpImage);
			tcpUdpIcon = new ImageIcon(ImageResources.tcpUdpImage);
			
			genericIcon = new ImageIcon(ImageResources.icmpImage);
			icmpIcon = new ImageIcon(ImageResources.icmpV4Image);
			icmp6Icon = new ImageIcon(ImageResources.icmpV6Image);
			ipIcon = new ImageIcon(ImageResources.ipImage);
			otherProtocolIcon = new ImageIcon(ImageResources.protocolImage);
			
			tcpGroupIcon = new ImageIcon(ImageResources.tcpGroupImage);
			udpGroupIcon = new ImageIcon(ImageResources.udpGroupImage);
			tcpUdpGroupIcon = new ImageIcon(ImageResources.tcpUdpGroupImage);
			icmpGroupIcon = new ImageIcon(ImageResources.icmpGroupImage);
			protocolGroupIcon = new ImageIcon(ImageResources.protocolGroupImage);
			serviceGroupIcon = new ImageIcon(ImageResources.serviceGroupImage);
			
			// Set screen reader strings
			tcpIcon.getAccessibleContext().setAccessibleName("tcp/");
			udpIcon.getAccessibleContext().setAccessibleName("udp/");
			tcpUdpIcon.getAccessibleContext().setAccessibleName("tcp-udp/");
			icmpIcon.getAccessibleContext().setAccessibleName("icmp/");
			icmp6Icon.getAccessibleContext().setAccessibleName("icmp6/");
			ipIcon.getAccessibleContext().setAccessibleName("ip/");
			tcpGroupIcon.getAccessibleContext().setAccessibleName("tcp/");
			udpGroupIcon.getAccessibleContext().setAccessibleName("udp/");
			tcpUdpGroupIcon.getAccessibleContext().setAccessibleName("tcp-udp/");
			icmpGroupIcon.getAccessibleContext().setAccessibleName("icmp/");
		}
		
		public ServiceCellRenderer(){
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
													 boolean isSelected, boolean hasFocus, int row, int column)
		{
			// String cell values go straight to the value renderer and never reach the
			// NetworkService cast below.
			if( value instanceof String )
				return stringRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			NetworkService service = (NetworkService)value;
			boolean flatDisplay = false;
			// A service with transport flags is treated as a ServiceGroup, and the cast fails for
			// any other type. Flat display is chosen when the group name starts with an inline
			// token, e.g. token "web" matches "WebServers".
			if(service != null && service.hasTransportFlags()){
				ServiceGroup group = (ServiceGroup)service;
				flatDisplay = matchesInlineToken(group.getGroupName());
			}
			
			if(service != null && service.hasTransportFlags() && (showGroupMembers || flatDisplay)){
				// Flat mode is set on every call, because the one group renderer is shared by all
				// group cells of this instance.
				groupRenderer.setFlatMode(flatDisplay);
				return groupRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else{
				return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}

		public static Icon getIcon(NetworkService service) {
			
			// A null service gets no icon, so callers must allow a null result.
			if (service == null)
				return null;
				
			// service kind flags; protocol numbers are IP protocol numbers, -6 stands for tcp-udp
			switch (service.getFlags()) {
					case 2048:
					return anyIcon;

					case 2:
					{
						// The PortMatch number selects the icon: 6 and 17 map to tcp and udp, 132
						// to the generic protocol icon, and any other value to tcp-udp.
						PortMatch matcher = (PortMatch)service;
						
						int protocol = matcher.getNumber();
						
						if (protocol == 6)
							return tcpIcon;
						
						if (protocol == 17)
							return udpIcon;
						
						if (protocol == 132)
							return otherProtocolIcon;
							
						return tcpUdpIcon;
					}
					
					case 4:
					{
						return icmpIcon;
					}
					case 64:
					{
						// For this flag the port number holds the group's protocol, so 6 and 17
						// pick the tcp or udp group icon and anything else picks the tcp-udp group
						// icon.
						int type = service.getPortNumber();
						
						if (type == 6)
							return tcpGroupIcon;
						
						if (type == 17)
							return udpGroupIcon;
							
						return tcpUdpGroupIcon;
					}

					case 8:
						return serviceGroupIcon;

					case 128:
						return icmpGroupIcon;

					case 256:
						return protocolGroupIcon;

					case 16:
						return tcpGroupIcon;

					case 32:
						return udpGroupIcon;

					case 1:
					{
						// Unlike the port case, protocol objects fall back to the generic protocol
						// icon for unlisted numbers, e.g. 50 gives otherProtocolIcon.
						int protocol = ((ProtocolObject)service).getNumber();

						if (protocol == 6)
							return tcpIcon;
						
						if (protocol == 17)
							return udpIcon;
							
						if (protocol == -6)
							return tcpUdpIcon;
							
						if (protocol == 1)
							return icmpIcon;
						
						if (protocol == 58)
							return icmp6Icon;
							
						if (protocol == 0)
							return ipIcon;
							
						return otherProtocolIcon;
					}
					
					case 512:
					{
						return icmp6Icon;
					}

					// Flag 4096 yields no icon, while any flag not listed falls to the ip icon.
					case 4096:
						return null;

					default:
						return ipIcon;
			}				

		}

		public static String getLabel(NetworkService service) {
			return getDetailLabel(service, false);
		}
			
		/**
		 * Builds a label from the flag value, and full adds a protocol prefix. Null and unlisted
		 * flags give an empty string.
		 */
		public static String getDetailLabel(NetworkService service,boolean full) {			
			if ( service == null )
				return "";
				
			String name;

			switch (service.getFlags()) {
				case 1:
				{
					// Named protocol objects show their name; otherwise the protocol name is used.
					if (service instanceof NetworkProtocolObject){
						NetworkProtocolObject obj = ((NetworkProtocolObject)service);
						return obj.getName();
						}
					else{
						return ((ProtocolObject)service).getProtocolName();
						}
				}

				case 2:
				{
					// Named port objects show only their name, even when full is true.
					if (service instanceof TcpUdpServiceObject) {
						TcpUdpServiceObject obj = (TcpUdpServiceObject)service;
						name = obj.getName();
						return name;
					}
					
					PortMatch pm = (PortMatch)service;
					StringBuffer buff = new StringBuffer();
					
					// Only operators 2, 3 and 4 prepend their symbol from OPERATOR_SYMBOLS; any
					// other operator adds nothing before the port label.
					int op = pm.getOperator();
					if (op == 2)
						buff.append(pm.OPERATOR_SYMBOLS[op]);
					else if (op == 3)
						buff.append(pm.OPERATOR_SYMBOLS[op]);
					else if (op == 4)
						buff.append(pm.OPERATOR_SYMBOLS[op]);
					
					// The protocol prefix goes after any operator symbol, so full labels read
					// symbol, protocol, slash, port label.
					if (full) {
						buff.append(pm.getProtocolName());
						buff.append('/');
					}
					buff.append(pm.getPortLabel());
					
					return buff.toString();
				}
				
				case 4:
				{
					if (service instanceof IcmpServiceObject) {
						IcmpServiceObject obj = (IcmpServiceObject)service;
						
						return obj.getName();
					}
					
					IcmpService icmpservice = (IcmpService)service;
					 // The code part is added only when non-empty, e.g. type "echo" with an empty
					 // code gives "echo", or "icmp/echo" when full.
					 String codeString = ((IcmpService)service).getCodeString();
					 if (full)
					 	return icmpservice.getProtocolName()
					 		+ '/' + icmpservice.getTypeName()
					 		+ ((codeString.length()>0) ? '/'+codeString:"");
					 else
					 	return icmpservice.getTypeName()
							+ ((codeString.length()>0) ? '/'+codeString:"");
				}
				
				case 4096:
					return ((ProtocolObject)service).getName();

				case 16:
				case 32:
				case 8:
				case 128:
				case 256:
					return ((ServiceGroup)service).getGroupName();
					
				case 64:
				{
					name = ((ServiceGroup)service).getGroupName();
					if (full) {
						// In full mode the group's port number decides the prefix: 6 adds "tcp/",
						// 17 adds "udp/", and other values leave the plain name.
						int type = service.getPortNumber();
						
						if (type == 6)
							return "tcp/"+name;
						if (type == 17)
							return "udp/"+name;
						return name;
					}else{
						return name;
					}
				}
				case 512:
				{
					if (service instanceof ICMP6ServiceObject) {
						ICMP6ServiceObject obj = (ICMP6ServiceObject)service;
						
						return obj.getName();
					}
					
					IcmpMessage icmpservice = (IcmpMessage)service;
					 // Same layout as the ICMP case: the type name plus an optional code, with the
					 // protocol name in front when full.
					 String codeString = ((IcmpMessage)service).getCodeString();
					 if (full)
					 	return icmpservice.getProtocolName()
					 		+ '/' + icmpservice.getTypeName()
					 		+ ((codeString.length()>0) ? '/'+codeString:"");
					 else
					 	return icmpservice.getTypeName()
							+ ((codeString.length()>0) ? '/'+codeString:"");
				}
				
				case 2048:
					return "any";

				default:
			}
			return "";
		}
		
		/**
		 * HTML form of buildTooltip, so group tooltips include their members.
		 */
		public static String getTooltip(NetworkService service) {
			return buildTooltip(service, true);
		}
		
		/**
		 * Returns null for a null service or an unlisted flag. Group flags return early with their
		 * own text; other flags fill buff and end with the description and the closing tag.
		 */
		public static String buildTooltip(NetworkService service, boolean formatHtml) {
			if ( service == null )
				return null;
			
			// Name and description are read only for read-only services, which must then be
			// ProtocolObjects; a non-empty name line also opens the html tag.
			String name = service.isReadOnly() ? ((ProtocolObject)service).getName():"";
			String description =  service.isReadOnly() ? ((ProtocolObject)service).getDescription():"";
		
			String descriptionString = (description != null && !description.equals("")) ? "<br>"+description:"";

			StringBuffer buff = new StringBuffer();
			if (name != null && !name.equals("")) buff.append("<html>Name: ").append(name).append("<br>");
			String closingTag = service.isReadOnly() ? "</html>":"";
			switch (service.getFlags()) {
					case 2:
					{
			
						PortMatch pm = (PortMatch)service;
						
						buff.append(pm.getProtocolName().toUpperCase()).append(": ");
						buff.append(getLabel(service));
						// A source port spec adds both destination and source detail; otherwise
						// dynamic services add the display string alone.
						if (pm.isSourceSet()) {
							buff.append(" (destination port: ").append(pm.getDisplayString());
							buff.append(", source port: ").append(pm.getSourceSpec()).append(')');
						}
						else if (pm.isDynamic()) {
							buff.append(" (").append(pm.getDisplayString()).append(')');
						}
						
						break;
					}

					case 1:
					{
						ProtocolObject spec = (ProtocolObject)service;

						buff.append("Protocol: ");
						buff.append(spec.getProtocolName());
						// Dynamic protocol objects also show their protocol number in parentheses.
						if (service.isDynamic())
							buff.append(" (").append(spec.getNumber()).append(')');
						
						break;
					}
					
					case 4:
					{
						IcmpService spec = (IcmpService)service;

						buff.append("ICMP: ").append(spec.getTypeName());
						if (service.isDynamic())
							buff.append(" (").append(spec.getType()).append(')');
						break;
					}
					
					case 16:
					case 32:
					case 8:
					case 128:
					case 256:
					case 64:
					{
						StringBuffer gb = new StringBuffer();
						if(formatHtml)
							gb.append("<html>");
						// Group tooltips bypass buff, so no name line or description is added.
						gb.append(groupTypeName(service.getFlags()));
						gb.append(" Group: ").append(((ServiceGroup)service).getGroupName());

						if(formatHtml){
							gb.append("<br>");
							
							// Members are rendered recursively with formatHtml false, so nested
							// groups show only their header line. E.g. 25 members with maxMembers
							// 20 list 20 lines and then "(5 more members)"; a group with no
							// members shows "empty".
							NetworkService [] members = ((ServiceGroup)service).getMembers();
							int shown = Math.min(members.length,maxMembers);
							
							for(int i=0; i < shown; i++){
								if(i > 0)
									gb.append("<br>");
								gb.append(buildTooltip(members[i], false));	
							}
							
							if(shown < members.length){
								gb.append("<br>(" + (members.length - shown) + " more members)");
							}
							
							if(members.length == 0){
								gb.append("empty");
							}
							
							gb.append("</html>");
							
							return gb.toString();
						}else{
							return gb.toString();
						}
					}

					case 512:
					{
						IcmpMessage spec = (IcmpMessage)service;

						buff.append("ICMP6: ").append(spec.getTypeName());
						if (service.isDynamic())
							buff.append(" (").append(spec.getType()).append(')');
						
						break;
					}
					
					case 2048:
					{
						// Flags 2048 and 4096 return the bare name, without a name line or
						// description.
						return ((ProtocolObject)service).getName();
					}

					case 4096:
					{
						return ((ProtocolObject)service).getName();
					}
					
					default:
						return null;
			}
			
			buff.append(descriptionString).append(closingTag);
						
			return buff.toString();
		}
	
	    /**
	     * Maps group flags to the word shown before "Group"; other flags give null, which the
	     * group cases never pass.
	     */
	    private static String groupTypeName(int flag) {
			if (flag == 8)
	    		return "Service";
			if (flag == 16)
	    		return "TCP";
			if (flag == 32)
	    		return "UDP";
			if (flag == 64)
	    		return "TCP-UDP";
			if (flag == 128)
	    		return "ICMP";
			if (flag == 256)
	    		return "Protocol";
	    	return null;
	    }

		/**
		 * Joins tokens with commas, e.g. tokens web and db give "web,db"; no tokens give an empty
		 * string.
		 */
		public static String getInlineTokenList() {
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < inlineTokens.length; i++) {
				if (i > 0)
					buff.append(',');
				buff.append(inlineTokens[i]);
			}
			return buff.toString();
		}
		
		/**
		 * Splits on commas, spaces and semicolons and drops empty pieces, so "web; db" gives web
		 * and db; the new array replaces the old one.
		 */
		public static void setInlineTokens(String prefValue) {
			List list = new ArrayList();
			for (StringTokenizer tokenizer = new StringTokenizer(prefValue,", ;");
				tokenizer.hasMoreElements(); ) {
				
				list.add(tokenizer.nextToken());
			}
			inlineTokens = (String[])list.toArray(new String[list.size()]);
		}
		
		public static boolean matchesInlineToken(String candidate) {
			for (int i = 0; i < inlineTokens.length; i++) {
				// Case-insensitive prefix test: a candidate shorter than the token never matches,
				// and the first match ends the search.
				if (inlineTokens[i].regionMatches(true, 0, candidate, 0, inlineTokens[i].length()))
					return true;
			}
			return false;
		}

		public void dispose(){
			// Besides disposing the delegates, each is detached from any container it was added to
			// while painting, so that parent no longer holds it.
			defaultRenderer.dispose();
			groupRenderer.dispose();
			if(defaultRenderer.getParent() != null)
				defaultRenderer.getParent().remove(defaultRenderer);		
			if(groupRenderer.getParent() != null)
				groupRenderer.getParent().remove(groupRenderer);
		}
	}
