package com.elberex.core.screens

/** Told the result of a step another screen runs. */
interface ResultListener<T>
