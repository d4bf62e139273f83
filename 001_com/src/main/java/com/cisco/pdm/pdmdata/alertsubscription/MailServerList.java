package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ValidatedString;

import java.util.Arrays;

/**
 * Holds the mail server entries of the call-home mode, each keyed by its name.
 */
public class MailServerList extends ChildList<MailServerList.MailServerEntry> {
	public static final int xor = 0x5;
    /**
     * Returns the names in list order; an empty list gives an empty array.
     */
    public String[] getMailServerNames() {
        String mailServerNames[] = new String[size3()];
        for (int i = 0; i < size3(); i++) {
        	mailServerNames[i] = get4(i).getValue();
        }
        return mailServerNames;
    }
        
    /**
     * <p>Adds the mail server unless an entry with a higher priority value is already listed.</p>
     * 
     * @param name  The mail server name
     * @param priority The priority of the mail server
     */
    public void addMailServer(String name, int priority) {
    	// Any listed entry with a priority value above the new one blocks the add. An equal
    	// priority does not, and a matching name is not checked here.
    	for (int i = 0; i < size3(); i++) {
    		if (get4(i).getPriority() > priority) {
    			return;
    		}
    	}
    	add(new MailServerEntry(name, priority));
    }
    /**
     * <p>Replaces the server names; each name gets its position in the list, starting at 1, as priority.</p>
     * 
     * @param name  The server names
     */
    public void setMailServerNames(String ... name) {
        String[] oldMailServerNames = getMailServerNames();
        if (Arrays.equals(name, oldMailServerNames)) {
            return;
        }
        clear3();
        for (int i = 0; i < name.length; i++) {
        	// Priorities follow position, e.g. ("a", "b") gives a with 1 and b with 2.
        	add(new MailServerEntry(name[i], i + 1));
        }
    }

    /**
     * A server name under the "mail-server" command, with a priority that is shown in describe()
     * but takes no part in the object key.
     */
    protected static class MailServerEntry extends ValidatedString {
    	
        private int priority;

        public MailServerEntry(String name, int priority) {
            super("mail-server");
            setModeCommand("call-home");
            setValue(name);
            this.priority = priority;
        }

        @Override
        public String getObjectKey() {
            return getValue();
        }

        @Override
		public String describe() {
			return super.describe() + " priority " + priority;
		}

		public int getPriority() {
			return priority;
		}
    }
}
