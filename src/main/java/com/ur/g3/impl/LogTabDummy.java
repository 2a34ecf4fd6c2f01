/*
 * An empty card panel that can stand in wherever a LogTab is expected.
 */
package com.ur.g3.impl;

import com.ur.log.LogTab;
import com.ur.swing.CardPanel;

public class LogTabDummy extends CardPanel implements LogTab {

}
