/*
 * Runs the REST API as a Restlet application. createInboundRoot builds a router from the resource
 * mapping and returns a filter in front of it. The filter normalizes each request URI, and for
 * POST, PUT and PATCH it requires a JSON Content-Type. It answers rejected or failing requests
 * with a JSON error body and stops them before any resource runs. main starts a standalone HTTP
 * server with the default constructor.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.InvalidRequestException;
import com.cisco.pdm.rest.model.InvalidRequestResource;
import com.cisco.pdm.rest.model.ObjectResource;

import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.owasp.esapi.errors.EncodingException;
import org.restlet.Application;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.Server;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.data.Protocol;
import org.restlet.data.Status;
import org.restlet.data.Header;
import org.restlet.routing.Filter;
import org.restlet.routing.Router;
import org.restlet.util.Series;

/**
 * Server implementation of ASA REST API based on the Restlet framework
 */
public class RestServer extends Application {

	/**
	 * Standalone entry point: serves this application over HTTP on port 8111 with update mode off.
	 */
	public static void main(String[] args) throws Exception {
	      Server server = new Server(Protocol.HTTP, 8111);
	      server.setNext(new RestServer());
	      server.start();
	}

	/**
	 * When true, createInboundRoot also routes /updateConfig to ObjectResource.
	 */
	boolean updateMode = false;

	private Logger log = Logger.getLogger("com.cisco.pdm.headless.startup");

	/**
	 * Default Constructor for REST API Server
	 */
	public RestServer() {
		super();
		setName("RESTful ASA Server");
		setDescription("ASA REST API");
		setOwner("Example Corp");
		setAuthor("Example Developers");
	}

	/**
	 * Constructor for REST API Server
	 */
	public RestServer(boolean updMode) {
		this.updateMode  = updMode;
		setName("RESTful ASA Server");
		setDescription("ASA REST API");
		setOwner("Example Corp");
		setAuthor("Example Developers");
	}

	/**
	 * Builds the router and wraps it in a filter that pre-processes REST
	 * requests for validation
	 */

