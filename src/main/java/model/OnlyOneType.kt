package model

/** The "only one" match modes; value is the type sent to the match api (the OnlyOneActivity tab ids). */
enum class OnlyOneType(val value: Int) {
    Cohabitation(1),
    YourMatches(2),
    MostCompatible(3),
    NearbyTa(4)
}
