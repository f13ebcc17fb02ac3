package ui.dialog

/** How a DialogBuilder dialog was left. */
enum class DialogAction {
    CONFIRM,
    CANCEL,
    CLOSE
}
