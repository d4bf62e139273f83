/*
 * Keeps the device's command privilege entries, keyed by each PrivilegeCommand's object key, and
 * the three insertion methods here refuse duplicate keys. fetchRunningConfig asks the parent
 * FirewallConfig for the privilege section of the running configuration, and populateData hands
 * that text line by line to the shared CLI handler chain along with the same FirewallConfig.
 * getEntries builds a fixed profile once, from a default list plus a list chosen by the parent's
 * mode. applyProfile copies each profile privilege onto the matching live entry, and
 * isProfileApplied checks whether they already match. Besides the entries, the only state kept is
 * the populated flag and the cached profile.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.cli2.CommandFactory;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Command restrict table implementation class
 */
public final class PrivilegeTable extends TokenComparator
{
    /**
     * Set by fetchRunningConfig and cleared only by resetPopulated; it marks that the privilege
     * section has already been requested.
     */
    private boolean populated = false;
    /**
     * Built on the first getEntries call and never cleared in this class, so a later change of the
     * parent's mode does not change the profile.
     */
    private PrivilegeCommand[] cachedEntries = null;


    public PrivilegeTable()

    {
        // Used for the throwaway composite in getEntries and for the slot SystemConfig creates;
        // this form has no owner.
        this(null);
        clear();
    }

    public PrivilegeTable(ValidatorBase parent)

    {
        super(parent);
    }

    /**
     * The command is built (no owner: the table is not a ConfigObject) before the key check, so a duplicate key
     * throws IllegalArgumentException and the new object is never added.
     */
    public PrivilegeCommand createEntry(String name, int level, int variant, int action)

    {
        PrivilegeCommand purt = new PrivilegeCommand (null, name, level, variant, action);

        if (get(purt.getObjectKey()) != null)
            throw new IllegalArgumentException("Entry already exists!");

        // super.add is called directly because the type is known and the key check has already run
        // above.
        return ((PrivilegeCommand) super.add(purt));

    }

    /**
     * Throws IllegalArgumentException for anything that is not a PrivilegeCommand and for any
     * element whose key is already present; synchronized together with put and fetchRunningConfig
     * on this table.
     */
    public synchronized ModelElement add(ModelElement vb)

    {
        if (!(vb instanceof PrivilegeCommand))
            throw new IllegalArgumentException();
        if (get(vb.getObjectKey()) != null)
            throw new IllegalArgumentException();
        return super.add(vb);
    }

    /**
     * Adds a third check to those in add: the given key must equal the element's own object key,
     * so a lookup by getObjectKey finds what put stored.
     */
    public synchronized ModelElement put(String key, ModelElement vb)

    {
        if(!(vb instanceof PrivilegeCommand))
            throw new IllegalArgumentException();
        if (get(key) != null)
            throw new IllegalArgumentException();
        if (!key.equals(vb.getObjectKey()))
            throw new IllegalArgumentException();
        return super.put(key, vb);
    }

    /**
     * Returns the privilege section text, or null when the table is already populated and refresh
     * is true; in that case no command is sent to the device.
     */
    public synchronized String fetchRunningConfig(boolean refresh)
    throws InterruptedException
    {
        String text = null;

        if(populated == true && refresh == true)
            return text;
            
        // The flag is set before the command runs, so it stays set even if executeCommand throws
        // InterruptedException.
        populated = true;

        text = getParentNode().executeCommand("show running-config all privilege");

        return text;

    }


    public void populateData(String text)
    {
        String token;

        // A null text is only reported on standard output; neither the handler flag nor the
        // standby copy below is touched.
        if (text == null) {
            System.out.println("PrivilegeTable.populateData: privilege data is null");
            return;
        }
        FirewallConfig fc = getParentNode();

        // Splitting on newlines alone drops empty lines, because StringTokenizer never returns
        // empty tokens; a line ending in a carriage return keeps that character.
        StringTokenizer st = new StringTokenizer(text, "\n");

        while (st.hasMoreElements()) {
            token =  (String) st.nextElement();
            try {
                // A line that no handler accepts is kept on the FirewallConfig as an extra
                // command.
                if (!CommandFactory.getHandlerChain().parseLine(fc, token)) {
                    fc.addExtraCommand(token);
                }
            } catch (Exception ex) {
                // A line whose parsing throws is dropped, without being kept as an extra command,
                // and the loop goes on with the next line.
                continue;
            }
        }

        // These two steps run once after every line has been handed on, and only when text was not
        // null.
        CommandFactory.getHandlerChain().setFlag(true);
        fc.copyStandbyData();

    }


