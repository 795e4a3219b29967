/*
 * Contract TreeLogger implements: register trees with plant and report errors with error.
 */
package logging;

public interface TreeRegistry {
	void plant(LogTree tree);
	void error(Throwable t, String message, Object... args);
}
