package com.cisco.pdm.rest.model;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;
import org.restlet.Request;
import org.restlet.data.Form;
import org.restlet.data.Method;
import java.util.Base64;
import org.restlet.util.Series;

public class RequestValidator {
	// Custom API query parameters
	public final static String CONTEXT_PARAM = "context";
	public final static String OFFSET_PARAM = "offset";
	public final static String LIMIT_PARAM = "limit";
	public final static String[] ALLOWED_PARAMS = { CONTEXT_PARAM, OFFSET_PARAM, LIMIT_PARAM };

	private static Logger LOGGER = Logger.getLogger("com.cisco.pdm.rest.resource.base");

	public static void checkPrivilege(Request req)
			throws UnauthorizedException {
		int priv = getPrivilegeLevel(req);
		LOGGER.debug("Current privilege level: " + priv);

		if (priv == 15) {
			return; // full privilege
		}

		if (priv >= 5) {
			if (req.getMethod() != Method.GET) {
				throw new UnauthorizedException("PRIVILEGE_15_NEEDED_FOR_WRITE");
			}
			// else ok
		} else if (priv >= 3) {
			Method method = req.getMethod();
			String relPath = RestUtils.getRelativePath(req);
			if (method == Method.GET && relPath.startsWith(RestUtils.apiPrefix + "/monitoring"))
			{
				// ok
			}
			else
				throw new UnauthorizedException("PRIVILEGE_5_NEEDED_FOR_READ");
		} else {
			throw new UnauthorizedException("PRIVILEGE_INSUFFICIENT");
		}
	}

	/**
	 * Verifies that all query parameters are allowed
	 * 
	 * @param query
	 *            from REST request
	 * @throws ResourceException2
	 *             if the query or parameter is invalid
	 */
	public static void validateQuery(Form query) throws ResourceException2 {
		boolean ok = true;
		Set<String> pn = query.getNames();
		for (String p : pn) {
			if (!isAllowedParameter(p)) {
				ok = false;
				break;
			}
		}
		if (!ok)
			throw new ResourceException2("INVALID_QUERY_PARAMETER");
	}

	/**
	 * Checks the parameter name
	 * 
	 * @param param
	 *            name
	 * @return true if it is allowed parameter
	 */
	public static boolean isAllowedParameter(String param) {
		for (String p : ALLOWED_PARAMS) {
			if (param.equals(p)) {
				return true;
			}
		}
		return false;
	}

	public static void checkContextAllowed(Class<?> cls, Request req, Form query)
	   throws ResourceException2
	{
		boolean phaseTwo = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig().isPhaseTwo();
		String cxt = getContext(query);
		if (!phaseTwo)
		{
			if (cxt != null)
				throw new ResourceException2("NOT_MULTI_CONTEXT");
			if (!FirewallMode.supportsSingle(cls))
				throw new ResourceException2("NOT_AVAILABLE_IN_SINGLE_CONTEXT");
		}
		else
		{
			if (!FirewallMode.supportsMultiple(cls))
				throw new ResourceException2("NOT_AVAILABLE_IN_MULTI_CONTEXT");
			
			if ((cxt != null) && cxt.equals("system"))
			{
				if (!FirewallMode.supportsSystemScope(cls))
					throw new ResourceException2("NOT_AVAILABLE_IN_SYSTEM_CONTEXT_MODE");
			}
			else if ((cxt == null) && FirewallMode.onlySystemOrSingle(cls))
			{
				// OK
			}
			else
			{
				String admin = ApiStartup.getInstance().getContextManager().getSession().getAdminContextName();
				if ((cxt == null) || cxt.equals(admin))
				{
					if (!FirewallMode.supportsAdminContext(cls))
						throw new ResourceException2("NOT_AVAILABLE_IN_ADMIN_CONTEXT");
				}
				else
				{
					if (!FirewallMode.supportsContextOrAll(cls))
						throw new ResourceException2("NOT_AVAILABLE_IN_NON_ADMIN_CONTEXT");
				}
			}
		}
	}

	
	/**
	 * Checks if the context specified in the query parameters, or the admin
	 * context, exists and prepares it as the current context.
	 * 
	 * @param query
	 *            parameters from the current request
	 * @throws ResourceException2 
	 */
	public static void checkContext(Class<?> cls, Request req, Form query, boolean saveSession)
	   throws ResourceException2
	{
		checkPrivilege(req);
		
		String relPath = RestUtils.getRelativePath(req);
		boolean monitoring = relPath.startsWith("/api/monitoring/");
		boolean phaseTwo = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig().isPhaseTwo();
		
		if (!phaseTwo)
		{
			MainFrameController.getInstance().setMode("Context");
			
			if (saveSession)
				ApiStartup.getInstance().clearContextPolicy();
			if (monitoring)
				ApiStartup.getInstance().switchContextFile("SINGLE_MODE");
			return;
		}

		ApiStartup.getInstance().finishContextPolicy();

		// check if requested context exists
		String cxt = getContext(query);

		HashMap rp = BaseResource.requestParams.get();
		if ((cxt != null) && !cxt.equals("system"))
		{
			// clear in session to indicate not in system
			if (rp.get("systemCtxtMgmt") != null)
			{
				rp.remove("systemCtxtMgmt");
				MainFrameController.getInstance().setMode("Context");
			}
		}
		else
		{
			// set in session to indicate in system context
			if (((cxt == null) && (cls != null) && FirewallMode.onlySystemOrSingle(cls)) ||
					((cxt != null) && cxt.equals("system")))
			{
				rp.put("systemCtxtMgmt", "true");
				MainFrameController.getInstance().setMode("System");
			}
			cxt = ApiStartup.getInstance().getContextManager().getSession().getAdminContextName();
		}

		if (cxt != null)
		{
			if (ApiStartup.getInstance().getContext2(cxt) == null){
                throw new ResourceException2("INVALID_SECURITY_CONTEXT");
            }

			// outside test mode, clear pending changes except for monitoring
			// requests that do not concern interfaces
			if (!ApiStartup.getInstance().isTestMode())
			{
				if (!monitoring || relPath.contains("interfaces"))
					ApiStartup.getInstance().clearContextPolicy();
			}
			if (monitoring)
				ApiStartup.getInstance().switchContextFile(cxt);
		}
	}
	
