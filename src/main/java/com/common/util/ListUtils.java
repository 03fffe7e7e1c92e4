/*
 * Copies an array into a new ArrayList in order; a null array gives an empty list.
 */
package com.common.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils<T> {
	public List<T> arrayToList(T[] objs) {
		List<T> ret = new ArrayList<T>();
		for (int i = 0; objs != null && i < objs.length; ++i) {
			ret.add(objs[i]);
		}
		return ret;
	}
}
