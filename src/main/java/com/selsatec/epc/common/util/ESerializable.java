/*
 * Marker interface with no members beyond Serializable; IdName implements it.
 */
package com.selsatec.epc.common.util;

import java.io.Serializable;

public interface ESerializable extends Serializable {

}
