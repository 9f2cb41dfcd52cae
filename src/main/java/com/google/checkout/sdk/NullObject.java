package com.google.checkout.sdk;

/**
 * NullObject is empty.
 */
public class NullObject {
}
