package app.media

/** Banner pages that overlap by [overlap] px without shrinking. */
class PlainOverlapPageTransformer(overlap: Int) : OverlapPageTransformer(overlap, 1, false)
