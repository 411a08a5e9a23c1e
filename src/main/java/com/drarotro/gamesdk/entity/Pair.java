/*
 * Mutable holder for two values of independent types, reachable through the public fields or the
 * accessors; with no equals or hashCode override, two pairs compare by identity.
 */
package com.drarotro.gamesdk.entity;

/**
 * 对
 * 
 */
public class Pair<K, T> {
    public K first;
    public T second;

    public Pair() {
    }

    public Pair(K first, T second) {
        this.first = first;
        this.second = second;
    }

    public K getFirst() {
        return first;
    }

    public void setFirst(K first) {
        this.first = first;
    }

    public T getSecond() {
        return second;
    }

    public void setSecond(T second) {
        this.second = second;
    }
}
