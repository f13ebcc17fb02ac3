/*
 * Keeps one process-wide map from a Class key to its instance; registering the same key again
 * replaces it.
 */
package app.im.service

object ServiceLocator {
    private val services = mutableMapOf<Class<*>, Any>()

    fun <T> registerService(serviceClass: Class<T>, service: T) {
        // The !! throws NullPointerException on a null service, so the map never holds null.
        services[serviceClass] = service!!
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(serviceClass: Class<T>): T? {
        // Unchecked cast; returns null when nothing is registered for the key.
        return services[serviceClass] as T?
    }
}
