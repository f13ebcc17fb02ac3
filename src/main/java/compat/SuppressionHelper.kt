package compat

import util.internal.ExceptionUtils

internal open class SuppressionHelper : ExceptionUtils() {
    public override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // sdkInt == null means JVM, otherwise assuming Android
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else { // fallback for Prehistoric Android
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(level: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= level
    }

    private object SdkVersion {
        @JvmField
        val sdkInt: Int?

        init {
            val sdkInt = run {
                try {
                    // Read by reflection so this runs where Android classes are absent.
                    val versionClass = Class.forName("android.os.Build\$VERSION")
                    val sdkIntField = versionClass.getField("SDK_INT")
                    sdkIntField[null] as? Int
                } catch (ignored: Throwable) {
                    // The `Build` class is not available, assuming the package is running on JVM.
                    null
                }
            }
            // A zero or negative SDK_INT is treated like a missing one and takes the JVM path.
            this.sdkInt = if (sdkInt != null && sdkInt > 0) sdkInt else null
        }
    }
}
