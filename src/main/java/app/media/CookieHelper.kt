package app.media

/**
 * Cookies of the login/register answers, kept in the preferences under the request url and under
 * the host; HeaderInterceptor sends the host's value back as the Cookie header.
 */
object CookieHelper {

    /** Joins the name=value parts of the Set-Cookie headers into one Cookie value. */
    fun parse(cookies: List<String>): String =
        cookies.joinToString(";") { it.substringBefore(';').trim() }

    fun save(url: String, host: String, cookie: String) {
        var byUrl: String by PrefDelegate(url, "")
        var byHost: String by PrefDelegate(host, "")
        byUrl = cookie
        byHost = cookie
    }
}
