// Stand-in for the phone's Nokia UI library (com.nokia.mid.ui), which no registry serves:
// hands the drawing on to MIDP 2.0's Graphics.drawRegion with the matching Sprite transform.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return (image, x, y, anchor, manipulation) -> g.drawRegion(image, 0, 0,
                image.getWidth(), image.getHeight(), transform(manipulation), x, y, anchor);
    }

    // ROTATE_90 is a quarter turn counter-clockwise; the two flips together are a half turn.
    private static int transform(int manipulation) {
        switch (manipulation) {
            case DirectGraphics.FLIP_HORIZONTAL:
                return Sprite.TRANS_MIRROR;
            case DirectGraphics.FLIP_VERTICAL:
                return Sprite.TRANS_MIRROR_ROT180;
            case DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL:
                return Sprite.TRANS_ROT180;
            case DirectGraphics.ROTATE_90:
                return Sprite.TRANS_ROT270;
            // Any other manipulation, such as ROTATE_90 with a flip, draws unturned here, where
            // Nokia's library applies it.
            default:
                return Sprite.TRANS_NONE;
        }
    }
}
