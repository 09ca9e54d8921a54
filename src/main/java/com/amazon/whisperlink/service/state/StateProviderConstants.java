/*
 * Constants naming the state provider service, giving its short name, its current version and its
 * lowest supported version.
 */
package com.amazon.whisperlink.service.state;

public class StateProviderConstants {

	public static final String STATE_PROVIDER_IDENTIFIER = "amzn.state";
	public static final String STATE_PROVIDER_SHORT_IDENTIFIER = "StateProvider";
	public static final short STATE_PROVIDER_VERSION = 1;
	public static final short STATE_PROVIDER_MIN_SUPPORTED_VERSION = 1;
}
