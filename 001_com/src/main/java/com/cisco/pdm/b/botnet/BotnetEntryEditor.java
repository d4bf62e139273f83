package com.cisco.pdm.b.botnet;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.dynamicfilter.ListEntry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

import java.awt.Component;
import java.util.StringTokenizer;

/**
 * Edits white or black list entries, taking several addresses or names from one text area.
 */
public class BotnetEntryEditor implements EditableItem{

	/**
	 * List type 1 is the white list; any other value gives the black list. The edit mode is 2 only
	 * after initialize is called for an edit.
	 */
	private int listType = -1;
	private BotnetEntryInputPanel entryPanel;
	private int editMode = -1;
	
	private KeyedCollection<ListEntry> originalEntries = new KeyedCollection<ListEntry>();
	private KeyedCollection<ListEntry> editedEntries = new KeyedCollection<ListEntry>();
	
	public BotnetEntryEditor(int listType, KeyedCollection<ListEntry> existingEntries) {
		super();
		entryPanel = new BotnetEntryInputPanel();
		this.listType = listType;
		// The given collection replaces the empty one. It is used to skip entries that already
		// exist.
		originalEntries = existingEntries;
	}
	
	@Override
	public ListEntry[] getEditedValue() {
		return editedEntries.toArray(new ListEntry[editedEntries.size()]);
	}

	@Override
	public String getTitle() {
		String title = "";
		//mode 2 is edit
		if(editMode == 2)
			title += "Edit ";
		else
			title += "Add ";
		
		//list type 1 is the white list
		if(listType == 1)
			title += "White List ";
		else
			title += "Black List ";
		
		title += "Entry";
		return title;
	}

	@Override
	public Component getComponent2() {
		return entryPanel;
	}

	@Override
	public boolean isModified3() {
		return !originalEntries.equals(editedEntries);
	}

	@Override
	public void reset() {
		String input = entryPanel.entryArea.getText().trim();
		// This converts the input text into editedEntries. Entries are only added, never cleared,
		// and repeated names are skipped.
		input = input.replaceAll("[\n;,]"," "); //parse the multiple entry area into tokens 
		StringTokenizer tokenizer = new StringTokenizer(input, " ");
		String token;
		while(tokenizer.hasMoreTokens()){
			token = tokenizer.nextToken().trim();
			ListEntry entry;
			//handle ip addresses with a prefix len, e.g. /24, /16 etc
			Netmask netmask = new Netmask("255.255.255.255");
			String[] ipPrefixNetmask = token.split("/");
			if(2 == ipPrefixNetmask.length){//the ip address contains prefix len.  
				netmask = null;
				//1. validate ip prefix length and ip address
				if(null != toNetmask(ipPrefixNetmask[1]) && isIpAddress(ipPrefixNetmask[0])){
					//2. yes, it a valid ip address specified with prefix
					token = ipPrefixNetmask[0];
					netmask = new Netmask(toNetmask(ipPrefixNetmask[1]));
				}
			}

			if(IpAddress.isValidAddress(token))
			{
				// Kind 2 marks address entries and kind 1 marks names, which initialize reads
				// back.
				entry = new ListEntry(2,listType);
				IpAddress ipAddress = new IpAddress(token);
				entry.setName(ipAddress.toString());
				entry.setMask(ipAddress);
				entry.setAddress(netmask);
				
			}else { //otherwise the token is kept as a host or domain name
				entry = new ListEntry(1, listType);
				entry.setName(token);
			}
			
			if( null==editedEntries.get(entry.getName()) //the user has not added this entry
				&&  !originalEntries.containsKey(entry.getObjectKey())){
				editedEntries.addEntry(entry);
				
			}
			
		}

	}

	@Override
	public void initialize(int mode, Object value, Object table) {
		if(mode == 2){
			editMode = mode;
			 ListEntry entry = (ListEntry) value;
			 if(1 == entry.getEntryKind()){
				 entryPanel.entryArea.setText(entry.getName());
			 }
			 else{
				 String ipAddress = entry.getMask().toString();
				 NetworkMask prefix = toNetmask(entry.getAddress().toString());
				 //find the prefix len from the prefixLengths array, else keep the dotted mask
				 String suffix = "/" + prefix.toString();
				 for(int i = 0; i < netmasks.length; ++i){
					 if(netmasks[i].equals(prefix.toString()))
						 suffix = "/" + prefixLengths[i];
				 }
				 ipAddress += suffix;
				entryPanel.entryArea.setText(ipAddress);
			 }
		}

	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "botnet_list_entry";
	}
	
