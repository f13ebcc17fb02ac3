package task

import java.io.File

/** One image download: the url asked for and the file it is saved to. */
class ImageTask(val url: String, val file: File)
