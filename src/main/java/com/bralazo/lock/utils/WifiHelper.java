package com.bralazo.lock.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** Utility class to deal with the WiFi networks, it allows to connect/disconnect/scan/save/forget */
public final class WifiHelper {

	/** The wifi manager */
	private WifiManager wifiManager;
	/** The scan results */
	private List<ScanResult> scanResults;
	/** The configured networks */
	private List<WifiConfiguration> configuredNetworks;
	/** The connection information */
	private WifiInfo connectionInfo;

	/**
	 * Constructor of the wifi helper, it gets the wifi manager and the current connection information
	 * 
	 * @param context
	 *            The context
	 */
	public WifiHelper(final Context context) {
		this.wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		this.connectionInfo = this.wifiManager.getConnectionInfo();
	}

	/**
	 * Converts the RSSI to a percent
	 * 
	 * @param rssi
	 *            The rssi to convert
	 * @return The rssi as a percent
	 */
	public static int rssiToPercent(final int rssi) {
		// first clamp the value into the acceptable range
		int percentage = 0;
		// Clamps the RSSI into -100..-55 dBm and scales it linearly to 0..100. At -100 or below
		// the result is 0, and at -55 or above it is 100. For example, -70 gives 30 * 100 / 45 =
		// 66.7, which truncates to 66.
		if (rssi <= -100) {
			return percentage;
		} else {
			int result = rssi;
			// Any signal stronger than -55 counts as full strength, so the result never exceeds
			// 100.
			if (rssi >= -55) {
				result = -55;
			}
			// now scale the clamped value
			percentage = (int) ((result + 100)
					* 100.0f / 45.0f);
		}
		return percentage;
	}

