/*
 * Declares no fields or methods; it only implements Serializable.
 */
package com.yx.corelib.jsonbean.login;

import java.io.Serializable;

public class DiagnosisInfo implements Serializable {
}