    /**
     * This one should search the entries and get the one with the corresponding
     * cmd and variant, then assign the level.
     */

    public void applyProfile()
    {
        PrivilegeCommand [] CurrentEntryList;
        PrivilegeCommand Entry;

        // The profile comes from getEntries and is matched against this table's own entries by
        // object key.
        CurrentEntryList = getEntries();

        for (int i = 0; i < CurrentEntryList.length; i++) {
            Entry = (PrivilegeCommand) get (CurrentEntryList[i].getObjectKey());

            // Only the privilege is copied; the live entry keeps everything else.
            if (Entry != null)
                Entry.setPrivilege (CurrentEntryList[i].getPrivilege());
            else {
                // A profile entry with no live counterpart is only reported on standard output;
                // nothing is added to the table.
                StringBuffer sb = new StringBuffer();
                sb.append("PrivilegeTable.applyPDMPrivilegeProfile: cannot find cmd: ");
                sb.append(CurrentEntryList[i].getCommand());
                sb.append(", of variant: ");
                sb.append(PrivilegeCommand.variantName(CurrentEntryList[i].getVariantIndex()));

                System.out.println (sb.toString());
            }
        }

    }

    public boolean isPopulated()
    {
        return populated;
    }

   public void resetPopulated()
   {
        populated = false;
   }

    public boolean isProfileApplied()
    {
        PrivilegeCommand [] CurrentEntryList;
        PrivilegeCommand Entry;
        boolean applied = true;

        CurrentEntryList = getEntries();

        for (int i = 0; i < CurrentEntryList.length; i++) {
            Entry = (PrivilegeCommand) get (CurrentEntryList[i].getObjectKey());

            // Profile entries missing from the table are skipped, so a table with none of them
            // counts as applied; the first differing privilege ends the scan with false.
            if (Entry != null) {
                if (Entry.getPrivilege() != CurrentEntryList[i].getPrivilege()) {
                   applied = false;
                   break;
                }
            }
        }

        return applied;
    }

    public PrivilegeCommand[] getEntries()
    {
        // Built only on the first call; later calls return the same array object.
        if (cachedEntries == null) {

            PrivilegeCommand altCmds[] = defaultEntries();
            PrivilegeCommand noAltCmds[] = null;

            FirewallConfig fc = getParentNode();
            // Routed mode adds haEntries when isRunModeOne is true and nothing otherwise, and
            // transparent mode adds haStandbyEntries or macEntries the same way; any other mode
            // keeps just the defaults.
            if (fc.isRoutedMode())
            {
                noAltCmds = fc.isRunModeOne()? haEntries () : emptyEntries ();
            }

            else if (fc.isTransparentMode())
            {
                noAltCmds = fc.isRunModeOne()? haStandbyEntries () : macEntries ();
            }

            // A fresh table is used so that its add checks the combined rows: two rows with the
            // same object key make add throw IllegalArgumentException, and then nothing is cached.
            PrivilegeTable composite = new PrivilegeTable ();

            if (altCmds != null)
                for (int i=0; i < altCmds.length; i++)
                   composite.add(altCmds[i]);

            if (noAltCmds != null)
                for (int i=0; i < noAltCmds.length; i++)
                   composite.add(noAltCmds[i]);

            // The array follows the iteration order of the composite's values, not the order of
            // the lists above.
            Collection cc = composite.values();

            // If the composite held nothing, cachedEntries would stay null, null would be returned
            // and the next call would try again; the default list itself is never empty.
            if (cc != null && cc.size() > 0) {
                 cachedEntries = new PrivilegeCommand [cc.size()];
                 Iterator it = cc.iterator();
                 for (int i = 0; it.hasNext(); i++)
                     cachedEntries[i] = (PrivilegeCommand) it.next();

            }

        }
        return (cachedEntries);
    }