	/**
	 * Gets the security type of a wifi security capability
	 * 
	 * @param capabilities
	 *            The capabilities
	 * @return The type: 1 for none, 2 for WEP or 3 for WPA
	 */
	public static int getSecurityType(final String capabilities) {
		// WPA is tested before WEP, so a capability string naming both reports 3. Null or a string
		// with neither gives 1.
		if ((capabilities != null) && capabilities.contains("WPA")) {
			return 3;
		} else if ((capabilities != null) && capabilities.contains("WEP")) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Gets the signal level that matches a rssi level
	 * 
	 * @param rssi
	 *            The rssi
	 * @return The signal level: 1 low, 2 medium or 3 high
	 */
	public static int getSignalLevel(final int rssi) {
		final int rssiPercent = rssiToPercent(rssi);
		// The default of 3 covers 66..100. Since rssiToPercent never goes below 0, the lower
		// bounds always hold. For example, -86 gives 31 (level 1), -85 gives 33 (level 2), -71
		// gives 64 (level 2) and -70 gives 66 (level 3).
		int signalLevel = 3;
		if ((0 <= rssiPercent) && (rssiPercent < 33)) {
			signalLevel = 1;
		} else if ((33 <= rssiPercent) && (rssiPercent < 66)) {
			signalLevel = 2;
		}
		return signalLevel;
	}

	/**
	 * Gets the name of the security level of the given capabilities
	 * 
	 * @param capabilities
	 *            The capabilities
	 * @return The security level name
	 */
	public static String getSecurityName(final String capabilities) {
		// Uses the same WPA-before-WEP precedence as getSecurityType, so the name agrees with the
		// type. Null and open networks both give an empty string.
		if (capabilities == null) {
			return "";
		}
		if (capabilities.contains("WPA")) {
			return "WPA-PSK";
		} else if (capabilities.contains("WEP")) {
			return "WEP";
		}
		return "";
	}

	/**
	 * Creates a new wifi configuration
	 * 
	 * @param ssid
	 *            The ssid
	 * @param password
	 *            The password
	 * @param capabilities
	 *            The security capabilities
	 * @return The wifi configuration, must be added to the wifi manager and enabled to connect to that network
	 */
	public final WifiConfiguration createConfiguration(final String ssid,
			final String password, final String capabilities) {
		final int type = getSecurityType(capabilities);
		final WifiConfiguration config = new WifiConfiguration();
		// Cleared so that only the bits set below for the chosen type take effect.
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// The SSID is stored wrapped in double quotes. findConfiguredNetwork compares against this
		// same quoted form.
		config.SSID = "\"" + ssid + "\"";
		// Any saved network with this SSID is removed from the manager right away, even if the
		// returned configuration is never added.
		final WifiConfiguration configuration = this
				.findConfiguredNetwork(ssid);
		if (configuration != null) {
			this.wifiManager.removeNetwork(configuration.networkId);
		}
		if (type == 1) {
			config.hiddenSSID = true;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		if (type == 2) {
			config.hiddenSSID = true;
			// The key goes in slot 0 to match wepTxKeyIndex = 0 below.
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		if (type == 3) {
			// The pre-shared key is wrapped in quotes like the SSID.
			config.preSharedKey = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		// Not yet added to the manager; pass the result to addAndEnableNetwork.
		return config;
	}

	/**
	 * Gets the connection information
	 * 
	 * @return The connection information
	 */
	public final WifiInfo getConnectionInfo() {
		return this.wifiManager.getConnectionInfo();
	}

	/**
	 * Adds the configuration to the list of configured networks and enables the network related to that configuration
	 * 
	 * @param configuration
	 *            The configuration
	 */
	public final void addAndEnableNetwork(final WifiConfiguration configuration) {
		// addNetwork returns -1 on failure, in which case nothing is enabled or saved.
		final int networkId = this.wifiManager.addNetwork(configuration);
		if (networkId != -1) {
			// Passing true also disables the other configured networks.
			this.wifiManager.enableNetwork(networkId, true);
			this.wifiManager.saveConfiguration();
		}

	}

	/** Enables the wifi network in the phone settings, only if isn't already enabled */
	public final void enableWifi() {
		if (!this.wifiManager.isWifiEnabled()) {
			this.wifiManager.setWifiEnabled(true);
		}
	}

	/** Disables the wifi network in the phone settings, only if it's enabled */
	public final void disableWifi() {
		if (this.wifiManager.isWifiEnabled()) {
			this.wifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Disconnects from the current wifi network, the network isn't removed from the configured networks list
	 * 
	 * @param id
	 *            The network id
	 */
	public final void disconnectNetwork(final int id) {
		// The network is disabled before disconnecting, so it stays configured but is not picked
		// again automatically.
		this.wifiManager.disableNetwork(id);
		this.wifiManager.disconnect();
	}

	/**
	 * Disables the network with the given id, so the system does not stay on it or fall back to it
	 * 
	 * @param id
	 *            The network id
	 */
	public final void disableNetwork(final int id) {
		this.wifiManager.disableNetwork(id);
	}

	/**
	 * Finds, in the configured networks list, a saved network other than the current one whose
	 * ssid is in range
	 * 
	 * @return The index in {@link #getConfiguredNetworks()}, or -1 when there is none
	 */
	public final int findConnectIndex() {
		final List<WifiConfiguration> configurations = this.getConfiguredNetworks();
		final List<ScanResult> results = this.getScanResults();
		if ((configurations == null) || (results == null)) {
			return -1;
		}
		final int currentId = this.getCurrentNetworkId();
		for (int i = 0; i < configurations.size(); i++) {
			final WifiConfiguration configuration = configurations.get(i);
			if ((configuration == null) || (configuration.SSID == null)
					|| (configuration.networkId == currentId)) {
				continue;
			}
			for (final ScanResult result : results) {
				if (configuration.SSID.equals("\"" + result.SSID + "\"")) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Connects to the configured network at the given index of {@link #getConfiguredNetworks()}
	 * 
	 * @param index
	 *            The index given by {@link #findConnectIndex()}
	 * @return <b>true</b> if the operation succeeded
	 */
	public final boolean connectByIndex(final int index) {
		if ((this.configuredNetworks == null) || (index < 0)
				|| (index >= this.configuredNetworks.size())) {
			return false;
		}
		return this.enableNetwork(this.configuredNetworks.get(index).networkId);
	}

	/**
	 * Forgets the network with the given ssid, removing it from the configured networks list
	 * 
	 * @param ssid
	 *            The ssid of the network to remove
	 * @return <b>true</b> if the network was removed, <b>false</b> otherwise
	 */
	public final boolean forgetNetwork(final String ssid) {
		// A ssid rejected by AppHelper.isNonBlank, or one with no saved configuration, returns
		// false without touching the manager.
		if (AppHelper.isNonBlank(ssid)) {
			final WifiConfiguration configuration = this
					.findConfiguredNetwork(ssid);
			if (configuration != null) {
				return this.wifiManager.removeNetwork(configuration.networkId);
			}
			return false;
		}
		return false;
	}

	/**
	 * Gets the global wifi state of the phone
	 * 
	 * @return The state, one of WIFI_STATE_DISABLED, WIFI_STATE_DISABLING, WIFI_STATE_ENABLED, WIFI_STATE_ENABLING,
	 *         WIFI_STATE_UNKNOWN
	 */
	public final int getWifiState() {
		return this.wifiManager.getWifiState();
	}

	/**
	 * Finds the given network in the configured network list
	 * 
	 * @param ssid
	 *            The ssid
	 * @return The WifiConfiguration
	 */
	public final WifiConfiguration findConfiguredNetwork(final String ssid) {
		final List<WifiConfiguration> configurationlist = this.wifiManager
				.getConfiguredNetworks();
		// The manager may return null instead of a list. Entries and their SSIDs are null-checked,
		// and the first match wins.
		if (configurationlist != null) {
			for (final WifiConfiguration configuration : configurationlist) {
				if ((configuration != null)
						&& (configuration.SSID != null)
						&& configuration.SSID.equals("\"" + ssid + "\"")) {
					return configuration;
				}
			}
		}
		return null;
	}

	/**
	 * Enables the network with the given networkId id
	 * 
	 * @param networkId
	 *            The network id
	 * @return <b>true</b> if the operation succeeded
	 */
	public final boolean enableNetwork(final int networkId) {
		return this.wifiManager.enableNetwork(networkId, true);
	}

	/**
	 * Gets the list of configured networks to filter them in local code
	 * 
	 * @return The list of configured networks
	 */
	public final List<WifiConfiguration> getConfiguredNetworks() {
		// Also refreshes the cached configuredNetworks field.
		this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
		return this.configuredNetworks;
	}

	/**
	 * Removes the given network from the configured networks, if exits
	 * 
	 * @param networkId
	 *            The network id to remove
	 * @return <b>true</b> if the configuration exists and it was removed, <b>false</b>
	 */
	public final boolean removeNetwork(final int networkId) {
		return this.wifiManager.removeNetwork(networkId);
	}

	/** Scans the wifi networks to detect the nearest (aka in range) */
	public final void scanNetworks() {
		// startScan returns before the scan completes, so the lists read next are whatever the
		// manager holds at that moment. On any exception the cached fields keep their previous
		// values.
		try {
			this.wifiManager.startScan();
			this.scanResults = this.wifiManager.getScanResults();
			this.configuredNetworks = this.wifiManager
					.getConfiguredNetworks();
		} catch (final Exception error) {
			// Nothing to do
		}
	}

	/**
	 * Gets the list of found scanResults, call {@link #scanNetworks()} before call this method
	 * 
	 * @return The scanResults
	 */
	public final List<ScanResult> getScanResults() {
		// Returns null if the manager throws.
		List<ScanResult> result = null;
		try {
			result = this.wifiManager.getScanResults();
		} catch (final Exception error) {
			// Nothing to do
		}
		return result;
	}

	/** Tells the wifi manager to save the configuration */
	public final void saveConfiguration() {
		this.wifiManager.saveConfiguration();
	}

	/**
	 * Gets the current network id to identify the connected network
	 * 
	 * @return The {android.net.wifi.WifiInfo WifiInfo} networkId attribute
	 */
	public final int getCurrentNetworkId() {
		// Refreshes the cached connectionInfo and returns -1 when there is none.
		this.connectionInfo = this.wifiManager.getConnectionInfo();
		return (this.connectionInfo == null) ? -1 : this.connectionInfo
				.getNetworkId();
	}

	/**
	 * Gets the current connection information
	 * 
	 * @return The connection inforamtion
	 */
	public final WifiInfo getWifiInfo() {
		return this.wifiManager.getConnectionInfo();
	}
}
