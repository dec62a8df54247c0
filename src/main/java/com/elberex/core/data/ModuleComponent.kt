/*
 * A list-item component holding a module id.
 */
package com.elberex.core.data

class ModuleComponent(val moduleId: Int)