	@Override
	public Restlet createInboundRoot() {
		Router router = new Router(getContext());

		// Every request passes through this filter before routing; returning STOP sends the
		// response built here without reaching any resource.
		Filter filter = new Filter(getContext(), router) {

			@Override
			protected int beforeHandle(Request request, Response response) {
				String reqUri = request.getResourceRef().getIdentifier();
				log.debug("Enter Filter.beforeHandle() for uri:" + reqUri);
				// URL decoding failures give 400 INVALID-URL, and InvalidRequestException gives
				// 400 with its own detail as JSON. Anything else gives 500 INTERNAL-SERVER-ERROR.
				try {
					Object rep = null;

					// The URI is canonicalized and then URL-decoded, and the decoded form replaces
					// the request reference so routing matches on it.
					String canonicalUri = RestUtils.canonicalizeUrl(reqUri);
					String processedUri = RestUtils.decodeFromUrl(canonicalUri);

					log.debug("The request URI, canonicalized URI, URLDecoded URI respectively are:"
							+ reqUri + ", " + canonicalUri + ", " + processedUri);
					// Set the processed reference back to the request object
					request.setResourceRef(processedUri);
					response.getServerInfo().setAgent("ExampleCorpApiServer");

					// Only these body-carrying methods are checked. They need a headers series, a
					// Content-Type header found by case-insensitive name, and a JSON media type.
					// Other methods pass straight through.
					if (Method.POST.equals(request.getMethod())
							|| Method.PUT.equals(request.getMethod())
							|| Method.PATCH.equals(request.getMethod())) {

						Series header = (Series) request
								.getAttributes().get(
										"org.restlet.http.headers");
						if (header == null) {
							sendError(response, "INVALID-INPUT",
									"No request headers are present in the request:"
											+ reqUri);
							return STOP;
						}
						Header contentHeader = null;
						for (int i = 0; i < header.size(); i++) {
							if ("Content-Type"
									.equalsIgnoreCase(((Header) header
											.get(i)).getName())) {
								contentHeader = (Header) header.get(i);
								break;
							}
						}
						if (contentHeader == null) {
							sendError(response, "INVALID-INPUT",
									"No Content-Type header is present in the request:"
											+ reqUri);
							return STOP;
						}
						String contentType;
						contentType = contentHeader.getValue();
						if (contentType == null) {
							sendError(response,
									"INVALID-CONTENT-TYPE",
									"Invalid request content-type:"
											+ contentType + " for req:"
											+ reqUri);
							return STOP;
						}
						// The value is split on ';' and then on ','; a piece must equal
						// application/json exactly, ignoring case. For example, 'application/json;
						// charset=UTF-8' matches on the first split, and
						// 'text/plain,application/json' on the second.
						boolean rightContentType = false;
						String[] mimeComponents = contentType.split(";");
						for (int i = 0; i < mimeComponents.length; i++) {
							if (MediaType.APPLICATION_JSON.getName()
									.equalsIgnoreCase(mimeComponents[i])) {
								rightContentType = true;
								break;
							}
						}
						if (!rightContentType) {
							mimeComponents = contentType.split(",");
							for (int i = 0; i < mimeComponents.length; i++) {
								if (MediaType.APPLICATION_JSON.getName()
										.equalsIgnoreCase(mimeComponents[i])) {
									rightContentType = true;
									break;
								}
							}
						}

						if (!rightContentType) {
							// Makes sure the response has a headers series before the error is
							// sent.
							if ((Series) response
									.getAttributes().get(
											"org.restlet.http.headers") == null) {
								Series se2 = new Series(
										Header.class);
								response.getAttributes()
								.put("org.restlet.http.headers",
										se2);

							}

							sendError(response,
									"INVALID-CONTENT-TYPE",
									"Invalid request content-type:"
											+ contentType + " for req:"
											+ reqUri);
							return STOP;
						}
					}

					RestServer.this.log
					.debug("Exit Filter.beforeHandle() with CONTINUE status for uri:"
							+ reqUri);
					return CONTINUE;
				} catch (EncodingException ex) {
					RestServer.this.log.error(
							"Exception in decoding request url:" + reqUri, ex);
					sendError(response, "INVALID-URL",
							"Error in decoding request URL");
					return STOP;
				} catch (InvalidRequestException ire) {
					RestServer.this.log
					.error("Exception in request pre processing in Filter.beforeHandle():"
							+ reqUri, ire);
					response.setEntity(
							RestUtils.getInstance().toJsonString(
									ire.getDetail(), RestServer.this.log),
									MediaType.APPLICATION_JSON);
					response.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
					return STOP;
				} catch (Throwable t) {
					ErrorResponse error = new ErrorResponse();
					error.addErrorEntry("Error", "INTERNAL-SERVER-ERROR",
							null, null);
					response.setEntity(
							RestUtils.getInstance().toJsonString(error,
									RestServer.this.log),
									MediaType.APPLICATION_JSON);
					response.setStatus(Status.SERVER_ERROR_INTERNAL);
					RestServer.this.log
					.error("Exception in request pre processing in Filter.beforeHandle():"
							+ reqUri, t);
					return STOP;
				}
			}

			// Builds a one-entry JSON ErrorResponse with the given code and message, sets status
			// 400 and logs the message at error level.
			private void sendError(Response response, String code, String message) {
				ErrorResponse error = new ErrorResponse();
				error.addErrorEntry("Error", code, null, message);
				response.setEntity(
						RestUtils.getInstance().toJsonString(error,
								RestServer.this.log),
								MediaType.APPLICATION_JSON);
				response.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
				RestServer.this.log.error(message);

			}
		};

		// attach resources

		Properties props = RestUtils.getInstance().getResourceMapping();
		// Each mapping key is a route path and its value a resource class name; the path is
		// attached both as is and with a trailing slash.
		Set<String> propNames = props.stringPropertyNames();
		for (String pname : propNames) {
			String value = props.getProperty(pname);
			Class resourceClass = null;
			try {
				// A missing class is logged rather than aborting, so the remaining mappings are
				// still processed.
				resourceClass = Class.forName(value);
			} catch (ClassNotFoundException ex) {
				log.debug("Make sure your resource class name is correct and it exists "
						+ value);
				log.error(ex.getMessage(), ex);
			}
			this.log.debug(pname + " => " + value);
			router.attach(pname, resourceClass);
			router.attach(pname + "/", resourceClass);

		}
		// Requests matching no mapped path go to InvalidRequestResource.
		router.attachDefault(InvalidRequestResource.class);
		if(updateMode) {
			// for update mode, we should allow this operation
			router.attach("/updateConfig", ObjectResource.class);
		}
		// The filter, not the router, is the root, so validation runs before any routing.
		return filter;

	}

}
