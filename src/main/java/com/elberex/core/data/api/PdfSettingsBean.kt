package com.elberex.core.data.api

/** Display settings of a PDF document. */
class PdfSettingsBean
