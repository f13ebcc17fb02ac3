package util.internal

import compat.SuppressionHelper

/**
 * The platform helpers in use: SuppressionHelper, which calls Throwable.addSuppressed where the SDK has it.
 */
internal object RandomHolder {
    val implementations: ExceptionUtils = SuppressionHelper()
}
