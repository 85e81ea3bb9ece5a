package com.valviria.ekg.util

import androidx.lifecycle.MutableLiveData

/**
 * One MutableLiveData per key, shared by whoever posts or observes that key.
 */
class LiveDataBusUtils private constructor() {

    private val channels = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
    }

    companion object {
        private val instance = LiveDataBusUtils()

        fun getInstance(): LiveDataBusUtils = instance
    }
}
