/*
 * Abstract class that adds no members to ApsCtrlProtocolDelegate; subclasses implement its
 * methods.
 */
package com.obvomex.tribit.utils.telvaza

import com.telvaza.apsctrl.ApsCtrlProtocolDelegate

abstract class TelvazaDataHandler: ApsCtrlProtocolDelegate
