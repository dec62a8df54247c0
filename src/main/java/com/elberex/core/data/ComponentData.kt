package com.elberex.core.data

/**
 * An item as a set of components, one per component class.
 */
class ComponentData {
    val data: MutableMap<Class<*>, Any> = mutableMapOf()

    operator fun plusAssign(component: Any) {
        data[component.javaClass] = component
    }
}
