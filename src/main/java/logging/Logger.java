/*
 * Static facade that forwards plant and error to a replaceable registry, a TreeLogger unless
 * swapped.
 */
package logging;

public final class Logger {

  public static TreeRegistry registry = new TreeLogger();

  public static void plant(LogTree tree) {
    registry.plant(LogUtils.checkNotNull(tree));
  }

  public static void error(Throwable throwable, String message, Object... args) {
    Logger.registry.error(throwable, message, args);
  }
}
