/*
 * Serializable box around a single mutable string; NativeObject uses its value as a method name.
 */
package com.drarotro.gamesdk.entity.http;

import java.io.Serializable;

/**
 * 代表string的值
 * 
 */
public class ValueHolder implements Serializable {
    public String value;

    public ValueHolder() {
    }

    public ValueHolder(String value) {
        this.value = value;
    }

}
