// Stand-in for the phone's Nokia UI library (com.nokia.mid.ui), which no registry serves:
// drawing of a whole image flipped or turned, as the game calls it.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Nokia's interface also has ROTATE_180, ROTATE_270 and pixel methods.
 */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 1;
    int FLIP_VERTICAL = 2;
    int ROTATE_90 = 4;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
