/*
 * Converts connection-layer exceptions into an ErrorCode plus optional detail text for stats
 * events, with one mapper each for send, connect, bind and channel failures. Each mapper unwraps a
 * ChannelException to its wrapped throwable when one is present, asks ExceptionClassifier for a
 * numeric class, and picks a code from it. Detail text of the form SimpleName:message is attached
 * only for the catch-all codes, so specific codes carry no detail. A null exception makes every
 * mapper throw NullPointerException before doing any work.
 */
package unnamed;

import java.net.UnknownHostException;

final class ErrorMapper {
    /**
     * Result holder; detail stays null unless the chosen code is one of the generic ones.
     */
    static class ErrorResult {
        ErrorCode code;
        String detail;

        ErrorResult() {}
    }

    static ErrorResult mapSendError(Exception exception) {
        Throwable throwable = exception;

        requireNonNull(exception);
        if ((exception instanceof ChannelException)) {
            if (((ChannelException)exception).getWrapped() != null)
                throwable = ((ChannelException) exception).getWrapped();
        }

        ErrorResult result = new ErrorResult();

        String detailsString = throwable.getMessage();
        // A cause's message replaces the throwable's own, even when the cause's message is null.
        if (throwable.getCause() != null) {
            detailsString = throwable.getCause().getMessage();
        }
        String detail = throwable.getClass().getSimpleName() + ":" + detailsString;

        int responseCode = ExceptionClassifier.classify(throwable);
        if (responseCode != 0) {
            // The code is an offset from GSLB_REQUEST_SUCCESS: a classification of 5 selects the
            // constant whose value is that base plus 5, if one exists.
            result.code = ErrorCode.fromValue(ErrorCode.GSLB_REQUEST_SUCCESS.getValue() + responseCode);
        }
        // Reached when the classifier returned 0 or when no constant matches the computed value.
        if (result.code == null) {
            result.code = ErrorCode.GSLB_TCP_ERR_OTHER;
        }
        if (result.code == ErrorCode.GSLB_TCP_ERR_OTHER) {
            result.detail = detail;
        }
        return result;
    }

    static ErrorResult mapConnError(Exception exception) {
        Throwable throwable = exception;
        requireNonNull(exception);
        if ((exception instanceof ChannelException)) {
            if (((ChannelException) exception).getWrapped() != null) {
                throwable = ((ChannelException) exception).getWrapped();
            }
        }
        ErrorResult result = new ErrorResult();

        String message = throwable.getMessage();
        if (throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        int responseCode = ExceptionClassifier.classify(throwable);
        String detail = throwable.getClass().getSimpleName() + ":" + message;
        if (responseCode != 0) {
            // Same offset scheme as mapSendError, but based on CONN_SUCCESS; a classification of 0
            // skips it and yields CONN_XMPP_ERR.
            result.code = ErrorCode.fromValue(ErrorCode.CONN_SUCCESS.getValue() + responseCode);
            if (result.code == ErrorCode.CONN_BOSH_ERR) {
                Throwable localThrowable = throwable.getCause();
                // A BOSH error whose cause is an UnknownHostException is reported under its own
                // code.
                if ((localThrowable != null) && ((localThrowable instanceof UnknownHostException))) {
                    result.code = ErrorCode.CONN_BOSH_UNKNOWNHOST;
                }
            }
        } else {
            result.code = ErrorCode.CONN_XMPP_ERR;
        }
        if ((result.code == ErrorCode.CONN_TCP_ERR_OTHER) || (result.code == ErrorCode.CONN_XMPP_ERR) || (result.code == ErrorCode.CONN_BOSH_ERR)) {
            result.detail = detail;
        }
        return result;
    }

    static ErrorResult mapBindError(Exception exception) {
        Throwable throwable = exception;

        requireNonNull(exception);
        if ((exception instanceof ChannelException)) {
            if (((ChannelException)exception).getWrapped() != null)
                throwable = ((ChannelException) exception).getWrapped();
        }

        ErrorResult result = new ErrorResult();

        String exceptionMessage = throwable.getMessage();
        if (throwable.getCause() != null) {
            exceptionMessage = throwable.getCause().getMessage();
        }
        int responseCode = ExceptionClassifier.classify(throwable);
        String errorMessage = throwable.getClass().getSimpleName() + ":" + exceptionMessage;
        // Classifications map directly to bind codes. For example, 499 with a message starting
        // with the item-not-found text gives BIND_BOSH_ITEM_NOT_FOUND with no detail, while any
        // other 499 gives BIND_BOSH_ERR with detail.
        switch (responseCode) {
            case 199:
                result.code = ErrorCode.BIND_TCP_ERR;
                break;

            case 499:
                result.code = ErrorCode.BIND_BOSH_ERR;
                // The prefix is tested against the cause's message when a cause exists, since that
                // message replaced exceptionMessage above.
                if (exceptionMessage != null && exceptionMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.code = ErrorCode.BIND_BOSH_ITEM_NOT_FOUND;
                }
                break;

            case 105:
                result.code = ErrorCode.BIND_TCP_READ_TIMEOUT;
                break;

            case 110:
                result.code = ErrorCode.BIND_TCP_BROKEN_PIPE;
                break;

            case 109:
                result.code = ErrorCode.BIND_TCP_CONNRESET;
                break;

            default:
                result.code = ErrorCode.BIND_XMPP_ERR;
        }

        if ((result.code == ErrorCode.BIND_TCP_ERR) || (result.code == ErrorCode.BIND_XMPP_ERR) || (result.code == ErrorCode.BIND_BOSH_ERR)) {
            result.detail = errorMessage;
        }
        return result;
    }

    static ErrorResult mapChannelError(Exception exception) {
        Throwable throwable = exception;
        requireNonNull(exception);
        if ((exception instanceof ChannelException)) {
            if (((ChannelException) exception).getWrapped() != null) {
                throwable = ((ChannelException) exception).getWrapped();
            }
        }
        ErrorResult result = new ErrorResult();

        // Unlike the other mappers, this one uses the throwable's own message even when the
        // throwable has a cause.
        String errorMessage = throwable.getMessage();
        int responseCode = ExceptionClassifier.classify(throwable);
        String errorInfo = throwable.getClass().getSimpleName() + ":" + errorMessage;
        switch (responseCode) {
            case 199:
                result.code = ErrorCode.CHANNEL_TCP_ERR;
                break;
            case 499:
                result.code = ErrorCode.CHANNEL_BOSH_EXCEPTION;
                if (errorMessage != null && errorMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.code = ErrorCode.CHANNEL_BOSH_ITEMNOTFIND;
                }
                break;
            case 105:
                result.code = ErrorCode.CHANNEL_TCP_READTIMEOUT;
                break;
            case 110:
                result.code = ErrorCode.CHANNEL_TCP_BROKEN_PIPE;
                break;
            case 109:
                result.code = ErrorCode.CHANNEL_TCP_CONNRESET;
                break;
            default:
                result.code = ErrorCode.CHANNEL_XMPPEXCEPTION;
        }
        if ((result.code == ErrorCode.CHANNEL_TCP_ERR) || (result.code == ErrorCode.CHANNEL_XMPPEXCEPTION) || (result.code == ErrorCode.CHANNEL_BOSH_EXCEPTION)) {
            result.detail = errorInfo;
        }
        return result;
    }

    /**
     * BindStateHandler relies on this NullPointerException to drop an event when no exception is
     * held.
     */
    private static void requireNonNull(Exception ex) {
        if (ex == null)
            throw new NullPointerException();
    }
}
