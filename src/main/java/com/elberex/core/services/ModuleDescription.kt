package com.elberex.core.services

/**
 * The display title of a module kind, built by ModuleDescriptionProvider from string resources.
 */
class ModuleDescription(val title: String)
