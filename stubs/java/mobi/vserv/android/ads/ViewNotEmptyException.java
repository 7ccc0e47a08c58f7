// Stand-in for the Vserv ad SDK's error for a frame that already holds views (not served).
package mobi.vserv.android.ads;

public class ViewNotEmptyException extends Exception {
	public ViewNotEmptyException(String message) {
		super(message);
	}
}
