package com.obvomex.tribit.event

/**
 * Preferred tone event
 */
class SoundSaveEvent()
