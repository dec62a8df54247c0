package com.elberex.core.services

/** The server refused a request with this error code. */
class CodeException(val code: Int) : Exception("Server error $code")
