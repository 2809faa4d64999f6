package com.game.sdk.domain;

/**
 * 通讯密钥，由 libduojiao_sdk 提供
 */
public class DesDeclaration {
    /**
     * A native method; calling it before the library that defines it is loaded throws
     * UnsatisfiedLinkError.
     */
    public native char[] getK();
}
