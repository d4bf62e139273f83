package com.cisco.pdm.ipoptions.ui;

import static org.junit.Assert.assertSame;

import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.k.c.ipoptions.ParameterAction;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Drop/Allow tables of the IP options map: actions read from a configuration are not the
 * same string objects as the literals the controller writes.
 */
public class IpOptionsMapControllerTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The option tables read the current device's features: load the demo device. */
    @BeforeClass
    public static void loadDemoDevice() throws Exception {
        File folder = tmp.newFolder("Single_Routed");
        for (File f : new File("demo/9.1/Single_Routed").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
        Log.setHeadlessMode(true);
        Log.setBatchMode(true);
        AppPaths.setHeadless(true);
        Log.setQuietMode(true);
        Log.setDeviceHost("localhost");
        TrustConfigurer.configure(true);
        LogConfig.getInstance().configure();
        ApiStartup.getInstance().loadFromFile(folder.getPath());
    }

    private static IpOptions policyWith(String... nameAndAction) {
        IpOptions policy = (IpOptions) IpOptions.lookupPolicyMap(0);
        Vector<ParameterAction> options = new Vector<ParameterAction>();
        for (int i = 0; i < nameAndAction.length; i += 2) {
            // new String: as parsed from the device's configuration, not interned
            options.add(new ParameterAction(nameAndAction[i], new String(nameAndAction[i + 1])));
        }
        policy.setOptions(options);
        return policy;
    }

    @Test
    public void committingWithoutEditsKeepsThePolicyOptions() {
        IpOptions policy = policyWith("eool", "ALLOW", "nop", "CLEAR", "router-alert", "DROP");
        IpOptionsMapController controller = new IpOptionsMapController();
        controller.setValue(policy);
        Vector<ParameterAction> before = policy.getOptions();

        controller.reset();

        assertSame(before, policy.getOptions());
    }
}
