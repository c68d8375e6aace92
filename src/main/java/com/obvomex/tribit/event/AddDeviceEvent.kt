/*
 * A marker class with no fields, so only its type carries meaning to a receiver.
 */
package com.obvomex.tribit.event

class AddDeviceEvent {

}
