/*
 * Defines the contract for filtering device CLI output one line at a time, and holds a shared
 * instance of each concrete filter as a constant. Interface fields are implicitly public, static
 * and final, so each constant is created once when the interface is first initialized. The same
 * object is handed to every caller, so any state a filter keeps is shared by all of them.
 * Implementations return the line to keep it, return null to drop it, or throw CliException to
 * report a result instead, as BackupOutputFilter does for backup outcomes. ErrorLineFilter and
 * WarningSslv3Filter implement ResponseParser yet are stored here as LineFilter values, so
 * ResponseParser is a subtype of LineFilter.
 */
package com.cisco.pdm.pdmdata;

public
interface LineFilter 
{
	public final static LineFilter haLogFilter = new HaLogFilter();

	public final static LineFilter authorizationFailureFilter = new AuthorizationFailureFilter();
	public final static LineFilter failoverResponseFilter = new FailoverResponseFilter();
	public final static LineFilter infoLineFilter = new InfoLineFilter();
	public final static LineFilter responseFilter = new ResponseFilter();
	public final static LineFilter httpResponseFilter = new HttpResponseFilter(); 
	public final static LineFilter xlateLineFilter = new XlateLineFilter(); 
	public final static LineFilter domainCertificateRow = new DomainCertificateRow();
	public final static LineFilter outputLineFilter = new OutputLineFilter();
	public final static LineFilter baseResponseFilter = new BaseResponseFilter(); 
	public final static LineFilter textLineFilter = new TextLineFilter();
	public final static LineFilter commonWarningFilter = new  WarningFilter();
	public final static LineFilter certificateResponseParser = new CertificateResponseParser();

	public final static LineFilter replyLineFilter = new ReplyLineFilter();
	public final static LineFilter keyPairLineFilter = new  KeyPairLineFilter();

	public final static LineFilter noActionsResponseParser = new  NoActionsResponseParser();
	public final static LineFilter knownWarningFilter = new KnownWarningFilter();
	public final static LineFilter messageFilter = new MessageFilter();
	public final static LineFilter outputFilter = new OutputFilter();
	public final static LineFilter computedHashFilter = new ComputedHashFilter();
	public final static LineFilter nonDhcpv6Filter = new  NonDhcpv6Filter();
	public final static LineFilter resultLineFilter = new ResultLineFilter();
	public final static LineFilter errorCheckingParser = new ErrorCheckingParser();
	public final static LineFilter redistributeResponseParser = new RedistributeResponseParser();
	/**
	 * Silently drops any line containing "ERROR" rather than raising it as an exception.
	 */
	public final static LineFilter errorLineFilter = new ErrorLineFilter();
	public final static LineFilter contextResponseParser = new ContextResponseParser();
	public final static LineFilter unassignedNameFilter = new  UnassignedNameFilter();
	public final static LineFilter contextRemovalFilter = new ContextRemovalFilter();
	public final static LineFilter asaWarningFilter = new  AsaWarningFilter();
	public final static LineFilter emptyDbOutputFilter = new EmptyDbOutputFilter();
	public final static LineFilter configConflictFilter = new ConfigConflictFilter();
	public final static LineFilter statusLineFilter = new StatusLineFilter();
	public final static LineFilter noticeLineFilter = new NoticeLineFilter();
	public final static LineFilter consoleLineFilter = new  ConsoleLineFilter();
	public final static LineFilter showLineFilter = new ShowLineFilter();
	public final static LineFilter bannerFilter = new BannerFilter();
	public final static LineFilter noiseLineFilter = new NoiseLineFilter();
	public final static LineFilter licenseErrorFilter = new LicenseErrorFilter();
	public final static LineFilter ntDomainResponseParser = new NtDomainResponseParser();
	public final static LineFilter deviceWarningFilter = new DeviceWarningFilter();
	public final static LineFilter warningLineFilter = new WarningLineFilter();
	public final static LineFilter infoResponseParser = new InfoResponseParser();
	public final static LineFilter reportLineFilter = new ReportLineFilter();
	public final static LineFilter umbrellaResponseParser = new UmbrellaResponseParser();

	public final static LineFilter dissociatedFilter = new DissociatedFilter();
	/**
	 * Despite its name, this constant holds the SSLv3 deprecation filter; the general
	 * WarningFilter instance is commonWarningFilter.
	 */
	public final static LineFilter warningFilter = new WarningSslv3Filter();

	/**
	 * Returns the line to keep, or null to drop it.
	 */
	public String filter(String outputLine) throws CliException;
	
}
