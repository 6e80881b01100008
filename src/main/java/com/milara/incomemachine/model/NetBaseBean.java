/*
 * Empty subclass of BaseBean that the wrapper and record types here extend.
 */
package com.milara.incomemachine.model;

/**
 * 基础网络传输包装类型
 */
public class NetBaseBean extends BaseBean {
	private static final long serialVersionUID = 1L;

}
