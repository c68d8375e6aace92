/*
 * An empty marker class, so receivers react to its type alone.
 */
package com.obvomex.tribit.event

class DeviceUpgradeEvent
