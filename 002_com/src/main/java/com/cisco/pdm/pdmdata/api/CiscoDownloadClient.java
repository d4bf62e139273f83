package com.cisco.pdm.pdmdata.api;

import com.cisco.pdm.auth.Credentials;
import com.cisco.pdm.support.UserPreferences;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the software download service: sign-in token, image metadata, download URLs, the K9
 * agreement and the image stream. The service stands beside the upgrade locator, the site of the
 * "ccoupgrade" preference (as UpgradeManager reads it); replies are JSON, failures ErrorResponse replies.
 */
public final class CiscoDownloadClient {

	private static final ObjectMapper MAPPER =
		new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private CiscoDownloadClient() {
	}

	/** Signs in with the user's credentials and keeps the access token for the later requests. */
	public static void fetchToken(Credentials credentials) throws ApiException {
		TokenResponse token = request("POST", "token", TokenResponse.class, "grant_type", "password",
			"client_id", ProductConstants.primaryKey, "client_secret", ProductConstants.secondaryKey,
			"username", credentials.getUsername(), "password", credentials.getPassword());
		ProductConstants.cachedToken = token.getAccessToken();
	}

	public static ServiceResponse getMetaData(String softwareFamily, String mdfId, String softwareTypeId,
			String releaseVersion, int pageIndex) throws ApiException {
		return request("GET", "metadata", ServiceResponse.class, "product_family", softwareFamily, "mdf_id", mdfId,
			"software_type_id", softwareTypeId, "release_version", releaseVersion, "page_index", String.valueOf(pageIndex));
	}

	public static DownloadResponse getDownloadUrl(String mdfId, String imageGuid, String metadataTransId)
			throws ApiException {
		return request("GET", "download_url", DownloadResponse.class, "mdf_id", mdfId, "image_guid", imageGuid,
			"metadata_trans_id", metadataTransId);
	}

	/** The image's K9 (export) agreement form; null when the service can't be asked. */
	public static ProductInfo requestK9Agreement(String imageGuid, boolean formDetails) {
		try {
			return request("GET", "k9_agreement", ProductInfo.class, "image_guid", imageGuid, "form_details",
				String.valueOf(formDetails));
		} catch (ApiException e) {
			return null;
		}
	}

	public static void submitEula(String downloadSessionId, String acceptanceStatus) throws ApiException {
		request("POST", "eula", null, "download_session_id", downloadSessionId, "acceptance_status", acceptanceStatus);
	}

	public static InputStream downloadImage(String downloadUrl) throws ApiException {
		try {
			return open("GET", new URL(downloadUrl), null).getInputStream();
		} catch (IOException e) {
			throw new ApiException("Error", e.getMessage());
		}
	}

	/** Sends name/value pairs (nulls left out) as the query or the form body and reads the JSON reply. */
	private static <T> T request(String method, String path, Class<T> replyType, String... params) throws ApiException {
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] != null) {
					query.append(query.length() > 0 ? "&" : "").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
			}
			URL url = new URL(new URL(UserPreferences.getValue("ccoupgrade")), method.equals("GET") ? path + "?" + query : path);
			HttpURLConnection conn = open(method, url, method.equals("GET") ? null : query.toString());
			if (conn.getResponseCode() >= 400) {
				InputStream err = conn.getErrorStream();
				ErrorResponse reply = err == null ? new ErrorResponse() : MAPPER.readValue(err, ErrorResponse.class);
				throw new ApiException(reply.getError() != null ? reply.getError() : String.valueOf(conn.getResponseCode()),
					reply.getErrorDescription());
			}
			try (InputStream in = conn.getInputStream()) {
				return replyType == null ? null : MAPPER.readValue(in, replyType);
			}
		} catch (IOException e) {
			throw new ApiException("Error", e.getMessage());
		}
	}

	private static HttpURLConnection open(String method, URL url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(method);
		if (ProductConstants.cachedToken != null) {
			conn.setRequestProperty("Authorization", "Bearer " + ProductConstants.cachedToken);
		}
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		return conn;
	}
}
