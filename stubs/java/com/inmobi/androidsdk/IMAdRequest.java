// Stand-in for the InMobi ad SDK's ad request (the SDK isn't served): holds the test-mode flag.
package com.inmobi.androidsdk;

public class IMAdRequest {
	private boolean testMode;

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
