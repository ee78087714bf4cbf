/*
 * Stores values in nested maps by dot-separated paths: each segment before the last picks a child
 * KeyPathMap, so setting "a.b" to 1 puts a child map under "a" holding "b" = 1.
 */
package com.pelbetra.base.utils

import java.util.HashMap

class KeyPathMap : HashMap<String, Any?>() {
    fun getKeyPath(keyPath: String): Any? {
        return getValue(keyPaths(keyPath))
    }

    fun setKeyPath(keyPath: String, value: Any?) {
        setValue(keyPaths(keyPath), value)
    }

    private fun keyPaths(keyPath: String): MutableList<String> {
        return keyPath.split(".").toMutableList()
    }

    private fun getValue(keys: MutableList<String>): Any? {
        if (keys.isEmpty()) { return null }
        if (keys.size == 1) { return this[keys.first()] }
        val key = keys.first()
        keys.removeAt(0)
        // A missing segment, or one holding a non-map value, gives null.
        return (this[key] as? KeyPathMap)?.getValue(keys)
    }

    private fun setValue(keys: MutableList<String>, value: Any?) {
        if (keys.size == 1) {
            put(keys.first(), value)
        } else {
            val key = keys.first()
            keys.removeAt(0)

            // Only an absent or null entry gets a new child map; a non-map value there makes the
            // write do nothing.
            if (this[key] == null) { put(key, KeyPathMap()) }
            (this[key] as? KeyPathMap)?.setValue(keys, value)
        }
    }

}
