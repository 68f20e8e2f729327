/*
 * Pairs an identifier with a display name, built from two values or from the first two elements of
 * a list. Both constructors go through setId, so the id is never null.
 */
package com.selsatec.epc.common.dto;

import com.selsatec.epc.common.util.ESerializable;

import java.util.List;

public final class IdName implements ESerializable {
	private Object id;
	private Object name;

	public IdName(Object newId, Object newName) {
		setId(newId);
		setName(newName);
	}

	/**
	 * Elements beyond the second are ignored: [7, "Alpha", "x"] gives id 7 and name "Alpha".
	 */
	public IdName(List idAndName) {
		if (idAndName == null || idAndName.size() < 2)
			throw new IllegalArgumentException((idAndName != null ? "idAndName.size<2" : "idAndName is null"));
		setId(idAndName.get(0));
		setName(idAndName.get(1));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IdName && ((IdName) o).id.equals(id) || name != null && name.equals(o);
	}

	@Override
	public int hashCode() {
		// Uses only the id, which setId keeps non-null, so a missing name cannot make this fail.
		return id.hashCode();
	}

	public Object getId() {
		return id;
	}

	public Object getName() {
		return name;
	}

	public void setId(Object newId) {
		if (newId == null)
			throw new NullPointerException("newId is null");
		this.id = newId;
	}

	public void setName(Object name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
