package app.slideshow.player;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * 画两个图形之间的渐变：图形为 x,y 交替的点列，按进度在两个点列间插值后连成封闭的折线并填充。
 */
public class ShapeMorpher {
    /**
     * 画出 from 到 to 的第 tick 帧（共 frames 帧）；from 的第 i 点移向 to 的第 i + step 点，step 使图形在渐变时转动。
     */
    public static void paintMorph(Graphics2D g, float[] from, float[] to, int frames, int tick, int step) {
        float t = frames <= 0 ? 1f : Math.min(1f, (float) tick / frames);
        int n = Math.min(from.length, to.length) / 2;
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < n; i++) {
            int j = (i + Math.max(0, step)) % n;
            float x = from[2 * i] + (to[2 * j] - from[2 * i]) * t, y = from[2 * i + 1] + (to[2 * j + 1] - from[2 * i + 1]) * t;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (n > 0) {
            path.closePath();
            g.fill(path);
        }
    }
}
