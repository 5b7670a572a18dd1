/*
 * Operations the hosting context offers the home screen: start the connection service with
 * credentials, stop it, and send it a command.
 */
package com.pelnotia.idrive.android.app.home;

import com.pelnotia.minitrack_sdk.android.data.AdvertiseCredentials;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;

public interface ConnectionServiceInterface {
	void launchService(AdvertiseCredentials credentials);
	void disconnectService();
	void sendCommandToService(AtCommand command);
}
