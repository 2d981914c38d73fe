/*
 * Part of the backend stand-in (see Backend): the square: feeds, categories, articles, banners, new-topic counts.
 */
package backend;

final class Square {

	private Square() {
	}

	static void register(Backend b) {
	}
}
