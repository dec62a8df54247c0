package com.elberex.core.providers.filter.data

/** Filters joined into one. */
class UnionFilter
