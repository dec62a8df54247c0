package com.elberex.core.annotations

import javax.inject.Qualifier

/** Qualifies the Context of the activity in front. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
