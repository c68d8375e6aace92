/*
 * Declares an empty abstract class, so subclasses inherit no members from it.
 */
package com.obvomex.tribit.moduledevice.activity

abstract class EqDetailActivityApiOutline
