package com.elberex.core.experemental.usecase

import com.elberex.common_utils.usecase.UseCase
import kotlinx.coroutines.runBlocking

/** What a use case gave, or what it failed with. */
class UseCaseResult<R>(val result: Result<R>)

/** Runs the use case on the caller's thread and returns when it is done. */
fun <A, R> UseCase<A, R>.invoke(args: A): UseCaseResult<R> =
    UseCaseResult(runBlocking { runCatching { execute(args) } })

fun <R> UseCaseResult<R>.onSuccess(block: (R) -> Unit): UseCaseResult<R> = apply { result.onSuccess(block) }

fun <R> UseCaseResult<R>.onFailure(block: (Throwable) -> Unit): UseCaseResult<R> = apply { result.onFailure(block) }
