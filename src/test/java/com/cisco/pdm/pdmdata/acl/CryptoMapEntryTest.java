package com.cisco.pdm.pdmdata.acl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;

/**
 * A crypto map's entries are told apart by their sequence: beside the remote-access wizard's
 * 65535 reference to the dynamic map, a site-to-site entry (neither has an access list when it
 * is added) joins the demo device's interface map.
 */
public class CryptoMapEntryTest {

	@Test
	public void aNewEntryBesideTheDynamicMapReferenceIsAdded() throws Exception {
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup startup = ApiStartup.getInstance();
		startup.loadFromFile("demo/9.1/Single_Routed");
		CryptoMapList2 maps = startup.getCurrentContext().getPrimaryConfig().getCommandRegistry().getCryptoMaps();
		CryptoMap outside = maps.lookupInterface("outside", false);
		maps.getOrCreateMapFor(outside, false);
		DynamicCryptoMapEntry entry = outside.findOrCreateBySequence(outside.firstFreeSequence(), true);
		assertEquals(3, outside.getCount());
		assertEquals(entry, outside.findBySequence(2));
	}
}
