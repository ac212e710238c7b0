package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils' HTTP exception (the xUtils library is served by no registry). Carries the
 * HTTP status code when the server answered with an error, or 0 when the request itself failed.
 */
public class XUtilsHttpException extends Exception {

    private final int mExceptionCode;

    public XUtilsHttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        mExceptionCode = exceptionCode;
    }

    public XUtilsHttpException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        mExceptionCode = 0;
    }
}
