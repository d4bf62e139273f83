/*
 * Loads classes from its own URLs first and falls back to the loader passed as cl only when that
 * fails, which reverses the usual parent-first order. The constructors that take cl give the
 * superclass a null parent, so the stored loader is the only delegate.
 */
package com.cisco.pdm.upgrade;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.security.CodeSource;
import java.security.PermissionCollection;

public class UpdaterClassLoader extends URLClassLoader {
	ClassLoader parentLoader = null;

	public UpdaterClassLoader(URL[] urls, ClassLoader cl,
			URLStreamHandlerFactory h) {
		super(urls, null, h);
		parentLoader = cl;
	}
	
	public UpdaterClassLoader(URL[] urls, ClassLoader cl){
		super(urls, null);
		parentLoader = cl;
	}

	public UpdaterClassLoader(URL[] urls){
		super(urls);
	}
	
	//use our own loadClass that first attempts to load the class locally, then
	//falls back to our parent
	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve)
	throws ClassNotFoundException
	{
		Class<?> cls = null;

		try{
			cls = findClass(name);
		}catch(ClassNotFoundException cnfe){
			// Even core platform classes reach this fallback, because findClass searches only this
			// loader's URLs.
			cls = parentLoader.loadClass(name);
		}

		if(resolve){
			resolveClass(cls);
		}
		return cls;
	}

	@Override
	protected PermissionCollection getPermissions(CodeSource cs)
	{
		PermissionCollection pc = super.getPermissions(cs);

		return pc;
	}
}
