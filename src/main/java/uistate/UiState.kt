package uistate

/**
 * What a BaseViewModel request is doing, posted on its stateLiveData.
 */
abstract class UiState

/** A request has started. */
object Loading : UiState()

/** A request has ended normally. */
object Finished : UiState()

/** A request failed; message is the exception's message. */
data class ErrorState(val message: String?) : UiState()
