// Stand-in for the xUtils 2 library's @Column (names the database column of a field).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**
	 * No default here, unlike xUtils, whose column defaults to empty.
	 */
	String column();
}
