/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves. BaseCanvas only extends it
 * and turns full-screen mode on, so a plain MIDP 2.0 Canvas does the work.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
}
