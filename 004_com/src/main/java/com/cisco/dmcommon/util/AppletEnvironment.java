package com.cisco.dmcommon.util;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Holds the applet context for the whole JVM in static fields, so every caller shares one code
 * base, host, frame and debug level. Later setters overwrite what initFromApplet derived.
 */
public class AppletEnvironment
{
	public static final int LEVEL_BASIC = 1;
	public static final int LEVEL_DETAILED = 2;
	public static final int LEVEL_VERBOSE = 3;
	
	private static Applet applet;
	private static Frame frame;
	private static String codeBase = "";
	private static String host = "";
	private static String browserName;
	private static boolean browserQueryEnabled = false;
	private static int debugLevel;
	private static String protocol = "";
	private static String port = "";
	private static String path = "";
	private static String homeDir;
	private static String serverName;
	private static boolean secure;
	private static boolean forced = false;
	
	
	public static Applet getApplet()
	{
		return applet;
	}
	
	public static void initFromApplet( Applet applet )
	{
		AppletEnvironment.applet = applet;

		// if the applet is not null,
		// then fill in the rest of the parameters from the applet
		if (applet != null)
		{
			codeBase = applet.getCodeBase().toString();
			host = applet.getCodeBase().getHost();
			protocol = applet.getCodeBase().getProtocol();
			
			URL url =  applet.getCodeBase();
						
			int defaultPort = url.getDefaultPort();
			int urlPort = url.getPort();

			if (urlPort == -1)
			{
				urlPort = defaultPort;
			}

			port = ( new Integer( urlPort ).toString() );
			path = applet.getCodeBase().getPath();

			if ( codeBase.charAt (codeBase.length() - 1 ) != '/' )
			{
				codeBase = codeBase.substring( 0, codeBase.lastIndexOf( '/' ) + 1 );
			}
			
			// try and get frame ancestor if we can
			Container p = applet.getParent();
			
			// Walks up the container chain to the first Frame. If none is found, frame keeps
			// whatever value it had before.
			while(p != null && !(p instanceof Frame) )
			{
				p = p.getParent();
			}

			if (p != null)
			{
				frame = (Frame) p;
			}
			
		}
		else
		{
			// Only codeBase and host are reset here. Protocol, port, path and frame keep their
			// earlier values.
			codeBase = "";
			host = "";
		}
	}


	public static void setServerName(String name)
	{
		serverName = name;
		// Naming a server always switches to secure mode and an https code base. Protocol, port
		// and path are not updated to match.
		AppletEnvironment.setSecure(true);
		codeBase = "https://" + serverName + "/";
		host = serverName;
	}

	private static void setSecure(boolean b)
	{
		secure = b;
	}

	public static boolean isSecure()
	{
		return secure;
	}

	public static void setForced(boolean yes)
	{
		forced = yes;
	}

	public static boolean isForced()
	{
		return forced;
	}

	public static boolean isAppletMissing()
	{
		return (applet == null);
	}
	

	/**
	 * Returns the code base, this will include the scheme (http://, ftp://, etc.)
	 * 
	 */
	public static String getCodeBase()
	{
		return codeBase;
	}
	
	/**
	 * This allows the code base to be set separately from when the applet is intialized.
	 */
	public static void setCodeBase( String codeBaseIn )
	{
		codeBase = codeBaseIn;
		// The host is derived from the new code base, so codeBaseIn must not be null.
		host = extractHost( codeBaseIn );
	}
	
	/**
	 * Returns the host name this code was downloaded from.
	 */
	public static String getHost2()
	{
		return host;
	}


	/**
	 * Extract the host name from a URL
	 * 
	 * @param url
	 * @returns the hostname. An empty string if none could be extracted.
	 */
	public static String extractHost(String url)
	{
		// example URLs: http://localhost or
		// ips://user@host.example:37000

		String result;
		// An '@' anywhere in the string takes precedence over "//". With no '@' and no "//", the
		// result is empty.
		int start = url.indexOf('@');

		if (start != -1)
		{
			start++; // skip the '@'
		}
		else
		{
			start = url.indexOf("//");

			if (start == -1)
			{
				return "";
			}

			start += 2; // skip the "//"
		}

		int colon = url.indexOf(':', start);
		int slash = url.indexOf('/', start);

		if (colon == -1 && slash == -1)
		{
			result = url.substring(start);
		}
		else if (colon != -1 && (slash >= colon || slash == -1))
		{
			result = url.substring(start, colon);
		}
		else
		{
			result = url.substring(start, slash);
		}

		return result;
	}