	public static void checkContextAndSave(Class<?> cls, Request req, Form query)
	   throws ResourceException2
	{
		checkContext(cls, req, query, true);
	}
	
	/**
	 * Returns self-link context parameter with which the self-link should be
	 * generated.
	 * 
	 * @param query
	 *            from REST request
	 * @return the first value of the 'context' parameter in the query or
	 *         null if there is no context parameter
	 */
	public static String getContext(Form query) {
		return query.getFirstValue(RequestValidator.CONTEXT_PARAM);
	}
	
	/**
	 * Checks if in multi context mode
	 * 
	 * @return true if multi context mode
	 */
	public static boolean isMultiContext() {
		return Firewall.getInstance().isPhaseTwo();
	}

	/**
	 * Returns system configuration
	 * 
	 * @return system configuration
	 */
	public static Firewall getSystemConfig() {
		return Firewall.getInstance();
	}

	public static String[] getBasicCredentials(Request req)
	{
		String header = ((Series) req.getAttributes().get("org.restlet.http.headers")).getFirstValue("Authorization");
		String credStr = null;
		if (header != null)
		{
			if (header.indexOf(';') > 0)
				header = header.split(";")[0];
			else if (header.indexOf(',') > 0)
				header = header.split(",")[0];
			
			String[] s = header.trim().split(" ");
			if (s.length > 1)
			{
				try {
					byte[] dec = Base64.getDecoder().decode(s[1]);
					if (dec.length > 0)
						credStr = new String(dec);
				} catch (IllegalArgumentException e) {
					LOGGER.error("Invalid Authorization header encoding");
				}
			}
		}
		return (credStr != null ? credStr.split(":") : null);
	}

	public static int getPrivilegeHeader(Request req)
	{
		int priv = 0;
		String header = ((Series) req.getAttributes().get("org.restlet.http.headers")).getFirstValue("X-asa-privilege");
		LOGGER.debug("The X-asa-privilege header value got from aware server is:" +header);
		
		try{
			if (header != null)
			{
				// privilege level follows the slash
				String[] s = header.split("/");
				if( s!=null && s.length == 2)
					priv = Integer.parseInt(s[1]);
				
			}
		}catch(NumberFormatException e){
			LOGGER.error("Invalid X-asa-privilege header: "+header);
		}
		LOGGER.debug("The user privilege fetched from X-asa-privilege header is:" +priv);
		
		return priv;
	}
	
	public static int getPrivilegeLevel(Request req)
	{
		int priv = 0;
		
		Series headers = (Series) req.getAttributes().get("org.restlet.http.headers");
		String[] values = headers.getValuesArray("X-asa-privilege");
		if((values!=null)&&(values.length>1))
		{
			LOGGER.error("Multiple X-asa-privilege headers found! Invalid request. Authorization not allowed.");
			return priv;
		}
		
		priv = getPrivilegeHeader(req);
	        
	    if ((priv == 0) &&
	    	DeviceContext.isLocalAuthentication())
	    {
	    	// fall back to the local user named in the basic credentials
	    	String[] creds = getBasicCredentials(req);
	    	if ((creds != null) && (creds.length > 0))
	    	{
	 	        LocalUser user = ApiStartup.getInstance().
	 	        	getCurrentContext().getPrimaryConfig().
	 	        		getExtraSettings().getUserRegistry().getByKey(creds[0]);
	 	        if (user != null)
	 	        {
	 	        	priv = user.getPrivilegeLevel();
	 	        }
	    	}
	    }

		return priv;
	}
}
