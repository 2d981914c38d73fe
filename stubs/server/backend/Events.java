/*
 * Part of the backend stand-in (see Backend): activities: list, detail, sign-up, participants, posts.
 */
package backend;

final class Events {

	private Events() {
	}

	static void register(Backend b) {
	}
}
