package com.elberex.core.di

import com.elberex.core.app.BaseApp

/** A value looked up from the app's assembly on first use, under [qualifier] when one is given. */
inline fun <reified T : Any> lazyInject(qualifier: Class<out Annotation>? = null): Lazy<T> =
    lazy { BaseApp.getApplication().assembly.getNamedInstance(T::class.java, qualifier) }
