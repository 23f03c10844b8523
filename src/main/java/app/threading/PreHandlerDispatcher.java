package app.threading;

import android.os.Build;

import contexts.AbstractContextElement;
import contexts.ExecutionContext;
import exceptions.ExceptionHandlerSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerDispatcher extends AbstractContextElement implements ExceptionHandlerSpec {

	// holds "this" until the reflective lookup has run, afterwards the found Method or null
	private volatile Object _preHandler = this;

	public PreHandlerDispatcher() {
		super(ExceptionHandlerSpec.KEY);
	}

	/**
	 * Hands the throwable to the handler returned by Thread.getUncaughtExceptionPreHandler, if
	 * there is one, on the current thread.
	 */
	public void dispatchUncaughtException(ExecutionContext pContext, Throwable pThrowable) throws IllegalAccessException, InvocationTargetException {
		// only done on API levels 26 and 27
		if ((Build.VERSION.SDK_INT >= 26) && (Build.VERSION.SDK_INT < 28)) {
			Object handlerObject;
			// The reflective lookup runs only once. A cached null means the method was missing or
			// unusable, and it is not retried.
			if (_preHandler != this) {
				handlerObject = this._preHandler;
				handlerObject = handlerObject != null ? (Method) handlerObject : null;
			} else {
				Method pHandler = null;

				try {
					pHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");

					boolean retCode = false;
					if (pHandler != null) {
						int modifiers = pHandler.getModifiers();
						// invoke(null) below needs a static method, and a non-public one would
						// throw IllegalAccessException.
						if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
							retCode = true;
						}
					}

					if (!retCode) {
						pHandler = null;
					}

				} catch (Throwable ignored) {
				}
				// Any failure during the lookup was swallowed above and is stored as null, so it
				// is not looked up again.
				_preHandler = pHandler;
				handlerObject = pHandler;
			}

			Object result;
			if (handlerObject != null)
				result = ((Method) handlerObject).invoke(null);
			else
				result = null;

			Thread.UncaughtExceptionHandler returnValue = null;
			// A null result, or one that is not a handler, is ignored.
			if (result instanceof Thread.UncaughtExceptionHandler)
				returnValue = (Thread.UncaughtExceptionHandler) result;

			if (returnValue != null)
				returnValue.uncaughtException(Thread.currentThread(), pThrowable);
		}
	}
}
