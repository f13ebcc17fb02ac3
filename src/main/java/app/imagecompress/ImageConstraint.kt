/*
 * Contract for one step applied to an image file: process returns the resulting file, and
 * isProcessed reports whether the step counts that file as done.
 */
package app.imagecompress

import java.io.File

interface ImageConstraint {

    fun process(imageFile: File): File

    fun isProcessed(imageFile: File): Boolean
}