	@Override
	public boolean isActive(){
		String input = entryPanel.entryArea.getText().trim();
		input = input.replaceAll("[\n;,]"," "); //parse the multiple entry area into tokens 
		StringTokenizer tokenizer = new StringTokenizer(input, " ");
		String token;
		
		// Edit mode accepts exactly one token.
		if(2 == editMode && tokenizer.countTokens() > 1){
			StandardDialog2.showLevelOwned(this, "More entries encountered for single value edit. Please edit only one IPAddress or domain name.", 
					2);
			return false;
		}
		
		String ipAddress = "";
		while(tokenizer.hasMoreTokens()){
			token = tokenizer.nextToken().trim();
			//handle ip addresses with a prefix len, e.g. /24, /16 etc
			Netmask netmask = new Netmask("255.255.255.255");
			String[] ipPrefixNetmask = token.split("/");
			if(2 == ipPrefixNetmask.length){//the ip address contains prefix len.  
				netmask = null;
				//1. validate ip prefix length and ip address
				if(null != toNetmask(ipPrefixNetmask[1]) && isIpAddress(ipPrefixNetmask[0])){
					//2. yes, it a valid ip address specified with prefix
					token = ipPrefixNetmask[0];
					netmask = new Netmask(toNetmask(ipPrefixNetmask[1]));
				}else if(isIpAddress(ipPrefixNetmask[0])){
					//3. Check if IPaddress is valid only (4 octet checking)
					if(0 != ConfigObject.validateIPAddress(ipPrefixNetmask[0], true, false)){
						// indexOf selects the first occurrence of the token, which may be an
						// earlier copy.
						int position = input.indexOf(token);
						entryPanel.entryArea.select(position, position + token.length());
						entryPanel.entryArea.requestFocus();
						StandardDialog2.showLevelOwned(entryPanel.entryArea, "The IP Address is not valid. ",
								2);
						return false;
					}	
				}
				
				// A prefix was given, but it is neither a listed length nor a valid dotted mask.
				if(null == netmask){
					int position = input.indexOf(token);
					entryPanel.entryArea.select(position, position + token.length());
					entryPanel.entryArea.requestFocus();
					StandardDialog2.showLevelOwned(entryPanel.entryArea, "The Netmask is not valid. ", 
							2);
					return false;
				}
				
				//check if the ip address and the netmask matches
				if(false == com.cisco.pdm.pdmdata.IpAddress.isInSubnet(token, netmask.toString())){
					int position = input.indexOf(token);

					//expand the selection with the length of the netmask string
					int maskLength = ipPrefixNetmask[1].length() + 1;//mask text plus the '/' character
					entryPanel.entryArea.select(position, position + token.length() + maskLength);
					entryPanel.entryArea.requestFocus();
					StandardDialog2.showLevelOwned(this, "The address mask does not match the IP address. \n"
							+"To specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, "
							+"use address mask 255.255.0.0.", 
							2);
					return false;
				}
				
			}else{
				//check the validity of ip address
				if(isIpAddress(ipPrefixNetmask[0])){
					//3. Check if IPaddress is valid only (4 octet checking)
					if(0 != ConfigObject.validateIPAddress(ipPrefixNetmask[0], true, false)){
						int position = input.indexOf(token);
						entryPanel.entryArea.select(position, position + token.length());
						entryPanel.entryArea.requestFocus();
						StandardDialog2.showLevelOwned(entryPanel.entryArea, "The IP Address is not valid. ",
								2);
						return false;
					}	
				}
				
			}
		}		
		
		return true;
	}
	
	
	private boolean isIpAddress(String ipString){
		String[] octets = ipString.split("\\.");
		if(4 != octets.length) return false;
		
		for(int i = 0; i < 4; ++i){
			try{
				Integer.parseInt(octets[i],10);
			}catch(NumberFormatException ex){
				return false;
			}
		}
		
		return true;
	}
	
	//Converts the input string to NetworkMask according to its format.  
	//If the input string is a prefix length it converts the prefix length
	//to it's equivalent NetworkMask.  If the input is in xxx.xxx.xxx.xxx
	//format it would be directly converted to NetworkMask string.
	private NetworkMask toNetmask(String prefixLenOrNetmask){
		// Dotted input must also be a valid mask string; anything else is looked up as a prefix
		// length.
		if(isIpAddress(prefixLenOrNetmask))
		{
			if(NetworkMask.isValidMaskString(prefixLenOrNetmask))
				return new NetworkMask(prefixLenOrNetmask);
		}else{
			for(int i = 0; i < prefixLengths.length; ++i){
				if(prefixLengths[i].equals(prefixLenOrNetmask))
					return new NetworkMask(netmasks[i]);
			}
		}
		return null;
	}	
	
	/**
	 * These are parallel arrays, where prefixLengths[i] pairs with netmasks[i]. Only these ten
	 * lengths are accepted, so "/20" gives null.
	 */
	static final String[] prefixLengths = { "8", "16", "24", "25", "26", "27", "28", "29", "30", "32" };
	static final String[] netmasks = { "255.0.0.0", "255.255.0.0", "255.255.255.0", "255.255.255.128",
		"255.255.255.192", "255.255.255.224", "255.255.255.240", "255.255.255.248", "255.255.255.252",
		"255.255.255.255" };
	
	
}
