/*
 * Top-level wrapper, so the serialized JSON nests the whole report under a single
 * clientDeviceReport key.
 */
package com.solvano.reportback;

public class ReportBackData {

	private ClientDeviceReport clientDeviceReport;

	public ClientDeviceReport getClientDeviceReport() {

		return clientDeviceReport;
	}

	public void setClientDeviceReport(ClientDeviceReport clientDeviceReport) {

		this.clientDeviceReport = clientDeviceReport;
	}


}
