/*
 * Part of the backend stand-in (see Backend): a topic: detail, comments, likes, follows, collects, publishing.
 */
package backend;

final class Topics {

	private Topics() {
	}

	static void register(Backend b) {
	}
}
