package app.threading

import common.Failure
import common.ViewUtils

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor

object MainThreadHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val result: Any =
        try {
            // The main looper is passed in, so the handler posts to the UI thread.
            MainHandlerContext(createHandler(Looper.getMainLooper()))
        }
        catch (th : Throwable) {
            ViewUtils.createFailure(th)
        }

        // A failure while building the handler leaves the context null instead of propagating the
        // throwable out of the initializer.
        val mainContext = (if (result is Failure) null else result) as MainHandlerContext?
    }

    // Prefers an asynchronous handler, falling back to a plain one when the platform has none
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        val handler: Any
        // From API 28 the asynchronous handler comes from the static createAsync factory, looked
        // up reflectively and invoked with a null receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            handler = Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val declaredConstructor: Constructor<Handler>
            try {
                declaredConstructor = Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            } catch (e: NoSuchMethodException) {
                // Without the three-argument constructor only a plain synchronous handler can be
                // made.
                return Handler(looper)
            }
            // The final true asks for asynchronous messages; the callback is null, so messages go
            // to handleMessage.
            handler = declaredConstructor.newInstance(looper, null, true)
        }
        return handler as Handler
    }
}
