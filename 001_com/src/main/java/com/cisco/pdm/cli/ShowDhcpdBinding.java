package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.DhcpBinding;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ShowDhcpdBinding implements ShowCommand {

    private final String DHCPD_BINDING_COMMAND = "show dhcpd binding";
    private Vector results = new Vector();

    @Override
    public String getCommand() {
        return DHCPD_BINDING_COMMAND;
    }

    @Override
    public void execute(Object anObject) throws Exception {
        String cliOutput = MainFrameController.getConfigHelper().handle(getCommand());
        // Null or empty output keeps the previous results, because the clear below is skipped.
        if ((cliOutput == null) || (cliOutput.isEmpty())) {
            return;
        }
        try {
            DhcpBinding newDhcpBinding = null;
            // Each call to this method results in a full data set.  As a
            // consequence we overwrite the results vector each time.
            //
            results.removeAllElements();

            //There could be multiple lines of output
            StringTokenizer stTokens = new StringTokenizer(cliOutput, "\n");
            while (stTokens.hasMoreElements()) {
                String sTemp = stTokens.nextToken();

                StringTokenizer stElements = new StringTokenizer(sTemp);
                // "Another session" on any line returns at once. Bindings already stored stay, and
                // the one being built is dropped.
                if (sTemp.startsWith("Another session")) {
                    return;
                } else {
                    // Header lines starting with "IP" are skipped.
                    if (!sTemp.startsWith("IP")) {
                        //if only one element, then must be a mac entry
                        if (stElements.countTokens() == 1)   //mac address
                        {
                            // A single-token line that comes before any binding line is dropped.
                            if (newDhcpBinding != null) {
                                newDhcpBinding.addMacAddress(stElements);
                            }
                        } else {


                            // add existing binding object to results array
                            if (newDhcpBinding != null) {
                                // A binding is stored only when the next binding line starts. The
                                // last binding is stored after the loop.
                                results.addElement(newDhcpBinding);
                            }

                            //allocate new binding object
                            newDhcpBinding = new DhcpBinding(stElements);
                        }
                    }
                }

            }

            // add existing binding object to results array
            if (newDhcpBinding != null) {
                results.addElement(newDhcpBinding);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<ConfigObject> getResults() {
        return results;
    }
}
