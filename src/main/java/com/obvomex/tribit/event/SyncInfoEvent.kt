package com.obvomex.tribit.event

/**
 * Sync device information event
 *
 */
class SyncInfoEvent
