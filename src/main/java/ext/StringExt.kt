package ext

/** The text, or def ("" unless given) when it is null or empty. */
fun String?.orDefault(def: String = ""): String = if (this.isNullOrEmpty()) def else this
