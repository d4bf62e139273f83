package com.cisco.pdm.auth;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.security.CodeSource;
import java.security.PermissionCollection;

public class ChildFirstClassLoader extends URLClassLoader {
    ClassLoader parentLoader = null;

    public ChildFirstClassLoader(URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory){
	// A null superclass parent keeps the given parent out of normal delegation; it is reached only
	// through the fallback in loadClass.
	super(urls,null, factory);
	this.parentLoader = parent;
    }
    
    public ChildFirstClassLoader(URL[] urls, ClassLoader parent){
	super(urls,null);
	this.parentLoader = parent;
    }
    
    /**
     * This constructor leaves parentLoader null, so loadClass falls back to getParent().
     */
    public ChildFirstClassLoader(URL[] urls){
	super(urls);
    }
    
    // Looks in this loader's own URLs first and only then asks the parent loader
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
	Class classFound=null;

	try {
	    // A class found in this loader's URLs wins over any copy the parent has.
	    classFound = this.findClass(name);
	}catch(ClassNotFoundException cnf){
	    // the urls-only constructor sets no parentLoader; use the regular parent then
	    ClassLoader fallback = this.parentLoader != null ? this.parentLoader : this.getParent();
	    classFound = fallback.loadClass(name);
	}

	if (resolve)
	    this.resolveClass(classFound);
	return classFound;
    }

    protected PermissionCollection getPermissions(CodeSource c){
	PermissionCollection perms = super.getPermissions(c);
	// Classes defined from these URLs get the default URL-based permissions only.
	return perms;
    }
}
