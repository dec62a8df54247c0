/*
 * A list-item component holding a type given as a string.
 */
package com.elberex.core.data

class TypeStringComponent(val type: String)
