/*
 * Parses allocate-interface lines inside a context and adds the resulting interface to the current
 * context. The nested InterfaceRange splits a name or a dash-separated range such as
 * "GigabitEthernet0/1.100-GigabitEthernet0/1.110" into a shared name, start digits and end digits,
 * and throws IllegalArgumentException on malformed text. execute parses the required name with '.'
 * as the separator and, if present, parses a mapped name with no separator. It checks that both
 * ranges span the same count and builds an InterfaceConfig2 from the parts and two flags. Any
 * parse failure returns "Syntax error" and leaves the context unchanged.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;

@SuppressWarnings({ "unused", "RedundantSuppression" })
public class AllocateInterfaceCommand extends StateMachine {

    private ContextCommand contextCommand;

    public AllocateInterfaceCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        contextCommand.registerCommand("allocate-interface", this);
    }

    // Splits an interface name or a dash-separated range into name, start and end parts.
    private static class InterfaceRange {
        /**
         * Text before the first endpoint's trailing digits, for example "GigabitEthernet0/1" for
         * "GigabitEthernet0/1.100".
         */
        public String name = "";

        /**
         * Trailing digits of the first endpoint as written, for example "100"; empty when those
         * digits stay part of name.
         */
        public String startText = "";

        /**
         * Parsed only for ranges; for a single name it stays 0, like endValue.
         */
        public long startValue = 0;

        /**
         * Name part of a range's second endpoint; it must equal name or the constructor throws.
         */
        public String typePrefix = "";

        /**
         * Trailing digits of the second endpoint, for example "110"; empty when there is no dash.
         */
        public String suffix = "";

        public long endValue = 0;

        /**
         * A separator of 0 means digits are split off directly; otherwise they split off only
         * after that separator or after a literal "vlan".
         */
        private InterfaceRange(String text, char separator) throws IllegalArgumentException {
            int len = text.length();

            int dashIndex = text.indexOf('-');

            // Port-channel names carry a dash of their own, so the range dash is the next one
            // after it, or -1 if there is none.
            if (text.startsWith("Port-channel")) {
                String temp = text.substring(dashIndex + 1);
                dashIndex = temp.indexOf('-') < 0 ? -1 : dashIndex + temp.indexOf('-') + 1;
            }

            if (dashIndex >= 0) {

                int index = len;
                // Scans left over trailing digits and stops on the first non-digit. For
                // "...-GigabitEthernet0/1.110" it stops on the '.', leaving "110" to its right.
                while (index > dashIndex + 1 && Character.isDigit(text.charAt(--index))) {
                }
                int nameend = Math.min(index + 1, len);

                if (separator != 0) {
                    if (dashIndex + 2 < index) {
                        char separatorCharCheck = text.charAt(index);
                        // If the character before the digits is not the separator, the second
                        // endpoint is accepted only if its text up to the digits is "vlan", which
                        // then becomes typePrefix.
                        if (separatorCharCheck != separator) {
                            String vlans = text.substring(dashIndex + 1, nameend);
                            if (!"vlan".equalsIgnoreCase(vlans)) {
                                throw new IllegalArgumentException();
                            }
                            index++;
                        }
                        else {
                            // A separator as the last character has no digits after it.
                            if (index == len - 1) {
                                throw new IllegalArgumentException();
                            }
                        }
                    }
                }
                else {
                    index = Math.min(index + 1, len);
                }
                typePrefix = text.substring(dashIndex + 1, index);
                suffix = text.substring(nameend);
            }
            else {

                // With no dash the whole text is one endpoint, and typePrefix and suffix stay
                // empty.
                dashIndex = len;

            }

            int index = dashIndex;
            // Repeats the backward digit scan, ending just before the dash or the end of the text.
            while (index > 0 && Character.isDigit(text.charAt(--index))) {
            }
            if (index < (separator != 0 ? 1 : 0)) {
                throw new IllegalArgumentException();
            }
            int nameend = Math.min(index + 1, dashIndex);
            if (separator != 0) {
                if (1 >= index) {
                    throw new IllegalArgumentException();
                }
                char separatorCharCheck = text.charAt(index);
                if (separatorCharCheck != separator) {
                    // Example "Management0/0": the digit scan stops on '/', which is not '.', and
                    // the text is not "vlan". So name becomes the whole text and startText is
                    // empty.
                    if (!"vlan".equalsIgnoreCase(text.substring(0, index + 1))) {
                        index = dashIndex;
                        nameend = dashIndex;
                    }
                    else {
                        // Example "vlan10": name becomes "vlan" and startText becomes "10".
                        index++;
                    }
                }
                else {
                    if (index == dashIndex - 1) {
                        throw new IllegalArgumentException();
                    }
                }
            }
            else {
                // Without a separator the trailing digits always become startText, so "int1" gives
                // name "int" and startText "1".
                index = Math.min(index + 1, dashIndex);
            }

            this.name = text.substring(0, index);
            startText = text.substring(nameend, dashIndex);
            if (dashIndex != len) {
                int startLen = startText.length();
                int suffixLen = suffix.length();
                // Either both ends have digits or neither does. Digits too long for a long make
                // parseLong throw NumberFormatException, which is an IllegalArgumentException.
                if (startLen > 0 || suffixLen > 0) {
                    if (startLen == 0 || suffixLen == 0) {
                        throw new IllegalArgumentException();
                    }
                    startValue = Long.parseLong(startText);
                    endValue = Long.parseLong(suffix);
                    if (startValue > endValue) {
                        throw new IllegalArgumentException();
                    }
                }
                // Both endpoints must share a name, so "Gi0/1.100-Gi0/2.110" is rejected because
                // "Gi0/1" differs from "Gi0/2".
                if (!name.equals(typePrefix)) {
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    @Override
    public Object execute(CommandArgs context) {
        ContextConfig contextConfig = contextCommand.getContext();
        // Index 1 is the slot the visible and invisible literals use, storing VISIBLE (2) or
        // INVISIBLE (1); any other value counts as not visible.
        boolean isVisible = context.getInt(1) == VISIBLE;
        // Either service-shared literal puts SHARED (3) in slot 4.
        boolean isShared = context.getInt(4) == SHARED;

        InterfaceConfig2 newInterface;
        InterfaceRange origin;

        try {
            origin = new InterfaceRange(context.getString(nameToken), '.');
            // With no mapped name, the three mapped parts are passed as empty strings.
            if (context.getString(2) == null) {
                newInterface = new InterfaceConfig2(origin.name, origin.startText, origin.suffix, "", "", "",
                        isVisible, isShared);
            }
            else {
                InterfaceRange mapped = new InterfaceRange(context.getString(2), (char) 0);
                // Both spans must match. Origin 100-110 with mapped int1-int11 gives 10 and 10 and
                // passes; int1-int5 gives 4 and is refused. Two single names both give 0.
                if (origin.endValue - origin.startValue != mapped.endValue - mapped.startValue) {
                    System.out.println("allocate-interface range error");
                    return "Syntax error";
                }

                newInterface = new InterfaceConfig2(origin.name, origin.startText, origin.suffix, mapped.name,
                        mapped.startText, mapped.suffix, isVisible, isShared);
            }
        } catch (Exception e) {
            System.out.println("allocate-interface syntax error");
            e.printStackTrace();
            return "Syntax error";
        }

        contextConfig.addInterface(newInterface);

        return null;
    }

    // Values the literal-range states store in slots 1 and 4, compared against in execute.
    private static final int VISIBLE = 2;
    private static final int INVISIBLE = 1;
    private static final int SHARED = 3;

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int nameToken = tokenCounter++;
    private static final int visibilityToken = tokenCounter++;
    private static final int invisibleToken = tokenCounter++;
    private static final int sharedToken = tokenCounter++;
    private static final int mappedNameToken = tokenCounter++;
    private static final int visibleMappedToken = tokenCounter++;
    private static final int invisibleMappedToken = tokenCounter++;
    private static final int sharedMappedToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    // States are declared from rootToken back to the keyword. There are two parallel flag chains:
    // one used after a mapped name and one used without it.
    public void defineSyntax() {
        setFinalState(rootToken);
        addLiteralRange(sharedMappedToken, rootToken, rootToken, 4, SHARED, "service-shared", "service-shared");
        addLiteralRange(invisibleMappedToken, sharedMappedToken, sharedMappedToken, 1, INVISIBLE, "invisible",
                "invisible");
        addLiteralRange(visibleMappedToken, sharedMappedToken, invisibleMappedToken, 1, VISIBLE, "visible",
                "visible");
        addNot(mappedNameToken, visibleMappedToken, rootToken, 2, "context mapped name or range");

        addLiteralRange(sharedToken, rootToken, mappedNameToken, 4, SHARED, "service-shared", "service-shared no map");
        addLiteralRange(invisibleToken, sharedToken, sharedToken, 1, INVISIBLE, "invisible", "invisible no map");
        addLiteralRange(visibilityToken, sharedToken, invisibleToken, 1, VISIBLE, "visible", "visible no map");
        addNot(nameToken, visibilityToken, -1, 1, "name or range");
        addLiteral(keywordToken, nameToken, -1, "allocate-interface", "allocate-interface keyword");
    }
}
