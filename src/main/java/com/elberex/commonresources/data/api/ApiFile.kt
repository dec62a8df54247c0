/*
 * A server file's link, which may be null, and its size.
 */
package com.elberex.commonresources.data.api

class ApiFile(val url: String?, val size: Long)
