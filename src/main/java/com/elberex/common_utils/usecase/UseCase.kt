package com.elberex.common_utils.usecase

/** One action of the app's logic, taking [A] and giving [R]. */
abstract class UseCase<A, R> {
    abstract suspend fun execute(args: A): R
}
