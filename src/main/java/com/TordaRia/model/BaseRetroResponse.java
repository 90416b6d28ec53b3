package com.TordaRia.model;

/**
 * The envelope of every server answer: {status, message, result}.
 */
public class BaseRetroResponse<T> {
    private boolean status;
    private String message;
    private T result;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
