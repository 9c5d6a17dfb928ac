/*
 * Lists two view states, DEFAULT and RING, and no others.
 */
package com.dortanix.widget.view;

public enum StatusView {
    DEFAULT,
    RING
}
