/*
 * Handles "fragment size|chain|timeout <value> [interface]" by writing the value into the
 * FragmentSettings of one named interface or, when no interface is given, of every named
 * interface. The grammar writes the chosen keyword's mode into int slot 1, the number into int
 * slot 2 and the optional interface name into string slot 3. execute passes slots 1 and 2 to
 * applyFragment once for each target interface.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.FragmentSettings;

public class FragmentConfig extends StateMachine {
    private CommandStack registry;

    static int idCounter = 0;

    public static final int fragmentNode = idCounter++;                 // Node indexes

    public static final int fragmentSizeNode = idCounter++;

    public static final int sizeNode = idCounter++;

    public static final int chainNode = idCounter++;

    public static final int timeoutNode = idCounter++;

    public static final int fragmentLimitNode = idCounter++;

    public static final int interfaceNameNode = idCounter++;

    /**
     * The root identifier is one past the last node.
     */
    public static final int fragmentRootNode = idCounter;               // Enter state in machine

    /**
     * These match the values that the size, chain and timeout keywords write into slot 1, and they
     * select the setter in applyFragment.
     */
    public static final int modeSize = 0;
    public static final int modeChain = 1;
    public static final int modeTimeout = 2;


    public FragmentConfig(CommandStack registry) {
        this.registry = registry;
        defineCommands();
        registerCallbacks();
    }

    private void registerCallbacks() {
        registry.register("fragment", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall config = args.getConfig();

        int cmdSelection = args.getInt(1);                  // size,chain or timeout
        int sizeValue = args.getInt(2);                     // integer value of value
        String interfaceName = args.getString(3);           // interface name
        // Example: "fragment chain 24 outside" gives selection 1, value 24 and "outside", so only
        // that interface's chain setting becomes 24; "fragment size 1500" leaves slot 3 null and
        // sets the size on every named interface.
        if (interfaceName != null)                          // interface specified
        {
            FirewallInterface anInterface = config.getInterfaceByName(interfaceName);
            if (anInterface == null)                              // could not find by name
            {
                // A name that matches no interface returns this message and changes nothing on any
                // interface.
                return "Cannot find interface: " + interfaceName;
            }
            applyFragment(anInterface, cmdSelection, sizeValue);
        } else {
            FirewallInterface[] interfaces = config.getNamedInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                applyFragment(interfaces[i], cmdSelection, sizeValue);
            }
        }
        return null;
    }

    private void applyFragment(FirewallInterface theInterface, int cmdSelection, int sizeValue) {
        // The settings are changed in place through the object that getDhcpObject returns.
        FragmentSettings settings = theInterface.getDhcpObject();

        // A selection outside 0 to 2 matches no case and leaves the settings unchanged.
        switch (cmdSelection) {
            case modeSize:
                settings.setFragmentSize(sizeValue);
                break;
            case modeChain:
                settings.setFragmentChain(sizeValue);
                break;
            case modeTimeout:
                settings.setFragmentTimeout(sizeValue);
                break;
        }
    }

    public void defineCommands() {
        resetToEmpty(fragmentRootNode);
        addNot(interfaceNameNode, fragmentRootNode, -1, 3, "interface name");
        // After the number, the branch either ends at the root or goes on to the interface name,
        // which is why execute treats slot 3 as optional.
        addBranch(fragmentSizeNode, fragmentRootNode, interfaceNameNode);
        // All three keywords share this range, which writes 0 up to Integer.MAX_VALUE into slot 2.
        addRange(fragmentLimitNode, fragmentSizeNode, -1, 2, 0, Integer.MAX_VALUE, "fragment size/chain/timeout limit");
        addLiteralRange(timeoutNode, fragmentLimitNode, -1, 1, modeTimeout, "timeout", "timeout");
        addLiteralRange(chainNode, fragmentLimitNode, timeoutNode, 1, modeChain, "chain", "chain");
        addLiteralRange(sizeNode, fragmentLimitNode, chainNode, 1, modeSize, "size", "size");
        addLiteral(fragmentNode, sizeNode, -1, "fragment", "fragment");
    }

}
