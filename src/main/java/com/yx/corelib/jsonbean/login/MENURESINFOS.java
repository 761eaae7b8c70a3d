/*
 * Has no fields or methods of its own and only implements Serializable.
 */
package com.yx.corelib.jsonbean.login;

import java.io.Serializable;

public class MENURESINFOS implements Serializable {
}
