package cm

/** Told when the top card of a CardStackAdapter's stack was swiped away. */
interface OnCardListener {
    fun onCardDismissed(position: Int)
}