	/**
	 * Returns the frame associated with the embedded applet.
	 */
	public static Frame getFrame()
	{
		return frame;
	}
	
	public static void setFrame( Frame frameIn )
	{
		frame = frameIn;
	}
	
	public static String getBrowserName()
	{
		if (browserName != null)
		{
			return browserName;
		}

		// Caches "" before querying, so a failed or disabled query is not retried. Calling
		// setBrowserQueryEnabled after the first call has no effect.
		browserName = "";
		
		if (browserQueryEnabled)
		{
			try
			{
				browserName = (String)HelpUtil.invokeBrowser("getBrowser", (Object[]) null);
			}
			catch (Exception e)
			{
			}
		}

		if (browserName == null || browserName.length() == 0)
		{
			// Return a default name based on the platform
			browserName = (isWindows()) ? "Internet Explorer " : "Netscape ";            
		}

		return browserName;
	}

	/**
	 * Returns whether the browser may be queried for its name.
	 */
	public static boolean isBrowserQueryEnabled()
	{
		return browserQueryEnabled;

	}

	public static void setBrowserQueryEnabled( boolean bq )
	{
		browserQueryEnabled = bq;
	}

	public static boolean isNetscape()
	{
		return getBrowserName().indexOf("Netscape") >= 0;
	}
	
	public static boolean isNetscapeFamily()
	{
		String browserName = AppletEnvironment.getBrowserName();
		return browserName.startsWith( "Netscape 7." ) || browserName.startsWith( "Mozilla" );
	}
	
	public static boolean isInternetExplorer()
	{
		return getBrowserName().indexOf("Internet Explorer") >= 0;
	}

	public static boolean isJava131OrLater()
	{
		// The threshold matches the float encoding produced by getJavaVersion, where 1.3.1 becomes
		// 1.31.
		return getJavaVersion() >= 1.31F;
	}

	public static float getJavaVersion()
	{
		// Folds the first digit of the third component into the minor version. "1.3.1_02" gives
		// "1.31", and "1.4.2" gives 1.42.
		StringTokenizer versionTokens = new StringTokenizer( getJavaVersionString(), "." );

		String majorVersion = "";
		String minorVersion = "";
		String workVersion = "";
		String versionNumber = "";

		// get the major version number

		if ( versionTokens.hasMoreElements() )
		{
			majorVersion = versionTokens.nextToken();
		}

		// get the minor version number

		if ( versionTokens.hasMoreElements() )
		{
			minorVersion = versionTokens.nextToken();
		}

		// get the work version number

		if ( versionTokens.hasMoreElements() )
		{
			workVersion = versionTokens.nextToken();
		}

		if(workVersion != null && workVersion.trim().length() > 1)
		{
			// keep only the first character of the work version

			workVersion = workVersion.substring(0, 1);
		}

		versionNumber = majorVersion + "." + minorVersion + workVersion;

		return ( new Float( versionNumber ) );
	}

	public static String getJavaVersionString()
	{
		return System.getProperty( "java.version" );
	}

	public static String getOsDescription()
	{
		String desc = System.getProperty( "os.name" ) + " " + System.getProperty( "os.version" );

		// Only these exact name/version pairs are renamed. Any other system is returned as "name
		// version".
		if ( desc.equals( "Windows NT 5.0" ) || desc.equals( "Windows 2000 5.0" ) )
		{
			desc = "Windows 2000";
		}
		else if ( desc.equals( "Windows NT 5.1" ) )
		{
			desc = "Windows XP";
		}
		else if ( desc.equals( "Windows 98 4.90" ) )
		{
			desc = "Windows Me";
		}

		return desc;
	}

	public static String getOsName()
	{
		return System.getProperty( "os.name" );
	}

	public static String getOsVersion()
	{
		return System.getProperty( "os.version" );
	}
	
	public static boolean isWindows()
	{
		return System.getProperty( "os.name" ).startsWith( "Windows" );
	}

