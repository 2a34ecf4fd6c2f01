// Stand-in for the host platform's key of a privilege (a point of the UI that can be restricted).
package com.ur.security;

public interface RestrictedPoint {
}
