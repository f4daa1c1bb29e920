/*
 * Abstract base that adds nothing to AppInjector; AppComponentFactory's build returns a subclass
 * of it.
 */
package app;

public abstract class BaseAppInjector implements AppInjector {
}
