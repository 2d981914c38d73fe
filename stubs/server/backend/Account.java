/*
 * Part of the backend stand-in (see Backend): users and accounts: register, log in, passwords, third-party sign-in and binding.
 */
package backend;

final class Account {

	private Account() {
	}

	static void register(Backend b) {
	}
}
