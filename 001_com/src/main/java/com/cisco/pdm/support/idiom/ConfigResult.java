package com.cisco.pdm.support.idiom;

/**
 * 	<p><strong>Title:</strong> ConfigResult</p>
 * 	<p><strong>Description:</strong>
 *  The results of a configuration edit action.
 *  </p>
 *
 */
public class ConfigResult
{
    public static String	  REBOOT_NO 		= "no";	
    public static String	  REBOOT_REQUIRED	= "required";	
    public static String	  REBOOT_IN_PROGRESS= "inProgress";
    
    ErrorInfo error;
    WarningInfo warning;
    String	  reboot = REBOOT_NO;	
	
	/**
	 * Contruct.
	 * @param errors Errors encountered.
	 * @param warnings Warnings encountered.
	 */
	ConfigResult(ErrorInfo errors, WarningInfo warnings)
	{
		this.error   = errors;
		this.warning = warnings;
	}

	/**
	 * Get error.
	 * @return <tt>ErrorInfo</tt> object.
	 */
	public ErrorInfo getError()
	{
		return error;
	}

	/**
	 * Set error.
	 * @param error Error.
	 */
	void setError(ErrorInfo error)
	{
		this.error = error;
	}

	/**
	 * Get warning.
	 * @return warning.
	 */
	public WarningInfo getWarning()
	{
		return warning;
	}

	/**
	 * Set warning.
	 * 
	 * @param warning Warning being returned.
	 */
	void setWarning(WarningInfo warning)
	{
		this.warning = warning;
	}

	/**
	 * Get the reboot status reported by the sensor, REBOOT_NO by default.
	 * @return flag.
	 */
	public String getReboot()
	{
		return reboot;
	}

	/**
	 * Set reboot.
	 * @param reboot Reboot status or flag.
	 */
	void setReboot(String reboot)
	{
		this.reboot = reboot;
	}
}
