/*
 * Holds the user-identity settings of a firewall configuration. These cover the AD agent server
 * group, hello and polling timers, default domain, domain and agent name maps, inactivity timer,
 * logout probe and several action switches. Each setter changes its field and calls setModified
 * only when the value differs. Static isValid helpers check text or integers against the MIN and
 * MAX constants. generateDelta compares this object with a source config, or with the defaults
 * when the source is null, and writes the command lines that turn one into the other. Some no
 * lines are pushed onto a stack that the two-argument generateDelta appends last.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public final class UserIdentityConfig extends ConfigObject
{
    /**
     * Each MIN and MAX pair is an inclusive range used by the matching isValid method. 0xFFFF is
     * 65535, so most ranges end there, while the logout retry count stops at 256.
     */
    public static final int HELLO_RETRY_TIMES_MIN = 1;
    public static final int HELLO_RETRY_TIMES_MAX = 0xFFFF;

    public static final int HELLO_TIMER_MIN = 10;
    public static final int HELLO_TIMER_MAX = 0xFFFF;

    public static final int POLL_HOURS_MIN = 1;
    public static final int POLL_HOURS_MAX = 0xFFFF;

    public static final int INACTIVE_MINUTES_MIN = 1;
    public static final int INACTIVE_MINUTES_MAX = 0xFFFF;

    public static final int RETRY_COUNT_MIN = 1;
    public static final int RETRY_COUNT_MAX = 256;

    public static final int RETRY_INTERVAL_MIN = 1;
    public static final int RETRY_INTERVAL_MAX = 0xFFFF;

    public static final int PROBE_TIME_MIN = 1;
    public static final int PROBE_TIME_MAX = 0xFFFF;

    public static final String LOCAL_DOMAIN = "LOCAL";

    /**
     * These set the first constructor's starting values and serve as generateDelta's baseline when
     * the source is null.
     */
    private static final int DEFAULT_HELLO_RETRY_TIMES = 5;
    private static final int DEFAULT_HELLO_TIMER_SECONDS = 30;
    private static final int DEFAULT_POLL_IMPORT_HOURS = 8;
    private static final String DEFAULT_DOMAIN_NAME = LOCAL_DOMAIN;
    private static final boolean DEFAULT_REMOVE_ON_MAC_MISMATCH = true;

    private static final int DEFAULT_INACTIVE_MINUTES = 60;
    private static final boolean DEFAULT_INACTIVE_ENABLED = true;
    private static final int DEFAULT_LOGOUT_RETRY_INTERVAL = 3;
    private static final int DEFAULT_LOGOUT_RETRY_COUNT = 3;
    private static final int DEFAULT_LOGOUT_PROBE_TIME = 15;
    private static final boolean DEFAULT_LOGOUT_PROBE_ENABLED = false;
    
    /**
     * Each mode carries the keyword that ends the logout-probe command.
     */
    public enum MatchMode {
	EXACT_MATCH("exact-match"),
	MATCH_ANY("match-any"),
	NOT_NEEDED("user-not-needed");

        private MatchMode(String s) { keyword = s; }

	private final String keyword;
	public String getKeyword() { return keyword; }
    }
    private static final MatchMode DEFAULT_MATCH_MODE = MatchMode.MATCH_ANY;

    private static final boolean DEFAULT_ENABLED_FLAG = true;

    private AaaServerGroup aaaServer;
    private int helloRetryTimes;
    private int helloTimerSeconds;
    private int pollImportHours;
    private boolean adFullDownload;
    /**
     * Fixed at construction from the firewall's on-demand default. It is used both as
     * adFullDownload's starting value and as its baseline in generateDelta when there is no
     * source.
     */
    private final boolean defaultFullDownload;
    private String defaultDomain;
    private boolean adAgentDisableUser;
    private final NamedObjectCollection domainMap;
    private boolean userIdentityEnabled;
    private int inactiveTimerMinutes;
    private boolean inactiveTimerEnabled;
    private int logoutRetryCount;
    private int logoutRetryInterval;
    private int logoutProbeTime;
    private MatchMode logoutMatchMode;
    private boolean logoutProbeEnabled;
    private boolean removeOnMacMismatch;
    private boolean removeOnNetbiosFail;
    private boolean userNotFound;
    private boolean eventTimestampCheck;
    private final ObjectMap adAgentNames;

    public UserIdentityConfig( ConfigObject parent )
    {
	super( parent );
	// parent.getFirewall() must return a firewall here. Fields not set below keep their Java
	// defaults: aaaServer is null, and adAgentDisableUser, removeOnNetbiosFail, userNotFound and
	// eventTimestampCheck are false.
	defaultFullDownload = !( parent.getFirewall().isOnDemandDefault() );
	helloRetryTimes = DEFAULT_HELLO_RETRY_TIMES;
	helloTimerSeconds = DEFAULT_HELLO_TIMER_SECONDS;
	pollImportHours = DEFAULT_POLL_IMPORT_HOURS;
	adFullDownload = defaultFullDownload;
	defaultDomain = DEFAULT_DOMAIN_NAME;
	domainMap = new NamedObjectCollection( this );
	adAgentNames = new ObjectMap( this );
	userIdentityEnabled = DEFAULT_ENABLED_FLAG;
	inactiveTimerMinutes = DEFAULT_INACTIVE_MINUTES;
	inactiveTimerEnabled = DEFAULT_INACTIVE_ENABLED;
	logoutRetryCount = DEFAULT_LOGOUT_RETRY_COUNT;
	logoutRetryInterval = DEFAULT_LOGOUT_RETRY_INTERVAL;
	logoutProbeTime = DEFAULT_LOGOUT_PROBE_TIME;
	logoutProbeEnabled = DEFAULT_LOGOUT_PROBE_ENABLED;
	logoutMatchMode = DEFAULT_MATCH_MODE;
	removeOnMacMismatch = DEFAULT_REMOVE_ON_MAC_MISMATCH;
    }

    public UserIdentityConfig( ConfigObject parent, UserIdentityConfig orig )
    {
	super( parent );
	// defaultFullDownload comes from the new parent's firewall, not from orig. aaaServer is the
	// same group object as orig's until updateReferences runs. The two maps are rebuilt from
	// orig's with this object as owner.
	defaultFullDownload = !( parent.getFirewall().isOnDemandDefault() );
	aaaServer = orig.aaaServer;
	helloRetryTimes = orig.helloRetryTimes;
	helloTimerSeconds = orig.helloTimerSeconds;
	pollImportHours = orig.pollImportHours;
	eventTimestampCheck = orig.eventTimestampCheck;
	adFullDownload = orig.adFullDownload;
	defaultDomain = orig.defaultDomain;
	adAgentDisableUser = orig.adAgentDisableUser;
	domainMap = new NamedObjectCollection( this, orig.domainMap );
	adAgentNames = new ObjectMap( this, orig.adAgentNames );
	userIdentityEnabled = orig.userIdentityEnabled;
	inactiveTimerMinutes = orig.inactiveTimerMinutes;
	userNotFound = orig.userNotFound;
	inactiveTimerEnabled = orig.inactiveTimerEnabled;
	logoutRetryCount = orig.logoutRetryCount;
	logoutRetryInterval = orig.logoutRetryInterval;
	logoutProbeTime = orig.logoutProbeTime;
	logoutProbeEnabled = orig.logoutProbeEnabled;
	logoutMatchMode = orig.logoutMatchMode;
	removeOnMacMismatch = orig.removeOnMacMismatch;
	removeOnNetbiosFail = orig.removeOnNetbiosFail;
    }

    @Override
    public void resetModified()
    {
	super.resetModified();
	// Both child collections are cleared as well, since each keeps its own modified state.
	domainMap.resetModified();
	adAgentNames.resetModified();
    }

    @Override
    public void updateReferences()
    {
	if( aaaServer != null )
	    aaaServer = getFirewall().getExtraSettings().getAuthServerGroups().findByName( aaaServer.getName() );
	domainMap.updateReferences();
	adAgentNames.updateReferences();
    }

    public AaaServerGroup getAaaServer()
    {
	return aaaServer;
    }

    public void setAaaServer( AaaServerGroup aaaServer )
    {
	if( !bothEqual( this.aaaServer, aaaServer ) )
	{
	    this.aaaServer = aaaServer;
	    setModified();
	}
    }

    public Collection<AaaServerGroup> listEnabledServers()
    {
	List<AaaServerGroup> enabledGroups = new ArrayList<AaaServerGroup>();
	// Builds a new list on each call, holding only groups in AD-agent mode, in the order toArray
	// gives.
	for( AaaServerGroup group : getFirewall().getExtraSettings().getAuthServerGroups().toArray() )
	{
	    if( group.isAdAgentMode() )
		enabledGroups.add( group );
	}
	return enabledGroups;
    }

    public int getHelloRetryTimes()
    {
	return helloRetryTimes;
    }

    public void setHelloRetryTimes( int helloRetryTimes )
    {
	if( this.helloRetryTimes != helloRetryTimes )
	{
	    this.helloRetryTimes = helloRetryTimes;
	    setModified();
	}
    }

    public static boolean isValidHelloRetryTimesString( String s )
    {
	try
	{
	    // Checks the hello retry times range through isValidPort. For example, "5" passes while
	    // "0" and "abc" fail. A null string also fails, because parseInt throws
	    // NumberFormatException for it.
	    return isValidPort( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidPort( int i )
    {
	return i >= HELLO_RETRY_TIMES_MIN && i <= HELLO_RETRY_TIMES_MAX;
    }

    public int getHelloTimerSeconds()
    {
	return helloTimerSeconds;
    }

    public void setHelloTimerSeconds( int helloTimerSeconds )
    {
	if( this.helloTimerSeconds != helloTimerSeconds )
	{
	    this.helloTimerSeconds = helloTimerSeconds;
	    setModified();
	}
    }

    public static boolean isValidHelloTimerString( String s )
    {
	try
	{
	    // Follows the same pattern as the other string validators: text that is not an integer
	    // returns false instead of throwing. For example, "9" fails here because the minimum is
	    // 10.
	    return isValidHelloTimer( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidHelloTimer( int i )
    {
	return i >= HELLO_TIMER_MIN && i <= HELLO_TIMER_MAX;
    }

    public int getPollImportHours()
    {
	return pollImportHours;
    }

    public void setPollImportHours( int pollImportHours )
    {
	if( this.pollImportHours != pollImportHours )
	{
	    this.pollImportHours = pollImportHours;
	    setModified();
	}
    }

    public static boolean isValidPollHoursString( String s )
    {
	try
	{
	    return isValidPollHours( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidPollHours( int i )
    {
	return i >= POLL_HOURS_MIN && i <= POLL_HOURS_MAX;
    }

    public boolean isAdFullDownload()
    {
	return adFullDownload;
    }

    public void setAdFullDownload( boolean adFullDownload )
    {
	if( this.adFullDownload != adFullDownload )
	{
	    this.adFullDownload = adFullDownload;
	    setModified();
	}
    }

    public String getDefaultDomain()
    {
	return defaultDomain;
    }

    public void setDefaultDomain( String defaultDomain )
    {
	if( !bothEqual( this.defaultDomain, defaultDomain ) )
	{
	    // A null domain is stored as LOCAL, so this setter never leaves the field null.
	    this.defaultDomain = defaultDomain == null ? DEFAULT_DOMAIN_NAME : defaultDomain;
	    setModified();
	}
    }

    public boolean isAdAgentDisableUser()
    {
	return adAgentDisableUser;
    }

    public void setAdAgentDisableUser( boolean adAgentDisableUser )
    {
	if( this.adAgentDisableUser != adAgentDisableUser )
	{
	    this.adAgentDisableUser = adAgentDisableUser;
	    setModified();
	}
    }

    public NamedObjectCollection getDomainMap()
    {
	return domainMap;
    }

    public ObjectMap getAdAgentNames()
    {
	return adAgentNames;
    }

    public String resolveDomain( String domain )
    {
	// A name that equalIgnoreCaseNullable finds equal to LOCAL resolves to the constant itself.
	// Any other name is looked up as text in domainMap.
	return equalIgnoreCaseNullable( DEFAULT_DOMAIN_NAME, domain ) ? DEFAULT_DOMAIN_NAME : domainMap.getObjectText( domain );
    }

    public String resolveAdAgentName( String name )
    {
	return adAgentNames.getValue( name );
    }

    public boolean isUserIdentityEnabled()
    {
	return userIdentityEnabled;
    }

    public void setUserIdentityEnabled( boolean userIdentityEnabled )
    {
	if( this.userIdentityEnabled != userIdentityEnabled )
	{
	    this.userIdentityEnabled = userIdentityEnabled;
	    setModified();
	}
    }

    public int getInactiveTimerMinutes()
    {
	return inactiveTimerMinutes;
    }

    public void setInactiveTimerMinutes( int inactiveTimerMinutes )
    {
	if( this.inactiveTimerMinutes != inactiveTimerMinutes )
	{
	    this.inactiveTimerMinutes = inactiveTimerMinutes;
	    setModified();
	}
    }

    public boolean isInactiveTimerEnabled()
    {
	return inactiveTimerEnabled;
    }

    public void setInactiveTimerEnabled( boolean inactiveTimerEnabled )
    {
	if( this.inactiveTimerEnabled != inactiveTimerEnabled )
	{
	    this.inactiveTimerEnabled = inactiveTimerEnabled;
	    // Turning the timer off puts the minutes back to 60, so a later enable starts from the
	    // default.
	    if( !inactiveTimerEnabled )
		inactiveTimerMinutes = DEFAULT_INACTIVE_MINUTES;
	    setModified();
	}
    }

    public static boolean isValidInactiveMinutesString( String s )
    {
	try
	{
	    return isValidInactiveMinutes( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidInactiveMinutes( int i )
    {
	return i >= INACTIVE_MINUTES_MIN && i <= INACTIVE_MINUTES_MAX;
    }

    public MatchMode getLogoutMatchMode()
    {
	return logoutMatchMode;
    }

    public void setLogoutMatchMode( MatchMode v )
    {
	if( !bothEqual( logoutMatchMode, v ) )
	{
	    logoutMatchMode = v;
	    setModified();
	}
    }

    public int getLogoutRetryCount()
    {
	return logoutRetryCount;
    }

    public void setLogoutRetryCount( int logoutRetryCount )
    {
	if( this.logoutRetryCount != logoutRetryCount )
	{
	    this.logoutRetryCount = logoutRetryCount;
	    setModified();
	}
    }

    public static boolean isValidRetryCountString( String s )
    {
	try
	{
	    return isValidRetryCount( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidRetryCount( int i )
    {
	return i >= RETRY_COUNT_MIN && i <= RETRY_COUNT_MAX;
    }

    public int getLogoutRetryInterval()
    {
	return logoutRetryInterval;
    }

    public void setLogoutRetryInterval( int logoutRetryInterval )
    {
	if( this.logoutRetryInterval != logoutRetryInterval )
	{
	    this.logoutRetryInterval = logoutRetryInterval;
	    setModified();
	}
    }

    public static boolean isValidRetryIntervalString( String s )
    {
	try
	{
	    return isValidRetryInterval( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidRetryInterval( int i )
    {
	return i >= RETRY_INTERVAL_MIN && i <= RETRY_INTERVAL_MAX;
    }

    public int getLogoutProbeTime()
    {
	return logoutProbeTime;
    }

    public void setLogoutProbeTime( int logoutProbeTime )
    {
	if( this.logoutProbeTime != logoutProbeTime )
	{
	    this.logoutProbeTime = logoutProbeTime;
	    setModified();
	}
    }

    public static boolean isValidProbeTimeString( String s )
    {
	try
	{
	    return isValidProbeTime( Integer.parseInt( s ) );
	}
	catch( NumberFormatException e )
	{
	    return false;
	}
    }

    public static boolean isValidProbeTime( int i )
    {
	return i >= PROBE_TIME_MIN && i <= PROBE_TIME_MAX;
    }

    public boolean isLogoutProbeEnabled()
    {
	return logoutProbeEnabled;
    }

    public void setLogoutProbeEnabled( boolean logoutProbeEnabled )
    {
	if( this.logoutProbeEnabled != logoutProbeEnabled )
	{
	    this.logoutProbeEnabled = logoutProbeEnabled;
	    // Turning the probe off restores the defaults: retry count 3, retry interval 3, probe time
	    // 15 and match-any.
	    if( !logoutProbeEnabled )
	    {
		logoutRetryCount = DEFAULT_LOGOUT_RETRY_COUNT;
		logoutRetryInterval = DEFAULT_LOGOUT_RETRY_INTERVAL;
		logoutProbeTime = DEFAULT_LOGOUT_PROBE_TIME;
		logoutMatchMode = DEFAULT_MATCH_MODE;
	    }
	    setModified();
	}
    }

    public boolean isRemoveOnMacMismatch()
    {
	return removeOnMacMismatch;
    }

    public void setRemoveOnMacMismatch( boolean async )
    {
	if( this.removeOnMacMismatch != async )
	{
	    this.removeOnMacMismatch = async;
	    setModified();
	}
    }

    public boolean isRemoveOnNetbiosFail()
    {
	return removeOnNetbiosFail;
    }

    public void setRemoveOnNetbiosFail( boolean removeOnNetbiosFail )
    {
	if( this.removeOnNetbiosFail != removeOnNetbiosFail )
	{
	    this.removeOnNetbiosFail = removeOnNetbiosFail;
	    setModified();
	}
    }

    public boolean isUserNotFound()
    {
	return userNotFound;
    }

    public void setUserNotFound( boolean userNotFound )
    {
	if( this.userNotFound != userNotFound )
	{
	    this.userNotFound = userNotFound;
	    setModified();
	}
    }

    public boolean isEventTimestampCheck()
    {
	return eventTimestampCheck;
    }

    public void setEventTimestampCheck( boolean eventTimestampCheck )
    {
	if( this.eventTimestampCheck != eventTimestampCheck )
	{
	    this.eventTimestampCheck = eventTimestampCheck;
	    setModified();
	}
    }

    private String buildLogoutProbeCommand()
    {
	// With the defaults this builds "user-identity logout-probe netbios local-system probe-time
	// minutes 15 retry-interval seconds 3 retry-count 3 match-any".
	StringBuilder result = new StringBuilder( "user-identity logout-probe netbios local-system" );
	result.append( " probe-time minutes " );
	result.append( logoutProbeTime );
	result.append( " retry-interval seconds " );
	result.append( logoutRetryInterval );
	result.append( " retry-count " );
	result.append( logoutRetryCount );
	result.append( ' ' );
	result.append( logoutMatchMode.getKeyword() );
	return result.toString();
    }

    @Override
    public void generateDelete( Vector<ConfigSetting> v )
    {
	// no delete commands are generated
    }

    @Override
    public void generateDelta( ConfigObject source, Vector<ConfigSetting> v )
    {
	// Lines pushed onto the stack are appended after all others. Because Stack is a Vector, addAll
	// copies them in push order, not pop order.
	Stack<ConfigSetting> stackedConfig = new Stack<ConfigSetting>();
	generateDelta( source, stackedConfig, v );
	v.addAll( stackedConfig );
    }

    @Override
    public void generateDelta( ConfigObject source, Stack<ConfigSetting> stackedv, Vector<ConfigSetting> v )
    {
	UserIdentityConfig uic = (UserIdentityConfig) source;
	// The AD agent response filter is installed just for the enable line, and the default parser
	// is restored right after. The default-domain filter below is handled the same way.
	setResponseParser( AdAgentFilter.getInstance() );
	// With no source the baseline is enabled, so a new config that stays enabled writes no enable
	// line.
	addFlagDeltaStacked( v, stackedv, uic == null ? DEFAULT_ENABLED_FLAG : uic.userIdentityEnabled, userIdentityEnabled, "user-identity enable" );
	setDefaultResponseParser();
	// The domain map delta is written before the default-domain line.
	domainMap.generateDelta( uic == null ? null : uic.domainMap, stackedv, v );
	setResponseParser( DefaultDomainFilter.getInstance() );
	// LOCAL counts as "no domain", so a config whose domain was set to null, to LOCAL or never
	// changed produces no default-domain line.
	String oldDomainName = uic == null || DEFAULT_DOMAIN_NAME.equals( uic.defaultDomain ) ? null : uic.defaultDomain;
	String newDomainName = DEFAULT_DOMAIN_NAME.equals( defaultDomain ) ? null : defaultDomain;
	// The final argument is true only when an old, non-LOCAL domain existed and domainMap no
	// longer contains it.
	addStringDeltaStacked( v, stackedv, quoteString( oldDomainName ), quoteString( newDomainName ), "user-identity default-domain {0}", null, oldDomainName != null && !domainMap.containsKey( oldDomainName ) );
	setDefaultResponseParser();
	// With no source, the disable-user and netbios actions start from false and the MAC-mismatch
	// action starts from true.
	addFlagDeltaStacked( v, stackedv, uic != null && uic.adAgentDisableUser, adAgentDisableUser, "user-identity action ad-agent-down disable-user-identity-rule" );
	addFlagDeltaStacked( v, stackedv, uic == null ? DEFAULT_REMOVE_ON_MAC_MISMATCH : uic.removeOnMacMismatch, removeOnMacMismatch, "user-identity action mac-address-mismatch remove-user-ip" );
	addFlagDeltaStacked( v, stackedv, uic != null && uic.removeOnNetbiosFail, removeOnNetbiosFail, "user-identity action netbios-response-fail remove-user-ip" );

	// A change in either the enabled flag or the minutes rewrites the timer. For example, a source
	// enabled at 60 and this config at 30 give "user-identity inactive-user-timer minutes 30".
	// Disabling instead pushes "no user-identity inactive-user-timer" onto the stack.
	if( ( uic == null ? DEFAULT_INACTIVE_ENABLED : uic.inactiveTimerEnabled ) != inactiveTimerEnabled
		|| ( uic == null ? DEFAULT_INACTIVE_MINUTES : uic.inactiveTimerMinutes ) != inactiveTimerMinutes )
	{
	    StringBuilder sb = new StringBuilder( "user-identity inactive-user-timer" );
	    if( inactiveTimerEnabled )
	    {
		sb.append( " minutes " );
		sb.append( inactiveTimerMinutes );
		addLine( v, sb.toString() );
	    }
	    else
	    {
		sb.insert( 0, "no " );
		addLine( stackedv, sb.toString() );
	    }
	}

	// With no source this block is always entered, but it writes only when the probe is enabled.
	// The old command is negated with the source's own parameters before the new one is written,
	// so changing any single setting replaces the whole probe line.
	if( uic == null || uic.logoutProbeEnabled != logoutProbeEnabled || 
		uic.logoutProbeTime != logoutProbeTime || 
		uic.logoutRetryInterval != logoutRetryInterval || 
		uic.logoutRetryCount != logoutRetryCount ||
		uic.logoutMatchMode != logoutMatchMode )
	{
	    if( uic != null && uic.logoutProbeEnabled )
	    {
		addLine( stackedv, "no " + uic.buildLogoutProbeCommand() );
	    }		
	    if( logoutProbeEnabled )
	    {
		addLine( v, buildLogoutProbeCommand() );
	    }
	}

	// The baseline is 8 hours when there is no source.
	addIntDelta( v, uic == null ? DEFAULT_POLL_IMPORT_HOURS : uic.pollImportHours, pollImportHours, "user-identity poll-import-user-group-timer hours {0}" );
	// When there is no source, this is compared with defaultFullDownload.
	if( ( uic == null ? defaultFullDownload : uic.adFullDownload ) != adFullDownload )
	    addLine( v, "user-identity ad-agent active-user-database " + ( adFullDownload ? "full-download" : "on-demand" ) );

	// No timestamp-check line is written for a new config; a line appears only when a source
	// exists and the flag differs.
	if( uic != null && uic.eventTimestampCheck != eventTimestampCheck )
	{
	    if( eventTimestampCheck )
		addLine( v, "user-identity ad-agent event-timestamp-check" );
	    else
		addLine( v, "no user-identity ad-agent event-timestamp-check" );
	}

	// Seconds and retry times share one line, filling {0} and {1}; with no source the baselines
	// are 30 and 5.
	addQuadIntDelta( v, uic == null ? DEFAULT_HELLO_TIMER_SECONDS : uic.helloTimerSeconds, helloTimerSeconds, uic == null ? DEFAULT_HELLO_RETRY_TIMES : uic.helloRetryTimes, helloRetryTimes, "user-identity ad-agent hello-timer seconds {0} retry-times {1}" );
	String oldServer = uic == null || uic.aaaServer == null ? null : uic.aaaServer.getName();
	// Compares group names. The final argument is true only when the old name is no longer found
	// among the firewall's server groups.
	addStringDeltaStacked( v, stackedv, oldServer, aaaServer == null ? null : aaaServer.getName(), "user-identity ad-agent aaa-server {0}", null, oldServer != null && getFirewall().getExtraSettings().getAuthServerGroups().findByName( oldServer ) == null );

	addFlagDeltaStacked( v, stackedv, uic == null ? false : uic.userNotFound, userNotFound, "user-identity user-not-found enable" );
	// With no source, the agent names are compared against a new empty ObjectMap owned by this
	// object.
	adAgentNames.writeChanges( uic == null ? new ObjectMap( this ) : uic.adAgentNames, v );
    }

    /**
     * Stateless singleton used as the response parser while the default-domain line is generated.
     */
    private static final class DefaultDomainFilter implements ResponseParser
    {
	private static final DefaultDomainFilter instance = new DefaultDomainFilter();

	public static DefaultDomainFilter getInstance()
	{
	    return instance;
	}

	@Override
	public String filter( String value ) throws CliException
	{
	    // Empty responses and the notice about existing configurations become null; any other text
	    // is returned unchanged.
	    return isEmptyString( value ) || value.contains( "Default-domain change will not impact existing configurations" ) ? null : value;
	}
    }

    /**
     * Stateless singleton used the same way for the enable line.
     */
    private static final class AdAgentFilter implements ResponseParser
    {
	private static final AdAgentFilter instance = new AdAgentFilter();

	public static AdAgentFilter getInstance()
	{
	    return instance;
	}

	@Override
	public String filter( String value ) throws CliException
	{
	    // Empty responses and the AD-agent-not-configured notice become null; any other text is
	    // returned unchanged.
	    return isEmptyString( value ) || value.contains( "AD-agent not configured" ) ? null : value;
	}
    }
}
