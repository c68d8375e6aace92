/*
 * Lists the special modes that ApsSpecialMode can switch on and store.
 */
package com.telvaza.apsctrl.utils;

public enum ApsSpecialModes {
    SALES_DEMO_MODE
}
