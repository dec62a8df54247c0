package com.elberex.common_utils.navigation

/** A move that only its own module router knows. */
abstract class LegacyNavigation : Navigation()
