/*
 * Formats a FloatArray as comma-separated text: [1.0, 2.5] gives "1.0, 2.5".
 */
package com.obvomex.tribit.utils.telvaza

fun arrayToString(array: FloatArray):String {
   return  array.asList().toString().replace("[","").replace("]","").trim()
}
