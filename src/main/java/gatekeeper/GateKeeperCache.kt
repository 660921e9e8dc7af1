/*
 * Caches GateKeeper lists per app id in a two-level ConcurrentHashMap keyed by app id, then by
 * gatekeeper name. setGateKeepers builds a fresh inner map and stores it whole, replacing any
 * earlier one, and getGateKeepers copies its values into a new list.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns null for an unknown app id. The list order follows map iteration, not the order
     * passed to setGateKeepers.
     */
    fun getGateKeepers(appId:String): List<GateKeeper>? {
        return  cache[appId]?.let { innerMap ->
            val list = ArrayList<GateKeeper>(innerMap.size)
            innerMap.forEach{ entry ->
                list.add(entry.value)
            }
            list
        }
    }

    fun setGateKeepers(appId:String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        // Duplicate names collapse to one entry: the last GateKeeper with a given name wins.
        gateKeeperList.forEach{ gateKeeper ->
            gateKeeperMap[gateKeeper.name] = gateKeeper
        }
        cache[appId] = gateKeeperMap
    }
}
