/*
 * Gives the current Unix time in whole seconds, truncating the milliseconds.
 */
package com.elberex.core

object SystemExt {
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000
}
