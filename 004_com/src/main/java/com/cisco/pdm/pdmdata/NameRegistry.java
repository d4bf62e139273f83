/*
 * Keeps a two-way map between names and IpAddress objects, plus a description per name, and turns
 * pending edits into "name" and "no name" commands. The IpAddress marked flag records whether an
 * entry matches the device. Unmarked entries are sent by collectPendingMessages, and removing a
 * marked entry records it so a "no name" goes out. commitChanges marks everything and clears the
 * removals. A CommitListener marks one address when its command gets an empty reply.
 */
package com.cisco.pdm.pdmdata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NameRegistry implements Cloneable {
	public static final int MAX_HOSTNAME_LENGTH =  63;
	private Hashtable byName;
	private Hashtable byObject;
	private Hashtable descriptions;
	// removed entries, stored as alternating (object, name) pairs
	private Vector removed;
	private static final int MAX_DESCRIPTION_LENGTH = 200;
	
	/**
	 * A null or empty reply counts as success; any other reply leaves the address unmarked, so the
	 * next collect sends it again.
	 */
	class CommitListener implements CliListener {
		IpAddress ip;
		CommitListener(IpAddress ip) {
			this.ip = ip;
		}
		public void cliSent(CommandNode node, String response) {
			if( response == null || response.equals("") )
				ip.setMarked(true);
		}
	}
	public NameRegistry() {
		byName = new Hashtable();
		byObject = new Hashtable();
		descriptions = new Hashtable();
		removed = new Vector();
	}

	public void add(String name, IpAddress object) {
		add(name, object, false);
	}
	
	/**
	 * With the default marked=false, a newly added name is sent by the next
	 * collectPendingMessages.
	 */
	public void add(String name, IpAddress object, boolean marked) {
		byName.put(name, object); 
		byObject.put(object, name); 
		object.setMarked(marked);		
	}

	public void setDescription(String name, String description) {
		if( name == null || description == null )
			return;
		
		// Only a changed description unmarks the address, so the name line is re-sent with the new
		// text.
		if( !FirewallUtils.equalObjects(getDescription(name), description) ) {
			descriptions.put(name,description);
			IpAddress o = getObject(name); if( o != null ) o.setMarked(false);
		}
	}
	
	public void setDescription(String name, String description, boolean isChanged2Fo) {
		if( name == null || description == null )
			return;
		
		if( !FirewallUtils.equalObjects(getDescription(name), description) ) {
			descriptions.put(name,description);
			IpAddress o = getObject(name); 
			// When isChanged2Fo is true, the description is stored but the mark is left as it was,
			// so nothing is re-sent for it.
			if( o != null && ! isChanged2Fo) o.setMarked(false);
		}
	}
	
	/**
	 * Because each table maps one way, the values of byName are the addresses and the values of
	 * byObject are the names.
	 */
	public Enumeration getObjects() { return byName.elements(); }
	public Enumeration getObjectNames() { return byObject.elements(); }
	public Enumeration getNames() { return byName.keys(); }
	public Enumeration getObjectSet() { return byObject.keys(); }
	
	public boolean hasName(String name) { return byName.containsKey(name); }
	public boolean hasObject(IpAddress o) { return byObject.containsKey(o); }

	public String getName(IpAddress o) { return (String)byObject.get(o); }
	public IpAddress getObject(String name) { return (IpAddress)byName.get(name); }
	public String getDescription(String name) { return (String)descriptions.get(name); }

	public void removeObject(IpAddress object) { 
		String name = getName(object);
		IpAddress o = getObject(name);
		byName.remove(name);
		descriptions.remove(name);
		byObject.remove(o);
		// An unmarked entry was never sent to the device, so it is dropped silently; a marked one
		// is recorded as an address and name pair for a "no name" command.
		if( o.isMarked() ) {
			removed.addElement(o);
			removed.addElement(name);
		}
	}
	
	public void removeByName(String name) { 
		IpAddress ip = (IpAddress)byName.get(name);
		// An unknown name is ignored.
		if( ip == null ) return;
		byName.remove(name);
		descriptions.remove(name);
		byObject.remove(ip);
		if( ip.isMarked() ) {
			removed.addElement(ip);
			removed.addElement(name);
		}
	}
	
	public static String validateHostname(String name) {
		if( name.length() > MAX_HOSTNAME_LENGTH ) {
			return "Hostname is too long.  It must not exceed 63 characters.";
		}
		// The name must be non-empty; an empty string makes charAt(0) throw. Example: "9host"
		// fails here, and "a b" fails in the loop at the space.
		if( !Character.isLetter(name.charAt(0)) ) {
			return 	"The hostname must start with an alpha character.";
		}
		for( int i = 1; i < name.length(); i++ ) {
			char c = name.charAt(i); 
			if( !(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') ) {
				return "Only a-z, A-Z, 0-9, '_', '-' and '.' are allowed in a name.";
			}
		}
		return null;
	}

	public static String validateDescription(String description) {
		// Example: a description of 205 characters gives "Please remove 5 or more characters."
		if( description.length() > MAX_DESCRIPTION_LENGTH ) {
			return "Description must contain no more than " + MAX_DESCRIPTION_LENGTH + " characters.  Please remove " + 
			(description.length() - MAX_DESCRIPTION_LENGTH) + " or more characters.";
		}
		return null;
	}

		
	/**
	 * Returns how many commands were added. Removals are queued before additions so a name is
	 * freed before it is reused. Example: one removed pair and two unmarked addresses return 3.
	 */
	public int collectPendingMessages(Vector queue) {
		int count = queue.size();
		// The index advances twice on each pass to read one address and name pair.
		for( int i = 0; i < removed.size(); ) {
			CommandNode cmd;
			IpAddress ip = (IpAddress)removed.elementAt(i++);
			String name = (String)removed.elementAt(i++);
			cmd = new CommandNode("no name " + ip + " " + name, OutputFilter.NEW_FILTER_H, null);
			queue.addElement(cmd);
		}
		for( Enumeration e = getObjectSet(); e.hasMoreElements(); ) {
			IpAddress ip = (IpAddress)e.nextElement();
			if( !ip.isMarked() ) {
				String name = getName(ip);
				String description = getDescription(name);
				CommandNode cmd;
				// The description clause is added only when the description is non-empty.
				cmd = new CommandNode("name " + ip + " " + name + (description == null || description.length() == 0 ? "" : " description " + description), 
									  OutputFilter.NEW_FILTER_NEW, new CommitListener(ip));
				queue.addElement(cmd);
			}
		}
		return queue.size()-count;
	}
	
	public void commitChanges() {
		for( Enumeration e = getObjectSet(); e.hasMoreElements(); ) {
			IpAddress ip = (IpAddress)e.nextElement();
			if( !ip.isMarked() ) 
				ip.setMarked(true);
		}
		// Clearing the removals stops the next collect from sending the same "no name" commands
		// again.
		removed.removeAllElements();
	}
	
	public Object clone() {
		NameRegistry nn = null;
		try {
			nn = (NameRegistry)super.clone();
		} catch( CloneNotSupportedException e ) {
		}
		// The clone gets new tables and cloned addresses, so marking or editing one registry
		// leaves the other unchanged. Pending removals are not copied, so the clone starts with
		// none.
		nn.byName = new Hashtable();
		nn.byObject = new Hashtable();
		nn.descriptions = new Hashtable();
		nn.removed = new Vector();
		
		for( Enumeration e = byName.keys(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			IpAddress ip = (IpAddress)byName.get(name);
			String description = (String)descriptions.get(name);
			IpAddress nip = (IpAddress)ip.clone();
			nn.byName.put(name, nip);
			nn.byObject.put(nip, name);
			// A description is copied only when it exists and the name is non-empty.
			if( description != null && name.length() != 0 )
				nn.descriptions.put(name,description);
		}
		
		return nn;
	}
	
}
