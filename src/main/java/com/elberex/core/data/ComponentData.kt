package com.elberex.core.data

/** An item shown in a list, as the components it is made of, one per component class. */
class ComponentData {
    val data: MutableMap<Class<*>, Any> = mutableMapOf()

    operator fun plusAssign(component: Any) {
        data[component.javaClass] = component
    }
}
