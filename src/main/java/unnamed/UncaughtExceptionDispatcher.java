/*
 * On SDK levels 26 and 27 only, forwards an exception to the thread's uncaught-exception
 * pre-handler. The getter is looked up by reflection once and the result is cached.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionDispatcher extends AbstractContextElement implements CoroutineElement
{

	// holds this until the pre-handler getter has been looked up, then the Method (or null)
	private volatile Object _preHandler;
	
	public UncaughtExceptionDispatcher()
	{
		super(BaseEdgeTreatment.KEY);
		_preHandler = this;
	}

	public final void handleUncaught(Throwable e) throws IllegalAccessException, InvocationTargetException
	{
		
		if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)
		{
			Object _handle = this._preHandler;
			Method varHandle;
			
			
			
            if (_handle != this)
			{
				varHandle = (Method) _handle;
			}
			else
			{
                try
					{
						varHandle = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
						// Only a public static method is kept; otherwise, or if the lookup throws,
						// null is cached, so later calls skip reflection.
						if (!Modifier.isPublic(varHandle.getModifiers()) || !Modifier.isStatic(varHandle.getModifiers()))
						{
							varHandle = null;
						}
					}
					catch (Throwable lookupError)
					{
						varHandle = null;
					}
				// Concurrent first calls may each do the lookup, but each stores the result of the
				// same lookup.
				_preHandler = varHandle;
            }
			
			
			
			
			
			Object preHandler = null;
            if (varHandle != null)
			{
                preHandler = varHandle.invoke(null);
            }
			Thread.UncaughtExceptionHandler handler = null;
			
			// A null or non-handler result means nothing is called.
			if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler)preHandler;
            }

            if (handler != null)
			{
                handler.uncaughtException(Thread.currentThread(), e);
            }
        }
    }

	
	
}
