/*
 * Maps five known RESULT codes to their own message strings; any other code, null included, gets
 * the general service_error text with the code passed as its format argument.
 */
package com.yx.uilib.engine;

import com.yx.corelib.util.AppContextHolder;
import com.yx.uilib.R;

/** Turns a RESULT code of the web service into a message for the user. */
public class CommServiceExceptionHandler {
    public static String handerServiceException(String result) {
        int msg;
        // Comparing from the constant keeps a null result from throwing.
        if ("YX_RP_VERIFICATION_CODE_ERROR".equals(result)) {
            msg = R.string.verification_code_error;
        } else if ("YX_RP_USER_EXIST".equals(result)) {
            msg = R.string.user_exist;
        } else if ("YX_RP_USER_NOT_EXIST".equals(result)) {
            msg = R.string.user_not_exist;
        } else if ("YX_RP_PASSWORD_ERROR".equals(result)) {
            msg = R.string.password_error;
        } else if ("YX_RP_VDI_BINDED".equals(result)) {
            msg = R.string.vdi_binded;
        } else {
            // Returns early because this message takes the code as its argument.
            return AppContextHolder.getContext().getString(R.string.service_error, result);
        }
        return AppContextHolder.getContext().getString(msg);
    }
}
