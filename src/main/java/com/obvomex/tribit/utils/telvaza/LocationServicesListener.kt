/*
 * Callbacks that report the outcome of the location permission and GPS checks in
 * LocationServicesUtil.
 */
package com.obvomex.tribit.utils.telvaza

interface LocationServicesListener {
        fun onLocationServicesAccepted()
        fun onLocationServicesDisabled()
        fun onShowLocationPermissionRationale()
        fun onLocationPermissionBlocked()
    }
