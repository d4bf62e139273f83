/*
 * Declares the text filter applied to command output and holds one shared instance of each filter
 * as a constant. The shown implementations return null when the output is empty or is a message to
 * drop. Otherwise they return the text unchanged.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.config.WarningMessageFilter;

public interface OutputFilter {
OutputFilter SYSTEM_MESSAGE_FILTER = new CommandUsageFilter(); // the system-context switch hint; SystemMessageFilter stands nowhere
OutputFilter AUTH_FAILURE_FILTER = new AuthFailureFilter();
OutputFilter EMPTY_TO_NULL_CONVERTER = new EmptyToNullConverter();
OutputFilter ERROR_MESSAGE_FILTER = new ErrorMessageFilter();
OutputFilter INFO_MESSAGE_FILTER = new InfoMessageFilter();
/**
 * CASE_INSENSITIVE_WARNING_FILTER is declared later but is read only when filter runs, after the
 * interface is initialized; reading it during initialization would find it unset. A null from the
 * INFO step is passed on to the warning filter.
 */
OutputFilter INFO_WARNING_FILTER = new OutputFilter() { public String filter(String text) { return CASE_INSENSITIVE_WARNING_FILTER.filter(INFO_MESSAGE_FILTER.filter(text)); } }; // drops INFO or WARNING text (the built InfoWarningFilter is a ResponseParser)
OutputFilter CASE_INSENSITIVE_WARNING_FILTER = new CaseInsensitiveWarningFilter();
OutputFilter WARNING_LINE_FILTER = new WarningLineFilter();
OutputFilter CERTIFICATE_MESSAGE_FILTER = new CertificateMessageFilter();
OutputFilter PAT_POOL_FILTER = new PatPoolFilter();
OutputFilter KEY_PAIR_FILTER = new KeyPairFilter();
OutputFilter WARNING_MESSAGE_FILTER = new WarningMessageFilter();
OutputFilter MESSAGE_FILTER = new MessageFilter();
OutputFilter MESSAGE_FILTER_2 = new MessageFilter2();
OutputFilter COMMAND_FAILED_FILTER = new CommandFailedFilter();
OutputFilter DEFAULT_MESSAGE_FILTER = new DefaultMessageFilter();
OutputFilter CLASSFUL_FILTER = new ClassfulFilter();
OutputFilter CONTEXT_LOG_FILTER = new ContextLogFilter();
OutputFilter NOT_ASSIGNED_FILTER = new NotAssignedFilter();
OutputFilter CONTEXT_REMOVED_FILTER = new ContextRemovedFilter();
OutputFilter EMPTY_DB_FILTER = new EmptyDbFilter();
OutputFilter KEY_EXCHANGE_FILTER = new KeyExchangeFilter();
OutputFilter CONNECTION_MESSAGE_FILTER = new ConnectionMessageFilter();
/**
 * Origins and validators the callers name that no filter class here stands for: until written
 * they filter as EMPTY_TO_NULL_CONVERTER (empty output means success, other text is kept).
 */
OutputFilter DEFAULT_VALIDATOR = EMPTY_TO_NULL_CONVERTER, DEFAULT_FILTER = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_NEW = EMPTY_TO_NULL_CONVERTER, NEW_FILTER_BYTE = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_LONG = EMPTY_TO_NULL_CONVERTER, NEW_FILTER_B = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_H = EMPTY_TO_NULL_CONVERTER, NEW_FILTER_ELSE = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_F = EMPTY_TO_NULL_CONVERTER, NEW_FILTER_GOTO = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_G = EMPTY_TO_NULL_CONVERTER, NEW_FILTER_DO = EMPTY_TO_NULL_CONVERTER,
	NEW_FILTER_A = EMPTY_TO_NULL_CONVERTER, NAMEIF_FILTER = EMPTY_TO_NULL_CONVERTER,
	ISAKMP_FILTER = EMPTY_TO_NULL_CONVERTER, ADDRESS_FILTER = EMPTY_TO_NULL_CONVERTER;

	/**
	 * Every caller shares the constant instances, so an implementation keeps no state between
	 * calls, as the shown ones do. The input may be null.
	 */
	public String filter(String text);
}
