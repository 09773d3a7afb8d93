package app.util.startup;

import core.AppHost;

public interface Initializer {

	// Evaluated once, when this interface is first initialized.
	boolean initialized = initialize();

	/**
	 * An exception thrown by init here makes this interface's initialization fail.
	 */
	static boolean initialize() {
		AppHost.getInstance().init();
		return true;
	}

}
