/*
 * An unchecked exception that carries a numeric code and an HTTP status next to its message. It
 * can be built through the constructors, where the message-only and message-and-code forms fall
 * back to code 45000 and INTERNAL_SERVER_ERROR. It can also be built through Raiser: a static
 * factory starts a Raiser with one value set, chained calls replace its other defaults, and
 * raise() throws the result. Code and status stay changeable through setters afterwards.
 */
package com.talrovex.common.views.ex;

import org.springframework.http.HttpStatus;

public class AgreedException extends IllegalStateException {

    /**
     * 自定义异常码
     */
    private int code;

    /**
     * 返回异常状态码
     */
    private HttpStatus status;

    public static class Raiser {

        private int code = 45000;
        private HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
        private String message = "默认异常";

        private Raiser() {

        }

        public Raiser code(int code) {
            this.code = code;
            return this;
        }

        public Raiser message(String message) {
            this.message = message;
            return this;
        }

        public Raiser status(HttpStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Always throws, so code after raise() never runs; e.g. code(40400).message("x").raise()
         * throws with status INTERNAL_SERVER_ERROR, code 40400 and message "x".
         */
        public void raise() {
            throw new AgreedException(status, message, code);
        }

    }

    public static Raiser message(String message) {
        return new Raiser()
                .message(message);
    }

    public static Raiser code(int code) {

        return new Raiser()
                .code(code);
    }

    public static Raiser status(HttpStatus status) {
        return new Raiser()
                .status(status);
    }

    public AgreedException(String message) {
        this(message, 45000);
    }

    public AgreedException(String message, int code) {
        this(HttpStatus.INTERNAL_SERVER_ERROR, message, code);
    }

    public AgreedException(HttpStatus status,
                           String message, int code) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /**
     * The message comes from the cause, as Throwable(Throwable) sets it to cause.toString() when
     * the cause is non-null.
     */
    public AgreedException(Throwable cause, HttpStatus status, int code) {
        super(cause);
        this.code = code;
        this.status = status;
    }


    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public void setStatus(HttpStatus status) {
        this.status = status;
    }
}
