// Stand-in for the subscriber type of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.publications.core;

/**
 * Receives publications; each publisher accepts the subscribers of its own kind.
 */
public interface Subscriber {
}
