// Stand-in for the host platform's provider of the argument a screen is entered with.
package com.ur.swing;

public interface ArgumentProvider {
    Object argument();
}
