/*
 * Part of the backend stand-in (see Backend): the WeChat OAuth web API (a sign-in service): code to token, token check and refresh, user info.
 */
package backend;

final class WeChat {

	private WeChat() {
	}

	static void register(Backend b) {
	}
}
