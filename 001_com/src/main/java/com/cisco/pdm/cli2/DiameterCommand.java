/*
 * Defines the grammar for "diameter avp <name> code <code> data-type <type> [vendor-id <id>]
 * [description <text>]" and registers it with the command stack under "diameter". Each parsed line
 * becomes one DiameterAvp, built from the string and long slots the grammar fills. It is added to
 * the AVP maps of the Firewall config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.DiameterAvp;

public class DiameterCommand extends StateMachine
{
    private static int counter;

    static
    {
        counter = 0;
    }

    /**
     * Ids count up from 0 here to 10 for descriptionValue, leaving root at 11; the static block
     * above sets counter first because static initializers run in textual order.
     */
    private static final int diameterKeyword = counter++;
    private static final int avpKeyword = counter++;
    private static final int avpNameKeyword = counter++;
    private static final int codeKeyword = counter++;
    private static final int codeValue = counter++;
    private static final int dataTypeKeyword = counter++;
    private static final int dataTypeValue = counter++;
    private static final int vendorIdKeyword = counter++;
    private static final int vendorIdValue = counter++;
    private static final int descriptionKeyword = counter++;
    private static final int descriptionValue = counter++;
    private static final int root = counter;

    // Command Arguments Slots
    public static final int slotZero = 0;
    public static final int slotOne = 1;
    public static final int slotTwo = 2;
    public static final int slotThree = 3;
    public static final int slotFour = 4;
    public static final int slotFive = 5;
    public static final int slotSix = 6;
    /**
     * slotSize(0) is 32, so these come to 31 and 30.
     */
    private static final int vendorIdMaxIndex = CommandArgs.slotSize(slotZero) - 1;
    private static final int descriptionMaxIndex = CommandArgs.slotSize(slotZero) - 2;

    public DiameterCommand(CommandStack cmdStack)
    {
        defineSyntax();
        cmdStack.register("diameter", this);
    }

    /**
     * Process the current diameter avp related command
     */
    @Override
    public Object execute(CommandArgs commandArguments)
    {
        // Get from the command parameter list
        String avpName = commandArguments.getString(slotZero);
        long avpCode = commandArguments.getLong(slotOne);
        String avpType = commandArguments.getString(slotTwo);
        String description = null;
        // Long slot 4 only receives a value through the vendor-id range of 1 to 0xffffffff, so 0
        // here means the keyword was absent and the array default remained.
        long avpVendorId = commandArguments.getLong(slotFour);
        if (commandArguments.getString(slotSix) != null)
        {
            description = commandArguments.getString(slotSix);
        }

        // A vendor id of 0 is stored as -1
        if (avpVendorId == 0)
        {
            avpVendorId = -1L;
        }
        // Create a diameter avp instance based on command parameter list.
        DiameterAvp diameterAvp = new DiameterAvp(avpName, avpCode, avpType, avpVendorId);

        if (description != null)
        {
            diameterAvp.setDescription(description);
        }
        // Add to diameter avp collection in extra capabilities of firewall configuration session
        commandArguments.getConfig().getAvpMaps().addItem(diameterAvp);
        return null;
    }

    /**
     * Defines syntax for diameter avp related commands
     */
    private void defineSyntax()
    {
        // Nodes are added from the final state back to the leading keyword, and each call's second
        // argument names a node added before it.
        setFinalState(root);
        addText(descriptionValue, root, -1, slotSix, "", 80, "custom avp description text");
        addKeywordValue(descriptionKeyword, descriptionValue, root, descriptionMaxIndex, slotFive, "description", "");
        addLongRange(vendorIdValue, descriptionKeyword, -1, slotFour, 1, 0xffffffffl, "avp vendor id value");
        addKeywordValue(vendorIdKeyword, vendorIdValue, descriptionKeyword, vendorIdMaxIndex, slotThree, "vendor-id", "");
        addString(dataTypeValue, vendorIdKeyword, -1, slotTwo, "avp data-type value");
        addKeyword(dataTypeKeyword, dataTypeValue, -1, "data-type", "data-type");
        // AVP codes are accepted from 256 to 0xffffffff and land in long slot 1.
        addLongRange(codeValue, dataTypeKeyword, -1, slotOne, 256, 0xffffffffl, "avp code value");
        addKeyword(codeKeyword, codeValue, -1, "code", "Attribute Value Pair code");
        addString(avpNameKeyword, codeKeyword, -1, slotZero, "avp name");
        addKeyword(avpKeyword, avpNameKeyword, -1, "avp", "Attribute Value Pair");
        addKeyword(diameterKeyword, avpKeyword, -1, "diameter", "Diameter");
    }
}
