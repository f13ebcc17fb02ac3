package util.internal

// Last element reached when stepping from start towards end with the given step.
fun progressionLast(start: Int, end: Int, step: Int): Int = when {
    // An empty range (start >= end) returns end. For example, start 0, end 10, step 3 gives 10 - 1
    // = 9.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    // For example, start 10, end 1, step -4 gives 1 + 1 = 2, from the sequence 10, 6, 2.
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

fun progressionLastLong(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModuloLong(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModuloLong(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

// (a mod c - b mod c) mod c, without overflowing on a - b
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Both operands lie in [0, c), so their difference cannot overflow.
    return mod(mod(a, c) - mod(b, c), c)
}

private fun differenceModuloLong(a: Long, b: Long, c: Long): Long {
    return modLong(modLong(a, c) - modLong(b, c), c)
}

private fun mod(x: Int, y: Int): Int {
    val r = x % y
    // Kotlin's % keeps the dividend's sign, so mod(-7, 3) turns r = -1 into 2.
    return if (r >= 0) r else r + y
}

private fun modLong(x: Long, y: Long): Long {
    val r = x % y
    return if (r >= 0) r else r + y
}
