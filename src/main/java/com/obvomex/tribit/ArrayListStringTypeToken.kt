/*
 * Subclasses Gson's TypeToken so the ArrayList<String> element type survives erasure.
 */
package com.obvomex.tribit

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

private class ArrayListStringTypeToken : TypeToken<ArrayList<String>>()
