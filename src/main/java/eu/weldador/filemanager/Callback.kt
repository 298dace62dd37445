package eu.weldador.filemanager

/**
 * A deferred action, such as the retry or continue step handed to a listener; a fun interface, so
 * callers may pass a lambda.
 */
fun interface Callback {
    /**
     * Runs the deferred step. It takes no arguments and returns nothing, so any result must be
     * captured by the lambda.
     */
    fun call()
}
