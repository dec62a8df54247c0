package com.elberex.common_utils.navigation

/** A move that a screen asks its module router for. */
abstract class Navigation {
    class Back : Navigation()
}
