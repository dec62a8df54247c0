package com.elberex.core.data.common

/** The KPI module's default settings, read from the module configuration. */
class KpiSettings
