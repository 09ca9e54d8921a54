package com.amazon.whisperlink.port.android.transport.tcomm;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

public class TCommRoute {
	private static final String TAG = "TCommRoute";
	public static final String JSON_HEADER_SUPPORT_KEY = "JSONHeader";
	private static final String DELIMITER = ":";
	
	private final String tcommUrn;
	private final boolean jsonHeaderSupported;
	private final String uri;
	
	/**
	 * Sets up the data members from the given endpointURi. This
	 * endpointUri is parsed to extract if the device supports
	 * JSON Header capability or not.
	 * @param endpointUri
	 */
	public TCommRoute(String endpointUri) {
		// Only the first ":JSONHeader" is looked for, and everything before it becomes the URN.
		// For example, "urn:x:JSONHeader:true" gives the URN "urn:x" with JSON headers on. A null
		// endpointUri throws NullPointerException.
		int jsonHeaderIndex = endpointUri.indexOf(DELIMITER+JSON_HEADER_SUPPORT_KEY);
		boolean dataIsJSONSupported = false;
		String tcommEndpoint = null;
		if(jsonHeaderIndex != -1) {
			tcommEndpoint = endpointUri.substring(0,jsonHeaderIndex);
			String jSONHeaderpart = endpointUri.substring(jsonHeaderIndex+1);
			if(!StringUtil.isEmpty(jSONHeaderpart)) {
				String[] JSONHeaderParts = jSONHeaderpart.split(DELIMITER);
				// The header part must split into exactly two pieces, so "JSONHeader:true:x"
				// leaves JSON headers off.
				if(JSONHeaderParts != null && JSONHeaderParts.length == 2) {
					if(!StringUtil.isEmpty(JSONHeaderParts[1])) {
						// Boolean.valueOf ignores case and maps anything other than "true" to
						// false.
						dataIsJSONSupported = Boolean.valueOf(JSONHeaderParts[1]);
					}
				}
			}
		} else {
			tcommEndpoint = endpointUri;
		}
		jsonHeaderSupported = dataIsJSONSupported;
		tcommUrn = tcommEndpoint;
		// The uri is kept exactly as given rather than rebuilt, so toString() returns the caller's
		// string.
		uri = endpointUri;
		Log.debug(TAG,"Is JSON supported? :"+jsonHeaderSupported+
				": tcomm endpoint :"+tcommEndpoint);
	}
	
	/**
	 * Sets up the data members of this object from the given values.
	 * Builds the uri internally
	 * @param tcommUrn
	 * @param jsonHeaderSupport
	 */
	public TCommRoute(String tcommUrn, boolean jsonHeaderSupport) {
		this.tcommUrn = tcommUrn;
		this.jsonHeaderSupported = jsonHeaderSupport;
		
		// This builds the form the other constructor parses back. For example, "urn:x" with false
		// gives "urn:x:JSONHeader:false".
		StringBuffer uriBuffer = new StringBuffer(tcommUrn);
		uriBuffer.append(DELIMITER);
		uriBuffer.append(JSON_HEADER_SUPPORT_KEY);
		uriBuffer.append(DELIMITER);
		uriBuffer.append(Boolean.valueOf(jsonHeaderSupport).toString());
		uri = uriBuffer.toString();
		Log.debug(TAG,"URI Created :"+uri);
	}
	
	public boolean isJsonHeaderSupported() {
		return jsonHeaderSupported;
	}
	
	public String getTCommUrn() {
		return tcommUrn;
	}
	
	public String getUri() {
		return uri;
	}
	
	@Override
	public String toString() {
		return this.uri;
	}
}
