/*
 * Holds one numbered step with a title and content text.
 */
package com.obvomex.tribit.bean

class SoundStep(val index: Int, val title: String, val content: String)
