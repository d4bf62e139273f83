/*
 * Prepares the JVM to run on top of the Java deployment runtime. The Java version and operating
 * system are parsed once into static fields, and these pick which deployment jars go onto the
 * system class loader and how the deployment runtime is set up. Both addClassPath and
 * initExecutionEnvironment branch on whether the minor version is at least 5: the newer path
 * reaches com.sun.deploy classes by reflection, while the older one searches fixed install folders
 * and copies Web Start proxy settings into system properties. Static fields cache the
 * URLClassLoader, URL and String class objects for these reflective lookups. Failures are printed
 * and swallowed rather than stopping the launch.
 */
package com.cisco.launcher;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Properties;

import net.sourceforge.retroweaver.runtime.java.lang.String_;
import java.util.Base64;

/**
 * Utility class providing methods to
 * <li>check java version
 * <li>add to class path
 * <li>set up the execution environment
 *
 */
public class ClassUtil {
	public static final String javaVersion = System.getProperty("java.version");
	/**
	 * Expects the form 1.N.x_U, e.g. "1.6.0_45" gives minor 6 and update 45. From 9 on the form is
	 * N.x.U ("17.0.15"): the first number is taken, and the update comes from the runtime.
	 */
	public static final int javaMinorVersion = Integer.parseInt(javaVersion.startsWith("1.") ? javaVersion.split("\\.")[1] : javaVersion.split("[.+-]")[0]);
	/**
	 * Takes the text after the underscore, so "1.6.0_45" gives 45; a version with no underscore,
	 * such as "17.0.15", reads the update from Runtime.version() instead, which gives 15. The
	 * ternary evaluates only one branch, so Runtime.version() is not called when an underscore is
	 * present.
	 */
	public static final int javaUpdateVersion = javaVersion.indexOf('_') >= 0 ? Integer.parseInt(javaVersion.split("_")[1]) : Runtime.version().update();
    public static final String osName = System.getProperty("os.name").toLowerCase();
    public static final boolean isMac = osName.startsWith("mac");
    public static final boolean isWindows = osName.startsWith("win");
    /**
     * Anything that is neither Windows nor Mac counts as Unix, for example an os.name of "linux".
     */
    public static final boolean isUnix = !isWindows && !isMac;

	/**
	 * Class objects cached on first use by addClassPath and getDeployBooleanProperty, so later
	 * calls reuse them instead of deriving them again.
	 */
	private static Class urlClassLoaderClass = null;
	private static Class urlClass = null;
	private static Class stringClass = null;

	/**
	 * Check java version
	 * @param version - int
	 * @return boolean - current java version has atleast requested minor version
	 */
	public static boolean isJavaMinorAtLeast(int version) {
		// Compares against the parsed number, so a runtime reporting 17 passes any check for 5 or
		// 6.
		return (javaMinorVersion >= version);
	}

	/**
	 * Check java version
	 * @param version - int
	 * @return boolean - current java version has atleast requested update version
	 */
	public static boolean isJavaUpdateAtLeast(int version) {
		return (javaUpdateVersion >= version);
	}

