/*
 * Unit tests checking that ActivationKeyHelper turns a failing device command into an error entry
 * instead of a thrown exception. Each test records JMockit expectations so that the command
 * executor's handleWithTimeout throws either an InterruptedException or a plain Exception. It then
 * calls the helper either through showActivationKey or by running an ActivationKeyThread directly.
 * Every test asserts the same outcome: the ErrorResponse is not marked failed, but it holds
 * exactly one error with code ACTIVATION-LICENSE-DEVICE-ERROR.
 */
package com.cisco.pdm.rest.junit.licensing;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.rest.license.ActivationKeyHelper;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.Message;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;

import mockit.Mocked;
import mockit.NonStrictExpectations;
import mockit.integration.junit4.JMockit;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JMockit.class)
public class OnDemandLicensePollerTest {

    @Mocked LicenseInfo licenseInfo;
    @Mocked CommandExecutor commandExecutor;
    @Mocked Firewall firewallConfig;
    @Mocked MainFrameController mainFrameController;

    @Test
    public void testInvokeCommandInterrupted() throws InterruptedException {
        // NonStrictExpectations lets each recorded call happen any number of times and in any
        // order, so the block fixes results without requiring the calls.
        new NonStrictExpectations() {
            {
                MainFrameController.currentDevice(); result = firewallConfig;
                MainFrameController.getConfigHelper(); result = commandExecutor;
                // These two results fix the version checks the helper may consult before it runs
                // its command.
                LicenseInfo.isFirmwareAtLeast83Alt((Firewall) withNotNull()); result = true;
                firewallConfig.compareVersion(anyFloat, anyInt, anyInt); result = 0;
                // Assigning a Throwable to result makes the mocked call throw it, which simulates
                // an interrupted command.
                commandExecutor.handleWithTimeout((String) withNotNull()); result = new InterruptedException();
            }
        };

        // test that command failure is handled gracefully
        ErrorResponse errors = new ErrorResponse();
        ActivationKeyHelper.showActivationKey(errors);
        // The failure must be reported as a single coded error entry while hasFailed stays false.
        Assert.assertFalse(errors.hasFailed());
        Assert.assertEquals(1, errors.getErrors().size());
        Assert.assertEquals("ACTIVATION-LICENSE-DEVICE-ERROR", errors.getErrors().get(0).getCode());
    }

    @Test
    public void testInvokeCommandException() throws Exception {
        new NonStrictExpectations() {
            {
                MainFrameController.currentDevice(); result = firewallConfig;
                MainFrameController.getConfigHelper(); result = commandExecutor;
                LicenseInfo.isFirmwareAtLeast83Alt((Firewall) withNotNull()); result = true;
                firewallConfig.compareVersion(anyFloat, anyInt, anyInt); result = 0;
                // Same setup as the first test, but a generic checked Exception covers the
                // non-interrupt failure path.
                commandExecutor.handleWithTimeout((String) withNotNull()); result = new Exception();
            }
        };

        // test that command failure is handled gracefully
        ErrorResponse errors = new ErrorResponse();
        ActivationKeyHelper.showActivationKey(errors);
        Assert.assertFalse(errors.hasFailed());
        Assert.assertEquals(1, errors.getErrors().size());
        Assert.assertEquals("ACTIVATION-LICENSE-DEVICE-ERROR", errors.getErrors().get(0).getCode());
    }

    @Test
    public void testReadThreadInterrrupted() throws Exception {
        new NonStrictExpectations() {
            {
                // Only the command call is recorded here, because the thread is driven directly
                // rather than through showActivationKey.
                commandExecutor.handleWithTimeout((String) withNotNull()); result = new InterruptedException();
            }
        };

        // test that command failure is handled gracefully
        ErrorResponse errors = new ErrorResponse();
        ActivationKeyHelper.ActivationKeyThread akThread = new ActivationKeyHelper.ActivationKeyThread("", errors);
        // run() is called instead of start(), so the thread body executes synchronously and the
        // assertions below see its result.
        akThread.run();
        Assert.assertFalse(errors.hasFailed());
        Assert.assertEquals(1, errors.getErrors().size());
        Assert.assertEquals("ACTIVATION-LICENSE-DEVICE-ERROR", errors.getErrors().get(0).getCode());
    }

    @Test
    public void testReadThreadException() throws Exception {
        new NonStrictExpectations() {
            {
                commandExecutor.handleWithTimeout((String) withNotNull()); result = new Exception();
            }
        };

        // test that command failure is handled gracefully
        ErrorResponse errors = new ErrorResponse();
        ActivationKeyHelper.ActivationKeyThread akThread = new ActivationKeyHelper.ActivationKeyThread("", errors);
        akThread.run();
        Assert.assertFalse(errors.hasFailed());
        Assert.assertEquals(1, errors.getErrors().size());
        Assert.assertEquals("ACTIVATION-LICENSE-DEVICE-ERROR", errors.getErrors().get(0).getCode());
    }

}
