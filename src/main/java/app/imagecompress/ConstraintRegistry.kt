/*
 * Keeps image constraints in insertion order, duplicates included. getConstraints exposes the live
 * list, so later additions appear in it.
 */
package app.imagecompress

class ConstraintRegistry {

    private val constraints = mutableListOf<ImageConstraint>()

    fun addConstraint(constraint: ImageConstraint) {
        constraints.add(constraint)
    }

    fun getConstraints(): List<ImageConstraint> {
        return constraints
    }
}