  	/**
  	 * Add the Java Web Start jars to the system classpath.
  	 *
  	 * @param webSupport if true, javaws.jar is not added
  	 */
  	public static void addClassPath(boolean webSupport) {
        
        // Holds the paths to append, in order; an entry is added only on the branches below, so
        // the list may end up empty, and then nothing is added to the loader.
        ArrayList<String> classpathJars = new ArrayList<String>();

        // From minor version 5 on, the deployment jars are expected at fixed places under
        // java.home/lib.
        if (ClassUtil.isJavaMinorAtLeast(5)) {
            if (!webSupport) {
                classpathJars.add(System.getProperty("java.home") + File.separator +
                                  "lib" + File.separator + "javaws.jar");
            }
            classpathJars.add(System.getProperty("java.home") + File.separator +
                              "lib" + File.separator + "deploy.jar");
        } else {
            // Before version 5, the Web Start home, the system and user deployment folders, and
            // the javaws.jar location are searched among per-platform candidates.
            if (!webSupport) {
                String[] candidates;
                String value;
                if (ClassUtil.isWindows) candidates = new String[] { System.getProperty("java.home") + File.separator + "javaws" };
                else if (ClassUtil.isMac) candidates = new String[] { "/Applications/Utilities/Java/Java Web Start.app/Contents/MacOS" };
                else candidates = new String[] { System.getProperty("java.home") + File.separator + "bin",
                                                 System.getProperty("java.home") };

                String jdkJnlpx = findFirstExistingPath(candidates);
                if (jdkJnlpx != null) {
                    // A jnlpx property that is already set is kept; only an unset one is filled
                    // from the path that was found.
                    if (System.getProperty("jnlpx.home") == null) {
                        System.setProperty("jnlpx.home", jdkJnlpx);
                    }
                }

                if (ClassUtil.isWindows) candidates = new String[] { "C:\\Windows\\Sun\\Java\\Deployment" };
                else if (ClassUtil.isMac) candidates = new String[] { "/Applications/Utilities/Java/Java Web Start.app/Contents/MacOS" };
                else candidates = new String[] { System.getProperty("java.home") + File.separator + "bin",
                                                 System.getProperty("java.home") };

                String systemDeplopmentHome = findFirstExistingPath(candidates);
                if (systemDeplopmentHome != null) {
                    if (System.getProperty("jnlpx.deployment.system.home") == null) {
                        System.setProperty("jnlpx.deployment.system.home", systemDeplopmentHome);
                    }
                }

                if (ClassUtil.isWindows) value = System.getProperty("user.home") + "\\Application Data\\Sun\\Java\\Deployment";
                else value = System.getProperty("user.home") + "/Library/Caches/Java Web Start";

                String userDeplopmentHome = findFirstExistingPath(new String[] { value });
                if (userDeplopmentHome != null) {
                    if (System.getProperty("jnlpx.deployment.user.home") == null) {
                        System.setProperty("jnlpx.deployment.user.home", userDeplopmentHome);
                    }
                }

                // Candidates are tried in order, so a javaws.jar under java.home/javaws wins over
                // the ones under bin or lib.
                String jdkJavaws = findFirstExistingPath(new String[] {
                                                                       System.getProperty("java.home") + File.separator + "javaws" + File.separator + "javaws.jar",
                                                                       System.getProperty("java.home") + File.separator + "bin" + File.separator + "javaws.jar",
                                                                       System.getProperty("java.home") + File.separator + "lib" + File.separator + "javaws.jar"
                });
                if (jdkJavaws != null) {
                    classpathJars.add(jdkJavaws);
                }
            }
        }
  		
  		try {
            // The remaining steps assume the system loader is a URLClassLoader; any exception here
            // or below is printed, and the jars not yet added stay off the class path.
            URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
            Class sysclass;
            if (urlClassLoaderClass != null) {
                sysclass = urlClassLoaderClass;
            } else {
                // The component type of an empty URLClassLoader array is URLClassLoader itself;
                // the result is cached for later calls.
                sysclass = (new URLClassLoader[0]).getClass().getComponentType();
                urlClassLoaderClass = sysclass;
            }
            
            Class parameterTypes[];
            if (urlClass != null) {
                parameterTypes = new Class[]{  urlClass };
            } else {
                parameterTypes = new Class[]{  (new URL[0]).getClass().getComponentType() };
                urlClass = parameterTypes[0];
            }
  			
  			// addURL is protected on URLClassLoader, so it is looked up as a declared method and
  			// made accessible before being invoked on the system loader.
  			Method method = sysclass.getDeclaredMethod("addURL", parameterTypes);
  			method.setAccessible(true);
  			for (int idx = 0; idx < classpathJars.size();idx++) {
  				String nextJar = classpathJars.get(idx);
  				// Each path is turned into a file URL before it is added; a path that does not
  				// exist is still added as given.
  				method.invoke(sysloader,new Object[]{  (new File(nextJar)).toURI().toURL() });
  			}
  			
  		} catch (Exception ex) {
            ex.printStackTrace();
        }
  	}
    
