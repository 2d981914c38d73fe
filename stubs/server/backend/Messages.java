/*
 * Part of the backend stand-in (see Backend): messages and people: counts, comments and likes on me, fans, follows, search.
 */
package backend;

final class Messages {

	private Messages() {
	}

	static void register(Backend b) {
	}
}
