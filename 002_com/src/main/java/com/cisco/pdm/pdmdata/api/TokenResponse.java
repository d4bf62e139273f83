/*
 * Binds a token reply from JSON into four strings: the access token, its type, a refresh token and
 * the lifetime. Only the JsonProperty fields are bound and unknown keys are skipped, so extra keys
 * in the reply do not cause failures.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * @name         TokenResponse.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON response
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {

	/**
	 * The lifetime is kept as the text received; a caller needing a number must parse it and
	 * handle a missing value.
	 */
	@JsonProperty("expires_in")
	private String expiresIn;
	@JsonProperty("token_type")
	private String tokenType;
	@JsonProperty("refresh_token")
	private String refreshToken;
	/**
	 * Absent keys leave the matching field null.
	 */
	@JsonProperty("access_token")
	private String accessToken;

	public String getExpiresIn() 
	{
		return expiresIn;
	}
	public void setExpiresIn(String expiresIn) 
	{
		this.expiresIn = expiresIn;
	}
	public String getTokenType() 
	{
		return tokenType;
	}
	public void setTokenType(String tokenType) 
	{
		this.tokenType = tokenType;
	}
	public String getRefreshToken() 
	{
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) 
	{
		this.refreshToken = refreshToken;
	}
	public String getAccessToken() 
	{
		return accessToken;
	}
	public void setAccessToken(String accessToken) 
	{
		this.accessToken = accessToken;
	}
	
	@Override
	public String toString()
	{
		// The output includes both tokens in full, so anything that logs this object writes them
		// out.
		return "ClassPojo [expires_in = "+expiresIn+", token_type = "+tokenType+", refresh_token = "+refreshToken+", access_token = "+accessToken+"]";
	}
}
