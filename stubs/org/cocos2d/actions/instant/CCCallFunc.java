/* Stand-in for the cocos2d-android engine, which no registry serves: calls a method of a target by name. */
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object callTarget;
	protected final String selector;

	protected CCCallFunc(Object callTarget, String selector) {
		super(0);
		this.callTarget = callTarget;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		invoke(callTarget, selector);
	}

	/** Calls the public method of that name whose parameters take the arguments' types. */
	public static void invoke(Object target, String selector, Object... typesThenArgs) {
		int n = typesThenArgs.length / 2;
		Class<?>[] types = new Class<?>[n];
		Object[] args = new Object[n];
		for (int i = 0; i < n; i++) {
			types[i] = (Class<?>) typesThenArgs[2 * i];
			args[i] = typesThenArgs[2 * i + 1];
		}
		try {
			target.getClass().getMethod(selector, types).invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
