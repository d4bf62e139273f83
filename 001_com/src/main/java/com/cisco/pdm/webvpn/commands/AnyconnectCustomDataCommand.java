/*
 * Handles "anyconnect-custom-data <type> <name> <value>" at the command-stack level and groups
 * values under one AnyConnectCustomData entry per type and name. Execute looks up an entry by the
 * joined key and appends the value to it, or else creates an entry seeded with a one-element set.
 * Unlike the webvpn-submode commands, it registers directly on the CommandStack it is given and
 * reads the config from the command arguments.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;

import java.util.LinkedHashSet;
import java.util.Set;

public class AnyconnectCustomDataCommand extends StateMachine
    {
    private CommandStack sink;
    private static int counter = 0;
    /**
     * IDs run keywordId 0, typeId 1, nameId 2, attrValueId 3, with rootId 4 left unincremented.
     */
    private static int keywordId = counter++;
    private static int typeId = counter++;
    private static int nameId = counter++;
    private static int attrValueId = counter++;
    private static int rootId = counter;
    /**
     * Arguments land in slots 1, 2 and 3 for type, name and value.
     */
    private static int typeArgIndex = 1;
    private static int nameArgIndex = typeArgIndex + 1;
    private static int valueArgIndex = nameArgIndex + 1;

    /**
     * The constructor takes a parent of the current state machine
     */
    public AnyconnectCustomDataCommand(CommandStack sink)
        {
        this.sink = sink;
        defineSyntax();
        register();
        }

    private void register()
        {
        sink.register("anyconnect-custom-data", this);
        }

    @Override
    public Object execute(CommandArgs args)
        {
        String type = args.getString(typeArgIndex);
        String name = args.getString(nameArgIndex);
        String value = args.getString(valueArgIndex);
                
        // The key is the type followed directly by the name; for example, type "string" with name
        // "color" looks up "stringcolor".
        AnyConnectCustomData data = 
            args.getConfig().getAnyConnectCustomData().findByKey(type + name);
        
        if (data != null)
            {
            // Repeated lines for the same type and name add values to one entry instead of
            // creating a second entry.
            data.getValues().add(value);
            }
        else
            {
            // A LinkedHashSet keeps values in arrival order and ignores a repeated value, so a
            // duplicate line adds nothing to a new entry.
            Set values = new LinkedHashSet();
            values.add(value);
            AnyConnectCustomData newData = 
                new AnyConnectCustomData(type, name, values);
            args.getConfig().getAnyConnectCustomData().addEntry(newData);
            }

        return null;
        }


    private void defineSyntax()
        {
        resetToEmpty(rootId);

        // The attribute value is the last node and leads straight to rootId; the chain is built
        // backwards from here to the keyword.
        addLookahead(attrValueId, rootId, -1, valueArgIndex, "", 421, "Attribute value");
        addNot(nameId, attrValueId, -1, nameArgIndex, "Name of a custom attribute");
        addNot(typeId, nameId, -1, typeArgIndex, "Type of a custom attribute as defined in the anyconnect-custom-attr");
        addLiteral(keywordId, typeId, -1, "anyconnect-custom-data", "Used to set the value of a custom AnyConnect attribute");
        }
    }
