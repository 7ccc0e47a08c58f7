// Stand-in for the Vserv ad SDK's banner controller (not served): holds the zone and refresh interval.
package mobi.vserv.android.ads;

public class VservController {
	private final String zoneId;
	private int refresh;

	VservController(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setRefresh(int seconds) {
		refresh = seconds;
	}
}