    /**
     * Returns the first candidate that exists on disk, or null when none does or the array is
     * empty.
     */
    public static String findFirstExistingPath(String candidatePaths[]) {
        for (String nextCandidate : candidatePaths) {
            File candidateFile = new File(nextCandidate);
            if (candidateFile.exists()) {
                return nextCandidate;
            }
        }
        
        return null;
    }
    
    public static void initExecutionEnvironment() {
        // The newer branch sets TLS protocols, then the service type, then resets the proxy and
        // cookie selectors; older runtimes only have the Web Start proxy settings copied into
        // system properties.
        if(ClassUtil.isJavaMinorAtLeast(5)) {
            configureTlsProtocols();
            configureServiceType();
            resetProxyAndCookieSelectors();
        } else {
            configureInternetProxy();
        }
    }
    
    private static void configureTlsProtocols() {
        try {
        	Class configClass = Class.forName("com.sun.deploy.config.Config");
        	Class clientConfigClass = Class.forName("com.sun.deploy.config.ClientConfig");

        	// Sets a new ClientConfig as the deployment Config instance, so that the
        	// getBooleanProperty calls below read deployment settings.
        	Method setInstanceMethod = configClass.getDeclaredMethod("setInstance", new Class[] {configClass});
        	setInstanceMethod.invoke(null, new Object[] {clientConfigClass.newInstance()});

        	// check to see if it has already been set outside the application
        	if (System.getProperty("https.protocols") == null) {
        		// Protocols are listed from newest to oldest. For example, with TLSv1.2 and TLSv1
        		// enabled and the rest disabled, the value is "TLSv1.2,TLSv1". When no flag is
        		// enabled, https.protocols stays unset.
        		StringBuffer protocols = new StringBuffer();
        		if(getDeployBooleanProperty("deployment.security.TLSv1.2")) {
        			protocols.append("TLSv1.2");
        		}             
        		if(getDeployBooleanProperty("deployment.security.TLSv1.1")) {
        			if(protocols.length() != 0) protocols.append(",");
        			protocols.append("TLSv1.1");
        		}
        		if(getDeployBooleanProperty("deployment.security.TLSv1")) {
        			if(protocols.length() != 0) protocols.append(",");
        			protocols.append("TLSv1");
        		}
        		if(getDeployBooleanProperty("deployment.security.SSLv3")) {
        			if(protocols.length() != 0) protocols.append(",");
        			protocols.append("SSLv3");
        		}
        		if(getDeployBooleanProperty("deployment.security.SSLv2Hello")) {
        			if(protocols.length() != 0) protocols.append(",");
        			protocols.append("SSLv2Hello");
        		}
        		if (protocols.length() > 0) {
        			System.setProperty("https.protocols", protocols.toString());
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Calls the static Config.getBooleanProperty(String) by reflection; any reflection failure is
     * thrown to the caller, which prints it and skips the rest of the protocol setup.
     */
    private static boolean getDeployBooleanProperty(String name) throws Exception {

        Class getDeployProp = Class.forName("com.sun.deploy.config.Config");
        Class parameterTypes[];
        if (stringClass != null) {
            parameterTypes = new Class[]{  stringClass };
        } else {
            // Derives String.class from an empty String array and caches it for later calls.
            parameterTypes = new Class[]{  (new String[0].getClass().getComponentType()) };
            stringClass = parameterTypes[0];
        }
        Method getProperty = getDeployProp.getDeclaredMethod("getBooleanProperty", parameterTypes);
        Boolean prop = (Boolean) getProperty.invoke(null, new Object[]{name});
        return prop.booleanValue();
    }
    
    private static void configureServiceType() {
        // Candidate names are tried in the order listed; for example, on Mac at version 5 or later
        // STANDALONE_TIGER_MACOSX is tried first and STANDALONE_TIGER_UNIX second.
        String serviceTypes[] = { "UNKNOWN" }; // default
        
        if (ClassUtil.isWindows) {
            if (ClassUtil.isJavaMinorAtLeast(5)) {
                serviceTypes = new String[] { "STANDALONE_TIGER_WIN32" };
            } else {
                serviceTypes = new String[] { "STANDALONE_MANTIS_WIN32" };
            }
        } else if (ClassUtil.isMac) {
            if (ClassUtil.isJavaMinorAtLeast(5)) {
                serviceTypes = new String[] { "STANDALONE_TIGER_MACOSX", "STANDALONE_TIGER_UNIX" };
            } else {
                serviceTypes = new String[] { "STANDALONE_MANTIS_UNIX" };
            }
        } else {
            if (ClassUtil.isJavaMinorAtLeast(5)) {
                serviceTypes = new String[] { "STANDALONE_TIGER_UNIX", "STANDALONE_MANTIS_UNIX" };
            } else {
                    serviceTypes = new String[] { "STANDALONE_MANTIS_UNIX" };
            }
        }
		
        for (String nextServiceType : serviceTypes) {
        
            try {
                // A missing field throws IllegalArgumentException, so the next service type is
                // tried.
                Integer serviceTypeCode = getPlatformTypeCode(nextServiceType);
                
                Class serviceManagerClass = Class.forName("com.sun.deploy.services.ServiceManager");
                        
                Method setService = serviceManagerClass.getDeclaredMethod("setService", new Class[] { int.class });
                // The first service type whose code can be resolved and set ends the search.
                setService.invoke(null, new Object[] { serviceTypeCode });
                return;
            } catch(IllegalArgumentException iae) {
                //try the next service type
            } catch (Exception e) {
                // Any failure other than a missing field stops the search instead of trying the
                // remaining names.
                e.printStackTrace();
                return;
            }
        } //for
        
        // Reached only when every candidate name was missing from PlatformType.
        System.err.println("ServiceType not found among " + java.util.Arrays.toString(serviceTypes));
    }
    
    /**
     * Reads the named static field of PlatformType. A missing field becomes an
     * IllegalArgumentException so that the caller moves on to its next candidate; any other
     * failure is printed and gives a code of 0.
     */
    private static Integer getPlatformTypeCode(String serviceTypeName) {
        try {
            Class platformTypeClass = Class.forName("com.sun.deploy.services.PlatformType");
            Field platformTypeCode = platformTypeClass.getDeclaredField(serviceTypeName);
            
            return (Integer)platformTypeCode.get(null);
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (NoSuchFieldException nsfe) {
            throw new IllegalArgumentException(nsfe);
        } catch (Exception e) {
            e.printStackTrace();
            return new Integer(0);
        }
    }
    
    private static void resetProxyAndCookieSelectors() {
    	try {
            Class proxyClass = Class.forName("com.sun.deploy.net.proxy.DeployProxySelector");
            // Both selectors are reset through their static no-argument reset methods, the proxy
            // selector first.
            Method reset = proxyClass.getDeclaredMethod("reset", (Class[])null);
            reset.invoke(null, (Object[]) null);
            Class cookieClass = Class.forName("com.sun.deploy.net.cookie.DeployCookieSelector");
            reset = cookieClass.getDeclaredMethod("reset", (Class[])null);
            reset.invoke(null, (Object[]) null);
        } catch (Throwable t) {
        	t.printStackTrace();
     
        	// Whenever either reset throws, StaticProxyManager.reset is tried instead, even if the
        	// proxy selector was already reset.
        	try {
        		Class proxyClass = Class.forName("com.sun.deploy.net.proxy.StaticProxyManager");
        		Method method = proxyClass.getDeclaredMethod("reset", (Class[])null );
        		method.invoke( null, (Object[])null );
        	} catch(Exception e1) {
        		e1.printStackTrace();
        	}

        }
    }
    
	private static void configureInternetProxy() {
		try {
			Class internetProxyClass = Class.forName("com.sun.javaws.proxy.InternetProxy");
			// Reads the Web Start default proxy through its singleton by reflection; any failure
			// along the way is printed and leaves the properties unchanged.
			Method getInstance = internetProxyClass.getMethod("getInstance", (Class[])null);
			Object internetProxyInstance = getInstance.invoke(null, (Object[])null);

			Method getDefault = internetProxyClass.getMethod("getDefaultInfo", (Class[])null);
			Object defaultProxy = getDefault.invoke(internetProxyInstance, (Object[])null);
			Class defaultProxyClass = defaultProxy.getClass();

			Method getType = defaultProxyClass.getMethod("getType", (Class[])null);
			int defaultProxyType = ((Integer)getType.invoke(defaultProxy, (Object[])null)).intValue();

			if (defaultProxyType == 0)  {
				// nothing to add to properties for proxy type 0
				return;
			}
			Method isValidManualHTTPConfiguration =  defaultProxyClass.getMethod("isValidManualHTTPConfiguration", (Class[])null);
			// Both validity flags are read before the decision below, so a proxy that is valid in
			// either manual or automatic mode is copied.
			boolean validManual = ((Boolean) isValidManualHTTPConfiguration.invoke(defaultProxy, (Object[])null)).booleanValue();
			Method isValidAutoHTTPConfiguration =  defaultProxyClass.getMethod("isValidAutoHTTPConfiguration", (Class[])null);
			boolean validAuto = ((Boolean) isValidAutoHTTPConfiguration.invoke(defaultProxy, (Object[])null)).booleanValue();

			if (!validManual && !validAuto) {
				// neither manual nor auto are valid, so we return without setting any properties.
				return;
			}

			Method getProxyHost = defaultProxyClass.getMethod("getHTTPHost", (Class[])null);
			String proxyHost = (String) getProxyHost.invoke(defaultProxy, (Object[])null);

			Method getProxyPort = defaultProxyClass.getMethod("getHTTPPort", (Class[])null);
			// toString converts the port to text whatever object type the getter returns.
			String proxyPort = getProxyPort.invoke(defaultProxy, (Object[])null).toString();

			Method getHttpNonProxyHosts = defaultProxyClass.getMethod("getOverrides", (Class[])null);
			String nonProxyHosts = (String) getHttpNonProxyHosts.invoke(defaultProxy, (Object[])null);
			// Properties are written straight into the live system properties, so later HTTP and
			// HTTPS connections in this JVM use them.
			Properties props = System.getProperties();

			props.put("proxyHost", proxyHost);
			props.put("proxyPort", proxyPort);
			props.put("trustProxy", "true");

			// the https proxy uses the same host and port as http
			props.put("https.proxyHost", proxyHost);
			props.put("https.proxyPort", proxyPort);

			// The same override list becomes the non-proxy host list for both http and https.
			props.put("http.nonProxyHosts", nonProxyHosts);
			props.put("https.nonProxyHosts", nonProxyHosts);

		} catch (Exception e) {
			e.printStackTrace();
		}
    } // configureInternetProxy
    
    /**
     * Builds the text "user:password" and Base64-encodes it with a MIME encoder that breaks lines
     * every 76 characters. The result is true when a line separator appears, which happens once
     * the encoded form passes 76 characters: for example, 57 input bytes encode to exactly 76
     * characters with no break, while 58 bytes encode to 80 and get one.
     */
    public static boolean containsEncodedPair(String user, String password) {
      String base64End = System.getProperty("line.separator");
     
      String credentials = user + ":" + password;
      Base64.Encoder credentialsEncoder = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
      credentials = credentialsEncoder.encodeToString(credentials.getBytes());
      // String_.contains tests whether the encoded text holds the line separator, which is read
      // from the line.separator property.
      if (String_.contains(credentials, base64End)) {
          return true;
      }
      return false;
}

}
