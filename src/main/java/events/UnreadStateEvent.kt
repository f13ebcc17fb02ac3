package events

class UnreadStateEvent(val needsRefresh: Boolean, val force: Boolean = false)
