package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class ReflectionGuard {

	// Returns whether the reflected Method has the expected return type

	public static boolean hasReturnType(Method method, ClassRef expectedReturnType) {

		// Requires exact class equality. A subtype or supertype does not match.
		return method.getReturnType().equals(expectedReturnType.toJavaClass());

	}

	// Runs the check and logs a failed check as well as missing classes or methods

	public static final boolean checkCall(String debugInfo, ValueSupplier callback) {

		try {

			// The callback must return a Boolean.
			boolean valid = (boolean) callback.get();

			if(!valid) Log.e("ReflectionGuard", debugInfo);

			return valid;

		} catch(Exception exception) {
			// A missing class or method counts as a failed check and returns false. Any other
			// exception is rethrown.
			if(exception instanceof ClassNotFoundException) { Log.e("ReflectionGuard", "ClassNotFound: ".concat(debugInfo)); return false; }
			if(exception instanceof NoSuchMethodException) { Log.e("ReflectionGuard", "NoSuchMethod: ".concat(debugInfo)); return false; }
			throw exception;
		}

	}
	
}