	public static boolean isSolaris()
	{
		String osName = System.getProperty( "os.name" );
		
		return (osName.equals("Solaris") || osName.equals("SunOS"));
	}
	
	public static boolean isLinux()
	{
		String osName = System.getProperty( "os.name" );
		return osName.equals( "Linux" );
	}
	
	public static boolean isUnix()
	{
		return ( isSolaris() || isLinux() );
	}
	
	/**
	 * Returns false on Linux with Java 1.3.1 or later, true otherwise.
	 */
	public static boolean isNotLinuxLegacy()
	{
        boolean isNotLinuxLegacy = true;
        
		if (isLinux() && isJava131OrLater())
		{
            isNotLinuxLegacy = false;
		}
		
		return isNotLinuxLegacy;
	}
	
	/**
	 * @return Returns the protocol.
	 */
	public static String getProtocol2()
	{
		return protocol;
	}
	
	/**
	 * @param protocol
	 *            The protocol to set.
	 */
	public static void setProtocol( String protocol )
	{
		AppletEnvironment.protocol = protocol;
	}
	/**
	 * @param Host to set.
	 */
	public static void setHost( String host )
	{
		AppletEnvironment.host = host;
	}
	/**
	 * @param Port to set.
	 */
	public static void setPort( String port )
	{
		AppletEnvironment.port = port;
	}
	
	/**
	 * @return Returns the port.
	 */
	public static String  getPort()
	{
		return port;
	}
	
	/**
	 * @return Returns the path.
	 */
	public static String  getPath2()
	{
		return path;
	}
	
	/**
	 * @param path
	 *            The path to set .
	 */
	public static void setPath( String path )
	{
		AppletEnvironment.path = path;
	}
	
	public static void addHomeSubdir( String subDir )
	{
		if (homeDir == null)
		{
			initHomeDir();
		}
		
		// Each call appends to the cached home directory, so the effect accumulates. "/home/u"
		// plus "app" gives "/home/u/app".
		if (!subDir.startsWith( "/" ))
		{
			homeDir += '/';
		}
		
		homeDir += subDir;
	}
	
	public static String getHomeDir()
	{
		if (homeDir == null)
		{
			initHomeDir();
		}
		
		return homeDir;
	}
	
	private static void initHomeDir()
	{
		homeDir = System.getProperty( "user.home" );
		homeDir = (homeDir == null) ? "." : homeDir.replace( '\\', '/' );
	}
	
	/**
	 * Returns whether the applet is in
	 * debug mode.
	 */
	public static boolean isDebugEnabled()
	{
		return (debugLevel != 0);
	}
	
	public static void setDebugEnabled( boolean isDebugIn )
	{
		setDebugLevel( (isDebugIn) ? LEVEL_BASIC : 0 );
	}
	
	public static int getDebugLevel()
	{
		return debugLevel;
	}
	
	public static void setDebugLevel( int level )
	{
		// A message is printed only when the level actually changes.
		if (debugLevel != 0 && level == 0)
		{
			System.out.println( "Debug is disabled." );
		}
		else if (debugLevel != level)
		{
			System.out.println( "Debug is enabled (level=" + level + ")." );
		}
		
		debugLevel = level;
	}
	
	/**
	 * Prints a message to system out if the message level is less than
	 * or equal to the current debug level.
	 */
	public static void logDebug( String prefix, String message, int level )
	{
		// Lower levels are more important. At debug level 2, messages of level 1 and 2 print and
		// level 3 does not. Messages at level 0 or below always print.
		if (level <= debugLevel)
		{
			System.out.println( "%Debug: (" + prefix + ") " + message );
		}
	}
	
	public static void logDebugAt( String message, int level )
	{
		if (level <= debugLevel)
		{
			System.out.println( "%Debug: " + message );
		}
	}
	
    public static void logDebugMessage( String prefix, String message )
    {
		logDebug( prefix, message, LEVEL_BASIC );
    }

    public static void logDebugLine( String message )
    {
		logDebugAt( message, LEVEL_BASIC );
    }
    
	public static void logErrorWithTag( String prefix, String message )
	{
		System.err.println( " %ERROR: (" + prefix + ") " + message );
	}
	
	public static void logError( String message )
	{
		System.err.println( " %ERROR: " + message );
	}
}
