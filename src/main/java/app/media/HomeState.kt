package app.media

/** How the home page was reached this time: fromLogin is true when a login led straight to it. */
object HomeState {

    var fromLogin = false
}
