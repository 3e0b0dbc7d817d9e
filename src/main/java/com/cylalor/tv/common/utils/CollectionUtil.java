package com.cylalor.tv.common.utils;

import java.util.Collection;

/**
 *
 * PKG : com.cylalor.tv.common.utils <br>
 * CLS : com.cylalor.tv.common.utils.CollectionUtil.java <br>
 */
public class CollectionUtil{

	/**
	 * 集合是否为空 <br>
	 * @param data
	 */
	public static <T>  boolean isEmpty(Collection<T> data){
		// A null collection counts as empty, so callers need no separate null check.
		return ( null == data || data.size() == 0 ) ;
	}

}
