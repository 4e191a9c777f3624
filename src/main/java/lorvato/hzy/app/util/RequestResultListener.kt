package lorvato.hzy.app.util

/**
 * Callback with a success step and an error step; errorInfo may be null.
 */
interface RequestResultListener{
        fun next()
        fun error(errorInfo:String?)
    }
