/*
 * Part of the backend stand-in (see Backend): the encyclopedia, my flowers and their diary.
 */
package backend;

final class Encyclopedia {

	private Encyclopedia() {
	}

	static void register(Backend b) {
	}
}
