package com.TordaRia.utils;

/**
 * Lets the signature screen tell the fragment that opened it to refresh.
 */
public interface FragmentCalback {
    void sendMessageToParent(boolean isVisible);
}
