package com.cisco.pdm.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.net.URL;
import java.security.AllPermission;

import org.junit.Test;

import com.cisco.pdm.auth.ChildFirstClassLoader;

/**
 * The upgrade wizards load the updater from the address the upgrade site names: its classes get
 * what their location grants by default, not every permission.
 */
public class UpdaterClassLoaderTest {
	private static final URL[] HERE = { UpdaterClassLoaderTest.class.getProtectionDomain().getCodeSource().getLocation() };

	@Test
	public void updaterClassesGetNoAllPermission() throws Exception {
		Class<?> loaded = new UpdaterClassLoader(HERE, getClass().getClassLoader()).loadClass(getClass().getName());
		assertNotSame(getClass(), loaded);
		assertFalse(loaded.getProtectionDomain().implies(new AllPermission()));
	}

	@Test
	public void newerWizardsUpdaterClassesGetNoAllPermission() throws Exception {
		Class<?> loaded = new ChildFirstClassLoader(HERE, getClass().getClassLoader()).loadClass(getClass().getName());
		assertNotSame(getClass(), loaded);
		assertFalse(loaded.getProtectionDomain().implies(new AllPermission()));
	}
}
