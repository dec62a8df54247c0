package com.elberex.modules

/** The module a module router serves. */
class ModuleArguments(val id: Int)