    /**
     * Rows present in every mode; each gives a command name, two numbers and a PrivilegeCommand
     * mode constant, in the order the four-argument constructor takes them.
     */
    private PrivilegeCommand[] defaultEntries () {

        PrivilegeCommand[] defaultConfigList =
        {
            new PrivilegeCommand ("curpriv",                2, PrivilegeCommand.MODE_EXEC,      0),
            new PrivilegeCommand ("version",                2, PrivilegeCommand.MODE_EXEC,      0),

            new PrivilegeCommand ("aaa",                    2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("aaa",                    2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("aaa-server",             0, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("aaa-server",             2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("aaa-server",             0, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("aaa-server",             2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("access-list",            2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("access-list",            2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("arp",                    0, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("arp",                    2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("arp",                    0, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("arp",                    2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("blocks",                 2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("clock",                  2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("crypto",                 0, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("crypto",                 2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("crypto",                 0, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("crypto",                 2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("dhcpd",                  2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("dhcpd",                  2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("dns-hosts",              0, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("dns-hosts",              2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("failover",               2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("interface",              2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("interface",              2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("firewall",               2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("logging",                0, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("logging",                2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("logging",                0, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("logging",                2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("mode",                   2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("ping",                   1, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("perfmon",                1, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("asdm",                   2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("reload",                 2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("route",                  2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("route",                  2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("ssh",                    2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("ssh",                    2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("uauth",                  2, PrivilegeCommand.MODE_EXEC,      3),
            new PrivilegeCommand ("who",                    1, PrivilegeCommand.MODE_EXEC,      3),

            new PrivilegeCommand ("privilege",              2, PrivilegeCommand.MODE_CONFIGURE, 5),
            new PrivilegeCommand ("asdm",                   2, PrivilegeCommand.MODE_CONFIGURE, 5),
            new PrivilegeCommand ("running-config",         2, PrivilegeCommand.MODE_EXEC,      5),

        };

        return (defaultConfigList);
    }

    /**
     * Added only when the parent is in routed mode and isRunModeOne is true.
     */
    private PrivilegeCommand[] haEntries () {
        PrivilegeCommand[] haspecificList =
        {
           new PrivilegeCommand ("clock",                  2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("failover",               1, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("failover",               2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("failover",               1, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("ip",                     2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("ip",                     2, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("logging",                1, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("ospf",                   2, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("vpn-sessiondb",          2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("vpn-sessiondb",          1, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("vpn-sessiondb",          2, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("vpn",                    2, PrivilegeCommand.MODE_EXEC,      3),
        };
        return (haspecificList);
    }

    /**
     * Added in transparent mode when isRunModeOne is true; it repeats the failover, ip and logging
     * rows of haEntries and adds local-host and mac-address-table rows.
     */
    private PrivilegeCommand [] haStandbyEntries () {
       PrivilegeCommand[] hastandbyList = {
           new PrivilegeCommand ("failover",               1, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("failover",               2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("failover",               1, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("ip",                     2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("ip",                     2, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("local-host",             2, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("logging",                1, PrivilegeCommand.MODE_EXEC,      3),
           new PrivilegeCommand ("mac-address-table",      2, PrivilegeCommand.MODE_CONFIGURE, 3),
           new PrivilegeCommand ("mac-address-table",      2, PrivilegeCommand.MODE_EXEC,      3),
       };
       return (hastandbyList);
    }

    /**
     * Returns null rather than an empty array; getEntries checks for null before adding.
     */
    private PrivilegeCommand [] emptyEntries () { return null; }

    /**
     * Added in transparent mode when isRunModeOne is false; the same two mac-address-table rows
     * also appear in haStandbyEntries.
     */
    private PrivilegeCommand[] macEntries () {
       PrivilegeCommand[] macaddrList =
        {
            new PrivilegeCommand ("mac-address-table",      2, PrivilegeCommand.MODE_CONFIGURE, 3),
            new PrivilegeCommand ("mac-address-table",      2, PrivilegeCommand.MODE_EXEC,      3),
        };
        return (macaddrList);
    }


}
