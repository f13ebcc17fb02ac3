package app.wheel

/** Told the index a picker wheel settled on. */
interface OnItemSelectedListener {
    fun onItemSelected(s: Int)
}
