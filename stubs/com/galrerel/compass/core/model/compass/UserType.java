/*
 * Stand-in for the Compass analytics tracker (com.galrerel.compass), which the registry does not
 * serve: whether the tracked user is signed in.
 */
package com.galrerel.compass.core.model.compass;

public enum UserType {
    Anonymous,
    Logged
}
