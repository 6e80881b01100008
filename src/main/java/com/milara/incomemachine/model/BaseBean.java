/*
 * Empty Serializable root type that declares only a fixed serial version identifier.
 */
package com.milara.incomemachine.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 989608518043123095L;

}
